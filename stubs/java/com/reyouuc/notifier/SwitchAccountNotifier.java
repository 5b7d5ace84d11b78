/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 */
package com.reyouuc.notifier;

import com.reyouuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo info);

    void onCancel();

    void onFailed(String message, String trace);
}
