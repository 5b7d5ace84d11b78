/*
 * Carries the ad fields from an AdInfo.Builder together with download progress: total and current
 * byte counts plus a file name and an app name. The constructor hands the builder to AdInfo, then
 * stores these four values, which have getters but no setters.
 */
package com.selnovex.ad.sdk.entity;

/** Ad info with download progress. Inherited from {@link AdInfo} */
public class AdDownloadInfo extends AdInfo {
  private long totalBytes;
  private long currBytes;
  private String fileName;
  private String appName;

  public AdDownloadInfo(
      long totalBytes, long currBytes, String fileName, String appName, Builder builder) {
    super(builder);
    this.totalBytes = totalBytes;
    this.currBytes = currBytes;
    this.appName = appName;
    this.fileName = fileName;
  }

  public long getDownloadTotalBytes() {
    return totalBytes;
  }

  public long getDownloadCurrBytes() {
    return currBytes;
  }

  public String getDownloadFileName() {
    return fileName;
  }

  public String getDownloadAppName() {
    return appName;
  }
}
