/*
 * Gives empty bodies for every video and base ad callback, so a subclass overrides only the ones
 * it needs. onAdReward from RewardAdListener is left unimplemented, so every concrete subclass
 * must supply it.
 */
package com.selnovex.sdk.channel.ad.listener;

/**
 * DefaultRewardAdListener
 */

public abstract class DefaultRewardAdListener implements RewardAdListener {
    /**
     * The play-start, play-end and play-failed callbacks do nothing unless overridden.
     */
    @Override
    public void onVideoPlayStart(String title) {

    }

    @Override
    public void onVideoPlayEnd(String title) {

    }

    @Override
    public void onVideoPlayFailed(String title, String reason) {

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
