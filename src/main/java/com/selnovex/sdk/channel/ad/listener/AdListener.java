/*
 * Base ad callbacks: load success or failure with a reason, show and show failure, close and click
 * keyed by title, and a deeplink result.
 */
package com.selnovex.sdk.channel.ad.listener;

/**
 * 广告/推广回调
 */
public interface AdListener {
    public void onAdLoaded();
    public void onAdLoadFailed(String reason);
    public void onAdShow(String title);
    public void onAdShowFailed(String title, String reason);
    public void onAdClose(String title);

    public void onAdClicked(String title);

    public void onDeeplinkCallback(boolean success, String extraInfo);
}
