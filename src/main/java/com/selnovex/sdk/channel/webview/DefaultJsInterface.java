/*
 * Base object for the page JavaScript bridge, holding the activity and its WebView. Its methods
 * switch to the UI thread before opening a URI or showing a toast, and subclasses can read the
 * activity's intent extras.
 */
package com.selnovex.sdk.channel.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.selnovex.sdk.channel.utils.Util;

/**
 * JS桥的公共部分：打开外部地址、提示信息
 */
public class DefaultJsInterface {

    protected Activity mActivity;
    protected WebView mWebView;

    public DefaultJsInterface(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * 交给系统打开地址（浏览器或对应的应用）
     */
    public void open(final String url) {
        // Bridge calls arrive off the main thread, so the jump and the toast are posted to the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.jumpUri(mActivity, url, null);
            }
        });
    }

    public void showTips(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected Bundle getCurrentExtras() {
        // Null when the activity's intent carries no extras.
        return mActivity.getIntent().getExtras();
    }
}
