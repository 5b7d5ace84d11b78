/*
 * Adapts the channel SDK's ad plugin interface onto the DFAdApi singleton. Application and
 * activity lifecycle calls are forwarded unchanged. init builds AdInitOptions from the platform
 * configuration, and a non-empty app id or key passed in wins over the configured one. Game events
 * and login become DFAdApi events carrying the stored user id. showAd creates an ad from display
 * options and attaches an AdListenerRelay that relays callbacks and shows the ad once it loads. It
 * then starts loading and returns a handler that forwards a host activity's lifecycle to that one
 * ad.
 */
package com.selnovex.sdk.channel.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selnovex.ad.sdk.AdDataOptions;
import com.selnovex.ad.sdk.AdEventOptions;
import com.selnovex.ad.sdk.AdInitOptions;
import com.selnovex.ad.sdk.DFAdApi;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.listener.IRefreshAdListener;
import com.selnovex.ad.sdk.listener.IRewardAdListener;
import com.selnovex.ad.sdk.listener.ISplashAdListener;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.model.SplashAd;
import com.selnovex.sdk.channel.DFPlatformConfiguration;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.ad.listener.RefreshAdListener;
import com.selnovex.sdk.channel.ad.listener.RewardAdListener;
import com.selnovex.sdk.channel.ad.listener.SplashAdListener;
import com.selnovex.sdk.channel.ad.listener.VideoAdListener;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.formwork.IProxyApplicationListener;
import com.selnovex.sdk.channel.formwork.ISDKAdPlugin;

/**
 * 广告插件：通过 {@link DFAdApi} 提供广告，由 assets/dfchannel_sdk_plugin.xml 声明，PluginFactory 创建。
 */
public class DFAdSDKPlugin implements ISDKAdPlugin {

    private static final String TAG = "DFAdSDKPlugin";

    private final Context context;
    /**
     * Read only by init, so it must be set before init to reach the options.
     */
    private boolean debug;
    /**
     * Used by init and by every gameEvent; until setUserId runs it is null and is handed to the
     * builders as null.
     */
    private String userId;

