/*
 * Extends AdListener with splash callbacks: a flagged load overload, eye-ad animation start and
 * dismiss, and a load timeout.
 */
package com.selnovex.sdk.channel.ad.listener;

import android.view.View;

/**
 * SplashAdListener
 */

public interface SplashAdListener extends AdListener{
    void onAdLoaded(boolean loaded);

    void onSplashEyeAdAnimationStart(View view);

    void onSplashEyeAdDismiss(boolean clicked, String puzzleText);

    void onAdLoadTimeout();
}
