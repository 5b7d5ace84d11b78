/*
 * Runs a runtime permission request from an activity that sets no content view of its own. The
 * caller starts it with a permission array and a request code in the intent, and onCreate passes
 * them to ActivityCompat.requestPermissions. The result callback closes the activity and forwards
 * the outcome to PermissionHelper only when the returned code matches the one that was sent.
 */
package com.selnovex.sdk.channel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.selnovex.sdk.channel.utils.PermissionHelper;

/**
 * 权限申请透明页面<br/>
 */
public class PermissionTransparentActivity extends Activity {
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String KEY_PERMISSION_LIST = "permission_list";

    private int currentRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String[] permissions = intent == null ? null : intent.getStringArrayExtra(KEY_PERMISSION_LIST);
        // A missing intent or an empty array ends the activity without asking for anything.
        if (permissions == null || permissions.length <= 0) {
            finish();
        } else {
            // Defaults to 0 when the caller supplies no code; it is kept so that results for any
            // other code are not forwarded.
            currentRequestCode = intent.getIntExtra(KEY_REQUEST_CODE, 0);
            ActivityCompat.requestPermissions(this, permissions, currentRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The page closes first and then forwards the result; results with a different request
        // code are dropped.
        finish();
        if (requestCode == currentRequestCode) {
            PermissionHelper.getInstance().onPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
