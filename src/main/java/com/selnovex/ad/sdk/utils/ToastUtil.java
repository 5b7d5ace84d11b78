/*
 * Shows the given text as a short toast; the private constructor leaves the class with static
 * methods only.
 */
package com.selnovex.ad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
