/*
 * Sends real-name requests. realNameAuthConfigStatus fetches a game's status with an unsigned GET
 * that carries only action and gameid, and it parses the data into RealNameStatusData.
 * realNameAuth POSTs a user's name and ID card with its own signature to the status endpoint. Both
 * requests pass through url, so a configured host replaces the default one.
 */
package com.selnovex.ad.sdk.http.impl;

import android.content.Context;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.http.HttpHelper;
import com.selnovex.ad.sdk.http.HttpResult;
import com.selnovex.ad.sdk.http.bean.RealNameStatusData;
import com.selnovex.sdk.channel.http.utils.MD5;
import com.selnovex.ad.sdk.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UserRequest extends BaseRequest {
    protected static final String USER_URL = "https://api.adsdk.example/api/user/status.php";

    public UserRequest(Context context, IAdSDK adSDK) {
        super(context, adSDK);
    }

    public HttpResult<RealNameStatusData> realNameAuthConfigStatus(){
        Map<String, Object> params = new HashMap<>();
        params.put("action", "nppaState");
        params.put("gameid", adSDK.getGameId());
        String result = HttpHelper.get(url(AD_URL), params);
        // The anonymous TypeToken keeps the generic argument, so Gson builds the data as
        // RealNameStatusData.
        Type resultType = new TypeToken<HttpResult<RealNameStatusData>>(){}.getType();
        return Util.fromJson(result, resultType);
    }

    public HttpResult realNameAuth(String userId, String trueName, String idCard){
        Map<String, Object> params = new HashMap<>();
        params.put("action", "nppaAdvertisingAuthCheck");
        // The game id prefixes the user id: game 12 and user "u7" give "12_u7", which is both sent
        // and signed.
        String authId = String.format("%s_%s", adSDK.getGameId(), userId);
        params.put("gameid", adSDK.getGameId());
        params.put("user_id", authId);
        params.put("truename", trueName);
        params.put("idcard", idCard);
        long time = System.currentTimeMillis()/1000;
        params.put("time", time);
        // Unlike getSign, this signature covers only authId, time and signKey, with no device.
        String sign = String.format("%s%s%s", authId, time, signKey);
        params.put("sign", MD5.getMD5(sign));
        String result = HttpHelper.post(url(USER_URL), params);
        Type resultType = new TypeToken<HttpResult>(){}.getType();
        return Util.fromJson(result, resultType);
    }
}
