/*
 * Pairs the ad fields from an AdInfo.Builder with two flags, loading and ready. The one-argument
 * constructor delegates with both flags false, so such an instance reports neither state.
 */
package com.selnovex.ad.sdk.entity;

/** Ads status information */
public class AdStatusInfo extends AdInfo {
  private boolean isLoading;
  private boolean isReady;

  public AdStatusInfo(boolean isLoading, boolean isReady, Builder builder) {
    super(builder);
    this.isLoading = isLoading;
    this.isReady = isReady;
  }

  public AdStatusInfo(Builder builder) {
    this(false, false, builder);
  }

  /** Loading */
  public boolean isLoading() {
    return isLoading;
  }

  /** Ready */
  public boolean isReady() {
    return isReady;
  }
}
