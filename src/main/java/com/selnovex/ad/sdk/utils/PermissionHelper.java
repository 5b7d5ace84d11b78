/*
 * Keeps one process-wide registry of pending runtime-permission requests and reports their outcome
 * through PermissionGrantedCallback. requestPermission stores a PermissionRequest under a key and
 * hands the permissions to PermissionUtils together with the shared permissionGrant listener. The
 * host activity must forward its onRequestPermissionsResult here, which lets PermissionUtils call
 * back into permissionGrant or permissionDeny. On a grant every pending request is rechecked
 * against the live permission state, and those now fully granted are notified and removed. After
 * notifyStartSetting, the next onResume reruns that recheck for all requests regardless of code.
 */
package com.selnovex.ad.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionHelper {
    private static PermissionHelper singleton;
    private Context mContext;
    private PermissionUtils.PermissionGrant permissionGrant;
    private PermissionUtils.PermissionDeny permissionDeny;
    /**
     * Pending requests by key; entries leave the map only in permissionGrant, through its
     * iterator's remove.
     */
    private Map<String, PermissionRequest> permissionRequestMap;
    /**
     * Set by notifyStartSetting and cleared by the next onResume, so one return from settings
     * triggers exactly one recheck.
     */
    private boolean gotoSetting = false;

    private static final String KEY_FIRST_REQUEST = "yj_first_request";

    private PermissionHelper(Context context) {
        // Only the application context is kept, and it is the one permissionGrant passes to every
        // getResult check.
        mContext = context.getApplicationContext();
        permissionRequestMap = new ConcurrentHashMap<>();
        // Ignores the permissions passed in and rechecks every stored request against its request
        // code instead.
        permissionGrant = new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int requestCode, PermissionUtils.Permission... permissions) {
                PermissionHelper.this.permissionGrant(requestCode);
            }
        };
        permissionDeny = new PermissionUtils.PermissionDeny() {
            @Override
            public void onPermissionDenied(int requestCode, PermissionUtils.Permission... permissions) {
                // Denied requests stay in the map, so a later grant pass or onResume can still
                // complete them.
                for (PermissionRequest request : permissionRequestMap.values()) {
                    if (request.requestCode == requestCode && request.permissionGrantedCallback != null) {
                        request.permissionGrantedCallback.onPermissionDenied(request.key, request.permissionsArray);
                    }
                }
            }
        };
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore theirs.
     */
    public static PermissionHelper getInstance(Context context) {
        synchronized (PermissionHelper.class) {
            if (singleton == null) {
                singleton = new PermissionHelper(context);
            }
        }
        return singleton;
    }

    private void permissionGrant(int requestCode) {
        Iterator<Map.Entry<String, PermissionRequest>> iterator = permissionRequestMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, PermissionRequest> entry = iterator.next();
            PermissionRequest request = entry.getValue();
            // getResult also refreshes the request's denyList and grantArray as a side effect.
            boolean granted = request.getResult(mContext);
            if (granted && request.permissionGrantedCallback != null) {
                // A negative code, as onResume passes, matches every request; otherwise only
                // requests with the same code complete. For example, a grant for
                // CODE_MULTI_PERMISSION finishes all pending multi-permission requests that are
                // now granted.
                if (requestCode < 0 || requestCode == request.requestCode) {
                    request.permissionGrantedCallback.onPermissionGranted(request.key, request.permissionsArray);
                    if (entry.getValue().denyList != null && entry.getValue().denyList.size() > 0) {
                        request.permissionGrantedCallback.onPermissionDenied(request.key, request.denyList.toArray(new String[request.denyList.size()]));
                    }
                    // Removed only after a full grant with a callback present and a matching code;
                    // every other request stays pending.
                    iterator.remove();
                }
            }
            Log.i("PermissionRequest:" + entry.getKey() + ", result:" + granted);
        }
    }

    public void requestPermission(Activity activity, PermissionGrantedCallback callback, String... permissionNames) {
        requestPermission(activity, null, callback, permissionNames);
    }

    public void requestPermission(Activity activity, String key, PermissionGrantedCallback permissionGrantedCallback, String... permissionNames) {
        // Without a key, the activity's simple class name plus a code derived from the names is
        // used. Repeating the same request from the same activity therefore replaces the earlier
        // entry, because put overwrites it.
        if (TextUtils.isEmpty(key)) {
            key = activity.getClass().getSimpleName() + PermissionUtils.Permission.code(permissionNames);
        }
        PermissionRequest request = new PermissionRequest(key, permissionGrantedCallback, permissionNames);
        permissionRequestMap.put(key, request);
        // One permission goes through the single-permission call with its own code; two or more
        // use the multi-permission call.
        if (request.permissions.length == 1) {
            PermissionUtils.requestPermission(activity, request.permissions[0], permissionGrant);
        } else {
            PermissionUtils.requestMultiPermissions(activity, permissionGrant, PermissionUtils.Permission.names(request.permissions));
        }
    }

    public boolean hasPermission(Context context, String permissionName) {
        return PermissionUtils.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive while nothing is pending are dropped without reaching
        // PermissionUtils.
        if (permissionRequestMap == null || permissionRequestMap.size() == 0) {
            return;
        }
        PermissionUtils.requestPermissionsResult(activity, requestCode, permissions, grantResults, permissionGrant, permissionDeny);
    }

    void notifyStartSetting() {
        gotoSetting = true;
    }

    public void onResume(Activity activity) {
        if (!gotoSetting) {
            return;
        }
        // Cleared before the map check so the flag never carries over into a later resume.
        gotoSetting = false;
        if (permissionRequestMap == null || permissionRequestMap.size() == 0) {
            return;
        }
        // The -1 passed below makes permissionGrant recheck every pending request regardless of
        // its request code.
        Log.d("Permission onResume, permissions length:" + permissionRequestMap.size());
        //检测权限状态，去掉已经申请成功的
        permissionGrant(-1);
    }

    public interface PermissionGrantedCallback {
        void onPermissionGranted(String key, String... permissions);

        void onPermissionDenied(String key, String... permissions);
    }

    /**
     * One pending request: its parsed permissions, callback, key and the request code used to
     * match platform results.
     */
    class PermissionRequest {
        public PermissionUtils.Permission[] permissions;
        public PermissionGrantedCallback permissionGrantedCallback;
        private String key;//申请权限者，可以是Activity或者标识符
        private String[] permissionsArray;//获取授权的字符串
        private int[] grantArray;//是否授权，0表示授权用户，负表示没有
        private List<String> denyList;//已经拒绝的权限
        public int requestCode;

        public PermissionRequest(String key, PermissionGrantedCallback permissionGrantedCallback, String permissionName) {
            this(key, PermissionUtils.Permission.valuesOf(permissionName), permissionGrantedCallback);
        }

        public PermissionRequest(String key, PermissionGrantedCallback permissionGrantedCallback, String... permissionNames) {
            this(key, PermissionUtils.Permission.subValues(permissionNames), permissionGrantedCallback);
        }

        private PermissionRequest(String key, PermissionUtils.Permission permission, PermissionGrantedCallback permissionGrantedCallback) {
            this(key, new PermissionUtils.Permission[]{permission}, permissionGrantedCallback);
        }

        /**
         * All constructors end here. permissionsArray mirrors permissions by index, and grantArray
         * has one slot per permission that holds real results only after getResult runs.
         */
        private PermissionRequest(String key, PermissionUtils.Permission[] permissions, PermissionGrantedCallback permissionGrantedCallback) {
            this.key = key;
            this.permissions = permissions;
            this.permissionGrantedCallback = permissionGrantedCallback;
            this.permissionsArray = PermissionUtils.Permission.names(this.permissions);
            this.grantArray = new int[this.permissions.length];
            this.denyList = new ArrayList<>();
            // PermissionUtils.CODE_MULTI_PERMISSION is the code for requests of several
            // permissions; a single permission uses its own code instead.
            this.requestCode = PermissionUtils.CODE_MULTI_PERMISSION;
            if (this.permissions.length == 1) {
                this.requestCode = this.permissions[0].getCode();
            }
        }

        /**
         * True only if every permission is granted; denyList is refilled with the missing ones.
         */
        boolean getResult(Context context) {
            boolean result = true;
            // Cleared first so the list reflects only this check, not earlier ones.
            denyList.clear();
            int i = 0;
            for (PermissionUtils.Permission p : permissions) {
                int access = PermissionUtils.checkSelfPermission(context, p.getPermission());
                if (access != PackageManager.PERMISSION_GRANTED) {
                    denyList.add(p.getPermission());
                    result = false;
                }
                // Stored at the same index as the permission in permissions and permissionsArray.
                grantArray[i] = access;
                i++;
            }
            return result;
        }

        public String[] getPermissionsArray() {
            return permissionsArray;
        }

        /**
         * Returns the internal array itself, as filled by the latest getResult call.
         */
        public int[] getGrantArray() {
            return grantArray;
        }
    }

}
