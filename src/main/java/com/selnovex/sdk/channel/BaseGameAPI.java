/*
 * Game-facing entry point that passes each call on to the shared channel manager from
 * ChannelSDKManager.get(), adding only argument checks and JSON parsing. initSDK runs the startup
 * order the manager needs: debug flag, SDK creation, listener registration, then channel init.
 * setDebug and setConfiguration must be called before initSDK to take effect, because both values
 * are read while the channel SDK is being created. Login, pay, player upload, ads, touch and
 * activity lifecycle calls are forwarded unchanged. Two protected helpers turn JSON strings into
 * OrderInfo or GamePlayerInfo for subclasses.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.IAPI;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.utils.MethodPasser;
import com.selnovex.sdk.channel.utils.Util;

class BaseGameAPI {
    /**
     * Held here until initSDK hands it to the manager; it starts as false. A DF_CHANNEL_APP_DEBUG
     * metadata entry read during SDK creation replaces it.
     */
    private boolean isDebug;
    /**
     * This is a shared singleton, so every instance of this class drives the same manager state,
     * listeners and login.
     */
    protected IAPI gameAPI = ChannelSDKManager.get();

    /**
     * Set by initSDK to the activity it was given.
     */
    protected Activity mainActivity;

    /**
     * 设置输出日志模式
     *
     * @param isDebug 是否输出日志
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 初始化SDK
     */
    protected final void initSDK(Activity activity, IChannelSDK.SDKCallback callback) {
        // The null check rejects the call before any manager state changes.
        if(activity == null) {
            throw new IllegalArgumentException("the init parameter is invalid");
        }

        mainActivity = activity;
        gameAPI.setDebug(isDebug);
        // When the channel SDK already exists this only logs, so a second initSDK reuses the first
        // SDK. If creation fails, sdkInit below only logs an error.
        gameAPI.createSDK(activity);    // 初始化SDK

        // The listener is registered before sdkInit so that results from channel init reach it. A
        // listener that is already registered is not added twice.
        gameAPI.addCallbackListener(callback);
        gameAPI.sdkInit(activity);
    }

    /**
     * 配置SDK，建议在init之前配置
     */
    public final void setConfiguration(DFPlatformConfiguration config) {
        // A null config is ignored. The context check throws before the manager stores anything.
        if(config != null) {
            if(config.getContext() == null) {
                throw new IllegalArgumentException("the DFPlatformConfiguration's Context must not be null");
            }

            gameAPI.setSDKConfig(config);
        }
    }

    public void login() {
        gameAPI.sdkLogin();
    }
    public void getLoginUrl(MethodPasser methodPasser) {
        gameAPI.getLoginUrl(methodPasser);
    }

    public void logout() {
        gameAPI.sdkLogout();
    }

    public void exit() {
        gameAPI.sdkExit();
    }

    public void pay(OrderInfo orderInfo) {
        gameAPI.sdkPay(orderInfo);
    }

    public void uploadGamePlayerInfo(int eventType, GamePlayerInfo gamePlayerInfo) {
        gameAPI.sdkUploadGamePlayerInfo(eventType, gamePlayerInfo);
    }

    /**
     * Null or empty text returns null without parsing; any other text goes to Util.json2Obj.
     */
    protected OrderInfo getPayObjByJson(String jsonInfo) {
        if(TextUtils.isEmpty(jsonInfo)) return null;

        return Util.json2Obj(jsonInfo, OrderInfo.class);
    }

    /**
     * Same rule as getPayObjByJson: null or empty text gives null.
     */
    protected GamePlayerInfo getGamePlayerObjByJson(String jsonInfo) {
        if(TextUtils.isEmpty(jsonInfo)) return null;

        return Util.json2Obj(jsonInfo, GamePlayerInfo.class);
    }

    /**
     * 显示广告
     *
     * @param adType 广告类型
     */
    public AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions options, AdListener listener) {
        // This can return null. When no channel SDK is loaded, the manager tries once more to
        // create one; if that fails, it reports a load failure to a non-null listener and returns
        // null.
        return gameAPI.showAd(activity, adType, options, listener);
    }

    public void onActivityCreate(Activity activity) {
        gameAPI.onActivityCreate(activity);
    }
    public void onActivityStart(Activity activity) {
        gameAPI.onActivityStart(activity);
    }
    public void onActivityPause(Activity activity){
        gameAPI.onActivityPause(activity);
    }

    public void onActivityResume(Activity activity) {
        gameAPI.onActivityResume(activity);
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        gameAPI.onActivityNewIntent(activity, intent);
    }

    public void onActivityStop(Activity activity) {
        gameAPI.onActivityStop(activity);
    }

    public void onActivityDestroy(Activity activity) {
        gameAPI.onActivityDestroy(activity);
    }

    public void onActivityRestart(Activity activity) {
        gameAPI.onActivityRestart(activity);
    }
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig){
        gameAPI.onActivityConfigurationChanged(activity, newConfig);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        gameAPI.onActivitySaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gameAPI.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        gameAPI.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void addCallbackListener(IChannelSDK.SDKCallback callback) {
        gameAPI.addCallbackListener(callback);
    }

    /**
     * Calls Util directly and uses no manager state.
     */
    public void showToast(Activity activity, final String msg) {
        Util.showToast(activity, msg);
    }

    public void dispatchTouchEvent(MotionEvent event) {
        gameAPI.dispatchTouchEvent(event);
    }
}
