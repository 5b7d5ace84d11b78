/*
 * Callbacks that mirror Application creation, base-context attach and configuration change,
 * exposed by plugins through ISDKPlugin.getApplicationListener.
 */
package com.selnovex.sdk.channel.formwork;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 关于Android Application生命周期回调方法
 */
public interface IProxyApplicationListener {
    void onAppCreate();

    void onAppAttachBaseContext(Context base);

    void onAppConfigurationChanged(Configuration newConfig);
}
