/*
 * Singleton that implements the game-facing IAPI calls and also acts as the result listener of the
 * loaded channel SDK. createSDK reads manifest metadata (channel SDK class, channel id, game
 * version, uid prefix, debug flag), builds the channel SDK through ChannelConfigBuilder,
 * configures it and sends a startup verification request whose success sets accessChannel. Payment
 * and player-info upload require that flag and a logged-in uid, then contact the game server
 * before the channel SDK acts; login retries verification when needed. All results pass through
 * onCallback, which prefixes login uids and relays them to every registered listener. Lifecycle
 * calls reach the channel SDK only once it exists.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.selnovex.sdk.channel.activity.RechargeActivity;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.dialog.PayDialog;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.ErrorCode;
import com.selnovex.sdk.channel.formwork.IAPI;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.http.DefaultHttpCallback;
import com.selnovex.sdk.channel.http.HttpResult;
import com.selnovex.sdk.channel.http.HttpResultCode;
import com.selnovex.sdk.channel.http.IHttpCallback;
import com.selnovex.sdk.channel.http.impl.GameOrderRequest;
import com.selnovex.sdk.channel.http.impl.GamePlayerRequest;
import com.selnovex.sdk.channel.http.impl.InitVerifyRequest;
import com.selnovex.sdk.channel.http.impl.PayRequest;
import com.selnovex.sdk.channel.http.model.CreateOrderData;
import com.selnovex.sdk.channel.http.model.InitData;
import com.selnovex.sdk.channel.http.model.PayData;
import com.selnovex.sdk.channel.http.utils.MD5;
import com.selnovex.sdk.channel.utils.MethodPasser;
import com.selnovex.sdk.channel.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 渠道SDK管理
 */
