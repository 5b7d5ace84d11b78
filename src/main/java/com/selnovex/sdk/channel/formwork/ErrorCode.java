/*
 * Result codes with display messages: zero for success and negative values for failures, each read
 * through the two getters.
 */
package com.selnovex.sdk.channel.formwork;

/**
 * 错误码
 */
public enum ErrorCode {
    SUCCESS(0, "success"),
    UNINITIALIZED(-1, "渠道未初始化"),
    NOT_LOGGED(-2, "用户未登录"),
    INVALID_PARAM(-3, "参数错误");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
