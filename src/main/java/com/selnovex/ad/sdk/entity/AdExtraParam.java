package com.selnovex.ad.sdk.entity;

/** Extra ad parameters: load timeout and show delay, in milliseconds */
public class AdExtraParam {
  /**
   * Both values are 0 when never set; no range check is made.
   */
  private int timeout;
  private int delayMillis;

  private AdExtraParam(Builder builder) {
    this.timeout = builder.timeout;
    this.delayMillis = builder.delayMillis;
  }

  /** Extra parameters Builder */
  public static class Builder {
    private int timeout;
    private int delayMillis;

    /** A builder holding the values of param; an empty one for null. */
    public static Builder createBuilder(AdExtraParam param) {
      // Copies the values, so editing the builder leaves param unchanged; null gives timeout 0 and
      // delay 0.
      Builder builder = new Builder();
      if (param != null) {
        builder.timeout = param.timeout;
        builder.delayMillis = param.delayMillis;
      }
      return builder;
    }

    public Builder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public Builder setDelayMillis(int delayMillis) {
      this.delayMillis = delayMillis;
      return this;
    }

    /**
     * Each call returns a new instance with the current values.
     */
    public AdExtraParam build() {
      return new AdExtraParam(this);
    }
  }
}
