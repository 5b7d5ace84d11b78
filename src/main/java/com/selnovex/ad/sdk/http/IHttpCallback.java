/*
 * Receives a request code and the parsed HttpResult subtype.
 */
package com.selnovex.ad.sdk.http;

public interface IHttpCallback<T extends HttpResult> {
    void onResult(int requestCode, T result);
}
