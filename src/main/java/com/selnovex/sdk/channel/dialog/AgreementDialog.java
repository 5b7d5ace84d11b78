/*
 * Full-screen dialog that loads the given URL into a web view through CommonWebView and closes
 * when its close image is tapped. It supplies its layout name and match-parent sizing, and reports
 * itself as full screen.
 */
package com.selnovex.sdk.channel.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnovex.sdk.channel.http.utils.CommonWebView;
import com.selnovex.sdk.channel.utils.ResUtil;

public class AgreementDialog extends IssuerBaseDialog implements View.OnClickListener{
    private ImageView imageView;
    private WebView webView;
    private String AgreementUrl;
    public AgreementDialog(Context context,String url) {
        super(context);
        // Stored here and read only in setupView, where it is passed to loadUrl.
        AgreementUrl = url;
    }

    @Override
    protected int getContentLayoutId() {
        return ResUtil.getLayoutId(mContext, "df_channel_agreement_2_layout");
    }

    @Override
    protected void setupView(View contentView) {
        // Not cancelable, so the close image is the only way to dismiss it.
        setCancelable(false);
        webView = (WebView) contentView.findViewById(ResUtil.getViewId(mContext,"df_channel_agreement_wb"));
        imageView = (ImageView)contentView.findViewById(ResUtil.getViewId(mContext,"df_channel_agreement_close"));
        imageView.setOnClickListener(this);
        // The URL is loaded when the views are set up, not in the constructor.
        new CommonWebView(webView).loadUrl(AgreementUrl);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == imageView){
            dismiss();
        }
    }

    /**
     * Both branches yield match-parent for width and height, so the orientation check does not
     * change the result.
     */
    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager windowManager = getActivity().getWindowManager();
        int w = windowManager.getDefaultDisplay().getWidth();//得到屏幕宽度（像素）
        int h = windowManager.getDefaultDisplay().getHeight();//得到屏幕高度（像素）
        if (w > h) {
            w = RelativeLayout.LayoutParams.MATCH_PARENT;
            h = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            w = RelativeLayout.LayoutParams.MATCH_PARENT;
            h = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        return new RelativeLayout.LayoutParams(w, h);
    }
}
