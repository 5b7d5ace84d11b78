/*
 * First-launch consent dialog: shows a notice with tappable user-agreement and privacy-policy
 * titles, plus agree and disagree buttons. Tapping a title opens AgreementDialog with the matching
 * URL. Disagree opens AgreementConfirmDialog on top of this one; agree records acceptance through
 * SpUtils.setPrivacyAgreement and then closes this dialog.
 */
package com.selnovex.sdk.channel.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovex.sdk.channel.http.utils.SpUtils;
import com.selnovex.sdk.channel.utils.ResUtil;

public class FirstAgreementDialog extends IssuerBaseDialog implements View.OnClickListener {
    private Button disagreeBtn;
    private Button agreeBtn;
    private TextView contentTv;
    private String AgreementUrl;
    private String privacyAgreementUrl;

    public FirstAgreementDialog(Context context,String agreementUrl,String privacyAgreementUrl) {
        super(context, ResUtil.getStyleId(context, "issuer_common_dialog"));
        AgreementUrl = agreementUrl;
        this.privacyAgreementUrl = privacyAgreementUrl;

    }

    @Override
    protected int getContentLayoutId() {
        return ResUtil.getLayoutId(mContext, "df_channel_agreement_layout");
    }

    @Override
    protected void setupView(View contentView) {
        // Not cancelable, so only the agree button closes it.
        setCancelable(false);
        contentTv = (TextView)contentView.findViewById(ResUtil.getViewId(mContext,"df_channel_agreement_content"));
        // The span offsets below depend on this exact text: the leading newline is index 0, so
        // 《用户协议》 covers indices 7 to 12 and 《隐私政策》 covers 14 to 19. Any edit before or inside
        // these titles needs new offsets.
        String text = "\n请您审慎阅读《用户协议》和《隐私政策》条款，如您已了解各条款，请点击“同意”开始接受我们提供的服务。";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpDetailAgreement(AgreementUrl);

            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpDetailAgreement(privacyAgreementUrl);
            }
        }, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(spannableString);
        // Without a link movement method the clickable spans would not receive taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        disagreeBtn = (Button)contentView.findViewById(ResUtil.getViewId(mContext,"df_channel_agreement_not_agree"));
        disagreeBtn.setOnClickListener(this);
        agreeBtn = (Button)contentView.findViewById(ResUtil.getViewId(mContext,"df_channel_agreement_agree"));
        agreeBtn.setOnClickListener(this);
    }

    /**
     * Opens the document over this dialog, which stays up beneath it.
     */
    private void jumpDetailAgreement(String url){
        AgreementDialog agreementDialog = new AgreementDialog(mContext,url);
        agreementDialog.show();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Width comes from the shorter screen side, height wraps the content. Example: 2400x1080
     * landscape gives width 972, and 1080x2400 portrait gives width 918.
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
        if (v == disagreeBtn){
            // Declining does not close this dialog; the confirm dialog either ends the process or
            // returns here.
            AgreementConfirmDialog confirmDialog = new AgreementConfirmDialog(mContext);
            confirmDialog.show();
        }else if (v == agreeBtn){
            // Acceptance is stored before dismissing.
            SpUtils.setPrivacyAgreement(mContext,true);
            dismiss();
        }
    }
}
