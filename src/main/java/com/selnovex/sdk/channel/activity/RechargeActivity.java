/*
 * Shows a full-screen WebView that loads a payment URL passed in the intent, optionally with a
 * Referer header, under a non-cancelable progress dialog that stays up until a page finishes
 * loading. Links starting with one of three HttpConstants schemes go to Util.jumpUri instead of
 * the WebView. If that call returns true, isLoadedUri makes onResume close the page when the user
 * comes back; if it returns false, the page closes at once. Both finish and onDestroy dismiss the
 * dialog, so it is cleared on either path.
 */
package com.selnovex.sdk.channel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnovex.sdk.channel.http.HttpConstants;
import com.selnovex.sdk.channel.utils.ResUtil;
import com.selnovex.sdk.channel.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 内置充值页面Activity
 */

public class RechargeActivity extends Activity {

    /**
     * Written only by the scheme branch of shouldOverrideUrlLoading and read in onResume.
     */
    private boolean isLoadedUri = false;
    private String payUrl;
    private ProgressDialog progressDialog;

    private WebView webView;
    public static final String EXTRA_REFERER="referer";
    public static final String EXTRA_PAY_URL="pay_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(ResUtil.getLayoutId(this, "df_channel_activity_recharge"));

        Intent intent = getIntent();
        // A missing intent or an empty pay_url ends the activity before any view lookup, so the
        // rest of onCreate can rely on payUrl being non-empty.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_PAY_URL))) {
            payUrl = intent.getStringExtra(EXTRA_PAY_URL);
        } else {
            finish();
            return;
        }


        webView = (WebView) findViewById(ResUtil.getId(this, "wv_web_recharge"));
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = defaultSetting();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        Map<String, String> extraHeader = new HashMap<>();
        String referer = intent.getStringExtra(EXTRA_REFERER);
        // The Referer is sent only when the extra is non-empty; otherwise the map stays empty and
        // loadUrl adds no extra header.
        if (!TextUtils.isEmpty(referer)) {
            extraHeader.put("Referer", referer);
        }
        showProgress();
        webView.loadUrl(payUrl, extraHeader);
        webView.setWebViewClient(new SampleWebViewClient());
    }

    private class SampleWebViewClient extends WebViewClient {

        private SampleWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading these scheme URLs itself; every other
            // URL gets the default handling.
            if (url.startsWith(HttpConstants.SCHEME_ALIPAY) || url.startsWith(HttpConstants.SCHEME_WX) || url.startsWith(HttpConstants.SCHEME_QQ)) {
                isLoadedUri = Util.jumpUri(RechargeActivity.this, url, null);
                // A false result from jumpUri closes the page right away, because there is nothing
                // left to show.
                if (!isLoadedUri) {
                    finish();
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgress();
        }
    }

    private void showProgress() {
        // The dialog is built on first use and then reused; the isShowing check stops a second
        // show call while it is already visible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ResUtil.getStyleId(this, "DFDefDialogTransparent"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage("支付请求中...");
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Setting the field to null lets showProgress build a new dialog next time, and makes
            // the repeated calls from finish and onDestroy do nothing.
            progressDialog = null;
        }
    }



    /**
     * 基本信息设置
     */
    private WebSettings defaultSetting() {
        if (webView == null)
            return null;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        return webSettings;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after a successful jump to an external scheme closes this page instead of
        // leaving the WebView on screen.
        if (isLoadedUri)
            finish();
    }

    @Override
    public void finish() {
        super.finish();
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
    }
}
