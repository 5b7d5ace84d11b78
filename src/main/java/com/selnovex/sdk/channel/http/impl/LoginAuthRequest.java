/*
 * Login check request sent to the login path, with the channel login result and uid added by
 * addParams.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.HttpConstants;

/**
 * 登录校验：渠道登录结果(JSON)与渠道uid
 */
public class LoginAuthRequest extends BaseRequest<Object> {

    public LoginAuthRequest(int channelId, int gameVersion) {
        super(channelId, gameVersion, "/channel/login", REQUEST_CODE_LOGIN, Object.class);
    }

    /**
     * loginResult is stored as the string given, so any JSON must already be serialized; this is
     * returned for chaining.
     */
    public LoginAuthRequest addParams(String loginResult, String uid) {
        params.put(HttpConstants.PARAM_CHANNEL_LOGIN_RESULT, loginResult);
        params.put(HttpConstants.PARAM_CHANNEL_UID, uid);
        return this;
    }
}
