/*
 * UI hooks of the SDK: a real-name verification dialog that may be closable or not, a progress
 * dialog handed back to the caller, and a tip dialog with optional buttons, auto-dismiss time and
 * content gravity.
 */
package com.selnovex.ad.sdk.core;

import android.app.ProgressDialog;
import android.content.Context;

import com.selnovex.ad.sdk.dialog.OnDialogListener;

/**
 * ui操作接口
 */
public interface IAdSDKUi {
    void showRealNameAuthDialog(Context context, boolean canClose, OnDialogListener listener);

    ProgressDialog createProgressDialog(Context context);

    void showTipDialog(Context context, String title, String message, boolean showConfirmBtn, boolean showCancelBtn, long autoDismissTime, int contentGravity, OnDialogListener listener);
}
