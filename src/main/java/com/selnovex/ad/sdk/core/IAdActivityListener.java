/*
 * Receives an activity's lifecycle callbacks, one method per stage, each with the activity
 * concerned; onNewIntent also gets the new intent.
 */
package com.selnovex.ad.sdk.core;

import android.app.Activity;
import android.content.Intent;

public interface IAdActivityListener {
    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
