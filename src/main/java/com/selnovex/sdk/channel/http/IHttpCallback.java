package com.selnovex.sdk.channel.http;

/**
 * HTTP请求结果回调接口，用来链接{@link HttpRequestTask#execute(int, IRequest.HttpConnect, IHttpCallback)}
 * 。此方法中的回调方法和回调结果会在主线程中执行
 *
 * @param <T>
 *            HTTP请求结果类型
 */
public interface IHttpCallback<T>
{
    /**
     * onResult
     *
     * @param requestCode 本次回调对应到请求的requestCode
     * @param result  请求返回的结果
     */
    void onResult(final int requestCode, final HttpResult<T> result);
}
