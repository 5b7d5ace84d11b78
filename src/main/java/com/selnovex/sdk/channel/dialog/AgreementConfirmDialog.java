/*
 * Confirmation dialog shown when the user declines the agreement. It overrides the base dialog's
 * hooks to give a layout name, wire two buttons, report that it is not full screen and supply a
 * size. One button ends the whole app process; the other just closes the dialog so the agreement
 * dialog underneath stays up.
 */
package com.selnovex.sdk.channel.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selnovex.sdk.channel.utils.ResUtil;

public class AgreementConfirmDialog extends IssuerBaseDialog implements View.OnClickListener{
    private Button cancelBtn;
    private Button notCancelBtn;
    public AgreementConfirmDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "issuer_common_dialog"));
    }

    @Override
    protected int getContentLayoutId() {
        return ResUtil.getLayoutId(mContext, "df_channel_agreement_confirm_layout");
    }

    @Override
    protected void setupView(View contentView) {
        // Back and outside taps cannot close it, so the user must pick one of the two buttons.
        setCancelable(false);
        cancelBtn = (Button) contentView.findViewById(ResUtil.getViewId(mContext, "df_channel_agreement_cancel"));
        notCancelBtn = (Button) contentView.findViewById(ResUtil.getViewId(mContext, "df_channel_agreement_not_cancel"));
        cancelBtn.setOnClickListener(this);
        notCancelBtn.setOnClickListener(this);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Derives the width from the shorter screen side and leaves the height as wrap-content.
     * Example: 2400x1080 landscape gives width 972 (1080 times 0.9); 1080x2400 portrait gives
     * width 918 (1080 times 0.85).
     */
    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager windowManager = getActivity().getWindowManager();
        int w = windowManager.getDefaultDisplay().getWidth();//得到屏幕宽度（像素）
        int h = windowManager.getDefaultDisplay().getHeight();//得到屏幕高度（像素）
        if (w > h) {
            w = (int) (h * 0.9f);
            h = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            w = (int) (w * 0.85f);
            h = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        return new RelativeLayout.LayoutParams(w, h);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn){
            try{
                // Kills this process and then exits the VM, closing every screen of the app at
                // once; any exception is only printed.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (v == notCancelBtn){
            // Closing only this dialog returns the user to whatever dialog opened it.
            dismiss();
        }
    }
}
