/*
 * Splash-ad variant of the base activity. onCreate builds a full-screen frame container inside the
 * default layout and then calls showAd. showAd's onPreShow passes timeout, delay, container, size
 * and progress settings to the ad. The request merges the subclass's splash builder into the base
 * type, platform and placement. A load is shown unless it is flagged as a preload. A close is
 * reported as a dismissal instead of triggering the base class's reload.
 */
package com.selnovex.ad.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnovex.ad.sdk.AdDataOptions;
import com.selnovex.ad.sdk.entity.AdExtraParam;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.ISplashAdListener;
import com.selnovex.ad.sdk.model.SplashAd;

public abstract class DFSplashAdActivity extends BaseAdActivity<SplashAd> implements ISplashAdListener {


    protected FrameLayout adContainer;
    protected ViewGroup.LayoutParams layoutParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the ad and may already call onBuildAdFailed before adContainer and
        // layoutParams exist. showAd below still runs and skips starting when the ad is null.
        super.onCreate(savedInstanceState);
        ViewGroup contentView = this.createDefaultContentView();
        this.adContainer = new FrameLayout(this);
        // Fractions of 1 give the full display width and height in either orientation.
        this.layoutParams = this.calculateLayoutParamsSize(1f, 1f);
        this.adContainer.setLayoutParams(this.layoutParams);
        contentView.addView(this.adContainer);
        this.setContentView(contentView);
        this.showAd();
    }

    @Override
    protected boolean onBuildAdFailed() {
        this.gotoMainActivity();
        return super.onBuildAdFailed();
    }


    protected ViewGroup getViewContainer() {
        return this.adContainer;
    }

    protected int getAdWidth() {
        // Reads layoutParams, which is set only in onCreate, so these size getters must not run
        // before that.
        return this.layoutParams.width;
    }

    protected int getAdHeight() {
        return this.layoutParams.height;
    }

    @Override
    protected final int getAdPlatform() {
        return this.getPlatform();
    }

    protected abstract int getPlatform();

    protected abstract void gotoMainActivity();


    @Override
    protected final AdDataOptions.Builder getAdDataBuilder(int type, String placementId) {
        // placementId is set again after update, so the value passed in is the last one applied.
        return super.getAdDataBuilder(type, placementId)
                .update(this.getSplashBuilder())
                .setPlacementId(placementId);
    }

    protected abstract AdDataOptions.Builder getSplashBuilder();


    @Override
    protected void onPreShow() {
        // Settings are applied only while getInitStatus returns 0, before showAd starts the ad.
        if (ad != null && ad.getInitStatus() == 0) {
            ad.setExtraParams(new AdExtraParam.Builder()
                    .setTimeout(this.getTimeout())
                    .setDelayMillis(this.getDelayMillis())
                    .build());
            ad.setViewContainer(this.getViewContainer());
            ad.setAdHeight(this.getAdHeight());
            ad.setAdWidth(this.getAdWidth());
            ad.setShowProgress(this.isShowProgress());
            ad.showProgress();
        }
    }


    protected int getTimeout() {
        return SplashAd.AD_TIME_OUT;
    }

    protected int getDelayMillis() {
        return 0;
    }

    protected boolean isShowProgress() {
        return true;
    }


    @Override
    public void onAdLoaded(boolean isPreload) {
        // A preloaded result is not shown here. The base no-argument callback routes through with
        // false, so that path always shows the ad.
        if (ad != null && !isPreload) {
            ad.show(this);
        }
    }

    @Override
    public final void onAdLoaded() {
        this.onAdLoaded(false);
    }

    @Override
    public void onAdShow(AdInfo adInfo) {

    }

    @Override
    public void onAdDismiss(AdInfo adInfo, SplashAd.SplashEyeAd splashEyeAd) {

    }

    @Override
    public void onAdClose(AdInfo adInfo) {
        // Replaces the base reload: a close is passed on as a dismissal with no splash-eye ad.
        this.onAdDismiss(adInfo, null);
    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onAdLoadFailed(ErrorInfo errorInfo) {

    }

    @Override
    public void onAdShowFailed(AdInfo adInfo, ErrorInfo errorInfo) {

    }

    @Override
    public void onSplashEyeAdDismiss(boolean isSuccess, String errorMsg) {

    }

    @Override
    public void onSplashEyeAdAnimationStart(View floatView) {

    }


    @Override
    protected final IAdListener getAdListener() {
        return this;
    }

    @Override
    protected final int getAdType() {
        return 3;
    }
}
