/*
 * Result codes; DefaultHttpCallback treats only SUCCESS_CODE (0) as success.
 */
package com.selnovex.sdk.channel.http;

public interface HttpResultCode {
    int SUCCESS_CODE = 0;
    int CHANGE_PAY_CODE = 1;
    String SUCCESS_MSG = "success";
}
