/*
 * Download-type ad callbacks, one per stage from start through pause, progress, finish, install
 * and failure, each passing that download's AdDownloadInfo.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdDownloadInfo;

/**
 * 下载类广告回调
 */
public interface IDownloadListener {
    void onDownloadStart(AdDownloadInfo downloadInfo);

    void onDownloadPause(AdDownloadInfo downloadInfo);

    void onProgressUpdate(AdDownloadInfo downloadInfo);

    void onDownloadFinish(AdDownloadInfo downloadInfo);

    void onInstalled(AdDownloadInfo downloadInfo);

    void onDownloadFail(AdDownloadInfo downloadInfo);
}
