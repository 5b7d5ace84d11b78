/*
 * Lets the host's proxy application drive the channel SDK's application class by forwarding
 * create, base-context attach and configuration changes to the matching inherited application
 * methods.
 */
package com.selnovex.sdk.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.selnovex.sdk.channel.formwork.IProxyApplicationListener;
import com.reyouuc.GameApplication;

public class QuickSDKPlatformApplication extends GameApplication implements IProxyApplicationListener {

    @Override
    public void onAppCreate() {
        onCreate();
    }

    @Override
    public void onAppAttachBaseContext(Context base) {
        attachBaseContext(base);
    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }
}
