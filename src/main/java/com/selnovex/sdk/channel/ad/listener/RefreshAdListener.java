package com.selnovex.sdk.channel.ad.listener;

/**
 *  自动刷新广告回调
 */

public interface RefreshAdListener extends AdListener {

    // 自动刷新广告回调
    public void onAutoRefreshed(String placementId);

    //自动刷新广告失败回调
    public void onAutoRefreshFail(String reason);
}
