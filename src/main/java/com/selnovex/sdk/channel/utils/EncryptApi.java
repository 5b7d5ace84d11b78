/*
 * Single entry point that callers pass text and a context through, getting a String back.
 */
package com.selnovex.sdk.channel.utils;

import android.content.Context;

/**
 * 隐藏字符串的解密入口。不做任何解码：原样返回传入的文本。
 */
public class EncryptApi {

    public static String aesDecrypt(Context context, String text) {
        return text;
    }
}
