/*
 * Builds a simple alert with an optional title, an optional message and up to two buttons. The
 * Builder collects texts, listeners and flags, and create() inflates a layout chosen by resource
 * name. It fills only the views whose text is non-empty and wires the two button views to one
 * shared click handler. That handler can dismiss first, then passes the click and the dialog to
 * the matching CustomClickListener; show(Context) is create followed by Dialog.show.
 */
package com.selnovex.ad.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnovex.ad.sdk.utils.ResLoader;

public class CustomAlertDialog extends Dialog {
    private CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null){
            // The window background is set to the color resource that ResLoader returns for this
            // name, which replaces the theme's default window background.
            window.setBackgroundDrawableResource(ResLoader.get(context).color("df_transparent"));
        }

    }

    public static class Builder {
        String title;
        String info;
        String positiveText;
        CustomClickListener positiveClickListener;
        String negativeText;
        CustomClickListener negativeClickListener;
        boolean cancelable;
        /**
         * Zero means unset. create() then resolves a default style and stores it back here, so
         * later create calls on the same Builder reuse that style.
         */
        int themeId ;
        /**
         * Defaults to true. cancelable, by contrast, is false unless setCancelable is called.
         */
        boolean isAutoDismiss  = true;

        public void show(Context context){
            create(context).show();
        }

        public CustomAlertDialog create(Context context){
            if (themeId == 0){
                themeId = ResLoader.get(context).style("df_common_dialog_2");
            }
            CustomAlertDialog dialog = new CustomAlertDialog(context,themeId);
            View view = LayoutInflater.from(context).inflate(ResLoader.get(context).layout("df_custom_alert_dialog"), null);

            // The three arrays are parallel by index: text, view-id name and click role. For
            // example, index 2 pairs positiveText with the positive button view and the role
            // "positive".
            String[] text = new String[]{title, info, positiveText, negativeText};
            String[] ids = new String[]{"df_custom_alert_dialog_title","df_custom_alert_dialog_message", "df_custom_alert_dialog_positive_btn", "df_custom_alert_dialog_negative_btn"};
            String[] type = new String[]{"","","positive","negative"};
            for (int i = 0; i < text.length; i++) {
                // Null or empty text leaves that view untouched, so it keeps whatever visibility
                // the layout gives it. For example, with only a title and positive text set, the
                // message and negative views are neither made visible nor wired.
                if (!TextUtils.isEmpty(text[i])){
                    TextView textView = (TextView) view.findViewById(ResLoader.get(context).id(ids[i]));
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text[i]);
                    // Title and message have an empty role, so only the two buttons get click
                    // handlers.
                    if (!TextUtils.isEmpty(type[i])){
                        textView.setOnClickListener(defaultClickListener(type[i],dialog));
                    }
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setContentView(view);
            return dialog;
        }

        private View.OnClickListener defaultClickListener(String type, CustomAlertDialog dialog){
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissal runs before the listener, so with auto-dismiss on, the listener
                    // receives a dialog that is already dismissed. With auto-dismiss off, the
                    // dialog stays open unless the listener closes it.
                    if (isAutoDismiss){
                        dialog.dismiss();
                    }
                    CustomClickListener clickListener = null;
                    if ("positive".equals(type)){
                        clickListener = positiveClickListener;
                    }else if("negative".equals(type)){
                        clickListener = negativeClickListener;
                    }
                    // A button with text but a null listener still dismisses when auto-dismiss is
                    // on, and otherwise does nothing.
                    if (clickListener != null){
                        clickListener.onCustomClick(view,dialog);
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

        public Builder setPositiveButton(String text, CustomClickListener listener){
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, CustomClickListener listener){
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIsAutoDismiss(boolean autoDismiss){
            this.isAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setThemeId(int themeId){
            this.themeId = themeId;
            return this;
        }
    }

    /**
     * Receives the clicked view and its dialog, so the callback can dismiss the dialog itself when
     * auto-dismiss is off.
     */
    public interface CustomClickListener{
        void onCustomClick(View view,Dialog dialog);
    }
}
