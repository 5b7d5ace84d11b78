/*
 * Bridges a page running in a WebView to the platform SDK. Methods marked with
 * @JavascriptInterface take strings from page script and turn them into order, player or request
 * objects. They post these as Messages to a Handler, which runs the SDK calls (pay, login, logout,
 * data upload, reflective method calls and reward ads) on the thread that built this object.
 * Results go back to the page as a JavaScript call string run in the WebView, so the page must
 * first register a function name per event tag with setCallbackFunction and may register an id
 * with setCallbackFunctionId. Agreement links are fetched over HTTP on a worker thread, and a
 * login info string set by the host can be read back by the page.
 */
package com.selnovex.sdk.channel.webview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.selnovex.sdk.channel.ad.AdConstants;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.listener.RewardAdListener;
import com.selnovex.sdk.channel.entity.OrderInfo;
import com.selnovex.sdk.channel.http.HttpHelper;
import com.selnovex.sdk.channel.http.HttpResultCode;
import com.selnovex.sdk.channel.utils.EncryptApi;
import com.selnovex.sdk.channel.utils.StringUtils;
import com.selnovex.sdk.channel.utils.Util;
import com.selnovex.sdk.channel.webview.wk.IWebView;
import com.selnovex.sdk.channel.webview.wk.WebViewJsInterface;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供 webview js 通信接口的实现类
 */
public class WebViewJsInterfaceImp extends DefaultJsInterface implements WebViewJsInterface {
    /**
     * Log tag used by the pay and data-report logs; other methods log under their own names.
     */
    private String TAG = "DFIssuer";
    /**
     * Message.what codes that the Handler switches on; each bridge method picks one and the
     * handler runs the matching SDK call.
     */
    private static final int ACTION_PAY = 0;
    private static final int ACTION_SUBMITEXTENDDATA = 1;
    private static final int ACTION_LOGIN = 2;
    private static final int ACTION_LOGOUT = 3;
    private static final int ACTION_GAMEPLAYERINFO = 4;
    private static final int ACTION_AUTOLOGINFAIL = 5;
    private static final int ACTION_ONLINE = 7;
    private static final int ACTION_CALLMETHOD = 8;
    private static final int ACTION_SHOW_AD = 9;

    /**
     * Keys under which callMethod stores the method name and the raw argument JSON; the handler
     * reads the same keys back, so both sides must stay in step.
     */
    private final String KEY_PARAM_METHOD = "method";
    private final String KEY_PARAM_ARGS = "args";

    private Activity activity;
    private IWebView webView;

    /**
     * Maps an event tag to the page's JavaScript function name; loadCallbackFunction only emits a
     * call for tags present here. Tags used in this class are "1" for ads, "check" and
     * "agreement".
     */
    private Map<String, String> callbackFunctions;
    /**
     * Maps the same event tags to an id chosen by the page, echoed back as "funId" in each reply
     * JSON; when no id is registered, JSONObject.put with a null value leaves the key out.
     */
    private Map<String, String> callbackFunctionIds;

    /**
     * Returned unchanged by getLoginInfo; empty until the host calls setLoginInfo.
     */
    private String loginInfo = "";

    // 广告类型
    private static final int AD_REWARD_VIDEO = 1;
    private static final int AD_INTERSTITIAL = 2;
    private static final int AD_BANNER = 3;
    private static final int AD_SPLASH = 4;
    private static final int AD_NATIVE = 5;
    private static final int AD_FULL_VIDEO = 6;

    // 广告回调事件
    private static final int CALLBACK_EVENT_AD_LOADED = 1100; // 广告物料加载完成事件
    private static final int CALLBACK_EVENT_AD_LOADED_FAILED = 1101; // 广告物料加载失败事件
    private static final int CALLBACK_EVENT_AD_SHOW = 1102; // 广告展示事件
    private static final int CALLBACK_EVENT_AD_SHOW_FAILED = 1103; // 广告展示失败事件

    private static final int CALLBACK_EVENT_AD_CLICK = 1104; // 广告点击事件
    private static final int CALLBACK_EVENT_AD_REWARDED = 1105; // 广告激励发放事件
    private static final int CALLBACK_EVENT_AD_CLOSE = 1106; // 广告关闭事件

