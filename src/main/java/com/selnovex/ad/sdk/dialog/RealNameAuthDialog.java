/*
 * Collects a full name and an ID-card number. onCreate inflates the form, sets the title and wires
 * the close and confirm buttons to onClick. Confirm checks the trimmed inputs and, only if they
 * pass, calls the listener's onConfirmClick without dismissing, leaving the listener to read
 * getFullName and getIdCard and close the dialog. The close button marks the dismissal as manual,
 * so dismiss reports onCancelClick before the onClose that every dismissal sends.
 */
package com.selnovex.ad.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.utils.ToastUtil;

public class RealNameAuthDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_NAME = "df_view_dialog_realname_auth";
    private static final String ID_EDITTEXT_NAME = "df_ad_et_name";
    private static final String ID_EDITTEXT_IDCARD = "df_ad_et_idcard";
    private static final String ID_BUTTON_CONFIRM = "df_ad_btn_confirm";

    private EditText etName;
    private EditText etIdCard;
    private View btnConfirm;
    private View btnClose;

    /**
     * Read only in onCreate, so setAllowClose takes effect only if it is called before the dialog
     * is first shown.
     */
    private boolean allowClose = true;

    // 记录手动关闭
    private boolean isActivelyClose = false;

    public RealNameAuthDialog(Context context, IAdSDK adSDK) {
        super(context, adSDK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = LayoutInflater.from(mContext).inflate(getRes().layout(LAYOUT_NAME), null);
        this.setContentView(layout);

        // 设置标题栏
        String titleText = getRes().getString("df_ad_realname_auth_title_text");
        setTitleBarText(layout, titleText);
        setTitleBarBackButtonVisibility(layout, false);

        etName = (EditText) layout.findViewById(getRes().id(ID_EDITTEXT_NAME));
        etIdCard = (EditText) layout.findViewById(getRes().id(ID_EDITTEXT_IDCARD));

        btnClose = loadTitleCloseButton(layout);
        if (btnClose != null) {
            btnClose.setVisibility(allowClose ? View.VISIBLE : View.INVISIBLE);
            btnClose.setOnClickListener(this);
        }

        btnConfirm = layout.findViewById(getRes().id(ID_BUTTON_CONFIRM));
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(this);
        }

    }

    public void setAllowClose(boolean flag) {
        this.allowClose = flag;
    }

    @Override
    public void onClick(View view) {
        if (view == btnClose) {
            isActivelyClose = true;
            dismiss();

        } else if (view == btnConfirm) {
            // The checks run in order and stop at the first failure with a toast: empty name, then
            // empty number, then a length other than 18. For example, a 17-character number is
            // rejected, while 18 characters pass whatever they contain.
            String name = etName.getText().toString().trim();
            String idCard = etIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.toastShow(mContext, "名字不能为空");
                return;
            }
            if (TextUtils.isEmpty(idCard)) {
                ToastUtil.toastShow(mContext, "身份证号码不能为空");
                return;
            }
            if (idCard.length() != 18) {
                ToastUtil.toastShow(mContext, "请输入18位身份证号码");
                return;
            }

            // With no listener, a valid confirm does nothing visible and the dialog stays open.
            if (dialogListener != null) {
                dialogListener.onConfirmClick(this);
            }

        }
    }

    /**
     * Returns the trimmed text, the same values that were checked, and "" before onCreate.
     */
    public String getFullName() {
        return etName == null ? "" : etName.getText().toString().trim();
    }

    public String getIdCard() {
        return etIdCard == null ? "" : etIdCard.getText().toString().trim();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // 传值给监听器
        if (isActivelyClose) {
            if (dialogListener != null) {
                dialogListener.onCancelClick(this);
            }
            // Resetting the flag means a later dismiss from any other path reports only onClose.
            isActivelyClose = false;
        }

        // Runs on every dismiss, including one the listener makes after a confirm.
        if (dialogListener != null) {
            dialogListener.onClose();
        }
    }
}
