/*
 * Holds three device identifiers that can only be filled through DeviceInfo.Builder, because the
 * constructor is private. The setters return the builder for chaining, and build copies their
 * values. The fields are public and non-final, so they can still change after build. getDeviceId
 * picks one identifier by a fixed priority.
 */
package com.selnovex.ad.sdk.entity;

import android.text.TextUtils;

/** Device information */
public class DeviceInfo {
  public String androidId;
  public String imei;
  public String oaid;

  private DeviceInfo(Builder builder) {
    this.imei = builder.imei;
    this.androidId = builder.androidId;
    this.oaid = builder.oaid;
  }

  /**
   * @return Android ID
   */
  public String getAndroidId() {
    return androidId;
  }

  /**
   * @return Android Imei
   */
  public String getImei() {
    return imei;
  }

  /**
   * @return Android OaId
   */
  public String getOaid() {
    return oaid;
  }

  /**
   * DeviceId
   *
   * @return Return priority is imei>oaid>androidid, empty string if none is set
   */
  public String getDeviceId() {
    // TextUtils.isEmpty treats null and "" alike, so an imei set to "" falls through to oaid; with
    // imei "", oaid null and androidId set, androidId is returned.
    if (!TextUtils.isEmpty(imei)) {
      return imei;
    } else if (!TextUtils.isEmpty(oaid)) {
      return oaid;
    } else if (!TextUtils.isEmpty(androidId)) {
      return androidId;
    }
    return "";
  }

  /** Device information Builder */
  public static class Builder {
    private String imei;
    private String oaid;
    private String androidId;

    public Builder setAndroidId(String androidId) {
      this.androidId = androidId;
      return this;
    }

    public Builder setImei(String imei) {
      this.imei = imei;
      return this;
    }

    public Builder setOaid(String oaid) {
      this.oaid = oaid;
      return this;
    }

    public DeviceInfo build() {
      return new DeviceInfo(this);
    }
  }
}
