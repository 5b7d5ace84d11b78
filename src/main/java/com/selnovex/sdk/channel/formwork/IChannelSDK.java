/*
 * Declares the contract every channel wrapper fulfils: setup calls (debug, plugins, channel info,
 * configuration, main activity, callback), the channel operations init, login, logout, pay, exit
 * and player info upload, ad display, and Activity lifecycle hooks. Results of the operations come
 * back through SDKCallback, tagged with one of the event codes declared here. BaseChannelSDK and
 * BaseAdChannelSDK supply the shared parts, including the send helpers that choose the code for
 * each event. In BaseAdChannelSDK, onPostSDKCreate prepares the ad plugin and init finishes setup
 * with the main activity.
 */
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
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.utils.MethodPasser;

import java.util.Map;

/**
 * 渠道方的SDK接口定义，所有渠道方SDK封装都应该继承{@link BaseChannelSDK}
 */
public interface IChannelSDK {
    /**
     * Event codes passed to SDKCallback.onCallback.
     */
    int SDK_INIT_EVENT = 100;
    /**
     * Values must stay distinct, because receivers tell events apart only by this int.
     */
    int SDK_LOGIN_EVENT = 101;
    int SDK_LOGOUT_EVENT = 102;
    int SDK_EXIT_EVENT = 103;
    int SDK_PAY_EVENT = 104;
    int SDK_GAME_PLAYER_EVENT = 105;

    /**
     * One callback serves all events; in BaseChannelSDK each send helper passes its own code here.
     */
    interface SDKCallback {
        /**
         * @param event
         * <ul>
         * <li>{@link #SDK_INIT_EVENT}</li>
         * <li>{@link #SDK_LOGIN_EVENT}</li>
         * <li>{@link #SDK_LOGOUT_EVENT}</li>
         * <li>{@link #SDK_EXIT_EVENT}</li>
         * <li>{@link #SDK_PAY_EVENT}</li>
         * <li>{@link #SDK_GAME_PLAYER_EVENT}</li>
         * </ul>
         */
        void onCallback(int event, boolean isSuccess, BaseCallbackData callbackData);
    }

    /**
     * In BaseAdChannelSDK the flag is also passed to the ad plugin when ads are initialised.
     */
    void setDebug(boolean isDebug);

    /**
     * 主要用于当初始化平台方，调用其Application和SplashActivity等
     *
     * @param context ApplicationContext
     */
    void onPostSDKCreate(Context context);

    /**
     * 设置Activity生命周期支持的{@link ISDKPlugin}列表，主要用于渠道方SDK的具体功能的委托处理类
     *
     * @param plugins {@link ISDKPlugin}
     */
    void setSupportPlugins(Map<Integer, ISDKPlugin> plugins);

    /**
     * 由使用方设置渠道号和游戏版本，主要用于网络请求请求标识，和Sdk的加密请求标示，以及获取本游戏某个渠道号给定的参数
     */
    void setChannelGameInfo(int channel, int gameVersion);

    /**
     * BaseChannelSDK.showAd refuses to show ads until this configuration has a non-empty ad app id
     * and key.
     */
    void setSDKConfiguration(DFPlatformConfiguration configuration);

    /**
     * 设置主Activity
     */
    void setMainActivity(Activity mainActivity);

    /**
     * 调起渠道方初始化方法，必须设置了主Activity
     */
    void init(Activity context);

    /**
     * 调用渠道平台方的登录
     * <p>
     * 登录事件需要添加如下条件：
     * 1.添加登录事件回调监听
     * 2.确保当前已经初始化
     */
    void login();

    /**
     * 查看用户是否已经登录，并且过期后重新登陆
     * <p>
     * 当用户是游客或未登录则重新提示登录
     */
    void logout();

    /**
     * 调用渠道平台方的支付，可以自行写支付订单监听
     */
    void pay(OrderInfo orderInfo);

    /**
     * 退出SDK
     */
    void exit();

    /**
     * 玩家信息的收集，渠道平台方要求的SDK捕获游戏信息的重要接口。
     * 注意：在数据收集过程中所有SDK方法必须同步调用
     *
     * @param info 游戏信息
     */
    void uploadGamePlayerInfo(GamePlayerInfo info);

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
     * 设置SDK事件通知回调
     */
    void setCallbackListener(SDKCallback callback);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity act, Configuration newConfig);

    void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity act);

    /**
     * BaseAdChannelSDK implements this as an empty method.
     */
    void dispatchTouchEvent(MotionEvent e);

    /**
     * BaseAdChannelSDK passes onCreate through onDestroy, except restart and save-state, to the ad
     * plugin once it reports isInited.
     */
    void onCreate(Activity act);

    void onStart(Activity act);

    void onPause(Activity act);

    void onResume(Activity act);

    void onNewIntent(Activity act, Intent intent);

    void onStop(Activity act);

    void onDestroy(Activity act);

    void onSaveInstanceState(Activity act, Bundle outState);

    /**
     * BaseChannelSDK returns null by default, so callers must handle a missing id.
     */
    String getDeviceId();

    /**
     * 获取登录地址，通过methodPasser返回
     */
    void getLoginUrl(MethodPasser methodPasser);
}
