/*
 * Runs runtime permission requests through a transparent activity and routes each outcome back to
 * callbacks kept per request. requestPermission stores grant and deny callbacks under a request
 * code. It drops permissions already held and starts PermissionTransparentActivity with the code
 * and the remaining list. onPermissionsResult later finds the callbacks by that code, calls one of
 * them and removes them. The shared singleton holds the callback maps, the last request code, the
 * latest context and one tip dialog, which showMessage creates and notifyPermissionResult closes
 * once no grant callbacks remain. An optional listener hears each result along with the codes
 * still pending.
 */
package com.selnovex.sdk.channel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.selnovex.sdk.channel.activity.PermissionTransparentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class PermissionHelper {

    /**
     * Created by getInstance on first use; every caller shares its maps, context and dialog.
     */
    private static PermissionHelper singleton;

    /**
     * Grant callbacks keyed by request code, held until onPermissionsResult or a remove call takes
     * them out; when this map is empty, notifyPermissionResult closes the tip dialog.
     */
    private Map<Integer, PermissionGrantCallback> permissionGrantCallbackQueue = new ConcurrentHashMap<>();

    /**
     * Deny callbacks keyed the same way; an entry goes away once it is called or when its request
     * is fully granted.
     */
    private Map<Integer, PermissionDenyCallback> permissionDenyCallbackQueue = new ConcurrentHashMap<>();

    /**
     * The single listener told after each result; setOnPermissionResultListener replaces it.
     */
    private OnPermissionResultListener permissionResultListener;


    /**
     * Code of the newest launched request; set back to 0 once no grant callbacks are pending.
     */
    private int lastRequestCode;
    /**
     * Context of the latest request that reached the launch path; filterPermission checks
     * permissions against this field.
     */
    private Context context;
    private static final String TAG = PermissionHelper.class.getSimpleName();
    /**
     * Shared tip dialog, built by showMessage and set back to null when dismissed, so the next
     * showMessage builds a new one.
     */
    private Dialog tipDialog;

    private PermissionHelper() {

    }

    /**
     * Returns the one shared instance, creating it on the first call while holding the class lock.
     */
    public static PermissionHelper getInstance() {
        synchronized (PermissionHelper.class) {
            if (singleton == null) {
                synchronized (PermissionHelper.class) {
                    singleton = new PermissionHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * 检测权限并统一获取权限
     *
     * @param requestCode   请求码，小于等于0时随机生成（会传递给回调）
     * @param grantCallback 获取权限成功回调
     * @param denyCallback  获取权限不成功回调
     * @param permissions   将要获取的权限数组
     * @return 返回的是requestCode
     */
    public int requestPermission(Context context, int requestCode, PermissionGrantCallback grantCallback, PermissionDenyCallback denyCallback, String... permissions) {
        // Below API 23 and on a null context, nothing is launched; below API 23 the permissions are
        // granted at install, so the grant callback runs at once. The caller gets the code back as
        // it was passed, even when it is zero or negative.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(TAG, "Build.VERSION.SDK_INT below 23 does not require permission");
            if (context != null && grantCallback != null) {
                grantCallback.onPermissionGranted(requestCode, permissions);
            }
            return requestCode;
        }
        // Stored before filterPermission runs, because that method reads this field rather than
        // taking a context.
        this.context = context;
        Intent intent = new Intent(context, PermissionTransparentActivity.class);
        // A zero or negative code becomes a random one from 0 to 999999999, so a caller passing 0
        // gets the generated code back and in its callbacks.
        if (requestCode <= 0) {
            requestCode = new Random().nextInt(1000000000);
        }
        intent.putExtra(PermissionTransparentActivity.KEY_REQUEST_CODE, requestCode);
        // Only permissions not yet held are sent; when all are held, the activity still starts
        // with an empty list.
        intent.putExtra(PermissionTransparentActivity.KEY_PERMISSION_LIST, filterPermission(permissions));
        // The context may not be an Activity, and such a context can start an activity only with a
        // new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        this.lastRequestCode = requestCode;
        // Stored under the final code so onPermissionsResult can find them; a second request with
        // the same code overwrites the earlier callbacks.
        if (grantCallback != null) {
            permissionGrantCallbackQueue.put(requestCode, grantCallback);
        }
        if (denyCallback != null) {
            permissionDenyCallbackQueue.put(requestCode, denyCallback);
        }
        Log.d(TAG, "requestPermission requestCode = " + requestCode);
        return requestCode;
    }

    /**
     * Returns, in input order, the permissions that checkPermission reports as not held; a null
     * array gives an empty array.
     */
    private String[] filterPermission(String... permissions) {
        List<String> needPermission = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (!checkPermission(context, permission)) {
                    needPermission.add(permission);
                }
            }
        }
        return needPermission.toArray(new String[needPermission.size()]);
    }


    /**
     * 检测权限并统一获取权限
     *
     * @param grantCallback 获取权限成功回调
     * @param denyCallback  获取权限不成功回调
     * @param permissions   将要获取的权限数组
     */
    public void requestPermission(Context context, PermissionGrantCallback grantCallback, PermissionDenyCallback denyCallback, String... permissions) {
        // Passes 0 so that a random code is generated; this overload does not return it.
        requestPermission(context, 0, grantCallback, denyCallback, permissions);
    }


    /**
     * 检测权限并统一获取权限(不带失败回调)
     *
     * @param grantCallback 获取权限成功回调
     * @param permissions   将要获取的权限数组
     */
    public void requestPermission(Context context, PermissionGrantCallback grantCallback, String... permissions) {
        requestPermission(context, 0, grantCallback, null, permissions);
    }

    /**
     * Returns the newest launched code; it is 0 before any launch and after all grant callbacks
     * have been handled.
     */
    public int getLastRequestCode() {
        return lastRequestCode;
    }

    /**
     * 检测权限
     *
     * @param permissions 将要获取的权限数组
     */
    public boolean checkPermission(Context context, String... permissions) {
        // No permissions to check counts as granted.
        if ((permissions == null) || (permissions.length == 0)) {
            return true;
        }
        int ret = 0;
        try {
            // Below API 23 permissions are granted at install, so it returns true without
            // checking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    ret = ActivityCompat.checkSelfPermission(context, permission);
                    // Stops at the first denied permission: with CAMERA granted and RECORD_AUDIO
                    // denied, the result is false.
                    if (ret == PackageManager.PERMISSION_DENIED) {
                        return false;
                    }
                }
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return ret == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Expects permissions and grantResults as parallel arrays, with grantResults at least as long.
     * Any result other than PERMISSION_GRANTED counts as denied. If nothing is denied, the grant
     * callback gets the full list and both callbacks are removed. Otherwise the deny callback gets
     * only the denied permissions; with no deny callback, the grant callback gets the full list.
     * The listener is told last, after the maps reflect this result.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onPermissionsResult requestCode = " + requestCode);
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            Log.d(TAG, "permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        PermissionGrantCallback permissionGrantCallback = null;
        if (permissionGrantCallbackQueue.containsKey(requestCode)) {
            permissionGrantCallback = permissionGrantCallbackQueue.get(requestCode);
        }
        PermissionDenyCallback permissionDenyCallback = null;
        if (permissionDenyCallbackQueue.containsKey(requestCode)) {
            permissionDenyCallback = permissionDenyCallbackQueue.get(requestCode);
        }

        if (deniedPermissions.size() == 0) {
            if (permissionGrantCallback != null) {
                permissionGrantCallback.onPermissionGranted(requestCode, permissions);
            }
            removePermissionGrantCallback(requestCode);
            removePermissionDenyCallback(requestCode);
        } else {
            if (permissionDenyCallback != null) {
                // Removed before the call, so a callback that starts a new request with the same
                // code keeps its new entry.
                removePermissionDenyCallback(requestCode);
                permissionDenyCallback.onPermissionDenied(requestCode, deniedPermissions.toArray(new String[deniedPermissions.size()]));
            } else if (permissionGrantCallback != null) {
                // Removed before the call for the same reason as the deny callback above.
                removePermissionGrantCallback(requestCode);
                permissionGrantCallback.onPermissionGranted(requestCode, permissions);
            }
        }

        notifyPermissionResult(requestCode);
    }

    /**
     * Only one listener is kept; passing null stops notifications.
     */
    public void setOnPermissionResultListener(OnPermissionResultListener listener) {
        permissionResultListener = listener;
    }

    /**
     * 获取权限成功回调接口定义
     */
    public interface PermissionGrantCallback {
        /**
         * Receives the code given to or generated by requestPermission and the permissions
         * involved.
         */
        void onPermissionGranted(int requestCode, String... permission);
    }

    /**
     * 获取权限不成功回调接口定义
     */
    public interface PermissionDenyCallback {
        /**
         * Receives only the permissions that were not granted.
         */
        void onPermissionDenied(int requestCode, String... permission);
    }


    /**
     * Does nothing when no callback is stored for the code.
     */
    public void removePermissionGrantCallback(int requestCode) {
        if (permissionGrantCallbackQueue.containsKey(requestCode)) {
            permissionGrantCallbackQueue.remove(requestCode);
        }
    }

    public void removePermissionDenyCallback(int requestCode) {
        if (permissionDenyCallbackQueue.containsKey(requestCode)) {
            permissionDenyCallbackQueue.remove(requestCode);
        }
    }

    /**
     * When no grant callbacks remain, the tip dialog closes and lastRequestCode goes back to 0.
     * The listener then gets the code just handled plus the codes and grant callbacks still
     * pending. For example, if code 5 finishes while code 9 waits, it receives 5, [9] and the
     * callback for 9.
     */
    private void notifyPermissionResult(int requestCode) {
        if (permissionGrantCallbackQueue.size() == 0) {
            //关闭提示窗口
            if (tipDialog != null) {
                tipDialog.dismiss();
                tipDialog = null;
            }
            lastRequestCode = 0;
        }
        if (permissionResultListener != null) {
            List<Integer> keyList = new ArrayList<>();
            List<PermissionGrantCallback> valList = new ArrayList<>();

            // Keys and callbacks are copied in the same order, so index i of one list matches
            // index i of the other.
            for (int key : permissionGrantCallbackQueue.keySet()) {
                keyList.add(key);
                valList.add(permissionGrantCallbackQueue.get(key));
            }

            permissionResultListener.onResult(requestCode,
                    keyList,
                    valList);
        }

    }

    public interface OnPermissionResultListener {
        /**
         * Gets the handled code and snapshots of the pending codes and their grant callbacks,
         * matched by index.
         */
        void onResult(int lastRequestCode, List<Integer> remainRequestCodes, List<PermissionGrantCallback> callbacks);
    }


    /**
     * Shows the shared tip dialog, which cannot be cancelled, on the activity's UI thread; a
     * non-Activity context shows nothing. The button dismisses the dialog, clears the field, then
     * calls okListener if one was given.
     */
    public void showMessage(final Context context, final DialogInterface.OnClickListener okListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reuses an existing dialog, so repeated calls do not stack several tips.
                    if (tipDialog == null) {
                        tipDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("权限授权未完成，游戏无法正常初始化，请开启权限")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        tipDialog.dismiss();
                                        tipDialog = null;
                                        if (okListener != null) {
                                            okListener.onClick(dialog, which);
                                        }
                                    }
                                }).setCancelable(false).create();
                    }
                    // Shown only when it is not already visible, so a second call leaves a single
                    // dialog on screen.
                    if (!tipDialog.isShowing()) {
                        tipDialog.show();
                        Log.d(TAG, "showMessage");
                    }
                }
            });
        }
    }


}
