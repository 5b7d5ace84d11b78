/*
 * Reads and writes two privacy consent flags in one private SharedPreferences file. Writes use
 * apply, so they reach disk asynchronously while reads in the same process see the new value at
 * once.
 */
package com.selnovex.sdk.channel.http.utils;

import android.content.Context;

/**
 * 隐私协议同意标记，保存在SharedPreferences
 */
public class SpUtils {

    private static final String SP_NAME = "df_channel_sdk";
    private static final String KEY_PRIVACY_AGREEMENT = "privacy_agreement";
    private static final String KEY_PRIVACY_AGREEMENT_2 = "privacy_agreement_2";

    public static void setPrivacyAgreement(Context context, boolean agree) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY_AGREEMENT, agree).apply();
    }

    public static boolean isPrivacyAgreement2(Context context) {
        // Returns false until setPrivacyAgreement2 has stored a value.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY_AGREEMENT_2, false);
    }

    public static void setPrivacyAgreement2(Context context, boolean agree) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY_AGREEMENT_2, agree).apply();
    }
}
