/*
 * Plain string constants grouped in an interface: parameter names as they are sent (for example
 * the channel id key is "ag" and the game version key is "gv"), two pay-type values and three URL
 * scheme names, usable without qualification by any implementing class.
 */
package com.selnovex.sdk.channel.http;

public interface HttpConstants
{

    String PARAM_SIGN = "sign";
    String PARAM_CHANNEL_UID = "uid";
    String PARAM_CHANNEL_LOGIN_RESULT = "agent_param";
    String PARAM_TIMESTAMP = "timestamp";
    String PARAM_DEVICE = "device";
    String PARAM_CHANNEL_USER_ID = "agent_user_id";
    String PARAM_CP_USER_ID = "cp_user_id";
    String PARAM_CHANNEL_ID = "ag";
    String PARAM_SERVER_ID = "server_id";
    String PARAM_ROLE_ID = "role_id";
    String PARAM_ROLE_NAME = "role_name";
    String PARAM_GAME_VERSION = "gv";
    String PARAM_AMOUNT = "amount";
    String PARAM_CP_ORDERID = "cp_orderid";
    String PARAM_PAY_CHANNEL = "pay_channel";
    String PARAM_EXTENSION = "extension";
    String PAY_TYPE_WECHAT = "h5_wx_fx";
    String PAY_TYPE_ALIPAY = "wap_ipaynow_alipay_fx";
    String SCHEME_WX = "weixin";
    String SCHEME_QQ = "mqqwpa";
    String SCHEME_ALIPAY = "alipay";



}
