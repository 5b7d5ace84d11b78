/*
 * Carries the login result: uid, name, token, timestamp and signature are exposed both ways to
 * Gson, while rawResult has no @Expose and is skipped when Gson honors that annotation.
 */
package com.selnovex.sdk.channel.entity;

import com.google.gson.annotations.Expose;

public class LoginCallbackData extends BaseCallbackData {
    /**
     * 登录成功后的用户ID
     */
    @Expose
    public String uid;

    @Expose
    public String uname;

    /**
     * 该uid登录的token
     */
    @Expose
    public String token;


    @Expose
    public String ts;
    @Expose
    public String sign;

    public String rawResult;


    public LoginCallbackData() {
    }

    /**
     * Builds a failure result with only the error fields set.
     */
    public LoginCallbackData(int errCode, String errMsg) {

        super(errCode, errMsg);
    }
}
