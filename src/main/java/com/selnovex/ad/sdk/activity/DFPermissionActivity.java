/*
 * Requests the permissions passed in the intent through PermissionHelper and routes the system's
 * result back to that helper. It closes itself when there is nothing to ask or when the helper
 * reports success. It also closes when no denied permission can be asked again. The single
 * callback instance is reused for every request, so repeated attempts report back to the same
 * handlers.
 */
package com.selnovex.ad.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.selnovex.ad.sdk.utils.Log;
import com.selnovex.ad.sdk.utils.PermissionHelper;

/**
 * Transparent request activity: it reads the permission list from the intent, asks for it, and
 * closes once everything is granted or the user has refused for good.
 */
public class DFPermissionActivity extends Activity {
    public static final String KEY_PERMISSION_LIST = "permission_list";
    public static final String KEY_REQUEST_CODE = "request_code";

    private PermissionHelper.PermissionGrantedCallback permissionGrant = new PermissionHelper.PermissionGrantedCallback() {
        @Override
        public void onPermissionGranted(String name, String... permissions) {
            Log.d("onPermissionGranted");
            // The grant hook runs before finish is called.
            DFPermissionActivity.this.onPermissionGranted(permissions);
            DFPermissionActivity.this.finish();

        }

        @Override
        public void onPermissionDenied(String name, String... permissions) {
            Log.d("onPermissionDenied");
            // Ask again while the system may still ask; once the user has refused for good, close
            for (String permission : permissions) {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again. So only a permission that is still askable triggers a new
                // request, and that request covers the whole list.
                if (ActivityCompat.shouldShowRequestPermissionRationale(DFPermissionActivity.this, permission)) {
                    PermissionHelper.getInstance(DFPermissionActivity.this)
                            .requestPermission(DFPermissionActivity.this, permissionGrant, permissions);
                    return;
                }
            }
            DFPermissionActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // A missing intent or extra yields null, and an empty array is handled the same way: the
        // activity finishes without asking.
        String[] permissions = intent == null ? null : intent.getStringArrayExtra(KEY_PERMISSION_LIST);
        if (permissions != null && permissions.length > 0) {
            PermissionHelper.getInstance(this).requestPermission(this, this.permissionGrant, permissions);
        } else {
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper match the result and then call permissionGrant.
        PermissionHelper.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Empty hook for subclasses, called with the granted permissions just before the activity
     * finishes.
     */
    public void onPermissionGranted(String... permissions) {

    }
}
