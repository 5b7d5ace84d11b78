/*
 * Single-method callback that takes a URL, may throw any exception, and returns a boolean.
 */
package com.selnovex.sdk.channel.webview.handler;

/**
 * 页面跳转拦截，返回true表示已处理，WebView不再加载该地址
 */
public interface OpenUrlHandler {
    boolean handle(String url) throws Exception;
}
