/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 * Billing answers unpaid; only a test's own call to setPaidForTest(true) makes a payment succeed.
 */
package com.reyouuc;

import android.app.Activity;

import com.reyouuc.entity.GameRoleInfo;
import com.reyouuc.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private static boolean paidForTest;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (Platform.getInstance().payNotifier == null) {
            return;
        }
        if (paidForTest) {
            Platform.getInstance().payNotifier.onSuccess("0", "paid", orderInfo.getCpOrderID());
        } else {
            Platform.getInstance().payNotifier.onFailed("-1", "unpaid", orderInfo.getCpOrderID());
        }
    }
}
