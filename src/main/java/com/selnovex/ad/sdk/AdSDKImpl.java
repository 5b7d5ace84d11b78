/*
 * Central SDK object that ties the chosen aggregated ad product to configuration, HTTP reporting,
 * dialogs and the activity lifecycle. The constructor reads the app meta-data, builds the product
 * selected by DFADSDK_AD_PRODUCT, and creates the configuration provider, HTTP task and UI helper
 * around this instance. init first checks runtime permissions, deferring to onActivityResume after
 * a request, then gathers device identifiers, possibly through a callback, before startInit
 * activates extended components and the HTTP task and lets the product decide isInited. Ads
 * register through addAdContainer, and each lifecycle hook forwards first to the extended
 * components and then to registered ads whose activity class matches. Real-name verification
 * fetches a configuration status once, caches it, then shows an optional tip followed by the input
 * dialog.
 */
package com.selnovex.ad.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.selnovex.ad.sdk.core.IAdCache;
import com.selnovex.ad.sdk.core.IAdHttpTask;
import com.selnovex.ad.sdk.core.IAdProduct;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.IAdSDKUi;
import com.selnovex.ad.sdk.core.IBehaviorComponent;
import com.selnovex.ad.sdk.dialog.OnDialogListener;
import com.selnovex.ad.sdk.dialog.RealNameAuthDialog;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.DeviceInfo;
import com.selnovex.ad.sdk.http.HttpResult;
import com.selnovex.ad.sdk.http.IHttpCallback;
import com.selnovex.ad.sdk.http.bean.RealNameStatusData;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.utils.Log;
import com.selnovex.ad.sdk.utils.OnDeviceCompletedListener;
import com.selnovex.ad.sdk.utils.ResLoader;
import com.selnovex.ad.sdk.utils.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class AdSDKImpl implements IAdSDK, IHttpCallback {
    private static final int ACTIVITY_CREATE = 0;
    private static final int ACTIVITY_START = 1;
    private static final int ACTIVITY_RESUME = 2;
    private static final int ACTIVITY_NEW_INTENT = 3;
    private static final int ACTIVITY_PAUSE = 4;
    private static final int ACTIVITY_STOP = 5;
    private static final int ACTIVITY_DESTROY = 6;
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final int STATUS_CERTIFICATION_UNKNOWN = -1;
    private static final int STATUS_CERTIFICATION_CLOSE = 0;
    private static final int STATUS_CERTIFICATION_OPEN = 1;
    private IAdSDKUi adUi;//ui操作接口
    private boolean isDebug = true;//调试模式
    private boolean isRequestPermission = false;//是否已发起权限请求，待onResume时重新初始化, 默认false
    private boolean isInited = false;//初始化标识
    private Context mContext;//主进程上下文
    private IAdProduct adProduct;//聚合广告服务商接口
    private AdConfigurationProvider adConfiguration;//聚合广告SDK配置
    private AdInitOptions adOptions; //合作商提供的初始化参数
    private DeviceInfo deviceInfo; //设备信息
    private IAdHttpTask httpTask;//http任务
    private IAdCache adCache;//本地数据缓存接口
    private Bundle metaData;//应用meta-data
    private int gameId;//游戏中心注册的游戏id
    private String gameKey;//游戏中心注册的游戏key
    private String userBehaviorApi;//游戏中心注册的用户行为上报接口
    /**
     * Stays unknown until the first successful status query; from then on the cached value is
     * reused for this instance, so later realNameAuth calls skip the network request.
     */
    private int certificationConfigStatus = STATUS_CERTIFICATION_UNKNOWN;//实名认证配置状态
    /**
     * Once set, the tip is not shown again for this instance, even when a later call asks for it.
     */
    private boolean isRealNameTipShowed = false;//实名认证首次弹窗提示
    /**
     * Keyed by ad, so adding the same ad again replaces its activity rather than adding a second
     * entry.
     */
    private Map<IAd, Activity> adContainer;//每一个广告接收声明周期

    AdSDKImpl(Context context) {
        mContext = context;
        metaData = Util.getAppMetaData(context);
        //聚合广告处理
        adProduct = AdFactory.createAdProduct(context, metaData.getInt("DFADSDK_AD_PRODUCT", EAdProduct.TOPON.getId()));
        // A null product is only logged here; construction goes on so the configuration, HTTP and
        // UI objects still exist, and every entry point that needs the product re-checks it with
        // checkAdProduct.
        if (checkAdProduct()) {
            Log.i(String.format("create %s ad completed", adProduct.getProductName()));
        }
        //扩展功能
        adConfiguration = new AdConfigurationProvider(context);
        // The HTTP task gets this instance as its default callback, so responses without a
        // dedicated callback arrive in onResult.
        httpTask = new AdHttpTask(mContext, this);
        adContainer = new HashMap<>();
        adUi = new AdSDKUi(this);
    }

    /**
     * 校验聚合广告服务商实现类是否存在
     */
    private boolean checkAdProduct() {
        if (adProduct == null) {
            Log.e("The procedure is invoked with an incorrect parameter, please check meta-data parameter: DFADSDK_AD_PRODUCT");
            return false;
        }
        return true;
    }

    /**
     * 设置设备信息
     */
    @Override
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 获取设备信息
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * sdk初始化，必须在所有IAd 调用之前
     *
     * @param context Activity或Application
     * @param option  初始化参数
     */
    @Override
    public void init(Context context, AdInitOptions option) {
        adOptions = option;
        // A null option keeps any earlier game id; a value of 0 later makes getGameId fall back to
        // meta-data.
        gameId = (null != option ? option.getGameId() : gameId);
        if (!checkAdProduct()) {
            return;
        }
        // The options are already stored above, so when permissions are missing and the product
        // does not allow skipping the check, the flag and the saved options let onActivityResume
        // run init again once the permissions are granted.
        if (!Util.checkPermissions(context, adProduct.getPermissions()) && !adProduct.isJumpInitPermission()) {
            setRequestPermission(true);
            Util.requestPermission(context, adProduct.getPermissions());
            return;
        }
        // Identifiers are looked up only when no device info was set or all three ids are empty;
        // that lookup reports through a callback, so isInited can still be false when init
        // returns.
        if (null == deviceInfo || (TextUtils.isEmpty(deviceInfo.getAndroidId()) && TextUtils.isEmpty(deviceInfo.getImei()) && TextUtils.isEmpty(deviceInfo.getOaid()))) {
            Util.getDeviceInfo(context, new OnDeviceCompletedListener() {
                @Override
                public void onCompleted(String imei, String oaid, String androidId) {
                    startInit(context, imei, oaid, androidId);
                }
            });
            return;
        }
        startInit(context, deviceInfo.getImei(), deviceInfo.getOaid(), deviceInfo.getAndroidId());
    }

    /**
     * @return true 表示已经调用过init方法并且返回成功，否则false
     */
    @Override
    public boolean isInited() {
        // Logs a warning on every call while uninitialised, which includes each lifecycle hook and
        // createAd.
        if (!isInited) {
            Log.w(String.format("The sdk is uninitialized ( before you've called init(%s))", AdInitOptions.class.getSimpleName()));
        }
        return isInited;
    }

    @Override
    public void setRequestPermission(boolean isRequestPermission) {
        this.isRequestPermission = isRequestPermission;
    }

    @Override
    public IAdSDKUi getOwnerUI() {
        return adUi;
    }

    @Override
    public int getGameId() {
        // 0 means unset and falls back to DFADSDK_AD_GAME_ID; because Bundle.getInt returns 0 for
        // a missing key, the lookup repeats on every call until meta-data supplies a value.
        if (gameId == 0) {
            gameId = metaData.getInt("DFADSDK_AD_GAME_ID");
        }
        return gameId;
    }

    @Override
    public String getGameKey() {
        // A null or empty key is read from DFADSDK_AD_GAME_KEY, falling back to SIGN_KEY when that
        // entry is missing.
        if (TextUtils.isEmpty(gameKey)) {
            gameKey = metaData.getString("DFADSDK_AD_GAME_KEY", SIGN_KEY);
        }
        return gameKey;
    }

    private void startInit(Context context, String imei, String oaid, String androidId) {
        // Device info is built from the fetched ids only when none was set; an instance supplied
        // through setDeviceInfo is kept as it is.
        if (null == deviceInfo) {
            DeviceInfo.Builder builder = new DeviceInfo.Builder();
            builder.setImei(imei)
                    .setAndroidId(androidId)
                    .setOaid(oaid);
            deviceInfo = builder.build();
        }
        Log.d("DFADSDK_DEBUG", String.format("imei=%s, oaid=%s, androidId=%s", imei, oaid, androidId));
        // 未配置行为上报组件时，使用meta-data中的上报接口
        IBehaviorComponent component = (IBehaviorComponent) ExtendedComponentFactory.getInstance().initComponents(this, metaData).getComponent(1);
        // When the component factory yields no behaviour component, the report API comes from
        // DFADSDK_AD_BEHAVIOR, or an empty string if that is absent; otherwise userBehaviorApi
        // keeps its earlier value.
        if (null == component) {
            userBehaviorApi = metaData.getString("DFADSDK_AD_BEHAVIOR", "");
        }
        adConfiguration.setInitOptions(adOptions);
        // The same API string is used again by dispatchGameEvent for EVENT_ENTER_GAME.
        httpTask.active(userBehaviorApi, this);

        if (!checkAdProduct()) {
            return;
        }
        // The product's return value becomes the init flag, so a failed product init keeps the
        // lifecycle hooks inactive and lets createAd try init again.
        isInited = adProduct.init(context, this, adOptions);
    }

    /**
     * 设置是否调试模式，默认为true
     *
     * @param isDebug
     */
    @Override
    public void setDebug(boolean isDebug) {
        // The meta-data entry DFADSDK_AD_APP_DEBUG, when present, overrides the argument.
        if (metaData.containsKey("DFADSDK_AD_APP_DEBUG")) {
            this.isDebug = metaData.getBoolean("DFADSDK_AD_APP_DEBUG");
        } else {
            this.isDebug = isDebug;
        }
        // In non-debug mode the log level is raised to INFO and the SDK's debug tags are filtered
        // out.
        if (!this.isDebug) {
            Log.setLevel(Log.INFO);
            Log.addFilterTag("DFAD_DEBUG");
            Log.addFilterTag("DFADSDK_DEBUG");
            Log.addFilterTag("DFADAPTER_DEBUG");
            Log.addFilterTag("DFSDKHttp_DEBUG");
        }
        Log.i("DFAdSDK Debug = " + this.isDebug);
    }

    /**
     * @return 是否处于调试模式
     */
    @Override
    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public AdConfigurationProvider getAdConfiguration() {
        return adConfiguration;
    }

    /**
     * 创建广告实例
     */
    @Override
    public <T extends IAd> T createAd(Context context, AdDataOptions options) {
        if (null == options) {
            Log.e(String.format("%s is cannot be null", AdDataOptions.class.getSimpleName()));
            return null;
        }
        if (!checkAdProduct()) {
            return null;
        }
        // Init is retried lazily with the application context when it has not succeeded and
        // options are known; the ad is created right after, whether or not that init has finished.
        if (!isInited() && null != adOptions) {
            init(context.getApplicationContext(), adOptions);
        }
        return AdFactory.createAd(this, adProduct, context, options);
    }

    @Override
    public String getAgentId() {
        return getExtensionValue("agent_id");
    }

    @Override
    public String getSiteId() {
        return getExtensionValue("site_id");
    }

    /**
     * 提供本地全局数据缓存
     */
    @Override
    public IAdCache cache() {
        // Created on the first call and reused afterwards.
        if (null == adCache) {
            adCache = new AdSharePreferences();
        }
        return adCache;
    }

    private String getExtensionValue(String key) {
        // Returns null when there are no options, no extension map or no such key; a key mapped to
        // null yields the string "null" through String.valueOf.
        if (null != adOptions && null != adOptions.getExtensionData() && adOptions.getExtensionData().containsKey(key)) {
            return String.valueOf(adOptions.getExtensionData().get(key));
        }
        return null;
    }

    /**
     * 合作商调用（登录、注册等）之后通知回调
     */
    @Override
    public void dispatchGameEvent(int event, AdEventOptions data) {
        // Only EVENT_ENTER_GAME triggers a network request here; every event, including undefined
        // ones, is still forwarded to the components and then to the product.
        switch (event) {
            case DFAdApi.EVENT_REGISTER:
                Log.i("EVENT_REGISTER");
                break;
            case DFAdApi.EVENT_LOGIN:
                Log.i("EVENT_LOGIN");
                break;
            case DFAdApi.EVENT_LOGOUT:
                Log.i("EVENT_LOGOUT");
                break;
            case DFAdApi.EVENT_ENTER_GAME:
                Log.i("EVENT_ENTER_GAME");
                httpTask.enterGame(userBehaviorApi, this);
                break;
            default:
                Log.w("undefined event: " + event);
                break;
        }
        ExtendedComponentFactory.getInstance().dispatchComponentEvent(event, data);

        if (null != adProduct) {
            adProduct.dispatchEvent(event, data);
        }
    }

    @Override
    public void adClickEvent(AdInfo adInfo, IHttpCallback callback) {
        // Only the ad's type id is sent; the given callback receives the response.
        httpTask.adClick(adInfo.getTypeId(), callback);
    }

    @Override
    public void adShowEvent(AdInfo adInfo, IHttpCallback callback) {
        httpTask.adShow(adInfo.getTypeId(), callback);
    }

    @Override
    public void realNameAuth(Activity activity, String uid, boolean showTip, RealNameAuthCallback callback) {
        // On the first call the status is fetched behind a progress dialog; a null result, a ret
        // other than 200, or missing data or state reports 3 and leaves the status unknown, so the
        // next call queries again.
        if (certificationConfigStatus == STATUS_CERTIFICATION_UNKNOWN) {
            httpTask.showProgress(activity);
            httpTask.realNameAuthConfigStatus(new IHttpCallback<HttpResult<RealNameStatusData>>() {
                @Override
                public void onResult(int code, HttpResult<RealNameStatusData> result) {
                    httpTask.hideProgress();
                    if (result == null || result.ret != 200 || result.data == null || result.data.state == null) {
                        if (null != callback) {
                            callback.onAuthResult(3);
                        }
                        return;
                    }
                    // From here on the status is cached; this path always lets the auth dialog be
                    // closed.
                    certificationConfigStatus = result.data.state;
                    doRealNameAuth(activity, uid, true, showTip, callback);
                }
            });
        } else {
            doRealNameAuth(activity, uid, true, showTip, callback);
        }
    }

    private void doRealNameAuth(final Activity activity, String uid, boolean isCanClose, boolean showTip, RealNameAuthCallback callback) {
        // Reports 3 without any dialog when the configuration is closed or no game id is known;
        // any other status value continues.
        if (certificationConfigStatus == STATUS_CERTIFICATION_CLOSE || getGameId() == 0) {
            if (null != callback) {
                callback.onAuthResult(3);
            }
            return;
        }
        // The tip's buttons only dismiss it; the auth dialog is opened from onClose, so it follows
        // the tip only when the tip dialog reports closing.
        OnDialogListener dialogListener = new OnDialogListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                showRealNameAuth(activity, uid, isCanClose, callback);
            }
        };
        // The tip appears at most once per instance; otherwise the flow goes straight to the auth
        // dialog through onClose.
        if (showTip && !isRealNameTipShowed) {
            ResLoader res = ResLoader.get(activity);
            adUi.showTipDialog(activity, "提示", res.getString("df_ad_addiction_tip_content_text"), true, false, 0, Gravity.CENTER_VERTICAL, dialogListener);
            isRealNameTipShowed = true;
        } else {
            dialogListener.onClose();
        }
    }

    private void showRealNameAuth(final Activity activity, final String uid, boolean isCanClose, final RealNameAuthCallback callback) {
        // The dialog is built on the UI thread because this path can start inside an HTTP
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adUi.showRealNameAuthDialog(activity, isCanClose, new OnDialogListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        RealNameAuthDialog authDialog = (RealNameAuthDialog) dialog;
                        String fullName = authDialog.getFullName();
                        String idCard = authDialog.getIdCard();
                        httpTask.showProgress(activity);
                        httpTask.realNameAuth(uid, fullName, idCard, new IHttpCallback() {
                            @Override
                            public void onResult(int code, HttpResult result) {
                                httpTask.hideProgress();
                                // A ret of 200 reports 1 and closes the dialog; any other result
                                // reports 0 and leaves it open for another try, so the callback
                                // can fire once per submission.
                                int authResult = 0;
                                if (null != result && result.ret == 200) {
                                    authResult = 1;
                                    dialog.dismiss();
                                }
                                if (null != callback) {
                                    callback.onAuthResult(authResult);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelClick(Dialog dialog) {
                        // Cancelling reports 2; the dialog itself is not dismissed here.
                        if (null != callback) {
                            callback.onAuthResult(2);
                        }
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
        });
    }

    @Override
    public void addAdContainer(IAd ad, Activity activity) {
        // A null ad is ignored; the activity must not be null because its class name is logged.
        if (null != ad) {
            Log.d("DFADSDK_DEBUG", String.format("addAdContainer: %s, activity: %s", ad.toString(), activity.getClass().getSimpleName()));
            adContainer.put(ad, activity);
        }
    }

    @Override
    public void removeContainer(IAd ad) {
        if (null != ad) {
            Log.d("DFADSDK_DEBUG", String.format("removeContainer: %s", ad.toString()));
            try {
                adContainer.remove(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreate(Activity activity) {
        if (!isInited()) {
            return;
        }
        ExtendedComponentFactory.getInstance().onCreate(activity);
        handleActivityEvent(ACTIVITY_CREATE, activity, null);
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (!isInited()) {
            return;
        }
        ExtendedComponentFactory.getInstance().onStart(activity);
        handleActivityEvent(ACTIVITY_START, activity, null);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if (!isInited()) {
            return;
        }
        ExtendedComponentFactory.getInstance().onNewIntent(activity, intent);
        handleActivityEvent(ACTIVITY_NEW_INTENT, activity, intent);
    }

    /**
     * Unlike the other hooks this runs even before init, because it is where init is retried once
     * after a permission request sent the user away; the retry waits until the permissions are
     * granted, so a refusal does not ask again on every resume.
     */
    @Override
    public void onActivityResume(Activity activity) {
        Log.d("DFADSDK_DEBUG", "onResume");
        if (isRequestPermission && !isInited() && Util.checkPermissions(activity, adProduct.getPermissions())) {
            setRequestPermission(false);
            init(activity.getApplicationContext(), adOptions);
        }
        // Unlike the other hooks, components and registered ads get the resume event even when
        // init has not succeeded.
        ExtendedComponentFactory.getInstance().onResume(activity);
        handleActivityEvent(ACTIVITY_RESUME, activity, null);
    }

    @Override
    public void onActivityPause(Activity activity) {
        if (!isInited()) {
            return;
        }
        ExtendedComponentFactory.getInstance().onPause(activity);
        handleActivityEvent(ACTIVITY_PAUSE, activity, null);
    }

    @Override
    public void onActivityStop(Activity activity) {
        if (!isInited()) {
            return;

        }
        ExtendedComponentFactory.getInstance().onStop(activity);
        handleActivityEvent(ACTIVITY_STOP, activity, null);
    }

    /**
     * 主Activity销毁时调用
     *
     * @param activity activity
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        if (!isInited()) {
            return;
        }
        // Hides any progress dialog still showing so it does not outlive the activity.
        httpTask.hideProgress();
        ExtendedComponentFactory.getInstance().onDestroy(activity);
        handleActivityEvent(ACTIVITY_DESTROY, activity, null);
    }

    @Override
    public void showTipDialog(Context context, String title, String message, boolean showConfirmBtn, boolean showCancelBtn, long autoDismissTime, OnDialogListener listener) {
        // Passes -1 as content gravity, whereas the real-name tip passes Gravity.CENTER_VERTICAL.
        adUi.showTipDialog(context, title, message, showConfirmBtn, showCancelBtn, autoDismissTime, -1, listener);
    }

    /**
     * Ads are matched by activity class name, not by instance, so all instances of the same class
     * receive the event. Entries for other classes are removed once their ad reports isClose,
     * while matching entries are never removed here, even on destroy. An exception from one ad
     * stops the loop for the remaining ads for this event.
     */
    private synchronized void handleActivityEvent(int activityEvent, Activity activity, Intent newIntent) {
        if (null == adContainer || adContainer.isEmpty()) {
            return;
        }
        try {
            Iterator<Map.Entry<IAd, Activity>> iterator = adContainer.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<IAd, Activity> entry = iterator.next();
                if (!activity.getClass().getName().equals(entry.getValue().getClass().getName())) {
                    Log.d("DFADSDK_DEBUG", String.format("activity is unequal, current=%s, set=%s", activity.getClass().getName(), entry.getValue().getClass().getName()));
                    if (entry.getKey().isClose()) {
                        Log.d("DFADSDK_DEBUG", String.format("removeContainer: %s", entry.getKey().getClass().getSimpleName()));
                        iterator.remove();
                    }
                    continue;
                }
                switch (activityEvent) {
                    case ACTIVITY_CREATE:
                        entry.getKey().onActivityCreate(activity);
                        break;
                    case ACTIVITY_START:
                        entry.getKey().onActivityStart(activity);
                        break;
                    case ACTIVITY_RESUME:
                        entry.getKey().onActivityResume(activity);
                        break;
                    case ACTIVITY_NEW_INTENT:
                        entry.getKey().onActivityNewIntent(activity, newIntent);
                        break;
                    case ACTIVITY_PAUSE:
                        entry.getKey().onActivityPause(activity);
                        break;
                    case ACTIVITY_STOP:
                        entry.getKey().onActivityStop(activity);
                        break;
                    case ACTIVITY_DESTROY:
                        entry.getKey().onActivityDestroy(activity);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(int requestCode, HttpResult result) {
        // A null result is only logged; request code 10100 has no handling and other codes are
        // ignored.
        if (null == result) {
            Log.w("result is null");
            return;
        }
        switch (requestCode) {
            case 10100:
                break;
        }
    }
}
