/*
 * Holds an error code and message shared by callback payloads; when Gson honors @Expose these
 * fields are read from JSON but never written.
 */
package com.selnovex.sdk.channel.entity;

import com.google.gson.annotations.Expose;

public class BaseCallbackData {
    @Expose(serialize = false)
    public int errCode;

    @Expose(serialize = false)
    public String errMsg;

    public BaseCallbackData() {
    }
    public BaseCallbackData(int errCode, String errMsg) {
        super();
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
