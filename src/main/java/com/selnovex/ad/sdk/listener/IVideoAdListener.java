/*
 * Adds video playback start, end and failure callbacks to IAdListener, each passing the ad's
 * AdInfo.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;

/**
 * 视频广告回调
 */
public interface IVideoAdListener extends IAdListener {
    void onVideoPlayStart(AdInfo adInfo);

    void onVideoPlayEnd(AdInfo adInfo);

    void onVideoPlayFailed(AdInfo adInfo, ErrorInfo errorInfo);
}
