/*
 * Builds and sends ad-event reports. Each method starts from BaseRequest.appendParams, which adds
 * device, ids, time and sign, then adds its own fields. It POSTs to the ad endpoint, whose host
 * url may replace, and parses the JSON reply into a raw HttpResult.
 */
package com.selnovex.ad.sdk.http.impl;

import android.content.Context;
import android.text.TextUtils;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.http.HttpHelper;
import com.selnovex.ad.sdk.http.HttpResult;
import com.selnovex.ad.sdk.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class AdRequest extends BaseRequest {

    public AdRequest(Context context, IAdSDK adSDK) {
        super(context, adSDK);
    }

    public HttpResult gameEvent(int type, String uuid){
        Map<String, Object> params = appendParams("user", type);
        // The behavior id is sent only when uuid is neither null nor empty.
        if(!TextUtils.isEmpty(uuid)){
            params.put("api_user_behavior", uuid);
        }
        String result = HttpHelper.post(url(AD_URL), params);
        Type resultType = new TypeToken<HttpResult>(){}.getType();
        return Util.fromJson(result, resultType);
    }

    public HttpResult adEvent(int type, int adType){
        Map<String, Object> params = appendParams("scenario", type);
        // adTypeFormat translates the SDK ad type, so adType 3 is sent as adformat 5.
        params.put("adformat", adTypeFormat(adType));
        String result = HttpHelper.post(url(AD_URL), params);
        Type resultType = new TypeToken<HttpResult>(){}.getType();
        return Util.fromJson(result, resultType);
    }

}
