/*
 * Shows a non-cancelable agreement notice after login whose only way out is its agree button,
 * which dismisses it. Its text view carries two clickable, underlined grey spans; each opens an
 * AgreementDialog on the user-agreement or privacy URL given to the constructor. In portrait the
 * width is narrowed relative to the base class default.
 */
package com.selnovex.sdk.channel.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovex.sdk.channel.utils.ResUtil;

public class LoginSuccessAgreementDialog extends IssuerBaseDialog implements View.OnClickListener {

    private String AgreementUrl;
    private String privacyAgreementUrl;

    private TextView textView;
    private Button button;

    /**
     * Both URLs are kept as given and used only when a span is tapped.
     */
    public LoginSuccessAgreementDialog(Context context,String agreementUrl,String privacyUrl) {
        super(context, ResUtil.getStyleId(context, "issuer_LoginDialog_Transparent"));
        AgreementUrl = agreementUrl;
        privacyAgreementUrl = privacyUrl;
    }

    @Override
    protected int getContentLayoutId() {
        return ResUtil.getLayoutId(mContext,"df_channel_login_agreement_layout");
    }

    @Override
    protected void setupView(View v) {
        // Back press and outside touches are both disabled, so the agree button is the only way to
        // close.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        button = (Button) v.findViewById(ResUtil.getViewId(mContext,"df_channel_agreement_agree_btn"));
        textView = (TextView) v.findViewById(ResUtil.getViewId(mContext,"df_channel_tv_agreement2"));
        button.setOnClickListener(this);

        SpannableString ss = new SpannableString("\"用户协议\"与\"隐私政策\"");
        //设置部分文字点击事件
        ClickableSpan clickUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpDetailAgreement(AgreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link look with grey text and an underline.
                ds.setColor(Color.parseColor("#5a5a5a"));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickPri = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpDetailAgreement(privacyAgreementUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#5a5a5a"));
                ds.setUnderlineText(true);
            }
        };

        // Offsets skip the quote marks: in the 13-character text, indices 1 to 4 are the four
        // characters of the user agreement title and 8 to 11 those of the privacy policy title,
        // with the end index exclusive.
        ss.setSpan(clickUser, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickPri, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // Without LinkMovementMethod the spans would draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void jumpDetailAgreement(String url) {
        // A new dialog opens on each tap; this one stays open beneath it.
        new AgreementDialog(mContext,url).show();
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager windowManager = getActivity().getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        // Landscape matches the base class; portrait uses 85% of screen width, e.g. 918 px on a
        // 1080 px wide screen, instead of match-parent.
        if (width > height) {
            return new RelativeLayout.LayoutParams((int) (height * .9f),ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new RelativeLayout.LayoutParams((int) (width * .85f),ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the agree button is registered with this listener, so other views never reach here.
        if (v == button) {
            dismiss();
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
