/*
 * Builds and shows the SDK's dialogs for AdSDKImpl; each show call creates a new dialog, passes it
 * the owning SDK, applies the options and displays it at once, while the progress dialog is
 * returned unshown for the caller to display.
 */
package com.selnovex.ad.sdk;

import android.app.ProgressDialog;
import android.content.Context;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.IAdSDKUi;
import com.selnovex.ad.sdk.dialog.OnDialogListener;
import com.selnovex.ad.sdk.dialog.RealNameAuthDialog;
import com.selnovex.ad.sdk.dialog.TipDialog;
import com.selnovex.ad.sdk.utils.ResLoader;

class AdSDKUi implements IAdSDKUi {
    private IAdSDK adSDK;

    AdSDKUi(IAdSDK adSDK) {
        this.adSDK = adSDK;
    }

    @Override
    public void showRealNameAuthDialog(Context context, boolean canClose, OnDialogListener listener) {
        RealNameAuthDialog dialog = new RealNameAuthDialog(context, adSDK);
        // AdSDKImpl always passes true here when the auth dialog comes from realNameAuth.
        dialog.setAllowClose(canClose);
        dialog.setDialogListener(listener);
        dialog.show();
    }

    @Override
    public ProgressDialog createProgressDialog(Context context) {
        // The transparent style is resolved by name through ResLoader, and touches outside the
        // dialog do not cancel it.
        ProgressDialog progress = new ProgressDialog(context, ResLoader.get(context).style("DFAdDialogTransparent"));
        progress.setCanceledOnTouchOutside(false);
        return progress;
    }

    @Override
    public void showTipDialog(Context context, String title, String message, boolean showConfirmBtn, boolean showCancelBtn, long autoDismissTime, int contentGravity, OnDialogListener listener) {
        TipDialog tipDialog = new TipDialog(context, adSDK);
        tipDialog.setTitleText(title);
        tipDialog.setContentText(message);
        // The flags are inverted because TipDialog takes hide flags while callers pass show flags.
        tipDialog.setHideNegativeBtn(!showCancelBtn);
        tipDialog.setHidePositiveBtn(!showConfirmBtn);
        tipDialog.setAutomaticallyTime(autoDismissTime);
        tipDialog.setDialogListener(listener);
        tipDialog.setContentGravity(contentGravity);
        tipDialog.show();
    }
}
