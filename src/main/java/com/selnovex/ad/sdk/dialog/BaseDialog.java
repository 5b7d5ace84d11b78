/*
 * Base for the SDK's full-screen dialogs that cannot be cancelled with the back key. The
 * constructor applies a transparent dialog theme, and onCreate removes the title and sets the
 * fullscreen flag. Subclasses then inflate their own layout and use the helpers to fill a shared
 * title bar. Title-bar views are looked up by resource name inside a given container, and each
 * helper does nothing when the layout lacks that view.
 */
package com.selnovex.ad.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.utils.ResLoader;

class BaseDialog extends Dialog {

    protected static final String ID_TEXTVIEW_TITLE = "df_ad_tv_dialog_title";
    protected static final String ID_BUTTON_CLOSE = "df_ad_btn_title_bar_close";
    protected static final String ID_BUTTON_BACK = "df_ad_btn_title_bar_back";

    protected Context mContext;
    protected IAdSDK adSDK;

    protected OnDialogListener dialogListener;

    public BaseDialog(Context context, IAdSDK adSDK) {
        // The theme id is the one ResLoader returns for this style name, so the host app's
        // resources must define that style.
        super(context, ResLoader.get(context).style("DFAdDialogTransparent"));
        this.mContext = context;
        this.adSDK = adSDK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is added. Subclasses call
        // setContentView only after this super.onCreate returns, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With cancelable set to false, neither the back key nor a touch outside dismisses the
        // dialog, so closing goes through each subclass's own buttons.
        this.setCancelable(false);
    }

    protected void setTitleBarText(View container, String text) {
        TextView tvTitle = loadTitleTextView(container);
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }

    protected void setTitleBarCloseButtonVisibility(View container, boolean visible) {
        View btnClose = loadTitleCloseButton(container);
        if (btnClose != null) {
            // INVISIBLE, rather than GONE, keeps the button's space in the layout.
            btnClose.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void setTitleBarBackButtonVisibility(View container, boolean visible) {
        View btnBack = loadTitleBackButton(container);
        if (btnBack != null) {
            btnBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected TextView loadTitleTextView(View container) {
        return (TextView) container.findViewById(getRes().id(ID_TEXTVIEW_TITLE));
    }

    protected View loadTitleCloseButton(View container) {
        return container.findViewById(getRes().id(ID_BUTTON_CLOSE));
    }

    protected View loadTitleBackButton(View container) {
        return container.findViewById(getRes().id(ID_BUTTON_BACK));
    }

    /**
     * A ResLoader is fetched from mContext on every call rather than held in a field.
     */
    protected ResLoader getRes() {
        return ResLoader.get(mContext);
    }

    public void setDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }
}
