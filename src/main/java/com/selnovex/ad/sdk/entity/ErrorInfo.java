/*
 * Wraps an error message built through Builder; printErrorInfo renders it as "errMsg=" followed by
 * the message.
 */
package com.selnovex.ad.sdk.entity;

/** Ad error information */
public class ErrorInfo {
  private String errMsg;

  private ErrorInfo(Builder builder) {
    this.errMsg = builder.errMsg;
  }

  /**
   * A null message prints as errMsg=null, since string concatenation turns null into the text
   * null.
   */
  public String printErrorInfo() {
    return "errMsg=" + errMsg;
  }

  /** Error information Builder */
  public static class Builder {
    private String errMsg;

    public Builder setErrMsg(String errMsg) {
      this.errMsg = errMsg;
      return this;
    }

    public ErrorInfo build() {
      return new ErrorInfo(this);
    }
  }
}
