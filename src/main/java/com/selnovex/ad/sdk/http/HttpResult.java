package com.selnovex.ad.sdk.http;

/**
 * 服务器返回结果: {"ret":200,"msg":"...","data":{...}}, ret 200 表示成功
 */
public class HttpResult<T> {
    /**
     * Public fields filled from the server's JSON; data is generic so each request names its
     * payload type.
     */
    public int ret;
    public String msg;
    public T data;
}
