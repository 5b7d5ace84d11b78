/*
 * Adapts the host game's channel interface to a third-party channel SDK for init, login, logout,
 * exit, payment, role reporting and activity lifecycle. Init registers the SDK's notifiers before
 * starting it, and those notifiers turn SDK events into the base class's init, logout and login
 * callbacks. The switch-account notifier and login() share the isSwitchAccount flag and uInfo, so
 * an account picked inside the SDK is delivered on the next login() without showing the login UI.
 * Each login goes through verifyLoginInfo before the game is told it succeeded, and any failure
 * ends in logout().
 */
package com.selnovex.sdk.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.selnovex.sdk.channel.dialog.CustomAlertDialog;
import com.selnovex.sdk.channel.entity.GamePlayerInfo;
import com.selnovex.sdk.channel.entity.LoginCallbackData;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.formwork.BaseAdChannelSDK;
import com.selnovex.sdk.channel.formwork.ErrorCode;
import com.selnovex.sdk.channel.http.HttpResult;
import com.selnovex.sdk.channel.http.HttpResultCode;
import com.selnovex.sdk.channel.http.IHttpCallback;
import com.selnovex.sdk.channel.utils.Util;
import com.reyouuc.Payment;
import com.reyouuc.Platform;
import com.reyouuc.Sdk;
import com.reyouuc.User;
import com.reyouuc.entity.GameRoleInfo;
import com.reyouuc.entity.UserInfo;
import com.reyouuc.notifier.ExitNotifier;
import com.reyouuc.notifier.InitNotifier;
import com.reyouuc.notifier.LoginNotifier;
import com.reyouuc.notifier.LogoutNotifier;
import com.reyouuc.notifier.PayNotifier;
import com.reyouuc.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QuickChannelSDK extends BaseAdChannelSDK {

    /**
     * Built once on the first exit() that needs it and reused afterwards, so repeated exit calls
     * never stack dialogs.
     */
    private CustomAlertDialog exitDialog;
    private String productKey;
    private String productCode;
    /**
     * Cached by the first pay() call; later payments reuse it without reading meta-data again.
     */
    private String notifyUrl;
    private UserInfo uInfo;
    /**
     * Set only by the switch-account notifier and cleared by the next login(), which then reports
     * uInfo instead of opening the SDK login screen.
     */
    private boolean isSwitchAccount;
    private final String QUICK_PRODUCT_KEY = "quick_product_key";
    private final String QUICK_PRODUCT_CODE = "quick_product_code";

    @Override
    protected void onInitSDKGranted(final Activity activity) {
        // Notifiers are registered before Sdk.init below, so the SDK has its callbacks in place
        // when it starts.
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(Util.TAG, "init onSuccess");
                sendInitCallback(true, null);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(Util.TAG, "init onFailed,message:" + message + ",trace:" + trace);
                sendInitCallback(false, null);
            }
        });
        // A logout from the SDK is passed straight to the game's logout callback.
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(Util.TAG, "logout onSuccess");
                sendLogoutCallback(true, null);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(Util.TAG, "logout onFailed");
                sendLogoutCallback(false, null);
            }
        });
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                // keep the new account for the next login() and tell the game to log out
                Log.i(Util.TAG, "switch account onSuccess");
                isSwitchAccount = true;
                uInfo = info;
                // The game only learns of a logout here; it is expected to call login() again,
                // which then takes the isSwitchAccount branch.
                sendLogoutCallback(true, null);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(Util.TAG, "exit onSuccess");
                // Ends the whole process once the SDK confirms exit, so nothing after exit() in
                // the game runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        Bundle metaData = Util.getMetaData(activity);
        productKey = "YOUR_PRODUCT_KEY";
        if (metaData != null && metaData.containsKey(QUICK_PRODUCT_KEY)) {
            // The first four characters of the meta-data value are dropped, e.g. "abcdXYZ" becomes
            // "XYZ"; without the key the default assigned above stays.
            productKey = metaData.getString(QUICK_PRODUCT_KEY).substring(4);
        }
        Log.i(Util.TAG, "productKey:" + productKey);

        productCode = "YOUR_PRODUCT_CODE";
        if (metaData != null && metaData.containsKey(QUICK_PRODUCT_CODE)) {
            productCode = metaData.getString(QUICK_PRODUCT_CODE).substring(4);
        }
        Log.i(Util.TAG, "productCode:" + productCode);

        Sdk.getInstance().init(activity, productCode, productKey);
        Sdk.getInstance().onCreate(activity);

        // Start and resume are forwarded to the SDK right after init, rather than waiting for the
        // next lifecycle callback of the activity.
        onStart(activity);
        onResume(activity);
    }

    @Override
    public void login() {
        if (isSwitchAccount) {
            isSwitchAccount = false;
            Log.i(Util.TAG, "isSwitchAccount success:");
            // Reuses the account saved by the switch-account notifier, and this path still goes
            // through the same server verification as a normal login.
            loginSuccess(uInfo.getUID(), uInfo.getToken());
        } else {
            // The notifier is replaced on every login() call, so only the most recent login
            // request receives the result.
            Platform.getInstance().setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo info) {
                    Log.i(Util.TAG, "login onSuccess:" + info.getUID());
                    loginSuccess(info.getUID(), info.getToken());
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailed(String message, String trace) {
                    // A failed SDK login ends in logout(), and the game hears about it through the
                    // logout notifier.
                    logout();
                }
            });
            // The SDK login UI is opened on the main thread, since login() may be called from any
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().login(mActivity);
                }
            });
        }
    }

    /**
     * Builds the login result, sends the uid and token as JSON to verifyLoginInfo, and reports
     * success to the game only after the server accepts it.
     */
    private void loginSuccess(String uid, String token) {
        final LoginCallbackData loginData = new LoginCallbackData(ErrorCode.SUCCESS.getCode(), ErrorCode.SUCCESS.getMsg());
        loginData.uid = uid;
        loginData.uname = "";
        loginData.token = token;
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("uid", uid);
            object.put("token", token);
        } catch (Exception e) {
            Log.i(Util.TAG, "create json object exception");
            e.printStackTrace();
            // If the JSON cannot be built, the attempt is dropped and the session logged out
            // instead of sending partial data.
            logout();
            return;
        }
        loginData.rawResult = object.toString();
        verifyLoginInfo(loginData.rawResult, uid, new IHttpCallback() {
            @Override
            public void onResult(int requestCode, HttpResult result) {
                if (result != null && result.code == HttpResultCode.SUCCESS_CODE) {
                    setAdUserId(loginData.uid);
                    // The uid is passed as all three parameters.
                    saveGameUrlParam(loginData.uid, loginData.uid, loginData.uid);
                    sendLoginCallback(true, loginData);
                } else {
                    if (result != null) {
                        // 验证失败
                        loginData.errCode = result.code;
                        loginData.errMsg = result.msg;
                        Toast.makeText(mActivity, String.format("登录验证失败，(%s)%s", result.code, result.msg), Toast.LENGTH_SHORT).show();
                    }
                    // Runs both when the server rejects the login and when no result came back;
                    // only the former shows a toast with the server code and message.
                    logout();
                }
            }
        });
    }

    @Override
    public void logout() {
        User.getInstance().logout(mActivity);
    }

    @Override
    public void exit() {
        // When the SDK shows its own exit dialog it is used directly; otherwise the custom confirm
        // dialog below asks first.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(mActivity);
        } else {
            if (exitDialog == null) {
                // Cancelable and auto-dismiss are both off, so the dialog only closes through the
                // button handlers, each of which calls dismiss() itself.
                exitDialog = new CustomAlertDialog.Builder()
                        .setCancelable(false).setIsAutoDismiss(false)
                        .setTitle("退出").setInfo("是否退出游戏?")
                        .setPositiveButton("确定", new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick(View v, Dialog dialog) {
                                exitDialog.dismiss();
                                Sdk.getInstance().exit(mActivity);
                            }
                        }).setNegativeButton("取消", new CustomAlertDialog.CustomClickListener() {
                            @Override
                            public void onCustomClick(View view, Dialog dialog) {
                                exitDialog.dismiss();
                            }
                        }).create(mActivity);
            }
            // Ignores a second exit() while the dialog is already on screen.
            if (exitDialog.isShowing()) {
                return;
            }
            exitDialog.show();
        }
    }

    @Override
    public void pay(OrderInfo orderInfo) {
        Log.i(Util.TAG, "orderInfo:" + orderInfo.productId);
        // The notifier only logs cancel and failure; the game gets no callback from this class for
        // any payment outcome.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String code, String message, String trace) {
            }

            @Override
            public void onCancel(String code) {
                Log.i(Util.TAG, "pay,onCancel:");
            }

            @Override
            public void onFailed(String code, String message, String trace) {
                Log.i(Util.TAG, "pay,onFailed:" + message + ",trace:" + trace);
            }
        });
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(orderInfo.serverId);
        gameRoleInfo.setServerName(orderInfo.serverName);
        gameRoleInfo.setGameRoleName(orderInfo.roleName);
        gameRoleInfo.setGameRoleID(orderInfo.roleId);
        gameRoleInfo.setRoleCreateTime("");
        gameRoleInfo.setGameUserLevel(String.valueOf(orderInfo.roleLevel));
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setGameBalance("");
        gameRoleInfo.setPartyName("");

        com.reyouuc.entity.OrderInfo info = new com.reyouuc.entity.OrderInfo();
        info.setCpOrderID(orderInfo.orderId);
        info.setGoodsName(orderInfo.productName);
        info.setCount(1);
        // The order amount is divided by 100 before it is passed on, e.g. 650 becomes 6.5; the
        // same value is used as the unit price because the count is 1.
        double amount = orderInfo.amount / 100.0;
        info.setAmount(amount);
        // An empty product id or "0" is replaced by the fixed id "9999".
        info.setGoodsID(TextUtils.isEmpty(orderInfo.productId) || "0".equals(orderInfo.productId) ? "9999" : orderInfo.productId);
        info.setGoodsDesc(orderInfo.productName);
        info.setPrice(amount);
        if (TextUtils.isEmpty(notifyUrl)) {
            Bundle metaData = Util.getMetaData(mActivity);
            notifyUrl = "https://pay.vendor.example/Pay/sendGold/ag/31/gv/84";
            if (metaData != null && metaData.containsKey("notify_url")) {
                // The presence of "notify_url" only selects this branch; the URL is built from the
                // integer meta-data values DF_CHANNEL_ID and DF_CHANNEL_GAME_VERSION, e.g. 5 and 2
                // give a path ending in /ag/5/gv/2.
                notifyUrl = "https://pay.vendor.example/Pay/sendGold/ag/" + metaData.getInt("DF_CHANNEL_ID") + "/gv/" + metaData.getInt("DF_CHANNEL_GAME_VERSION");
            }
        }
        info.setCallbackUrl(notifyUrl);
        Log.i(Util.TAG, "notifyUrl:"+notifyUrl);
        // The game's order id is also sent as the extra parameter, in addition to the CP order id.
        info.setExtrasParams(orderInfo.orderId);
        Payment.getInstance().pay(mActivity, info, gameRoleInfo);
    }

    @Override
    public void uploadGamePlayerInfo(GamePlayerInfo playerInfo) {
        // Role fields the game does not supply are filled with fixed values such as empty strings
        // and "1".
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(playerInfo.serverId);
        gameRoleInfo.setServerName(playerInfo.serverName);
        gameRoleInfo.setGameRoleName(playerInfo.roleName);
        gameRoleInfo.setGameRoleID(playerInfo.roleId);
        gameRoleInfo.setGameBalance("");
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setGameUserLevel(String.valueOf(playerInfo.roleLevel));
        gameRoleInfo.setPartyName("");
        Log.i(Util.TAG, "uploadGamePlayerInfo:" + playerInfo.roleCreateTime);
        gameRoleInfo.setRoleCreateTime(String.valueOf(playerInfo.roleCreateTime));
        gameRoleInfo.setPartyId("");
        gameRoleInfo.setGameRoleGender("1");
        gameRoleInfo.setGameRolePower("1");
        gameRoleInfo.setPartyRoleId("1");
        gameRoleInfo.setPartyRoleName("1");
        gameRoleInfo.setProfessionId("1");
        gameRoleInfo.setProfession("1");
        gameRoleInfo.setFriendlist("1");

        // a created role is reported to the channel as a new role
        if (playerInfo.eventType == GamePlayerInfo.TYPE_CREATE_ROLE) {
            // The third argument is true only for the create-role event; every other event type
            // passes false.
            User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, true);
        } else {
            User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarded so that the SDK receives the results of activities it started itself.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Log.i(Util.TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        Log.i(Util.TAG, "onStart");
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        Log.i(Util.TAG, "onResume");
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        // Only the intent is passed on; the SDK method takes no activity.
        Sdk.getInstance().onNewIntent(intent);
    }
}
