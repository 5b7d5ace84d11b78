/*
 * Static helpers for Android runtime permissions. Permission gives each of a fixed set of manifest
 * permissions a single-bit code, which is also its request code, and codes combine into a mask.
 * requestPermission and requestMultiPermissions call grant at once when nothing is missing, and
 * otherwise ask through ActivityCompat. The activity then hands the system's answer to
 * requestPermissionsResult, which picks grant or deny. requestAndroidPermission goes through
 * PermissionHelper and reports per permission, and jumpAppSetting notifies PermissionHelper before
 * opening the app's settings page.
 */
package com.selnovex.ad.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的申请、检查与结果处理
 */
public final class PermissionUtils {
    /**
     * Request code of a request for several permissions; a single permission uses its own code.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    private PermissionUtils() {
    }

    /**
     * Codes are distinct powers of two from 1 to 64, so code() can OR them without collisions; a
     * new constant needs an unused bit such as 128.
     */
    public enum Permission {
        READ_PHONE_STATE(1, Manifest.permission.READ_PHONE_STATE),
        WRITE_EXTERNAL_STORAGE(2, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_EXTERNAL_STORAGE(4, Manifest.permission.READ_EXTERNAL_STORAGE),
        ACCESS_FINE_LOCATION(8, Manifest.permission.ACCESS_FINE_LOCATION),
        ACCESS_COARSE_LOCATION(16, Manifest.permission.ACCESS_COARSE_LOCATION),
        CAMERA(32, Manifest.permission.CAMERA),
        RECORD_AUDIO(64, Manifest.permission.RECORD_AUDIO);

        private final int code;
        private final String permission;

        Permission(int code, String permission) {
            this.code = code;
            this.permission = permission;
        }

        public int getCode() {
            return code;
        }

        public String getPermission() {
            return permission;
        }

        /**
         * null for a permission not listed here.
         */
        public static Permission valuesOf(String name) {
            // Matches the manifest string, not the constant's name: "android.permission.CAMERA"
            // gives CAMERA, while "CAMERA" or null gives null.
            for (Permission p : values()) {
                if (p.permission.equals(name)) {
                    return p;
                }
            }
            return null;
        }

        /**
         * The listed permissions among names, unlisted ones left out.
         */
        public static Permission[] subValues(String... names) {
            List<Permission> list = new ArrayList<>();
            for (String name : names) {
                Permission p = valuesOf(name);
                if (p != null) {
                    list.add(p);
                }
            }
            return list.toArray(new Permission[0]);
        }

        public static String[] names(Permission... permissions) {
            String[] names = new String[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                names[i] = permissions[i].permission;
            }
            return names;
        }

        /**
         * The codes of the named permissions combined, one bit each.
         */
        public static int code(String... names) {
            // Example: the READ_PHONE_STATE and CAMERA strings plus an unknown one give 1 | 32 =
            // 33. Unknown names add nothing, and a repeated name changes nothing because OR is
            // idempotent.
            int code = 0;
            for (Permission p : subValues(names)) {
                code |= p.code;
            }
            return code;
        }
    }

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode, Permission... permissions);
    }

    public interface PermissionDeny {
        void onPermissionDenied(int requestCode, Permission... permissions);
    }

    public interface PermissionCallback {
        void onGranted(String permission);

        void onDenied(String permission);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean hasAndroidPermission(Context context, String permission) {
        return checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Already granted: grant at once; otherwise the system asks and the result comes through
     * requestPermissionsResult.
     */
    public static void requestPermission(Activity activity, Permission permission, PermissionGrant grant) {
        if (hasAndroidPermission(activity, permission.getPermission())) {
            // The code passed is the permission's own bit, for example 32 for CAMERA, the same
            // value used as the request code below.
            grant.onPermissionGranted(permission.getCode(), permission);
            return;
        }
        // No callback runs on this path; the answer reaches the activity's
        // onRequestPermissionsResult under the permission's code.
        ActivityCompat.requestPermissions(activity, new String[]{permission.getPermission()}, permission.getCode());
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String... names) {
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!hasAndroidPermission(activity, name)) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            // grant gets every listed name through subValues, with unlisted ones dropped. An empty
            // names array also ends here, with an empty array.
            grant.onPermissionGranted(CODE_MULTI_PERMISSION, Permission.subValues(names));
            return;
        }
        // Request code 100, which differs from every single-permission code (1 to 64).
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
    }

    /**
     * All granted: grant; otherwise deny (when given) with the denied ones.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,
                                                PermissionGrant grant, PermissionDeny deny) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result entry counts as denied: two permissions with one result leaves the
            // second denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // With an empty permissions array nothing is denied, so grant runs with an empty array.
        if (denied.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode, Permission.subValues(permissions));
            }
        } else if (deny != null) {
            // deny gets only the listed permissions among the denied ones. If only unlisted ones
            // were denied, it still runs, with an empty array.
            deny.onPermissionDenied(requestCode, Permission.subValues(denied.toArray(new String[0])));
        }
    }

    /**
     * Asks for the missing permissions through PermissionHelper (the activity hands its results on
     * to PermissionHelper.onRequestPermissionsResult); each permission is reported once.
     */
    public static void requestAndroidPermission(Activity activity, String[] permissions, String sceneName, final PermissionCallback callback) {
        // Shared with the callback below, which removes each name as it reports it.
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (hasAndroidPermission(activity, permission)) {
                callback.onGranted(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        final Context context = activity.getApplicationContext();
        PermissionHelper.getInstance(activity).requestPermission(activity, sceneName, new PermissionHelper.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted(String key, String... names) {
                // Granted and denied both go to report, which re-reads the real state instead of
                // trusting which callback fired.
                report(names);
            }

            @Override
            public void onPermissionDenied(String key, String... names) {
                report(names);
            }

            private void report(String... names) {
                for (String name : names) {
                    // remove succeeds only for a name still pending, so a name reported twice, or
                    // not requested here, is skipped.
                    if (missing.remove(name)) {
                        if (hasAndroidPermission(context, name)) {
                            callback.onGranted(name);
                        } else {
                            callback.onDenied(name);
                        }
                    }
                }
            }
        }, missing.toArray(new String[0]));
    }

    /**
     * 打开应用设置页；返回后 PermissionHelper.onResume 重新检查
     */
    public static void jumpAppSetting(Activity activity) {
        // Called before the settings page opens, so the helper already knows of the trip when the
        // app resumes.
        PermissionHelper.getInstance(activity).notifyStartSetting();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a settings activity the error is logged rather than thrown;
            // notifyStartSetting has already run by then.
            Log.w("jumpAppSetting: " + e);
        }
    }
}
