/*
 * Describes one HTTP call: the method, URL and parameters that HttpHelper.request reads, a user
 * agent and a request code; HttpConnect builds the typed result that HttpRequestTask runs on a
 * pool thread.
 */
package com.selnovex.sdk.channel.http;

import java.util.Map;

/**
 * <li>{@link #getMethod()} 方法返回请求使用的HTTP类型</li>
 * <li>{@link HttpConnect#getResult()} 方法中进行HTTP请求并根据后台返回数据构造一个{@link HttpResult}</li>
 * 
 */
public interface IRequest
{
    int REQUEST_CODE_INIT = 100;
    /**
     * Codes count up from REQUEST_CODE_INIT (100): login is 101, through get-sign at 107.
     */
    int REQUEST_CODE_LOGIN = REQUEST_CODE_INIT + 1;
    int REQUEST_CODE_GAME_PLAYER = REQUEST_CODE_INIT + 2;
    int REQUEST_CODE_ORDER = REQUEST_CODE_INIT + 3;
    int REQUEST_CODE_PAY = REQUEST_CODE_INIT + 4;
    int REQUEST_CODE_GAME_URL = REQUEST_CODE_INIT + 5;
    int REQUEST_CODE_VIVO_SUPPLEMENT = REQUEST_CODE_INIT + 6;
    int REQUEST_CODE_GET_SIGN = REQUEST_CODE_INIT + 7;


    interface HttpConnect<T>
    {
        /**
         * GET到HTTP服务器的响应数据，并组装成{@link com.selnovex.sdk.channel.http.HttpResult}
         * 
         * @return {@link HttpResult}
         * @throws Exception
         */
        HttpResult<T> getResult() throws Exception;
    }

    HttpMethod getMethod();

    String getUrl();

    String getUserAgent();

    /**
     * A null map makes HttpHelper.request call the parameterless get or post.
     */
    Map<String, Object> getParams();

    void execute(IHttpCallback callback);

    int getRequestCode();

}
