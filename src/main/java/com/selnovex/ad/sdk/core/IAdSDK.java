/*
 * Core SDK surface: initialisation with AdInitOptions, game id and key, debug flag, device info
 * and a local cache. createAd builds a typed IAd from AdDataOptions. Further methods report game
 * events and ad clicks and shows, run real-name verification, manage ad containers, forward
 * activity lifecycle events and show a tip dialog.
 */
package com.selnovex.ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnovex.ad.sdk.AdConfigurationProvider;
import com.selnovex.ad.sdk.AdDataOptions;
import com.selnovex.ad.sdk.AdEventOptions;
import com.selnovex.ad.sdk.AdInitOptions;
import com.selnovex.ad.sdk.RealNameAuthCallback;
import com.selnovex.ad.sdk.dialog.OnDialogListener;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.DeviceInfo;
import com.selnovex.ad.sdk.http.IHttpCallback;
import com.selnovex.ad.sdk.model.IAd;

/**
 * 广告SDK核心接口
 */
public interface IAdSDK {
    void setDeviceInfo(DeviceInfo deviceInfo);

    DeviceInfo getDeviceInfo();

    void init(Context context, AdInitOptions option);

    boolean isInited();

    void setRequestPermission(boolean isRequestPermission);

    IAdSDKUi getOwnerUI();

    int getGameId();

    String getGameKey();

    void setDebug(boolean isDebug);

    boolean isDebug();

    AdConfigurationProvider getAdConfiguration();

    <T extends IAd> T createAd(Context context, AdDataOptions options);

    String getAgentId();

    String getSiteId();

    IAdCache cache();

    void dispatchGameEvent(int event, AdEventOptions data);

    void adClickEvent(AdInfo adInfo, IHttpCallback callback);

    void adShowEvent(AdInfo adInfo, IHttpCallback callback);

    /**
     * The outcome goes to callback as one of the RealNameAuthCallback result codes.
     */
    void realNameAuth(Activity activity, String uid, boolean showTip, RealNameAuthCallback callback);

    /**
     * addAdContainer attaches an ad to an activity; removeContainer takes only the ad.
     */
    void addAdContainer(IAd ad, Activity activity);

    void removeContainer(IAd ad);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    /**
     * Shorter form of IAdSDKUi.showTipDialog, without the contentGravity argument.
     */
    void showTipDialog(Context context, String title, String message, boolean showConfirmBtn, boolean showCancelBtn, long autoDismissTime, OnDialogListener listener);
}
