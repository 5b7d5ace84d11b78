/*
 * Receives application events: creation, base-context attachment and configuration changes with
 * the new configuration.
 */
package com.selnovex.ad.sdk.core;

import android.content.Context;
import android.content.res.Configuration;

public interface IAdApplicationListener {
    void onAppCreate(Context appContext);

    void onAppAttachBaseContext(Context baseContext);

    void onAppConfigurationChanged(Context appContext, Configuration newConfig);
}
