/*
 * Response envelope; code defaults to -1, so an unset result never counts as success.
 */
package com.selnovex.sdk.channel.http;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {
    public int    code = -1;
    public String msg;
    public T      data;
}
