/*
 * Implements IWebView over a system WebView tied to one activity. The handlers and progress bar
 * take effect only once setupClient installs the clients that read them. Those clients read the
 * fields on each event, so the handlers can be set before or after setupClient and replaced later.
 * load, runJS and tryGoBack post their work to the activity's UI thread, while the lifecycle and
 * cookie methods act directly on the calling thread.
 */
package com.selnovex.sdk.channel.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selnovex.sdk.channel.webview.handler.OpenUrlHandler;
import com.selnovex.sdk.channel.webview.handler.PageDoneHandler;
import com.selnovex.sdk.channel.webview.wk.IWebView;

/**
 * 基于系统android.webkit.WebView的IWebView实现
 */
public class OSWebView implements IWebView {

    /** 页面中JS桥的对象名 */
    public static final String JS_INTERFACE_NAME = "DFSDK";

    private final Activity activity;
    private final WebView webView;
    /**
     * Null until addProgressBar; the chrome client then shows it while progress is below 100 and
     * hides it at 100.
     */
    private ProgressBar progressBar;
    private OpenUrlHandler openUrlHandler;
    private PageDoneHandler pageDoneHandler;

    /**
     * Private so instances come from create; the one-argument create builds a fresh WebView with
     * the activity as its context.
     */
    private OSWebView(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static IWebView create(Activity activity) {
        return create(activity, new WebView(activity));
    }

    public static IWebView create(Activity activity, WebView webView) {
        return new OSWebView(activity, webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void defaultSetting() {
        WebSettings settings = webView.getSettings();
        // Enables scripts, DOM storage, automatic images and media playback without a user
        // gesture.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // WebView in the process.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void setupClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning true cancels the WebView's own navigation; with no handler, a
                    // false result, or a thrown exception, the WebView loads the URL itself.
                    return openUrlHandler != null && openUrlHandler.handle(url);
                } catch (Exception e) {
                    Log.e("OSWebView", "open url " + url, e);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Handler exceptions are logged and not rethrown, so they never reach the WebView
                // callback.
                super.onPageFinished(view, url);
                try {
                    if (pageDoneHandler != null) {
                        pageDoneHandler.handle(url);
                    }
                } catch (Exception e) {
                    Log.e("OSWebView", "page done " + url, e);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Example: progress 40 shows the bar at 40, progress 100 hides it; a later
                    // load that reports lower progress shows it again.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 放在容器最底层，加载背景盖在上面直到首个页面完成
     */
    @Override
    public void addTo(ViewGroup parent, ViewGroup.LayoutParams params) {
        // params must suit the parent's layout type, since the WebView is added to that parent
        // directly.
        parent.addView(webView, 0, params);
    }

    @Override
    public void noScroll() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Only scrollbars and the overscroll effect are turned off; the content itself can still
        // scroll.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void addProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // The bar becomes a child of the WebView itself, so it is drawn over the page.
        webView.addView(progressBar);
    }

    @Override
    public void setOpenUrlHandler(OpenUrlHandler handler) {
        // Read on each navigation, so replacing it takes effect from the next URL.
        openUrlHandler = handler;
    }

    @Override
    public void setPageDoneHandler(PageDoneHandler handler) {
        pageDoneHandler = handler;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object jsInterface) {
        // The object is exposed to page script under the DFSDK name and appears to JavaScript
        // after the next page load.
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
    }

    // JS桥的调用不在主线程，WebView只能在主线程操作
    @Override
    public void load(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void runJS(final String script) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null callback discards the script's result.
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void tryGoBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // canGoBack is checked inside the posted task, so it sees the history as it is
                // when the task runs.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Forwarded from the host activity; WebView onPause does not pause JavaScript timers.
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void syncCookie() {
        // Writes cookies held in memory to persistent storage.
        CookieManager.getInstance().flush();
    }

    /**
     * 本WebView不为结果启动页面，没有待处理的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public Bundle getExtras() {
        // Null when the activity's intent carries no extras.
        return activity.getIntent().getExtras();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
