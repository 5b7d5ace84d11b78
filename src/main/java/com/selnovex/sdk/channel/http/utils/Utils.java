/*
 * Debounces clicks with one static timestamp shared by every caller in the process.
 */
package com.selnovex.sdk.channel.http.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * 点击防抖
 */
public class Utils {

    private static final long FAST_CLICK_INTERVAL = 1000L;
    private static long lastClickTime;

    /**
     * 距上次点击不足1秒时返回true
     */
    public static boolean isFastDoubleClick(Context context) {
        long now = SystemClock.elapsedRealtime();
        // The first call never counts as fast because lastClickTime starts at zero, and every call
        // resets the timestamp. Example: calls at 5000 ms and 5600 ms make the second return true.
        boolean fast = lastClickTime > 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
