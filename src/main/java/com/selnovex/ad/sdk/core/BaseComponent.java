/*
 * Base for an extension component that acts as its own activity and application listener. init
 * stores the SDK and then calls the subclass's onInit; every event and lifecycle hook is an empty
 * default that subclasses override selectively.
 */
package com.selnovex.ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selnovex.ad.sdk.AdEventOptions;

public abstract class BaseComponent implements IExtendedComponent, IAdActivityListener,
    IAdApplicationListener {
    protected IAdSDK adSDK;
    protected Context context;

    public BaseComponent(Context context) {
        this.context = context;
    }

    @Override
    public final void init(IAdSDK sdk, Bundle extra) {
        this.adSDK = sdk;
        onInit(sdk, extra);
    }

    protected abstract void onInit(IAdSDK sdk, Bundle extra);

    @Override
    public void dispatchEvent(int eventId, AdEventOptions eventOptions) {
        // 自定义扩展组件,自行根据需求进行实现
    }

    @Override
    public IAdActivityListener getActivityListener() {
        return this;
    }

    @Override
    public IAdApplicationListener getApplicationListener() {
        return this;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onAppCreate(Context appContext) {

    }

    @Override
    public void onAppAttachBaseContext(Context baseContext) {

    }

    @Override
    public void onAppConfigurationChanged(Context appContext, Configuration newConfig) {

    }
}
