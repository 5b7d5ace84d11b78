/*
 * The inherited no-argument onAdLoaded is final here and forwards to onAdLoaded(false), so
 * subclasses receive load events through the boolean overload, whose default does nothing.
 */
package com.selnovex.ad.sdk.listener;

import android.view.View;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.model.SplashAd;
import com.selnovex.ad.sdk.utils.Log;

public abstract class BaseSplashAdListener extends BaseAdListener implements ISplashAdListener{

    public final void onAdLoaded(){
        this.onAdLoaded(false);
    }

    public void onAdLoaded(boolean isPreload){

    }

    public void onAdDismiss(AdInfo adInfo, SplashAd.SplashEyeAd splashEyeAd) {

    }

    /**
     * Only the timeout logs here; the dismiss and splash-eye callbacks are empty.
     */
    public void onAdLoadTimeout(){
        Log.d(TAG, "onAdLoadTimeout");
    }

    @Override
    public void onSplashEyeAdAnimationStart(View splashEyeView) {

    }

    @Override
    public void onSplashEyeAdDismiss(boolean isFinished, String reason) {

    }
}
