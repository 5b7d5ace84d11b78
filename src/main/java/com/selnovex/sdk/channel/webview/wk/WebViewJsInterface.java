/*
 * Lists the methods a game page reaches through the JS bridge, with every argument passed as a
 * String or int. They cover payment, role and extended-data reporting, login, relogin and logout,
 * agreement and message checks, ads, customer service, navigation, script running and reading
 * login info. Results go back to the page through callback names registered per tag with
 * setCallbackFunction and setCallbackFunctionId, as ChannelFeaturesTest shows for msgCheck and
 * getAgreement.
 */
package com.selnovex.sdk.channel.webview.wk;

/**
 * 游戏页面通过JS桥调用的方法
 */
public interface WebViewJsInterface {

    void pay(String buyNum, String coin, String extension, String price, String productId, String productName, String productDesc,
             String roleId, String roleLevel, String roleName, String serverId, String serverName, String extra);

    /**
     * Differs from the first pay overload only at the end: this one takes orderId and ext where
     * the other takes a single extra, so the calls have 14 and 13 strings.
     */
    void pay(String buyNum, String coin, String extension, String price, String productId, String productName, String productDesc,
             String roleId, String roleLevel, String roleName, String serverId, String serverName, String orderId, String ext);

    void playerInfo(String roleId, String roleName, String serverId, String serverName);

    void submitExtendData(String dataType, String serverId, String serverName, String roleName, String roleLevel, String roleId,
                          String moneyNum, String roleCreateTime, String v1, String v2, String v3, String v4, String v5, String v6,
                          String v7, String v8, String v9, String v10, String v11, String v12, String v13);

    void login();

    void logout();

    void logoutType(String logoutType);

    void msgCheck(String data);

    void getAgreement();

    void reLogin();

    void openCustomerService(int advId);

    void loadUrl(String url);

    void callMethod(String methodName, String args);

    void showAd(int adType, String adId, int actionId, int delayTime);

    void setCallbackFunction(String funTag, String funName);

    void setCallbackFunctionId(String funTag, String funId);

    void load(String url);

    void back();

    void loadJs(String script);

    String getLoginInfo();
}
