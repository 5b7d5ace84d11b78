/*
 * Shows a message with an optional title and up to two buttons, and can dismiss itself after a
 * delay. The setters only store values. onCreate, which Dialog runs on the first show, copies them
 * into the views, so they must be set before that first show. Negative and positive clicks go to
 * the listener. Every dismiss, whether from a button, the timer or the caller, cancels the timer
 * and sends onClose.
 */
package com.selnovex.ad.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selnovex.ad.sdk.core.IAdSDK;

import java.util.Timer;
import java.util.TimerTask;

public class TipDialog extends BaseDialog implements View.OnClickListener {

    private static final String LAYOUT_NAME = "df_view_dialog_tip";
    private static final String ID_BUTTON_NEGATIVE = "df_ad_btn_negative";
    private static final String ID_BUTTON_POSITIVE = "df_ad_btn_positive";
    private static final String ID_TEXT_CONTENT = "df_ad_tv_tip_content";

    private TextView btnNegative;
    private TextView btnPositive;
    private TextView tvContent;


    private String title;
    private String content;

    /**
     * The default centres the text both ways. onCreate applies any positive value, so
     * setContentGravity(0) keeps whatever gravity the layout declares.
     */
    private int contentGravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

    private boolean isHidePositiveBtn = false;
    private boolean isHideNegativeBtn = false;

    /**
     * Delay in milliseconds passed to Timer.schedule, where 0 or less turns auto-dismiss off. For
     * example, 3000 closes the dialog about three seconds after each show.
     */
    private long automaticallyTime = 0;
    private Timer timer;
    public TipDialog(Context context, IAdSDK adSDK) {
        super(context, adSDK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = LayoutInflater.from(mContext).inflate(getRes().layout(LAYOUT_NAME), null);
        this.setContentView(layout);

        // 设置标题栏
        setTitleBarBackButtonVisibility(layout, false);
        setTitleBarCloseButtonVisibility(layout, false);
        setTitleBarText(layout, title);

        tvContent = (TextView) layout.findViewById(getRes().id(ID_TEXT_CONTENT));
        btnNegative = (TextView) layout.findViewById(getRes().id(ID_BUTTON_NEGATIVE));
        btnPositive = (TextView) layout.findViewById(getRes().id(ID_BUTTON_POSITIVE));
        if (contentGravity > 0){
            tvContent.setGravity(contentGravity);
        }
        tvContent.setText(content);

        if (btnNegative != null) {
            btnNegative.setOnClickListener(this);
            // GONE, unlike the title bar's INVISIBLE, also frees the button's space in the layout.
            btnNegative.setVisibility(isHideNegativeBtn?View.GONE:View.VISIBLE);
        }

        if (btnPositive != null) {
            btnPositive.setOnClickListener(this);
            btnPositive.setVisibility(isHidePositiveBtn?View.GONE:View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (automaticallyTime > 0){
            // A timer from an earlier show is cancelled, so only the latest one is pending.
            if (timer != null){
                timer.cancel();
            }
            // A fresh Timer is created each time because a cancelled java.util.Timer cannot
            // schedule further tasks.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on a background thread; dismiss, and with it onClose, runs on
                    // the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            },automaticallyTime);
        }
    }

    public void setTitleText(String titleText){
        this.title = titleText;
    }

    public void setContentGravity(int gravity){
        this.contentGravity = gravity;
    }


    public void setContentText(String msg){
        this.content = msg;
    }

    public void setHideNegativeBtn(boolean flag){
        this.isHideNegativeBtn = flag;
    }

    public void setHidePositiveBtn(boolean flag){
        this.isHidePositiveBtn = flag;
    }

    public void setAutomaticallyTime(long time){
        automaticallyTime = time;
    }

    @Override
    public void onClick(View v) {
        // With a listener, the negative button only reports onCancelClick and leaves closing to
        // the listener. Without one, it dismisses directly.
        if (v == btnNegative) {
            if (dialogListener != null){
                dialogListener.onCancelClick(this);
            }else {
                dismiss();
            }
        } else if (v == btnPositive) {
            if (dialogListener != null){
                dialogListener.onConfirmClick(this);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops a pending auto-dismiss once the dialog has been closed another
        // way.
        if (timer != null){
            timer.cancel();
        }
        if (dialogListener != null){
            dialogListener.onClose();
        }
    }
}
