/*
 * Builds simple alert dialogs from a title, message and up to two buttons. Callers set values on
 * the Builder and then call create or show. create inflates one layout, fills only the parts whose
 * text is non-empty, and attaches click listeners to the two buttons. Each click optionally
 * dismisses the dialog and then calls the matching CustomClickListener.
 */
package com.selnovex.sdk.channel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnovex.sdk.channel.utils.ResUtil;

public class CustomAlertDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create; the window background is made
     * transparent so the layout supplies the visible frame.
     */
    private CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(ResUtil.getColorId(context, "issuer_transparent"));
        }
    }

    public static class Builder {
        String title;
        String info;
        String positiveText;
        String negativeText;
        CustomClickListener positiveClickListener;
        CustomClickListener negativeClickListener;
        boolean cancelable;
        /**
         * When true, every button click dismisses the dialog before the caller's listener runs.
         */
        boolean isAutoDismiss = true;
        /**
         * 0 means no theme was chosen; create then looks up the issuer_common_dialog style.
         */
        int themeId;

        public void show(Context context) {
            create(context).show();
        }

        /**
         * Makes a new dialog and view on each call, so one Builder can produce several dialogs
         * that share the same listeners.
         */
        public CustomAlertDialog create(Context context) {
            if (themeId == 0) {
                themeId = ResUtil.getStyleId(context, "issuer_common_dialog");
            }
            final CustomAlertDialog alertDialog = new CustomAlertDialog(context, themeId);
            View layout = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "df_channel_custom_alert_dialog"), null);
            // These three arrays are parallel: index i ties a text to its view id and click type,
            // so they must keep the same length and order. Example: title at index 0 has click
            // type "" and gets text but no listener; negativeText at index 3 maps to the negative
            // button with type "negative".
            String[] text = new String[]{
                    title,
                    info,
                    positiveText,
                    negativeText
            };
            String[] viewIds = new String[]{
                    "df_channel_custom_alert_dialog_title",
                    "df_channel_custom_alert_dialog_message",
                    "df_channel_custom_alert_dialog_positive_btn",
                    "df_channel_custom_alert_dialog_negative_btn"
            };
            String[] clickTypes = new String[]{
                    "",
                    "",
                    "positive",
                    "negative"
            };
            for (int i = 0; i < text.length; i++) {
                String str = text[i];
                // Null or empty text skips the slot entirely: its view is neither made visible nor
                // given a listener.
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                TextView textView = (TextView) layout.findViewById(ResUtil.getViewId(context, viewIds[i]));
                textView.setVisibility(View.VISIBLE);
                textView.setText(str);
                String clickType = clickTypes[i];
                if (!TextUtils.isEmpty(clickType)) {
                    textView.setOnClickListener(defaultClickListener(clickType, alertDialog));
                }
            }
            // cancelable is false unless setCancelable(true) was called, since boolean fields
            // start false.
            alertDialog.setCancelable(cancelable);
            alertDialog.setContentView(layout);
            return alertDialog;
        }

        /**
         * Chooses the listener by click type at click time, so a button set after create still has
         * its listener read when clicked.
         */
        private View.OnClickListener defaultClickListener(final String clickType, final CustomAlertDialog alertDialog) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With auto-dismiss off, the caller's listener must dismiss the dialog itself.
                    if (isAutoDismiss) {
                        alertDialog.dismiss();
                    }
                    CustomClickListener listener = null;
                    if ("positive".equals(clickType)) {
                        listener = positiveClickListener;
                    } else if ("negative".equals(clickType)) {
                        listener = negativeClickListener;
                    }
                    // A button may be set with a null listener; the click then only dismisses, or
                    // does nothing when auto-dismiss is off.
                    if (listener != null) {
                        listener.onCustomClick(v, alertDialog);
                    }
                }
            };
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setPositiveButton(String text, CustomClickListener listener) {
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, CustomClickListener listener) {
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIsAutoDismiss(boolean autoDismiss) {
            this.isAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setThemeId(int themeId) {
            this.themeId = themeId;
            return this;
        }
    }

    /**
     * Receives the clicked view and the dialog, so the handler can dismiss or inspect it.
     */
    public interface CustomClickListener {
        void onCustomClick(View v, Dialog dialog);
    }
}
