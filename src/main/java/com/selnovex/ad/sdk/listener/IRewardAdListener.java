/*
 * Extends the video callbacks, so reward listeners also get play start, end and failure.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;

/**
 * 激励视频广告回调，onAdReward 在用户获得奖励时回调
 */
public interface IRewardAdListener extends IVideoAdListener {
    void onAdReward(AdInfo adInfo);
}