final class ChannelSDKManager
        implements IAPI, IChannelSDK.SDKCallback {
    /**
     * Created on the first get() call and never cleared.
     */
    private static ChannelSDKManager instance;

    /**
     * Used when the metadata lacks DF_CHANNEL_ID or DF_CHANNEL_GAME_VERSION.
     */
    private static final int DEFAULT_CHANNEL_ID = 1;
    private static final int DEFAULT_GAME_VERSION = 1;
    /**
     * Joined with the channel id to form the default uid prefix; for example, channel 1 gives
     * "CH1".
     */
    private static final String DEFAULT_CHANNEL_UID_PREFIX = "CH";

    private static final String METADATA_NAME_CHANNEL_SDK = "DF_CHANNEL_SDK";
    private static final String METADATA_NAME_CHANNEL_ID = "DF_CHANNEL_ID";
    private static final String METADATA_NAME_GAME_VERSION = "DF_CHANNEL_GAME_VERSION";
    private static final String METADATA_NAME_CHANNEL_PREFIX = "DF_CHANNEL_PREFIX";
    private static final String METADATA_NAME_CHANNEL_APP_DEBUG = "DF_CHANNEL_APP_DEBUG";

    private Activity mainActivity;
    /**
     * Application context taken in createSDK. It is used for verification-failure toasts and
     * passed to onPostSDKCreate.
     */
    private Context appContext;
    private Bundle metaData;

    private IChannelSDK mChannelSDK;
    private String defaultSdkClassName;
    private String sdkClassName;
    private int channelId;
    private int gameVersion;
    /**
     * Raw channel uid from the last successful login. When it is null or empty, checkLogin treats
     * the user as not logged in. Order and player requests send this unprefixed form.
     */
    private String currentUid;
    /**
     * Prefix added to uids handed to listeners. It comes from DF_CHANNEL_PREFIX, or else "CH" plus
     * the channel id.
     */
    private String prefixUid;
    /**
     * Whatever setSDKConfig stored before the channel SDK was created. onSDKCreated passes it on
     * even when it is null.
     */
    private DFPlatformConfiguration configuration;

    /**
     * Starts as true. setDebug and the DF_CHANNEL_APP_DEBUG metadata entry can change it.
     */
    private boolean isDebug = true;
    /**
     * Becomes true only when a verification request succeeds and is never set back to false here.
     * Pay and player upload refuse to run while it is false.
     */
    private boolean accessChannel = false;

    /**
     * Listeners without duplicates, notified in the order they were added.
     */
    private List<IChannelSDK.SDKCallback> sdkCallbackList = new ArrayList<>();

    private ChannelSDKManager() { }

    /**
     * Creates the instance on first use; later calls return the same object.
     */
    static ChannelSDKManager get() {
        if(instance == null) {
            instance = new ChannelSDKManager();
        }
        return instance;
    }

    @Override
    public void createSDK(Context context) {
        // 当mChannelSDK没有进行初始化，也就是渠道类没有加载的时候
        if(null == mChannelSDK) {
            debugLog("create DFChannelSDK");

            // 上下文使用全局的
            appContext = context.getApplicationContext();

            // When building fails the field stays null, so a later createSDK, such as the one
            // showAd makes, tries again from the metadata.
            mChannelSDK = buildChannelSDK(context);
            if(mChannelSDK != null) {
                onSDKCreated();
            }
        } else {
            debugLog("DFChannelSDK is ready");
        }
    }

    /**
     * Returns null when the app has no metadata. Otherwise it first fills sdkClassName, channelId,
     * gameVersion, prefixUid and possibly isDebug, then lets the builder instantiate the class.
     * sdkClassName only feeds error logs, because the builder reads the same key itself.
     */
    private IChannelSDK buildChannelSDK(Context context) {
        // 获取配置的MetaData
        metaData = Util.getMetaData(context);
        if (metaData != null) {
            // 检索MetaData的相应数据
            sdkClassName = metaData.getString(METADATA_NAME_CHANNEL_SDK, defaultSdkClassName);
            channelId = metaData.getInt(METADATA_NAME_CHANNEL_ID, DEFAULT_CHANNEL_ID);
            gameVersion = metaData.getInt(METADATA_NAME_GAME_VERSION, DEFAULT_GAME_VERSION);

            // Defaults to "CH" plus the channel id; for example, channel 12 with no prefix entry
            // yields "CH12".
            prefixUid = metaData.getString(METADATA_NAME_CHANNEL_PREFIX, String.format("%s%s", DEFAULT_CHANNEL_UID_PREFIX, channelId));

            // Checked with containsKey because getBoolean returns false for a missing key, which
            // would overwrite the value set by setDebug.
            if (metaData.containsKey(METADATA_NAME_CHANNEL_APP_DEBUG)) {
                isDebug = metaData.getBoolean(METADATA_NAME_CHANNEL_APP_DEBUG);
            }

            // 新建渠道SDK并返回
            ChannelConfigBuilder builder = new ChannelConfigBuilder(metaData);
            return builder.buildSDK();
        }

        return null;
    }

    private void onSDKCreated() {
        // The listener is set first so that every later channel event, including those from init,
        // goes through onCallback.
        mChannelSDK.setCallbackListener(this);
        mChannelSDK.setChannelGameInfo(channelId, gameVersion);

        mChannelSDK.setSDKConfiguration(configuration);

        mChannelSDK.setSupportPlugins(PluginFactory.getInstance().getSupportedPlugins());
        mChannelSDK.setDebug(isDebug);
        mChannelSDK.onPostSDKCreate(appContext);

        // Event 0 means a failed startup check only shows a toast and notifies no listener;
        // sdkLogin later retries the check.
        initVerify(0, null);
    }

    @Override
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Override
    public void setSDKConfig(DFPlatformConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void addCallbackListener(IChannelSDK.SDKCallback callback) {
        // Null listeners and listeners already registered are ignored.
        if(callback == null) return;

        if(!sdkCallbackList.contains(callback)) {
            sdkCallbackList.add(callback);
        }
    }
    @Override
    public void sdkInit(Activity activity) {
        // Without a channel SDK, only an error is logged and mainActivity stays unset. Pay and
        // player upload later use mainActivity for device ids, toasts and dialogs.
        if(isNotNullSDK(true)) {
            mainActivity = activity;

            mChannelSDK.setMainActivity(activity);
            mChannelSDK.init(activity);
        }
    }

    /**
     * When this returns false, it has already sent an UNINITIALIZED failure for the given event to
     * the listeners.
     */
    private boolean checkAccess(int eventType) {
        if(!accessChannel) {
            Log.e(TAG, ErrorCode.UNINITIALIZED.getMsg());

            BaseCallbackData errorResult = getErrorResult(ErrorCode.UNINITIALIZED, "渠道未成功初始化");
            onCallback(eventType, false, errorResult);
        }
        return accessChannel;
    }

    /**
     * Login is judged only by whether currentUid is non-empty. On failure, a NOT_LOGGED result
     * goes to the listeners for the event.
     */
    private boolean checkLogin(int eventType) {
        boolean isEmpty = TextUtils.isEmpty(currentUid);
        if(isEmpty) {
            Log.e(TAG, ErrorCode.NOT_LOGGED.getMsg());

            BaseCallbackData errorResult = getErrorResult(ErrorCode.NOT_LOGGED, "用户未登录");
            onCallback(eventType, false, errorResult);
        }

        return !isEmpty;
    }

    private boolean isNotNullSDK() {
        return isNotNullSDK(false);
    }

    /**
     * isLog controls only the error log; lifecycle forwarding uses the silent form.
     */
    private boolean isNotNullSDK(boolean isLog) {
        if(mChannelSDK == null) {
            if(isLog) {
                Log.e(TAG, "channel sdk is null, current sdk class name: " + sdkClassName);
            }
            return false;
        }
        return true;
    }

    @Override
    public void sdkLogin() {
        // Only onSuccess is overridden, so the channel login starts from there, and only when a
        // channel SDK exists.
        DefaultHttpCallback callback = new DefaultHttpCallback() {
            @Override
            public void onSuccess(int requestCode, HttpResult result) {
                if(isNotNullSDK(true)) {
                    mChannelSDK.login();
                }
            }
        };

        // If the startup check failed or has not finished, it is retried first. The login event
        // makes a failed check reach listeners as a login failure, and login starts only after the
        // server accepts.
        if(!accessChannel) {
            initVerify(IChannelSDK.SDK_LOGIN_EVENT, callback);
        } else {
            // Verification already passed, so no request is made and the success path runs
            // directly with placeholder arguments.
            callback.onSuccess(0, null);
        }
    }

    /**
     * Sends channelId and gameVersion for verification. On success it sets accessChannel and
     * passes the raw result to callback. On failure it shows the server message and notifies
     * listeners when event is positive; a null result has no message, so listeners then get null
     * data.
     */
    private void initVerify(final int event, final IHttpCallback callback) {
        new InitVerifyRequest(channelId, gameVersion).execute(new IHttpCallback<InitData>() {
            @Override
            public void onResult(int requestCode, HttpResult<InitData> result) {
                if( result != null && result.code == HttpResultCode.SUCCESS_CODE ) {
                    // 标识接入渠道
                    accessChannel = true;

                    if( callback != null ) {
                        callback.onResult(requestCode, result);
                    }
                } else {
                    BaseCallbackData errorResult = null;
                    if( result != null) {
                        Util.showToast(appContext, result.msg);
                        errorResult = getErrorResult(result.code, result.msg);
                    }

                    // Startup passes event 0, so its failures notify no one.
                    if( event > 0 ) {
                        onCallback(event, false, errorResult);
                    }
                }
            }
        });
    }

    @Override
    public void getLoginUrl(MethodPasser methodPasser) {
        if(isNotNullSDK(true)) {
            mChannelSDK.getLoginUrl(methodPasser);
        }
    }

    @Override
    public void sdkLogout() {
        if(isNotNullSDK(true)) {
            mChannelSDK.logout();
        }
    }

    @Override
    public void sdkExit() {
        if(isNotNullSDK(true)) {
            mChannelSDK.exit();
        }
    }

    /**
     * The payment event (SDK_PAY_EVENT). Checks run in order: startup access, login, SDK loaded,
     * order non-null. Each failure except an unloaded SDK notifies the listeners.
     */
    @Override
    public void sdkPay(final OrderInfo info) {
        if(!checkAccess(IChannelSDK.SDK_PAY_EVENT)) {
            return;
        }

        if( !checkLogin(IChannelSDK.SDK_PAY_EVENT)) {
            return;
        }

        if(isNotNullSDK(true)) {
            if(info == null) {
                Log.w(TAG, "PayInfo is null");

                BaseCallbackData errorResult = getErrorResult(ErrorCode.INVALID_PARAM, null);
                onCallback(IChannelSDK.SDK_PAY_EVENT, false, errorResult);
                return;
            }

            // A missing extension falls back to the order id; for example, extension "" with
            // orderId "A1" sends "A1".
            String extension = TextUtils.isEmpty(info.extension) ? info.orderId : info.extension;

            // Prefers the channel SDK's device id and falls back to the Android ID of the activity
            // given to sdkInit.
            String deviceId = TextUtils.isEmpty(mChannelSDK.getDeviceId()) ? Util.getAndroidId(mainActivity) : mChannelSDK.getDeviceId();

            String roleId = info.roleId;
            // The presence of the key alone switches hashing on, whatever its value. The role id
            // is then replaced by its lower-case MD5.
            if(metaData != null && metaData.containsKey("is_md5_role_id")) {
                roleId = MD5.getMD5(info.roleId).toLowerCase();
            }

            // The game server records the order first; the channel payment starts only after the
            // server answers with success.
            new GameOrderRequest(channelId, gameVersion)
                    .addParams(info.orderId, info.amount, currentUid, info.playerId, info.serverId, roleId,
                            info.roleName, deviceId, extension)
                    .execute(new IHttpCallback<CreateOrderData>() {
                        @Override
                        public void onResult(int requestCode, HttpResult<CreateOrderData> result) {
                            if (result != null && result.code == HttpResultCode.SUCCESS_CODE) {
                                // A change-pay flag from the server shows PayDialog with this
                                // manager instead of starting the channel payment. Neither success
                                // branch notifies listeners here.
                                if(result.data != null && result.data.changePay == HttpResultCode.CHANGE_PAY_CODE) {
                                    PayDialog dialog = new PayDialog(mainActivity, ChannelSDKManager.this);
                                    dialog.setOrderInfo(info);
                                    dialog.show();
                                } else {
                                    mChannelSDK.pay(info);
                                }
                            } else {
                                // On failure, the server message is shown and a pay failure is
                                // reported; a null result gives null data.
                                BaseCallbackData errorResult = null;
                                if(result != null) {
                                    Util.showToast(mainActivity, result.msg);
                                    errorResult = getErrorResult(result.code, result.msg);
                                }

                                onCallback(IChannelSDK.SDK_PAY_EVENT, false, errorResult);
                            }
                        }
                    });
        }
    }

    @Override
    public void selfPay(String payChannel, OrderInfo info) {
        // Runs none of sdkPay's checks and expects a non-null info. An empty payChannel fails at
        // once with null data.
        if(TextUtils.isEmpty(payChannel)) {
            onCallback(IChannelSDK.SDK_PAY_EVENT, false, null);
            return;
        }

        new PayRequest(channelId, gameVersion).addParams(info.orderId, payChannel)
                .execute(new IHttpCallback<PayData>() {
                    @Override
                    public void onResult(int requestCode, HttpResult<PayData> result) {
                        // Success needs a success code and a data payload. The recharge screen
                        // opens with the returned pay URL and referer, and success is reported as
                        // soon as that screen is started, not when the payment ends.
                        if(result != null && result.code == HttpResultCode.SUCCESS_CODE && result.data != null) {
                            Intent intent = new Intent(mainActivity, RechargeActivity.class);
                            intent.putExtra(RechargeActivity.EXTRA_PAY_URL, result.data.payUrl);
                            intent.putExtra(RechargeActivity.EXTRA_REFERER, result.data.referer);
                            mainActivity.startActivity(intent);

                            onCallback(IChannelSDK.SDK_PAY_EVENT, true, null);
                        } else {
                            onCallback(IChannelSDK.SDK_PAY_EVENT, false, null);
                        }
                    }
                });
    }

    @Override
    public void sdkUploadGamePlayerInfo(int eventType, GamePlayerInfo gamePlayerInfo) {
        // Uses the same access, login and SDK checks as sdkPay. Their failures are reported under
        // SDK_GAME_PLAYER_EVENT rather than the caller's eventType.
        if( !checkAccess(IChannelSDK.SDK_GAME_PLAYER_EVENT)) {
            return;
        }

        if(!checkLogin(IChannelSDK.SDK_GAME_PLAYER_EVENT)) {
            return;
        }

        if(isNotNullSDK(true)) {
            if(gamePlayerInfo == null) {
                Log.w(TAG, "GamePlayerInfo is null");

                BaseCallbackData errorResult = getErrorResult(ErrorCode.INVALID_PARAM, null);
                onCallback(IChannelSDK.SDK_GAME_PLAYER_EVENT, false, errorResult);
                return;
            }

            // 仅在创建角色和角色登录时上报服务器
            if(eventType == GamePlayerInfo.TYPE_CREATE_ROLE || eventType == GamePlayerInfo.TYPE_ENTER_GAME) {
                String deviceId = TextUtils.isEmpty(mChannelSDK.getDeviceId()) ? Util.getAndroidId(mainActivity) : mChannelSDK.getDeviceId();
                String roleId = gamePlayerInfo.roleId;
                if(metaData != null && metaData.containsKey("is_md5_role_id")) {
                    roleId = MD5.getMD5(gamePlayerInfo.roleId).toLowerCase();
                }

                // Success is only logged. A failed upload neither stops the forward below nor
                // reaches listeners.
                new GamePlayerRequest(channelId, gameVersion).addParams(currentUid, gamePlayerInfo.playerId,
                        gamePlayerInfo.serverId, roleId, gamePlayerInfo.roleName, deviceId)
                        .execute(new IHttpCallback() {
                            @Override
                            public void onResult(int requestCode, HttpResult result) {
                                if(result != null && result.code == HttpResultCode.SUCCESS_CODE) {
                                    debugLog("uploadGamePlayerInfo success");
                                }
                            }
                        });
            }

            // Writes the event type into the caller's object, then forwards the object to the
            // channel SDK for every event type, not only the two uploaded above.
            gamePlayerInfo.eventType = eventType;
            mChannelSDK.uploadGamePlayerInfo(gamePlayerInfo);
        }
    }

    @Override
    public AdEventHandler showAd(Activity activity, int adType, AdDisplayOptions displayOptions, AdListener listener) {
        // Needs no verification or login. If the channel SDK is missing, this tries to create it
        // from the activity's application context; if it is still missing, a non-null listener
        // gets a load failure and null is returned.
        if(!isNotNullSDK(true)) {
            createSDK(activity.getApplicationContext());
        }

        if(isNotNullSDK(true)) {
            return mChannelSDK.showAd(activity, adType, displayOptions, listener);
        }

        if(listener != null) {
            listener.onAdLoadFailed("The channel sdk is not loaded");
        }
        return null;
    }

    /**
     * Joins the prefix and the raw uid with an underscore; for example, "CH1" and "9001" give
     * "CH1_9001".
     */
    private String formatUid(String uid) {
        return String.format("%s_%s", prefixUid, uid);
    }
    

    /**
     * An empty message falls back to the error code's own text.
     */
    private BaseCallbackData getErrorResult(ErrorCode errorCode, String msg) {
        return getErrorResult(errorCode.getCode(), TextUtils.isEmpty(msg) ? errorCode.getMsg() : msg);
    }

    private BaseCallbackData getErrorResult(int code, String msg) {
        return new BaseCallbackData(code, msg);
    }

    /**
     * This is also the channel SDK's callback. Login data is rewritten before the fan-out, so
     * every listener sees the prefixed uid. Other events, including null data, reach listeners
     * unchanged.
     */
    @Override
    public void onCallback(int eventType, boolean success, BaseCallbackData data) {
        // 登录事件需要处理uid
        if( eventType == IChannelSDK.SDK_LOGIN_EVENT ) {
            data = onLoginCallback(success, data);
        }

        for(IChannelSDK.SDKCallback callback : sdkCallbackList) {
            callback.onCallback(eventType, success, data);
        }
    }

    /**
     * On success, data must be a non-null LoginCallbackData, as the cast and field access assume.
     * The raw uid is kept in currentUid and the same object gets the prefixed uid. A failed login
     * leaves currentUid as it was.
     */
    private BaseCallbackData onLoginCallback(boolean success, BaseCallbackData data) {
        if(success) {
            LoginCallbackData loginData = (LoginCallbackData) data;
            currentUid = loginData.uid;
            loginData.uid = formatUid(currentUid);

            debugLog("current uid=" + loginData.uid);
        }
        return data;
    }

    /**
     * Logs only when isDebug is true at the moment of the call.
     */
    public void debugLog(String tag, String message) {
        if(isDebug) {
            Log.d(tag, message);
        }
    }

    public void debugLog(String message) {
        debugLog(TAG, message);
    }

    /**
     * Each lifecycle method forwards only when a channel SDK exists and skips silently otherwise.
     * Calls made before createSDK succeeds are therefore lost, not queued.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onCreate(activity);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onStart(activity);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onPause(activity);
        }
    }

    @Override
    public void onActivityResume(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onResume(activity);
        }
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        if(isNotNullSDK()) {
            mChannelSDK.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onStop(activity);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onDestroy(activity);
        }
    }

    @Override
    public void onActivityRestart(Activity activity) {
        if(isNotNullSDK()) {
            mChannelSDK.onRestart(activity);
        }
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        if(isNotNullSDK()) {
            mChannelSDK.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if(isNotNullSDK()) {
            mChannelSDK.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(isNotNullSDK()) {
            mChannelSDK.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if(isNotNullSDK()) {
            mChannelSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        // As with the lifecycle calls, the event is dropped without a log when no channel SDK is
        // loaded.
        if(isNotNullSDK()) {
            mChannelSDK.dispatchTouchEvent(event);
        }
    }
}
