/*
 * Wraps a WebView for ordinary pages such as agreements: the constructor enables JavaScript and
 * DOM storage and installs a default client, and loadUrl then loads into it.
 */
package com.selnovex.sdk.channel.http.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议页面等普通网页的WebView设置与加载，页面内跳转留在本WebView中
 */
public class CommonWebView {

    private final WebView webView;

    public CommonWebView(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
