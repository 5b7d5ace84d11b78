/*
 * Adds to IAdListener a success callback with AdInfo and a failure callback with ErrorInfo for
 * automatic refreshes.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;

/**
 * 自动刷新（横幅）广告回调
 */
public interface IRefreshAdListener extends IAdListener {
    void onAutoRefreshed(AdInfo adInfo);

    void onAutoRefreshFail(ErrorInfo errorInfo);
}
