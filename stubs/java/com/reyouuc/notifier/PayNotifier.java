/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 */
package com.reyouuc.notifier;

public interface PayNotifier {
    void onSuccess(String code, String message, String trace);

    void onCancel(String code);

    void onFailed(String code, String message, String trace);
}