    public DFAdSDKPlugin(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return TYPE_ID;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public IProxyApplicationListener getApplicationListener() {
        // A new listener object is built on each call; onAppCreate and configuration changes pass
        // the plugin's own context, while attachBaseContext passes the base context it is given.
        return new IProxyApplicationListener() {
            @Override
            public void onAppCreate() {
                DFAdApi.getInstance().onAppCreate(context);
            }

            @Override
            public void onAppAttachBaseContext(Context base) {
                DFAdApi.getInstance().onAppAttachBaseContext(base);
            }

            @Override
            public void onAppConfigurationChanged(Configuration newConfig) {
                DFAdApi.getInstance().onAppConfigurationChanged(context, newConfig);
            }
        };
    }

    @Override
    public void init(DFPlatformConfiguration sdkCfg, String appId, String appKey) {
        // The constructor context is used when the configuration is null or has no context.
        // Example: appId "" with a configuration takes the configured ad app id; a non-empty appId
        // always wins; with a null configuration the given values pass through even when empty.
        AdInitOptions.Builder builder = new AdInitOptions.Builder(sdkCfg != null && sdkCfg.getContext() != null ? sdkCfg.getContext() : context)
                .setDebug(debug)
                .setAdAppId(TextUtils.isEmpty(appId) && sdkCfg != null ? sdkCfg.getAdAppId() : appId)
                .setAdAppKey(TextUtils.isEmpty(appKey) && sdkCfg != null ? sdkCfg.getAdAppKey() : appKey)
                .setUserId(userId);
        // Channel, sub-channel and extension data come only from the configuration, so without one
        // they are left unset.
        if (sdkCfg != null) {
            builder.setChannel(sdkCfg.getChannel()).setSubChannel(sdkCfg.getSubChannel()).setExtensionData(sdkCfg.getExtensionData());
        }
        DFAdApi.getInstance().init(builder.build());
    }

    @Override
    public boolean isInited() {
        return DFAdApi.getInstance().isInited();
    }

    @Override
    public void gameEvent(GamePlayerInfo info) {
        // info must be non-null; its fields are read before the event type is checked.
        AdEventOptions options = new AdEventOptions.Builder()
                .setUserId(userId)
                .setRoleId(info.roleId)
                .setRoleLevel(info.roleLevel)
                .setServiceId(info.serverId)
                .build();
        // Only create-role, enter-game and level-up are dispatched; any other event type builds
        // the options and then does nothing.
        switch (info.eventType) {
            case GamePlayerInfo.TYPE_CREATE_ROLE:
                DFAdApi.getInstance().dispatchEvent(DFAdApi.EVENT_CREATE_ROLE, options);
                break;
            case GamePlayerInfo.TYPE_ENTER_GAME:
                DFAdApi.getInstance().dispatchEvent(DFAdApi.EVENT_ENTER_GAME, options);
                break;
            case GamePlayerInfo.TYPE_LEVEL_UP:
                DFAdApi.getInstance().dispatchEvent(DFAdApi.EVENT_LEVEL_UP, options);
                break;
            default:
        }
    }

    /**
     * DFAdApi 在初始化参数中接收用户id；已初始化时以登录事件告知。
     */
    @Override
    public void setUserId(String userId) {
        // The field is updated before the dispatch so a later init or gameEvent carries the same
        // id.
        this.userId = userId;
        DFAdApi.getInstance().dispatchEvent(DFAdApi.EVENT_LOGIN, new AdEventOptions.Builder().setUserId(userId).build());
    }

    @Override
    public void onActivityCreate(Activity act) {
        DFAdApi.getInstance().onActivityCreate(act);
    }

    @Override
    public void onActivityStart(Activity act) {
        DFAdApi.getInstance().onActivityStart(act);
    }

    @Override
    public void onActivityResume(Activity act) {
        DFAdApi.getInstance().onActivityResume(act);
    }

    @Override
    public void onActivityPause(Activity act) {
        DFAdApi.getInstance().onActivityPause(act);
    }

    @Override
    public void onActivityNewIntent(Activity act, Intent intent) {
        DFAdApi.getInstance().onActivityNewIntent(act, intent);
    }

    @Override
    public void onActivityStop(Activity act) {
        DFAdApi.getInstance().onActivityStop(act);
    }

    @Override
    public void onActivityDestroy(Activity act) {
        DFAdApi.getInstance().onActivityDestroy(act);
    }

    @Override
    public AdEventHandler showAd(final Activity act, int adType, AdDisplayOptions options, final AdListener adListener) {
        // All splash fields are copied for every ad type; options must be non-null.
        AdDataOptions dataOptions = new AdDataOptions.Builder(adType)
                .setPlatform(options.getAdPlatform())
                .setPlacementId(options.getPlacementId())
                .setSplashAppId(options.getSplashAppId())
                .setSplashAppKey(options.getSplashAppKey())
                .setSplashUnitId(options.getSplashUnitId())
                .setSplashSlotId(options.getSplashSlotId())
                .setSplashOrientation(options.getSplashOrientation())
                .setSplashPlaceId(options.getSplashPlaceId())
                .setSplashTemplate(options.getSplashTemplate())
                .setSplashAdSourceId(options.getSplashAdSourceId())
                .build();
        final IAd ad = DFAdApi.getInstance().createAd(act, dataOptions);
        // On creation failure the listener hears onAdLoadFailed synchronously and the caller gets
        // null instead of a handler, so callers must check the result for null.
        if (ad == null) {
            Log.e(TAG, "create ad failed, type " + adType);
            adListener.onAdLoadFailed("create ad failed");
            return null;
        }
        // Container, layout params and sizes are applied only when set; a width or height of zero
        // or below leaves the ad's value untouched.
        if (options.getAdViewGroup() != null) {
            ad.setViewContainer(options.getAdViewGroup());
        }
        if (options.getLayoutParams() != null) {
            ad.setLayoutParams(options.getLayoutParams());
        }
        if (options.getAdWidth() > 0) {
            ad.setAdWidth(options.getAdWidth());
        }
        if (options.getAdHeight() > 0) {
            ad.setAdHeight(options.getAdHeight());
        }
        // The relay must be attached before load, since it is what calls show once loading
        // completes.
        ad.setAdListener(new AdListenerRelay(ad, act, adListener));
        ad.load(act);
        // The handler is bound to this one ad; the host forwards its activity lifecycle here so
        // the ad gets pause, resume and destroy.
        return new AdEventHandler() {
            @Override
            public void onActivityCreate(Activity activity) {
                ad.onActivityCreate(activity);
            }

            @Override
            public void onActivityResume(Activity activity) {
                ad.onActivityResume(activity);
            }

            @Override
            public void onActivityPause(Activity activity) {
                ad.onActivityPause(activity);
            }

            @Override
            public void onActivityStop(Activity activity) {
                ad.onActivityStop(activity);
            }

            @Override
            public void onActivityDestroy(Activity activity) {
                ad.onActivityDestroy(activity);
            }

            @Override
            public void onActivityStart(Activity activity) {
                ad.onActivityStart(activity);
            }

            @Override
            public void onActivityNewIntent(Activity activity, Intent intent) {
                ad.onActivityNewIntent(activity, intent);
            }
        };
    }

    /**
     * 将广告SDK的回调转给渠道的 {@link AdListener}，加载完成后展示广告。
     */
    private static final class AdListenerRelay implements IRewardAdListener, ISplashAdListener, IRefreshAdListener {
        /**
         * The ad to show on load and the activity to show it in, both taken from the showAd call
         * that built this relay.
         */
        private final IAd ad;
        private final Activity activity;
        /**
         * Must be non-null; every callback relayed below ends up on it.
         */
        private final AdListener listener;

        AdListenerRelay(IAd ad, Activity activity, AdListener listener) {
            this.ad = ad;
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * A null AdInfo becomes the empty string; otherwise the ad format is passed on as the
         * title.
         */
        private static String title(AdInfo adInfo) {
            return adInfo == null ? "" : adInfo.getAdFormat();
        }

        /**
         * A null ErrorInfo becomes the empty string; otherwise its printed form is the reason
         * text.
         */
        private static String reason(ErrorInfo errorInfo) {
            return errorInfo == null ? "" : errorInfo.printErrorInfo();
        }

        @Override
        public void onAdLoaded() {
            listener.onAdLoaded();
            ad.show(activity);
        }

        @Override
        public void onAdLoaded(boolean isPreload) {
            // Splash listeners also get the preload flag, then the plain path runs, so a splash
            // listener receives both load callbacks and the ad is shown.
            if (listener instanceof SplashAdListener) {
                ((SplashAdListener) listener).onAdLoaded(isPreload);
            }
            onAdLoaded();
        }

        @Override
        public void onAdLoadFailed(ErrorInfo errorInfo) {
            // Load failure is only reported; show is not called on this path.
            listener.onAdLoadFailed(reason(errorInfo));
        }

        @Override
        public void onAdShow(AdInfo adInfo) {
            listener.onAdShow(title(adInfo));
        }

        @Override
        public void onAdShowFailed(AdInfo adInfo, ErrorInfo errorInfo) {
            listener.onAdShowFailed(title(adInfo), reason(errorInfo));
        }

        @Override
        public void onAdClose(AdInfo adInfo) {
            listener.onAdClose(title(adInfo));
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            listener.onAdClicked(title(adInfo));
        }

        @Override
        public void onDeeplinkCallback(boolean isSuccess, AdInfo adInfo) {
            listener.onDeeplinkCallback(isSuccess, title(adInfo));
        }

        @Override
        public void onAdReward(AdInfo adInfo) {
            // Reward, video, splash and refresh callbacks reach only a listener of the matching
            // subtype and are dropped for a plain AdListener.
            if (listener instanceof RewardAdListener) {
                ((RewardAdListener) listener).onAdReward(title(adInfo));
            }
        }

        @Override
        public void onVideoPlayStart(AdInfo adInfo) {
            if (listener instanceof VideoAdListener) {
                ((VideoAdListener) listener).onVideoPlayStart(title(adInfo));
            }
        }

        @Override
        public void onVideoPlayEnd(AdInfo adInfo) {
            if (listener instanceof VideoAdListener) {
                ((VideoAdListener) listener).onVideoPlayEnd(title(adInfo));
            }
        }

        @Override
        public void onVideoPlayFailed(AdInfo adInfo, ErrorInfo errorInfo) {
            if (listener instanceof VideoAdListener) {
                ((VideoAdListener) listener).onVideoPlayFailed(title(adInfo), reason(errorInfo));
            }
        }

        @Override
        public void onAdDismiss(AdInfo adInfo, SplashAd.SplashEyeAd splashEyeAd) {
            // A splash dismissal is reported to the channel as a close; the splash eye object is
            // not passed on.
            listener.onAdClose(title(adInfo));
        }

        @Override
        public void onAdLoadTimeout() {
            if (listener instanceof SplashAdListener) {
                ((SplashAdListener) listener).onAdLoadTimeout();
            }
        }

        @Override
        public void onSplashEyeAdDismiss(boolean isFinished, String reason) {
            // The finish flag and reason string are passed through as given, not through reason().
            if (listener instanceof SplashAdListener) {
                ((SplashAdListener) listener).onSplashEyeAdDismiss(isFinished, reason);
            }
        }

        @Override
        public void onSplashEyeAdAnimationStart(View splashEyeView) {
            if (listener instanceof SplashAdListener) {
                ((SplashAdListener) listener).onSplashEyeAdAnimationStart(splashEyeView);
            }
        }

        @Override
        public void onAutoRefreshed(AdInfo adInfo) {
            if (listener instanceof RefreshAdListener) {
                ((RefreshAdListener) listener).onAutoRefreshed(title(adInfo));
            }
        }

        @Override
        public void onAutoRefreshFail(ErrorInfo errorInfo) {
            if (listener instanceof RefreshAdListener) {
                ((RefreshAdListener) listener).onAutoRefreshFail(reason(errorInfo));
            }
        }
    }
}
