/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 */
package com.reyouuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
