/*
 * Login address response; each field is filled from the JSON key of the same name, including
 * login_url.
 */
package com.selnovex.sdk.channel.http.model;

/**
 * 游戏登录地址数据
 */
public class GameUrlData {
    public String uid;
    public String uname;
    public String sid;
    public String ts;
    public String sign;
    public String login_url;
}
