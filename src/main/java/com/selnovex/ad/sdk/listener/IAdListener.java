/*
 * Ad lifecycle callbacks: load success or failure, show, show failure, close, click, and deep-link
 * outcome, passing AdInfo and ErrorInfo where relevant.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;

/**
 * 广告回调
 */
public interface IAdListener {
    void onAdLoaded();

    void onAdLoadFailed(ErrorInfo errorInfo);

    void onAdShow(AdInfo adInfo);

    void onAdShowFailed(AdInfo adInfo, ErrorInfo errorInfo);

    void onAdClose(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onDeeplinkCallback(boolean isSuccess, AdInfo adInfo);
}
