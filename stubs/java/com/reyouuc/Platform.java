/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 * Holds the notifiers the wrapper registers; the platform shows no exit dialog of its own.
 */
package com.reyouuc;

import com.reyouuc.notifier.ExitNotifier;
import com.reyouuc.notifier.InitNotifier;
import com.reyouuc.notifier.LoginNotifier;
import com.reyouuc.notifier.LogoutNotifier;
import com.reyouuc.notifier.PayNotifier;
import com.reyouuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    ExitNotifier exitNotifier;
    PayNotifier payNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public boolean isShowExitDialog() {
        return false;
    }
}
