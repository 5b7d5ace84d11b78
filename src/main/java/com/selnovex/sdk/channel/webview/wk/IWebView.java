/*
 * Wraps an Android WebView behind one contract. It covers setup steps (default settings, clients,
 * attaching to a parent with layout params, disabling scroll, a progress bar) and hooks for the
 * URL and page-done handlers and a JS interface object. It also covers loading and script running,
 * back navigation, forwarding of resume, pause and activity results, cookie syncing, and access to
 * a Bundle of extras and the underlying WebView.
 */
package com.selnovex.sdk.channel.webview.wk;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selnovex.sdk.channel.webview.handler.OpenUrlHandler;
import com.selnovex.sdk.channel.webview.handler.PageDoneHandler;

/**
 * 游戏页面所用WebView的封装
 */
public interface IWebView {

    void defaultSetting();

    void setupClient();

    void addTo(ViewGroup parent, ViewGroup.LayoutParams params);

    void noScroll();

    void addProgressBar(ProgressBar progressBar);

    void setOpenUrlHandler(OpenUrlHandler handler);

    void setPageDoneHandler(PageDoneHandler handler);

    void addJavascriptInterface(Object jsInterface);

    void load(String url);

    void runJS(String script);

    void tryGoBack();

    void onResume();

    void onPause();

    void syncCookie();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    Bundle getExtras();

    WebView getWebView();
}
