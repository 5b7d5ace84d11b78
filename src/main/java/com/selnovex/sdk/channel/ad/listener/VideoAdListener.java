package com.selnovex.sdk.channel.ad.listener;

/**
 * VideoAdListener
 */

public interface VideoAdListener extends AdListener{
    // 视频播放开始
    public void onVideoPlayStart(String title);

    // 视频播放结束
    public void onVideoPlayEnd(String title);

    // 视频播放失败
    public void onVideoPlayFailed(String title, String reason);
}
