/*
 * Implements all eleven SplashAdListener and AdListener callbacks as empty methods, so nothing is
 * left abstract and a subclass overrides only the events it cares about.
 */
package com.selnovex.sdk.channel.ad.listener;

import android.view.View;

/**
 * DefaultSplashAdListener
 */

public abstract class DefaultSplashAdListener implements SplashAdListener {
    /**
     * Overload of the no-argument onAdLoaded that takes a loaded flag; both are empty here, so
     * overriding one leaves the other doing nothing.
     */
    @Override
    public void onAdLoaded(boolean loaded) {

    }

    @Override
    public void onSplashEyeAdAnimationStart(View view) {

    }

    @Override
    public void onSplashEyeAdDismiss(boolean clicked, String title) {

    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdLoadFailed(String reason) {

    }

    @Override
    public void onAdShow(String title) {

    }

    @Override
    public void onAdShowFailed(String title, String reason) {

    }

    @Override
    public void onAdClose(String title) {

    }

    @Override
    public void onAdClicked(String title) {

    }

    @Override
    public void onDeeplinkCallback(boolean success, String extraInfo) {

    }
}
