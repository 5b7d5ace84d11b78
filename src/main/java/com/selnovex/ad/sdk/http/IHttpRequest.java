/*
 * Produces an HttpResult subtype and may throw any exception.
 */
package com.selnovex.ad.sdk.http;

public interface IHttpRequest<T extends HttpResult> {
    T getResult() throws Exception;
}
