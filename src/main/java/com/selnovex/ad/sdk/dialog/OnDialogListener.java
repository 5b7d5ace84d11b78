/*
 * Dialog callbacks: confirm and cancel clicks receive the dialog, onClose receives nothing.
 */
package com.selnovex.ad.sdk.dialog;

import android.app.Dialog;

public interface OnDialogListener {
    void onConfirmClick(Dialog dialog);

    void onCancelClick(Dialog dialog);

    void onClose();
}
