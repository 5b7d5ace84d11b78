/*
 * Forwards the application's attach, create and configuration-change callbacks to two listeners.
 * One is an optional proxy application built from manifest meta-data, and the other is the
 * PluginFactory, which relays to each loaded plugin. In every callback the proxy goes first, then
 * the plugins.
 */
package com.selnovex.sdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selnovex.sdk.channel.formwork.IProxyApplicationContextListener;
import com.selnovex.sdk.channel.formwork.IProxyApplicationListener;
import com.selnovex.sdk.channel.utils.Util;

public class DFPlatformApplication extends Application  {

    private IProxyApplicationListener proxyApplicationListener;
    private IProxyApplicationListener pluginApplicationListener;


    @Override
    public void onCreate() {
        super.onCreate();

        if (proxyApplicationListener != null) {
            proxyApplicationListener.onAppCreate();
        }
        // No null check is needed: attachBaseContext, which Android runs before onCreate, sets
        // this from PluginFactory.load, which always returns the factory itself.
        pluginApplicationListener.onAppCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        proxyApplicationListener = newApplicationInstance(base);
        if (proxyApplicationListener != null) {

            // The proxy receives this Application before its own attach callback, so it can use it
            // from then on.
            if (proxyApplicationListener instanceof IProxyApplicationContextListener) {
                ((IProxyApplicationContextListener) proxyApplicationListener).setCurrentApplication(this);
            }

            proxyApplicationListener.onAppAttachBaseContext(base);
        }

        // Plugins are loaded at this earliest application hook, so they exist for every later
        // lifecycle call.
        pluginApplicationListener = PluginFactory.getInstance().load(base);
        pluginApplicationListener.onAppAttachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (proxyApplicationListener != null) {
            proxyApplicationListener.onAppConfigurationChanged(newConfig);
        }
        pluginApplicationListener.onAppConfigurationChanged(newConfig);
    }


    private IProxyApplicationListener newApplicationInstance(Context context) {
        Bundle metaData = Util.getMetaData(context);
        return new ChannelConfigBuilder(metaData).buildProxyApplication();
    }
}
