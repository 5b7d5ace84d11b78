/*
 * Provides an abstract dialog base whose final onCreate applies window setup from overridable
 * hooks (full screen, animations, background), inflates the subclass layout, sizes it with the
 * current layout params and then hands the inflated view to setupView. Construction stores the
 * context and computes default layout params from the activity's display, so the context must be
 * an Activity for getActivity's cast to succeed. Callers may replace the size with setViewSize
 * before the dialog is first created, resize the window by orientation-specific ratios, change the
 * dim amount or force the fullscreen flag.
 */
package com.selnovex.sdk.channel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selnovex.sdk.channel.utils.ResUtil;

public abstract class IssuerBaseDialog extends Dialog {
    protected Context mContext;
    private boolean showCloseButton = true;
    /**
     * Read once in onCreate, so replacing it after the dialog has been created does not resize
     * content that is already set.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    protected View btnCancel;
    protected int buttonId;

    public IssuerBaseDialog(Context context, int themeResId) {
        super(context, themeResId);

        init(context);
    }

    protected IssuerBaseDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public IssuerBaseDialog(Context context) {
        // Delegates with the transparent login style, looked up by resource name.
        this(context, ResUtil.getStyleId(context, "issuer_LoginDialog_Transparent"));

    }

    private void init(Context context) {
        // mContext is assigned before getDefaultLayoutParams runs because that method reaches the
        // window manager through getActivity; a subclass override runs here, before the subclass's
        // own fields are assigned.
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        this.mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    final protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView below, which Android
        // enforces by throwing if it comes later.
        if (isFullScreen()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // A zero from these hooks keeps the theme's own animation and background.
        if (this.getWindowAnimationsId() > 0)
            this.getWindow().setWindowAnimations(this.getWindowAnimationsId());
        if (this.getBackgroundDrawableId() != 0)
            this.getWindow().setBackgroundDrawableResource(this.getBackgroundDrawableId());

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = layoutInflater.inflate(getContentLayoutId(), null);

        // Uses mLayoutParams unless a subclass overrides getLayoutParams.
        this.setContentView(v, this.getLayoutParams());

        // Done after setContentView so the window itself spans the screen rather than only the
        // content view.
        if (isFullScreen())
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setupView(v);
    }

    public boolean isFullScreen() {
        return false;
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    protected int getBackgroundDrawableId() {
        return 0;
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public void setShowCloseButton(boolean flag) {
        showCloseButton = flag;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager windowManager = getActivity().getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        // In landscape the width is 90% of the screen height, e.g. 972 px on a 1920x1080 display,
        // with wrap-content height; in portrait the content fills the width.
        if (width > height) {
            return new RelativeLayout.LayoutParams((int) (height * .9f),ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public android.view.Window getWindow(float widthHorizontal, float heightHorizontal, int paddingYHorizontal, int paddingXHorizontal,
                                         float widthPortrait, float heightPortrait, int paddingYPortrait, int paddingXPortrait) {
        WindowManager windowManager = getActivity().getWindowManager();
        android.view.Window window = getWindow();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // In landscape the width ratio scales the screen height and the height ratio scales the
        // screen width, e.g. 1920x1080 with widthHorizontal 0.5f gives lp.width 540; padding is
        // applied symmetrically to the decor view.
        if (width > height) {
            window.getDecorView().setPadding(paddingXHorizontal, paddingYHorizontal, paddingXHorizontal, paddingYHorizontal);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getSize(height, widthHorizontal);
            lp.height = getSize(width, heightHorizontal);
            window.setAttributes(lp);
        } else {
            window.getDecorView().setPadding(paddingXPortrait, paddingYPortrait, paddingXPortrait, paddingYPortrait);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getSize(width, widthPortrait);
            lp.height = getSize(height, heightPortrait);
            window.setAttributes(lp);
        }
        return window;
    }

    /**
     * Ratios equal to WRAP_CONTENT (-2) or MATCH_PARENT (-1) pass through as those constants; any
     * other value is multiplied and truncated, e.g. 1080 * 0.8f gives 864.
     */
    private int getSize(int windowWidthOrHeight, float viewRatio) {
        int size = 0;
        if (viewRatio == WindowManager.LayoutParams.WRAP_CONTENT || viewRatio == WindowManager.LayoutParams.MATCH_PARENT) {
            size = (int) viewRatio;
        } else {
            size = (int) (windowWidthOrHeight * viewRatio);
        }
        return size;
    }

    public void setBackGroundAlpha(float alpha) {
        android.view.Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = alpha;
        window.setAttributes(lp);
    }

    public void applyDialogCompat() {
        // Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    abstract protected void setupView(View v);

    abstract protected int getContentLayoutId();

    public Activity getActivity() {
        // Throws ClassCastException if the dialog was built with a non-Activity context.
        return (Activity) mContext;
    }

    @Override
    public void show() {
        // Any exception from showing, such as a window token that is no longer valid, is printed
        // and swallowed, so the caller is not told the dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
