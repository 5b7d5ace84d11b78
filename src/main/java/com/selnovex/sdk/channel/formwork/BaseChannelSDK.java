/*
 * Shared base for channel SDK wrappers. It keeps the settings the caller pushes in (callback, main
 * activity, channel id, game version, configuration and plugin map), loads extra key/value
 * settings from an asset properties file, and offers helpers for subclasses. Login data saved by
 * saveGameUrlParam feeds getLoginUrl, which fetches a game URL over HTTP and hands it to a
 * MethodPasser. showAd checks the configuration before it delegates to the overridable loadAd, and
 * the send helpers tag each result with an event code from IChannelSDK.
 */
package com.selnovex.sdk.channel.formwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selnovex.sdk.channel.DFPlatformConfiguration;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.AdEventHandler;
import com.selnovex.sdk.channel.ad.listener.AdListener;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.http.HttpResult;
import com.selnovex.sdk.channel.http.IHttpCallback;
import com.selnovex.sdk.channel.http.IRequest;
import com.selnovex.sdk.channel.http.impl.GameUrlRequest;
import com.selnovex.sdk.channel.http.impl.LoginAuthRequest;
import com.selnovex.sdk.channel.http.model.GameUrlData;
import com.selnovex.sdk.channel.utils.MethodPasser;
import com.selnovex.sdk.channel.utils.PermissionHelper;
import com.selnovex.sdk.channel.utils.Util;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseChannelSDK implements IChannelSDK {

    protected IChannelSDK.SDKCallback sdkCallback;
    protected Activity mActivity;
    /**
     * Filled by saveGameUrlParam with the keys uid, uname and sid. While it is empty, getLoginUrl
     * answers with an empty string and makes no request.
     */
    protected Map<String, String> loginUrlParam = new HashMap<>();
    /**
     * Null until onPostSDKCreate runs.
     */
    protected Map<String, String> configs;
    protected DFPlatformConfiguration sdkConfiguration;
    /**
     * Keyed by plugin type id, such as ISDKPlugin.TYPE_PLUGIN_AD; null until setSupportPlugins is
     * called.
     */
    protected Map<Integer, ISDKPlugin> supportedPlugins;

    protected int gameVersion;
    protected int channelId;
    protected boolean isDebug;

    @Override
    public void onPostSDKCreate(Context context) {
        configs = Util.getAssetPropConfig(context, "df_configs.properties");
        // Falls back to an empty map when the util returns null, so later lookups need no null
        // check.
        if (configs == null) {
            configs = new HashMap<>();
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public void setMainActivity(Activity mainActivity) {
        mActivity = mainActivity;
    }

    @Override
    public void getLoginUrl(final MethodPasser methodPasser) {
        // With no saved login data, the passer gets an empty string at once, on the calling
        // thread, and no request is sent.
        if (loginUrlParam.isEmpty()) {
            methodPasser.onPass("");
            return;
        }
        // When the map was filled through saveGameUrlParam, all three keys are present.
        GameUrlRequest request = new GameUrlRequest(channelId, gameVersion,
                loginUrlParam.get("uid"), loginUrlParam.get("uname"), loginUrlParam.get("sid"));
        request.execute(new IHttpCallback<GameUrlData>() {
            @Override
            public void onResult(int requestCode, HttpResult<GameUrlData> httpResult) {
                // Only the game URL request code forwards the data. Any other code yields an
                // empty string.
                if (requestCode == IRequest.REQUEST_CODE_GAME_URL) {
                    methodPasser.onPass(httpResult.data);
                } else {
                    methodPasser.onPass("");
                }
            }
        });
    }


    /**
     * Overwrites earlier values, so the latest login wins; null values are stored as given and
     * still make the map non-empty for getLoginUrl.
     */
    protected void saveGameUrlParam(String uid, String uname, String sid) {
        loginUrlParam.put("uid", uid);
        loginUrlParam.put("uname", uname);
        loginUrlParam.put("sid", sid);
    }

    @Override
    public final void setChannelGameInfo(int channel, int gameVersion) {
        channelId = channel;
        this.gameVersion = gameVersion;
    }

    @Override
    public void setSDKConfiguration(DFPlatformConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public final void setSupportPlugins(Map<Integer, ISDKPlugin> plugins) {
        supportedPlugins = plugins;
    }

    /**
     * The cast is unchecked, so a plugin registered under the wrong key fails with
     * ClassCastException where the caller assigns the result, not here. Returns null when no map
     * is set or the type is absent.
     */
    protected <P extends ISDKPlugin> P getPlugin(int type) {
        if (supportedPlugins != null && supportedPlugins.containsKey(type)) {
            return (P) supportedPlugins.get(type);
        }
        return null;
    }

    protected int requestPermission(Context context, int reqCode, PermissionHelper.PermissionGrantCallback grantCallback, PermissionHelper.PermissionDenyCallback denyCallback, String... permissions) {
        // When all permissions are already held, the grant callback runs synchronously with the
        // caller's reqCode, which the caller also gets back.
        if (PermissionHelper.getInstance().checkPermission(context, permissions)) {
            grantCallback.onPermissionGranted(reqCode, permissions);
            return reqCode;
        }
        return PermissionHelper.getInstance().requestPermission(context, reqCode, grantCallback, denyCallback, permissions);
    }

    @Override
    public final AdEventHandler showAd(Activity act, int adType, AdDisplayOptions displayOptions, AdListener listener) {
        Log.d("DFGameAPI", "start show ad");
        // Both adAppId and adAppKey must be non-empty; otherwise the listener gets a load failure
        // and null is returned without calling loadAd.
        if (sdkConfiguration == null || TextUtils.isEmpty(sdkConfiguration.getAdAppId()) || TextUtils.isEmpty(sdkConfiguration.getAdAppKey())) {
            Log.e("DFGameAPI", "Please setSDKOptions(DFPlatformConfiguration) method with appId and appKey before show");
            if (listener != null)
                listener.onAdLoadFailed("Please setSDKOptions(DFPlatformConfiguration) method with appId and appKey before show");
            return null;
        }
        return loadAd(act, adType, displayOptions, listener);
    }

    /**
     * Default for channels without ad support: it logs the ids and fails the listener. It relies
     * on showAd having checked that sdkConfiguration is non-null.
     */
    protected AdEventHandler loadAd(Activity activity, int adType, AdDisplayOptions displayOptions, AdListener listener) {
        Log.d("DFGameAPI", String.format("current adAppId=%s, adAppKey=%s", sdkConfiguration.getAdAppId(), sdkConfiguration.getAdAppKey()));
        if (listener != null) listener.onAdLoadFailed("not support ad");
        return null;
    }

    @Override
    public void setCallbackListener(IChannelSDK.SDKCallback callback) {
        sdkCallback = callback;
    }

    /**
     * Default returns null; subclasses that have a device id override this.
     */
    @Override
    public String getDeviceId() {
        return null;
    }

    /**
     * The channel's login result and uid go into a LoginAuthRequest for this channel and game
     * version; the callback receives whatever that request produces.
     */
    protected void verifyLoginInfo(String loginResult, String uid, IHttpCallback callback) {
        LoginAuthRequest request = new LoginAuthRequest(channelId, gameVersion);
        request.addParams(loginResult, uid).execute(callback);
    }

    /**
     * Each send helper below drops its event silently when no callback listener is set.
     */
    protected void sendInitCallback(boolean isSuccess, BaseCallbackData data) {
        if (sdkCallback != null) {
            sdkCallback.onCallback(SDK_INIT_EVENT, isSuccess, data);
        }
    }

    protected void sendLoginCallback(boolean isSuccess, BaseCallbackData data) {
        if (sdkCallback != null) {
            sdkCallback.onCallback(SDK_LOGIN_EVENT, isSuccess, data);
        }
    }

    protected void sendLogoutCallback(boolean isSuccess, BaseCallbackData data) {
        if (sdkCallback != null) {
            sdkCallback.onCallback(SDK_LOGOUT_EVENT, isSuccess, data);
        }
    }

    protected void sendExitCallback(boolean isSuccess, BaseCallbackData data) {
        if (sdkCallback != null) {
            sdkCallback.onCallback(SDK_EXIT_EVENT, isSuccess, data);
        }
    }

    protected void sendGamePlayerCallback(boolean isSuccess, BaseCallbackData data) {
        if (sdkCallback != null) {
            sdkCallback.onCallback(SDK_GAME_PLAYER_EVENT, isSuccess, data);
        }
    }

    protected void sendPayCallback(boolean isSuccess, BaseCallbackData data) {
        if (sdkCallback != null) {
            sdkCallback.onCallback(SDK_PAY_EVENT, isSuccess, data);
        }
    }

}
