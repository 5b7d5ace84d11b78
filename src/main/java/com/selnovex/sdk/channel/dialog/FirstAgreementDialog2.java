/*
 * Consent dialog like FirstAgreementDialog but with a longer notice about collecting user
 * information. Its two tappable titles open AgreementDialog with the user-agreement or privacy
 * URL. Disagree opens AgreementConfirmDialog on top. Agree records acceptance through
 * SpUtils.setPrivacyAgreement2, a separate flag from the one FirstAgreementDialog sets, and then
 * closes the dialog.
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

public class FirstAgreementDialog2 extends IssuerBaseDialog implements View.OnClickListener {
    private Button disagreeBtn;
    private Button agreeBtn;
    private TextView contentTv;
    private String AgreementUrl;
    private String privacyAgreementUrl;

    public FirstAgreementDialog2(Context context, String agreementUrl, String privacyAgreementUrl) {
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
        contentTv = (TextView) contentView.findViewById(ResUtil.getViewId(mContext, "df_channel_agreement_content"));
        // The span offsets below are tied to this text: 《 opens 《用户协议》 at index 52 (its 》 is at
        // 57), and 《 opens 《隐私政策》 at 59 (its 》 is at 64). Changing any text before or inside them
        // means recomputing both ranges.
        String text = "为了更好地为您提供与游戏相关的服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息。您可通过阅读《用户协议》和《隐私政策》了解我们收集、使用、存储、分享个人信息的情况，以及对您个人隐私的保护措施。如您同意，请点击【同意】接收我们的服务";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpDetailAgreement(AgreementUrl);

            }
        }, 52, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpDetailAgreement(privacyAgreementUrl);
            }
        }, 59, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTv.setText(spannableString);
        // The link movement method is what routes taps to the clickable spans.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        disagreeBtn = (Button) contentView.findViewById(ResUtil.getViewId(mContext, "df_channel_agreement_not_agree"));
        disagreeBtn.setOnClickListener(this);
        agreeBtn = (Button) contentView.findViewById(ResUtil.getViewId(mContext, "df_channel_agreement_agree"));
        agreeBtn.setOnClickListener(this);
    }

    /**
     * Opens the document over this dialog without closing it.
     */
    private void jumpDetailAgreement(String url) {
        AgreementDialog agreementDialog = new AgreementDialog(mContext, url);
        agreementDialog.show();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Width comes from the shorter side, height wraps the content. Example: 1080x2400 portrait
     * gives 918, and 2400x1080 landscape gives 972.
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
        if (v == disagreeBtn) {
            // Declining keeps this dialog open; the confirm dialog either exits the process or
            // returns here.
            AgreementConfirmDialog confirmDialog = new AgreementConfirmDialog(mContext);
            confirmDialog.show();
        } else if (v == agreeBtn) {
            // Stores acceptance under the second flag before dismissing, so this dialog's answer
            // is kept apart from FirstAgreementDialog's.
            SpUtils.setPrivacyAgreement2(mContext, true);
            dismiss();
        }
    }
}
