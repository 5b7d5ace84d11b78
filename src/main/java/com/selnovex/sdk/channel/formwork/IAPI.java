package com.selnovex.sdk.channel.formwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.DFPlatformConfiguration;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.utils.MethodPasser;

/**
 * Game-facing API. Most methods correspond to an IChannelSDK method with an "sdk" or "onActivity"
 * prefix added.
 */
public interface IAPI {

    /**
     * Log tag, matching the literal that BaseChannelSDK uses in its log calls.
     */
    String TAG = "DFGameAPI";

    /**
     * 在Application的AttachBaseContext方法调用
     */
    void createSDK(Context context);

    /**
     * 设置调试模式
     */
    void setDebug(boolean debug);

    /**
     * 开始初始化SDK
     *
     * @param context  主Activity
     */
    void sdkInit(Activity context);

    /**
     * 调用渠道平台方的登录
     * <p>
     * 登录事件需要添加如下条件：
     * 1.添加登录事件回调监听
     * 2.确保当前已经初始化
     */
    void sdkLogin();

    /**
     * 查看用户是否已经登录，并且过期后重新登陆
     * <p>
     * 当用户是游客或未登录则重新提示登录
     */
    void sdkLogout();

    /**
     * 调用渠道平台方的支付，可以自行写支付订单监听
     */
    void sdkPay(OrderInfo orderInfo);

    /**
     * 退出SDK
     */
    void sdkExit();

    /**
     * 玩家信息的收集，渠道平台方要求的SDK捕获游戏信息的重要接口。
     * 注意：在数据收集过程中所有SDK方法必须同步调用
     *
     * @param actionType 事件类型
     * @param gameInfo 游戏信息
     */
    void sdkUploadGamePlayerInfo(int actionType, GamePlayerInfo gameInfo);

    /**
     * 展示广告，会自动匹配依赖的广告插件和渠道广告优先策略
     *
     * @param act            加载广告的Activity
     * @param adType         展示的广告大类型
     * @param displayOptions 展示参数
     * @param listener       广告加载监听，并不是广告展示监听
     */
    AdEventHandler showAd(Activity act, int adType, AdDisplayOptions displayOptions, AdListener listener);


    /**
     * Forwarded from the host Activity's onActivityResult.
     */
    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void onActivityConfigurationChanged(Activity act, Configuration newConfig);

    /**
     * Forwarded from the host Activity's permission result callback, carrying the same request
     * code that was used when requesting.
     */
    void onActivityRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults);

    void onActivityRestart(Activity act);

    /**
     * Touch events forwarded from the host Activity.
     */
    void dispatchTouchEvent(MotionEvent e);

    /**
     * Activity生命周期回调
     */
    void onActivityCreate(Activity act);

    /**
     * 在onStart中回调
     */
    void onActivityStart(Activity act);

    /**
     * 在onPause中回调
     */
    void onActivityPause(Activity act);

    /**
     * 在onResume中回调
     */
    void onActivityResume(Activity act);

    void onActivityNewIntent(Activity act, Intent intent);

    /**
     * 在onStop中回调
     */
    void onActivityStop(Activity act);

    /**
     * 在Activity onDestroy中回调
     */
    void onActivityDestroy(Activity act);

    /**
     * 在onSaveInstanceState中回调
     */
    void onActivitySaveInstanceState(Activity act, Bundle instanceState);

    /**
     * 添加SDK事件回调
     */
    void addCallbackListener(IChannelSDK.SDKCallback listener);

    /**
     * The ad appId and appKey in this configuration must be set before showAd is called, otherwise
     * the ad load is reported as failed.
     */
    void setSDKConfig(DFPlatformConfiguration configuration);

    void getLoginUrl(MethodPasser methodPasser);

    /**
     * Pays through the SDK's own payment channel that the caller chose, instead of the channel's
     * own payment flow.
     */
    void selfPay(String payChannel, OrderInfo orderInfo);
}
