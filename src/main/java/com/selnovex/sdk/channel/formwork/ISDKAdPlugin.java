/*
 * Contract for the ad plugin that BaseAdChannelSDK looks up under TYPE_ID. The plugin is
 * initialised with the platform configuration and ad credentials, reports readiness through
 * isInited, receives Activity lifecycle calls and shows ads on request.
 */
package com.selnovex.sdk.channel.formwork;

import android.app.Activity;
import android.content.Intent;

import com.selnovex.sdk.channel.DFPlatformConfiguration;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;

/**
 * 标志是一个广告插件
 */
public interface ISDKAdPlugin extends ISDKPlugin {
    /**
     * Key under which getPlugin finds the ad plugin in the map given to setSupportPlugins.
     */
    int TYPE_ID = ISDKPlugin.TYPE_PLUGIN_AD;

    void init(DFPlatformConfiguration sdkCfg, String appId, String appKey);

    /**
     * Gates every lifecycle forward in BaseAdChannelSDK and the second half of its isInitedAd
     * check.
     */
    boolean isInited();

    void gameEvent(GamePlayerInfo info);

    void setUserId(String userId);

    void onActivityCreate(Activity act);

    void onActivityStart(Activity act);

    void onActivityResume(Activity act);

    void onActivityPause(Activity act);

    void onActivityNewIntent(Activity act, Intent intent);

    void onActivityStop(Activity act);

    void onActivityDestroy(Activity act);

    /**
     * 由 {@link AdDisplayOptions} 参数决定广告形式
     * @param adType    广告展示形式
     * @param options   广告展示参数
     * @param adListener    广告加载及事件监听
     */
    AdEventHandler showAd(Activity act, int adType, AdDisplayOptions options, AdListener adListener);
}
