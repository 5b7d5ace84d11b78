package com.selnovex.sdk.channel.ad.listener;

/**
 * RewardAdListener
 */

public interface RewardAdListener extends VideoAdListener{
    /**
     * 视频广告播放完成后获得了奖励回调
     * @param reward
     */
    void onAdReward(String reward);

}
