/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 * Sign-in succeeds at once for the one local account of this device (its uid kept in shared
 * preferences), with a new token each time; logout succeeds; the reported role is kept.
 */
package com.reyouuc;

import android.app.Activity;
import android.content.SharedPreferences;

import com.reyouuc.entity.GameRoleInfo;
import com.reyouuc.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    private GameRoleInfo roleInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("reyouuc_user", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(10000000 + new Random().nextInt(90000000));
            sp.edit().putString("uid", uid).apply();
        }
        if (Platform.getInstance().loginNotifier != null) {
            Platform.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
        }
    }

    public void logout(Activity activity) {
        if (Platform.getInstance().logoutNotifier != null) {
            Platform.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        roleInfo = info;
    }
}
