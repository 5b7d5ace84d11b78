/*
 * Static helpers for the ad SDK. Most methods forward to the channel SDK's Util. The rest handle
 * Android P and later: the hidden-API warning and a per-process WebView data directory. They also
 * check and request runtime permissions through DFPermissionActivity, and read device identifiers
 * that reach a listener on the main thread. No state is kept between calls.
 */
package com.selnovex.ad.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.selnovex.ad.sdk.activity.DFPermissionActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * 广告SDK工具类；与渠道SDK相同的功能直接调用渠道SDK的 Util
 */
public final class Util {

    private Util() {
    }

    /**
     * 应用meta-data，从不返回null
     */
    public static Bundle getAppMetaData(Context context) {
        return com.selnovex.sdk.channel.utils.Util.getMetaData(context);
    }

    /**
     * 关闭 Android P 的隐藏API警告弹窗
     */
    public static void disableAPIDialog() {
        // The ActivityThread field and the WebView suffix call are only used from API 28, so older
        // versions return at once.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        // Any reflection failure, including a hidden-API block, is logged and ignored, so startup
        // goes on even if the warning dialog still appears.
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object activityThread = clazz.getDeclaredMethod("currentActivityThread").invoke(null);
            Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
            field.setAccessible(true);
            field.setBoolean(activityThread, true);
        } catch (Throwable e) {
            Log.w("disableAPIDialog: " + e);
        }
    }

    /**
     * Android P 起，非主进程使用 WebView 需要单独的数据目录
     */
    public static void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        String processName = Application.getProcessName();
        // Only secondary processes get a suffix; a null name or the main package's process keeps
        // the default directory. The suffix must be set before any WebView is created in the
        // process, or WebView throws.
        if (processName != null && !context.getPackageName().equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        // A null array means nothing is required and counts as granted, and an empty array also
        // returns true; the loop stops at the first permission not held.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!PermissionUtils.hasAndroidPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过 DFPermissionActivity 申请权限
     */
    public static void requestPermission(Context context, String[] permissions) {
        Intent intent = new Intent(context, DFPermissionActivity.class);
        intent.putExtra(DFPermissionActivity.KEY_PERMISSION_LIST, permissions);
        // Starting an activity from a non-Activity context needs a new task, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取 imei、androidId，结果在主线程回调；取不到的值为空字符串（oaid 不在此读取，为空）
     */
    public static void getDeviceInfo(Context context, OnDeviceCompletedListener listener) {
        String imei = "";
        // Any exception, such as a missing phone-state permission, is logged and leaves imei as
        // the empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            Log.w("read imei: " + e);
        }
        String androidId = getAndroidId(context);
        final String deviceImei = imei;
        final String deviceAndroidId = androidId == null ? "" : androidId;
        // The listener always runs later on the main looper, even when called from the main
        // thread; the middle argument, oaid, is always empty, and a null androidId arrives as the
        // empty string.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(deviceImei, "", deviceAndroidId);
            }
        });
    }

    public static String getAndroidId(Context context) {
        return com.selnovex.sdk.channel.utils.Util.getAndroidId(context);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return com.selnovex.sdk.channel.utils.Util.fromJson(json, typeOfT);
    }

    public static String getAssetConfigs(Context context, String file) {
        return com.selnovex.sdk.channel.utils.Util.getAssetConfigs(context, file);
    }
}
