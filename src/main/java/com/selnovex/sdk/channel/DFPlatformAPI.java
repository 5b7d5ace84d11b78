/*
 * Gates startup on an agreement dialog and relays channel SDK results to one game-supplied
 * listener. Callers share one instance from getInstance, and init must run first, because
 * onCallback drops every event while no listener is stored. Each opcode arriving through
 * onCallback maps to one ISDKResultListener method. A successful login is the exception: it first
 * goes through getLoginUrl and is reported only once its MethodPasser is called back.
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.content.DialogInterface;

import com.selnovex.sdk.channel.dialog.FirstAgreementDialog2;
import com.selnovex.sdk.channel.entity.BaseCallbackData;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.http.model.GameUrlData;
import com.selnovex.sdk.channel.http.utils.SpUtils;
import com.selnovex.sdk.channel.utils.EncryptApi;
import com.selnovex.sdk.channel.utils.MethodPasser;
import com.selnovex.sdk.channel.utils.Util;

import java.util.Map;

public class DFPlatformAPI extends BaseGameAPI implements IChannelSDK.SDKCallback {

    /**
     * Created on first use under the class lock in getInstance, then returned to every later
     * caller.
     */
    private static DFPlatformAPI singleton = null;
    /**
     * Set by init; a later init call replaces it, so only the most recent listener receives
     * results.
     */
    private ISDKResultListener resultListener;

    private String logoutType = "";

    private DFPlatformAPI() {
    }

    public static DFPlatformAPI getInstance() {
        synchronized (DFPlatformAPI.class) {
            if (singleton == null) {
                singleton = new DFPlatformAPI();
            }
            return singleton;
        }
    }

    public void showAgreement(Activity activity, AgreementCallback listener) {
        // When this reports true the dialog is skipped and the callback fires at once with true.
        if (SpUtils.isPrivacyAgreement2(activity)) {
            listener.onCallback(true);
        } else {
            // Keys in df_configs.properties override the built-in texts: first_user_agreement and
            // first_privacy_agreement replace the defaults below, and is_show switches the dialog
            // off.
            Map<String, String> assetPropConfig = Util.getAssetPropConfig(activity, "df_configs.properties");
            String userAgreement = EncryptApi.aesDecrypt(activity,
                    "Vv/9vwyzLO4wIjz61r5Pk42Na+Dyhsa8hwAhlXrSMMn7jF4T2OwwfZsgSzOH0T6M2A3jlNlPILwUsus/iotdCBoIAFifIHL8XZTBxbM5Mm8=");
            String privacyAgreement = EncryptApi.aesDecrypt(activity,
                    "Vv/9vwyzLO4wIjz61r5Pk42Na+Dyhsa8hwAhlXrSMMl9BZqYMN0iJW37UmKP4hmu28kQlIJsO1bnMiyKEdbKHM3YIM/O0XvkL7m3pnVWt1c=");
            boolean isShow = true;
            if (assetPropConfig != null) {
                if (assetPropConfig.containsKey("first_user_agreement")) {
                    userAgreement = assetPropConfig.get("first_user_agreement");
                }
                if (assetPropConfig.containsKey("first_privacy_agreement")) {
                    privacyAgreement = assetPropConfig.get("first_privacy_agreement");
                }
                // Only the presence of is_show matters, not its value, so is_show=true still hides
                // the dialog; a null map leaves the dialog shown.
                isShow = !assetPropConfig.containsKey("is_show");
            }
            FirstAgreementDialog2 dialog = new FirstAgreementDialog2(activity, userAgreement, privacyAgreement);
            // Registered before show, so closing the dialog in any way reports back; the value is
            // always true, so the caller cannot tell acceptance from dismissal.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onCallback(true);
                }
            });

            // Either branch calls the listener once: on dismiss when shown, immediately otherwise.
            if (isShow) {
                dialog.show();
            } else {
                listener.onCallback(true);
            }
        }
    }

    public interface AgreementCallback {
        void onCallback(boolean isApplied);
    }

    /**
     * initialize SDK
     */
    public void init(Activity context, final ISDKResultListener resultListener) {
        // Stored before initSDK so that an init result arriving during that call passes the null
        // check in onCallback.
        this.resultListener = resultListener;

        super.initSDK(context, this);
    }

    public void setLogoutType(String logoutType) {
        this.logoutType = logoutType;
    }

    public String getLogoutType() {
        return this.logoutType;
    }

    @Override
    public void onCallback(int opcode, boolean isSuccess, final BaseCallbackData callbackData) {
        // Events raised before init are discarded, not queued.
        if (resultListener == null)
            return;

        switch (opcode) {
            case IChannelSDK.SDK_INIT_EVENT:
                resultListener.onInitResult(isSuccess);
                break;
            case IChannelSDK.SDK_LOGIN_EVENT:
                // Failure, missing data or data of another type all report the incoming isSuccess
                // with an empty LoginCallbackData.
                if (!isSuccess || callbackData == null || !(callbackData instanceof LoginCallbackData)) {
                    resultListener.onLoginResult(isSuccess, new LoginCallbackData());
                } else {
                    // The result merges two sources: uid, uname, ts and sign come from the
                    // GameUrlData passed back, while token is kept from the channel's own login
                    // data.
                    getLoginUrl(new MethodPasser() {
                        @Override
                        public void onPass(Object... params) {
                            if (params != null && params.length >= 1 && params[0] instanceof GameUrlData) {
                                GameUrlData gameUrlData = (GameUrlData) params[0];
                                LoginCallbackData data = new LoginCallbackData();
                                data.uid = gameUrlData.uid;
                                data.uname = gameUrlData.uname;
                                data.ts = gameUrlData.ts;
                                data.sign = gameUrlData.sign;
                                data.token = ((LoginCallbackData) callbackData).token;
                                resultListener.onLoginResult(isSuccess, data);
                            } else {
                                // Unlike the branch above, this reports false with a null bean, so
                                // listeners must handle both an empty object and null.
                                resultListener.onLoginResult(false, null);
                            }
                        }
                    });
                }
                break;
            case IChannelSDK.SDK_LOGOUT_EVENT:
                resultListener.onLogoutResult(isSuccess);
                break;
            case IChannelSDK.SDK_PAY_EVENT:
                resultListener.onPayResult(isSuccess);
                break;
            case IChannelSDK.SDK_EXIT_EVENT:
                resultListener.onExitResult(isSuccess);
                break;
            case IChannelSDK.SDK_GAME_PLAYER_EVENT:
                resultListener.onUploadPlayerInfoResult(isSuccess);
                break;
            default:
                break;
        }
    }

    public interface ISDKResultListener {

        void onInitResult(boolean isOK);

        void onLoginResult(boolean isOK, LoginCallbackData resultBean);

        void onLogoutResult(boolean isOK);

        void onPayResult(boolean isOK);

        void onExitResult(boolean isOK);

        void onUploadPlayerInfoResult(boolean isOK);

    }
}
