/*
 * Splash callbacks on top of IAdListener: a load overload flagging preload, dismissal with a
 * SplashAd.SplashEyeAd, load timeout, and splash-eye animation start and dismissal.
 */
package com.selnovex.ad.sdk.listener;

import android.view.View;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.model.SplashAd;

/**
 * 开屏广告回调
 */
public interface ISplashAdListener extends IAdListener {
    void onAdLoaded(boolean isPreload);

    void onAdDismiss(AdInfo adInfo, SplashAd.SplashEyeAd splashEyeAd);

    void onAdLoadTimeout();

    void onSplashEyeAdDismiss(boolean isFinished, String reason);

    void onSplashEyeAdAnimationStart(View splashEyeView);
}
