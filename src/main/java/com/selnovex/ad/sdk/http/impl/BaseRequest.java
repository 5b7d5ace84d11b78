/*
 * Shared base for the request classes: it holds the SDK instance, the context and the signing key,
 * and it builds the common signed parameter map and the final URL. Subclasses add their own fields
 * to appendParams' map and pass url(...) to HttpHelper.
 */
package com.selnovex.ad.sdk.http.impl;

import android.content.Context;
import android.text.TextUtils;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.sdk.channel.http.utils.MD5;
import com.selnovex.ad.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

class BaseRequest {

    protected static final String AD_URL = "https://api.adsdk.example/api/advertising_realization/index.php";
    private static final String AD_HOST = "https://api.adsdk.example";

    protected IAdSDK adSDK;
    protected Context context;
    /**
     * Read once from adSDK.getGameKey() at construction and appended last to every signed string.
     */
    protected String signKey;

    BaseRequest(Context context, IAdSDK adSDK){
        this.context = context;
        this.adSDK = adSDK;
        this.signKey = adSDK.getGameKey();
    }

    protected Map<String, Object> appendParams(String action, int type){
        Map<String, Object> params = new HashMap<>();
        // One device value feeds both the "device" field and the sign, so the two match.
        String device = getDevice();
        params.put("action", action);
        params.put("device", device);
        params.put("type", type);
        params.put("gameid", adSDK.getGameId());
        params.put("appid", adSDK.getAdConfiguration().getAppId());

        // agent_id and site_id are left out when empty rather than sent blank.
        if(!TextUtils.isEmpty(adSDK.getAgentId())) {
            params.put("agent_id", adSDK.getAgentId());
        }
        if(!TextUtils.isEmpty(adSDK.getSiteId())) {
            params.put("site_id", adSDK.getSiteId());
        }
        // Whole seconds; the same value goes into "time" and into the sign.
        long time = System.currentTimeMillis()/1000;
        params.put("time", time);
        params.put("sign", getSign(time, device));

        return params;
    }

    protected String getSign(long time, String device){
        // Fields are joined without separators: game id 12, device "a-b" and time 100 give
        // "12a-b100", then the key, and the whole string is hashed with MD5.
        String sign = String.format("%s%s%s%s", adSDK.getGameId(), device, time, signKey);
        return MD5.getMD5(sign);
    }

    /**
     * The address with its host replaced by manifest meta-data DFADSDK_AD_SERVER_URL where set.
     */
    protected String url(String address) {
        String host = Util.getAppMetaData(context).getString("DFADSDK_AD_SERVER_URL");
        // The address must start with AD_HOST, as AD_URL and USER_URL do, because only the part
        // after that prefix is appended to the configured host.
        return TextUtils.isEmpty(host) ? address : host + address.substring(AD_HOST.length());
    }

    /**
     * Format is "androidId-deviceId"; returns "" when no SDK instance is set.
     */
    private  String getDevice(){
        if(adSDK == null){
            return "";
        }
        String deviceId = adSDK.getDeviceInfo().getDeviceId();
        String androidId = Util.getAndroidId(context);
        return String.format("%s-%s", androidId, deviceId);
    }

    // Maps the SDK's ad type to the server's ad format code
    protected int adTypeFormat(int adType){
        // Types 0 to 5 map to 1, 2, 3, 5, 4, 6; any other value gives 0.
        switch (adType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 5;
            case 4:
                return 4;
            case 5:
                return 6;
            default:
                return 0;
        }
    }

}
