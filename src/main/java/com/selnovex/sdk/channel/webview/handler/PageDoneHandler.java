/*
 * Single-method callback that takes a URL, may throw any exception, and returns nothing.
 */
package com.selnovex.sdk.channel.webview.handler;

/**
 * 页面加载完成回调
 */
public interface PageDoneHandler {
    void handle(String url) throws Exception;
}
