/*
 * Common base for the channel server requests. Each subclass supplies a path, a request code and a
 * result data class, and adds its own fields to the shared ordered parameter map. execute hands
 * the request to HttpRequestTask with a callback. getResult performs it through HttpHelper and
 * parses the JSON into HttpResult of the data class. The server address is looked up again on each
 * getUrl call.
 */
package com.selnovex.sdk.channel.http.impl;

import android.content.Context;
import android.text.TextUtils;

import com.selnovex.sdk.channel.http.HttpConstants;
import com.selnovex.sdk.channel.http.HttpHelper;
import com.selnovex.sdk.channel.http.HttpMethod;
import com.selnovex.sdk.channel.http.HttpRequestTask;
import com.selnovex.sdk.channel.http.HttpResult;
import com.selnovex.sdk.channel.http.IHttpCallback;
import com.selnovex.sdk.channel.http.IRequest;
import com.selnovex.sdk.channel.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK服务器请求的公共部分：渠道号、游戏版本参数，POST到 服务器地址+path，返回的JSON解析为HttpResult。
 * 服务器地址取manifest meta-data DF_CHANNEL_SERVER_URL，没有时用默认地址。
 */
abstract class BaseRequest<T> implements IRequest, IRequest.HttpConnect<T> {

    static final String METADATA_NAME_SERVER_URL = "DF_CHANNEL_SERVER_URL";
    static final String DEFAULT_SERVER_URL = "https://sdk.api.example";

    private final String path;
    private final int requestCode;
    private final Class<T> dataClass;
    /**
     * Insertion order is kept, so channel id and game version always come first, then each
     * subclass's fields in the order they are put.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();

    BaseRequest(int channelId, int gameVersion, String path, int requestCode, Class<T> dataClass) {
        this.path = path;
        this.requestCode = requestCode;
        this.dataClass = dataClass;
        params.put(HttpConstants.PARAM_CHANNEL_ID, channelId);
        params.put(HttpConstants.PARAM_GAME_VERSION, gameVersion);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public String getUrl() {
        Context context = currentApplication();
        String server = context == null ? null : Util.getMetaData(context).getString(METADATA_NAME_SERVER_URL);
        // A missing or empty meta-data value, or no current application, falls back to the
        // default; path is appended with no separator, so each path starts with a slash.
        return (TextUtils.isEmpty(server) ? DEFAULT_SERVER_URL : server) + path;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void execute(IHttpCallback callback) {
        HttpRequestTask.execute(requestCode, this, callback);
    }

    @Override
    public HttpResult<T> getResult() throws Exception {
        // getParameterized builds the HttpResult<T> type at runtime from dataClass, because the
        // generic T is erased and cannot be read here.
        return Util.fromJson(HttpHelper.request(this), TypeToken.getParameterized(HttpResult.class, dataClass).getType());
    }

    // 请求不持有Context，通过当前进程的Application读取meta-data
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
