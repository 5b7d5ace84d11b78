/*
 * HTTP verbs; HttpHelper.request acts only on GET and POST.
 */
package com.selnovex.sdk.channel.http;

public enum HttpMethod
{
    GET, POST, PUT, DELETE;
}