    /**
     * Set when the current reward ad grants its reward and read when that ad closes, deciding
     * whether a reward callback of type 7 goes out before the close callback.
     */
    private boolean isRewardProp = false;
    /**
     * The base class receives the underlying WebView, while this class keeps the IWebView wrapper
     * for loading pages, going back and running script.
     */
    public WebViewJsInterfaceImp(Activity activity, IWebView webView) {
        super(activity, webView.getWebView());
        this.activity = activity;
        this.webView = webView;
        callbackFunctions = new HashMap<>();
        callbackFunctionIds = new HashMap<>();
    }

    /**
     * Wraps a plain WebView with OSWebView.create and delegates to the IWebView constructor.
     */
    public WebViewJsInterfaceImp(Activity activity, WebView webView) {
        this(activity, OSWebView.create(activity, webView));
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object, and constructing on a thread without a Looper throws.
     * JavascriptInterface methods run on a WebView bridge thread, and posting through this handler
     * moves the SDK calls onto the constructing thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_PAY:
                    //下单
                    OrderInfo orderInfo = (OrderInfo) msg.obj;
                    // The amount in the order is whatever the 14-argument pay parsed from its
                    // price string; only the 13-argument pay converts yuan to fen first.
                    DFPlatformAPI.getInstance().pay(orderInfo);
                    break;
                case ACTION_LOGIN:
                    //登陆
                    DFPlatformAPI.getInstance().login();
                    break;
                case ACTION_SUBMITEXTENDDATA:
                    //上报数据
                    com.selnovex.sdk.channel.entity.GamePlayerInfo playerInfo = (com.selnovex.sdk.channel.entity.GamePlayerInfo) msg.obj;
                    // The event type is the integer parsed from dataType in submitExtendData.
                    DFPlatformAPI.getInstance().uploadGamePlayerInfo(playerInfo.eventType, playerInfo);
                    break;
                case ACTION_LOGOUT:
                    //注销
                    DFPlatformAPI.getInstance().logout();
                    break;
                case ACTION_AUTOLOGINFAIL:
                    //重新登录
                    showTips("登录失败,请重新登录");
                    DFPlatformAPI.getInstance().login();
                    break;
                case ACTION_CALLMETHOD:
                    if (msg.obj != null) {
                        // The payload is the JSON map built by callMethod; both values were stored
                        // as strings, which is why they are cast to String here.
                        Map<String, Object> params = Util.fromJson((String) msg.obj, new TypeToken<Map<String, Object>>() {
                        }.getType());

                        if (params != null && params.containsKey(KEY_PARAM_METHOD)) {
                            String method = (String) params.get(KEY_PARAM_METHOD);
                            Object[] args = null;
                            if (params.containsKey(KEY_PARAM_ARGS)) {
                                String argsJson = (String) params.get(KEY_PARAM_ARGS);
                                // The arguments must be a JSON array held in a string, for example
                                // ["a",1]; its element count selects the method to call.
                                args = Util.fromJson(argsJson, new TypeToken<Object[]>() {
                                }.getType());
                            }
                            // 调用SDK接口中同名、参数个数相同的方法
                            int count = args == null ? 0 : args.length;
                            // getMethods returns public methods, inherited ones included, in no
                            // fixed order, so when several share the name and argument count, the
                            // first one met is called. Example: callMethod("login", "") stores no
                            // args, so count is 0 and login() is invoked with null args, which
                            // invoke accepts for a method with no parameters.
                            for (java.lang.reflect.Method sdkMethod : DFPlatformAPI.class.getMethods()) {
                                if (sdkMethod.getName().equals(method) && sdkMethod.getParameterTypes().length == count) {
                                    try {
                                        // If the parsed arguments do not fit the parameter types,
                                        // invoke throws; the exception is printed and, because of
                                        // the break, no other candidate is tried.
                                        sdkMethod.invoke(DFPlatformAPI.getInstance(), args);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case ACTION_SHOW_AD:
                    // The ad id from showAd becomes the placement and arg2 carries the scene id;
                    // the ad is always shown as a reward video.
                    AdDisplayOptions playOptions = new AdDisplayOptions.Builder((String) msg.obj)
                            .setAdSceneId(msg.arg2).build();
                    // Each listener event becomes a numeric callback_type for the page: 1 loaded,
                    // 2 load failed, 3 shown, 4 show failed, 5 closed, 6 clicked and 7 reward
                    // granted. Video play and deeplink events are not forwarded.
                    DFPlatformAPI.getInstance().showAd(activity, AdConstants.AD_REWARD_VIDEO, playOptions, new RewardAdListener() {
                        @Override
                        public void onAdReward(String rewardInfo) {
                            // Only records the grant; the page hears of it at close time, so the
                            // reward and close callbacks arrive together and in that order.
                            isRewardProp = true;
                        }

                        @Override
                        public void onAdLoaded() {
                            callbackAd(1, "", 0, "");
                        }

                        @Override
                        public void onAdLoadFailed(String errMsg) {
                            callbackAd(2, "", 0, errMsg);
                        }

                        @Override
                        public void onAdShow(String adType) {
                            callbackAd(3, "", 0, "");
                        }

                        @Override
                        public void onAdShowFailed(String adType, String errMsg) {
                            callbackAd(4, adType, 0, errMsg);
                        }

                        @Override
                        public void onVideoPlayStart(String adNetworkType) {

                        }

                        @Override
                        public void onVideoPlayEnd(String adNetworkType) {

                        }

                        @Override
                        public void onVideoPlayFailed(String adNetworkType, String errorInfo) {

                        }
                        @Override
                        public void onAdClose(final String adType) {
                            // When the reward was granted, the page gets type 7 and then type 5
                            // one second later, both run on the UI thread; otherwise only type 5
                            // is sent, at once.
                            if (isRewardProp) {
                                // A Handler created here binds to the Looper of the thread
                                // delivering onAdClose, so that thread must have one.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callbackAd(7, "", 0, "");
                                                callbackAd(5, adType, 0, "");
                                            }
                                        });
                                    }
                                }, 1 * 1000);
                                // Reset at once rather than inside the delayed task, so a
                                // following ad starts with no reward recorded even if it closes
                                // within the second.
                                isRewardProp = false;
                            } else {
                                callbackAd(5, adType, 0, "");
                            }
                        }
                        @Override
                        public void onAdClicked(String adType) {
                            callbackAd(6, adType, 0, "");
                        }

                        @Override
                        public void onDeeplinkCallback(boolean success, String adType) {

                        }
                    });
                    break;
            }
        }
    };

    @JavascriptInterface
    public void mhpay(String buyNum, String coin, String extension, String price, String productId, String productName, String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName, String extra) {
        // Passes the price string unchanged to the 14-argument pay, with an empty order id and
        // extra as ext, so this path does no yuan-to-fen conversion.
        pay(buyNum, coin, extension, price, productId, productName, productDesc, roleId, roleLevel, roleName, serverId, serverName, "",extra);
    }

    @Override
    @JavascriptInterface
    public void pay(String buyNum, String coin, String extension, String price, String productId, String productName, String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName, String extra) {
        Log.i(TAG, "buyNum,pay_df：" + buyNum + ",coin:" + coin + ",extension:" + extension + ",price:" + price + ",productId:" + productId + ",productName:" + productName + ",productDesc:" + productDesc + ",roleId:" + roleId + ",roleLevel:" + roleLevel + ",roleName:" + roleName + ",serverId:" + serverId + ",serverName:" + serverName);
        // The price is read as whole yuan and scaled to fen, for example "6" gives 6 and then
        // "600".
        long priceLong = StringUtils.string2Num(price, 0L); // 元
        price = String.valueOf(priceLong * 100);  // 处理为分
        // The extension value is passed both as extension and as the order id.
        pay(buyNum, coin, extension, price, productId, productName, productDesc, roleId, roleLevel, roleName, serverId, serverName,extension,extra);
    }

    @Override
    @JavascriptInterface
    public void pay(String buyNum, String coin, String extension, String price, String productId, String productName, String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName, String orderId, String ext) {
        Log.i(TAG, "buyNum：" + buyNum + ",coin:" + coin + ",extension:" + extension + ",price:" + price + ",productId:" + productId
                + ",productName:" + productName+ ",productDesc:" + productDesc + ",roleId:" + roleId + ",roleLevel:"
                + roleLevel + ",roleName:" + roleName + ",serverId:" + serverId + ",serverName:" + serverName + ",orderId:" + orderId);
        try {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.amount = StringUtils.string2Num(price,0);
            orderInfo.productId = productId; // 商品id
            orderInfo.productName = productName; //商品名称
            orderInfo.roleId = roleId; //角色id
            orderInfo.roleName = roleName; //角色昵称
            orderInfo.roleLevel = StringUtils.string2Num(roleLevel,0);
            orderInfo.serverId = serverId; // 服务器id
            orderInfo.serverName = serverName;
            orderInfo.orderId = orderId; //订单id
            orderInfo.extension = extension;//透传字段
            // The order is handed to the handler instead of being paid here, so the SDK pay call
            // runs on the handler's thread.
            Message msg = new Message();
            msg.what = ACTION_PAY;
            msg.obj = orderInfo;
            mHandler.sendMessage(msg);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
          }

    @Override
    @JavascriptInterface
    public void playerInfo(String roleId, String roleName, String serverId, String serverName) {
        // Fills the inner GamePlayerInfo class, not the entity class that submitExtendData uses.
        GamePlayerInfo playerInfo = new GamePlayerInfo();
        playerInfo.roleId = roleId;
        playerInfo.roleName = roleName;
        playerInfo.serverId = serverId;
        playerInfo.serverName = serverName;
        Message msg = new Message();
        msg.what = ACTION_GAMEPLAYERINFO;
        msg.obj = playerInfo;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void mhSubmitExtendData(String v1, String v2, String v3, String v4, String v5, String v6, String v7, String v8, String v9, String v10, String v11, String v12, String v13, String v14, String v15, String v16, String v17, String v18, String v19, String v20, String v21) {
        // Forwards all 21 values by position, so v1 becomes the data type, v2 the server id, and
        // so on in submitExtendData's parameter order.
        submitExtendData( v1,  v2,  v3,  v4,  v5,  v6,  v7,  v8,  v9,  v10,  v11,  v12,  v13,  v14,  v15,  v16,  v17,  v18,  v19,  v20, v21);
    }

    @Override
    @JavascriptInterface
    public void submitExtendData(String dataType, String serverId, String serverName, String roleName, String roleLevel, String roleId, String moneyNum, String roleCreateTime,
                                 String v1, String v2, String v3, String v4, String v5, String v6, String v7, String v8,
                                 String v9, String v10, String v11, String v12, String v13) {
        Log.i(TAG, "dataType：" + dataType + ",serverID：" + serverId + ",serverName：" + serverName + ",roleName：" + roleName + ",roleLevel："
                + roleLevel + ",roleId：" + roleId + ",moneyNum：" + moneyNum + ",roleCreateTime：" + roleCreateTime + ",roleLevel：" + roleLevel);

        com.selnovex.sdk.channel.entity.GamePlayerInfo playerInfo = new com.selnovex.sdk.channel.entity.GamePlayerInfo();
        try {
            playerInfo.roleId = roleId;
            playerInfo.roleName = roleName;
            // dataType must be an integer string; if it is not, the outer catch prints the error
            // and nothing is reported.
            playerInfo.eventType = Integer.parseInt(dataType);
            playerInfo.roleLevel = StringUtils.string2Num(roleLevel, 0);
            try {
                // A missing or non-numeric creation time is reported as 0 rather than stopping the
                // report.
                playerInfo.roleCreateTime = Long.parseLong(roleCreateTime);
            } catch (Exception e) {
                playerInfo.roleCreateTime = 0;
            }
            playerInfo.serverId = serverId;
            playerInfo.serverName = serverName;
            Message msg = new Message();
            msg.what = ACTION_SUBMITEXTENDDATA;
            msg.obj = playerInfo;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void login() {
        Message msg = new Message();
        msg.what = ACTION_LOGIN;
        mHandler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void logout() {

        Log.i("logout","logout：");
        Message msg = new Message();
        msg.what = ACTION_LOGOUT;
        mHandler.sendMessage(msg);
        // The logout type is set directly on the calling thread, while the logout itself waits in
        // the handler queue; logout always uses type "1", and logoutType passes the page's value.
        DFPlatformAPI.getInstance().setLogoutType("1");
    }

    @Override
    @JavascriptInterface
    public void logoutType(String logoutType) {
        Log.i("logout","logoutType：" + logoutType);
        Message msg = new Message();
        msg.what = ACTION_LOGOUT;
        mHandler.sendMessage(msg);
        DFPlatformAPI.getInstance().setLogoutType(logoutType);
    }

    @Override
    @JavascriptInterface
    public void msgCheck(String data) {
        Log.i("msgCheck","msgCheck：");
        // The reply is sent on the UI thread; the data argument is not read.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkCallback();
            }
        });
    }

    /**
     * Sends {"funId": id for "check", "code": -1} as a single string argument to the page function
     * registered for "check".
     */
    private void checkCallback() {
        try {
            JSONObject json = new JSONObject();
            json.put("funId", callbackFunctionIds.get("check"));
            json.put("code", -1);
            loadCallbackFunction("check", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void getAgreement() {
        Log.i("getAgreement","getAgreement：");

        // The HTTP request runs on a new thread so the bridge call returns at once; the answer
        // reaches the page later through agreementCallback.
        new Thread(new Runnable() {
            @Override
           public void run() {

                // The channel id and game version come from manifest metadata and default to 1
                // each; without metadata, no request is made and the page gets no reply.
                Bundle metaData = Util.getMetaData(activity);
                if (metaData != null) {
                    int channelId = metaData.getInt("DF_CHANNEL_ID", 1);
                    int gameVersion = metaData.getInt("DF_CHANNEL_GAME_VERSION", 1);

                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("channel_id", channelId);
                    dataMap.put("game_version", gameVersion);
                    // The endpoint is kept encrypted and is decrypted with the activity before
                    // use.
                    String agreementApi = EncryptApi.aesDecrypt(activity, "E8NUPDxVioQFrA8R/EhLqMc/BMHdLFD1i+L/Un9Kc40D2Vn1+yCZYUMU5JK2VGS/");
                    String result = HttpHelper.post(agreementApi, dataMap);
                    try {
                        JSONObject responseJson = new JSONObject(result);
                        int code = responseJson.getInt("code");
                        // Only the success code leads to the link lookup; any other code, a body
                        // that is not JSON or a missing data field ends in three empty strings.
                        if (code == HttpResultCode.SUCCESS_CODE) {
                            JSONObject dataJson = responseJson.getJSONObject("data");
                            final String user_url = dataJson.getString("user_url");
                            final String privacy_url = dataJson.getString("privacy_url");
                            final String public_url = dataJson.getString("public_url");
                            // The success reply is posted to the UI thread, while both failure
                            // replies are sent from this worker thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                               public void run() {
                                    String user_agreement_str = TextUtils.isEmpty(user_url) ? "" : user_url;
                                    String privacy_agreement_str = TextUtils.isEmpty(privacy_url) ? "" : privacy_url;
                                    String public_info_str = TextUtils.isEmpty(public_url) ? "" : public_url;
                                    agreementCallback(user_agreement_str, privacy_agreement_str, public_info_str);
                               }
                            });
                        } else {
                            agreementCallback("", "", "");
                        }

                    } catch (Exception e) {
                        agreementCallback("", "", "");
                    }
                }
            }
        }).start();
    }

    /**
     * Builds JSON with funId and the three links and Base64-encodes its UTF-8 bytes with NO_WRAP,
     * so the script argument is one line of Base64 characters with nothing to escape. It then
     * passes the result to the function registered for "agreement".
     */
    private void agreementCallback(String user_agreement, String privacy_agreement, String public_info) {
        try {
            JSONObject json = new JSONObject();
            json.put("funId", callbackFunctionIds.get("agreement"));
            json.put("user_agreement", user_agreement);
            json.put("privacy_agreement", privacy_agreement);
            json.put("public_info", public_info);
            String base64out = new String(Base64.encode(json.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            loadCallbackFunction("agreement", base64out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void reLogin() {
        Message msg = new Message();
        msg.what = ACTION_AUTOLOGINFAIL;
        mHandler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void openCustomerService(int advId) {
        Message msg = new Message();
        msg.what = ACTION_ONLINE;
        msg.obj = advId;
        mHandler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void loadUrl(String url) {
        Log.w("loadUrl", "load url:" + url);
        // The url is only logged here; opening is left to open from the base class.
        open(url);
    }

    @Override
    @JavascriptInterface
    public void callMethod(String methodName, String args) {
        Message msg = new Message();
        msg.what = ACTION_CALLMETHOD;

        // The method name and args are packed into one map and serialized, so the handler receives
        // a single JSON string. args is left out when empty, which the handler treats as zero
        // arguments; for example, callMethod("setX", "[1]") yields {"method":"setX","args":"[1]"}.
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PARAM_METHOD, methodName);

        if (!TextUtils.isEmpty(args)) {
            params.put(KEY_PARAM_ARGS, args);
        }

        msg.obj = Util.toJson(params);
        mHandler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void showAd(final int adType, String adId, int actionId, int delayTime) {
        Log.d("showAd", "showAd: adType=" + adType + ", placementId=" + adId + ", sceneId=" + actionId);
        // 统一按激励视频广告展示
        Message msg = new Message();
        msg.what = ACTION_SHOW_AD;
        msg.arg1 = AD_REWARD_VIDEO;
        // actionId travels as arg2 and becomes the ad scene id in the handler.
        msg.arg2 = actionId;
        msg.obj = adId;
        mHandler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void setCallbackFunction(String funTag, String funName) {
        // Empty names are ignored, so a blank value never clears an earlier registration;
        // registering a tag again replaces its previous name.
        if (!TextUtils.isEmpty(funName)) {
            Log.d("setCallbackFunction", "setCallbackFunction: event=" + funTag + ", name=" + funName);
            callbackFunctions.put(funTag, funName);
        }
    }

    @Override
    @JavascriptInterface
    public void setCallbackFunctionId(String funTag, String funId) {
        // The same rule applies to ids: empty ones are skipped, and a repeated tag overwrites the
        // previous id.
        if (!TextUtils.isEmpty(funId)) {
            Log.d("setCallbackFunctionId", "setCallbackFunctionId: event=" + funTag + ", funId=" + funId);
            callbackFunctionIds.put(funTag, funId);
        }
    }

    /**
     * 调用前端回调方法
     */
    private void callbackAd(int callbackType, String adInfo, int errorCode, String errorMessage) {
        // All ad events share tag "1". The page function registered for it receives one JSON
        // string holding funId, callback_type, ad_info, error_code (0 for every current caller)
        // and error_msg.
        Log.i("callbackAd", "callbackAd:" + callbackType + ",adInfo:" + adInfo + ",errorCode:" + errorCode + ",errorMsg:" + errorMessage);

        try {
            JSONObject json = new JSONObject();
            json.put("funId", callbackFunctionIds.get("1"));
            json.put("callback_type", callbackType);
            json.put("ad_info", adInfo);
            json.put("error_code", errorCode);
            json.put("error_msg", errorMessage);

            loadCallbackFunction("1", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用指定前端方法
     */
    private void loadCallbackFunction(String event, final String... args) {
        // A reply for a tag with no registered, non-empty function name is dropped without notice.
        if (callbackFunctions != null && callbackFunctions.containsKey(event)) {
            String funName = callbackFunctions.get(event);

            if (!TextUtils.isEmpty(funName)) {
                StringBuilder sb = new StringBuilder();
                if (args != null && args.length > 0) {
                    int index = 0;

                    // 参数以单引号字符串传入，需转义反斜杠和单引号
                    for (String arg : args) {
                        // Backslashes are doubled before quotes are escaped; in the other order,
                        // the backslash just put in front of each quote would be doubled too. For
                        // example, it's becomes it\'s, and a null argument is written as the text
                        // null inside quotes.
                        String escaped = arg == null ? null : arg.replace("\\", "\\\\").replace("'", "\\'");
                        sb.append(String.format("'%s'", escaped));

                        // For example, the name cb with arguments a and b produces cb('a','b'),
                        // and with no arguments it produces cb().
                        if (index != args.length - 1) {
                            sb.append(",");
                        }

                        index++;
                    }
                }

                loadJs(String.format("%s(%s)", funName, sb.length() == 0 ? "" : sb.toString()));
            }
        }
    }

    @Override
    @JavascriptInterface
    public void load(String url) {
        // Loads through the IWebView wrapper, unlike loadUrl, which goes through the base class.
        webView.load(url);
    }

    @Override
    @JavascriptInterface
    public void back() {
        webView.tryGoBack();
    }

    @Override
    @JavascriptInterface
    public void loadJs(String script) {
        // Every reply to the page passes through here, and page script can also call it directly.
        webView.runJS(script);
    }

    @Override
    @JavascriptInterface
    public String getLoginInfo() {
        return loginInfo;
    }

    /**
     * Called by the host rather than the page; the page reads the value through getLoginInfo.
     */
    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    protected Bundle getCurrentExtras() {
        return webView.getExtras();
    }

    /**
     * Small holder filled by playerInfo with only server and role identifiers.
     */
    class GamePlayerInfo {
        String serverId;
        String serverName;
        String roleId;
        String roleName;
    }
}
