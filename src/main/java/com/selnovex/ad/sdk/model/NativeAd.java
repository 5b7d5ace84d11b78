/*
 * Native ad wrapper that adds view removal, a button click listener and a caller-supplied layout
 * description. Each of these is passed on only when the adapter is a NativeAdAdapter and is
 * silently ignored otherwise.
 */
package com.selnovex.ad.sdk.model;

import android.content.Context;
import android.view.View;

import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.NativeAdAdapter;
import com.selnovex.ad.sdk.listener.IButtonClickListener;

public final class NativeAd extends BaseAd {

    public NativeAd(Context context, AdAdapter adAdapter, IAdSDK adSDK) {
        super(context, adAdapter, adSDK);
    }

    public void removeNativeAdView() {
        if (adAdapter != null && adAdapter instanceof NativeAdAdapter) {
            ((NativeAdAdapter) adAdapter).removeNativeAdView();
        }
    }

    public void setButtonClickListener(IButtonClickListener buttonClickListener) {
        if (adAdapter != null && adAdapter instanceof NativeAdAdapter) {
            ((NativeAdAdapter) adAdapter).setButtonClickListener(buttonClickListener);
        }
    }

    public void setNativeDisplayer(NativeDisplayer displayer) {
        if (adAdapter != null && adAdapter instanceof NativeAdAdapter) {
            ((NativeAdAdapter) adAdapter).setNativeDisplayer(displayer);
        }
    }

    @Override
    public final int getType() {
        return 4;
    }

    /**
     * Callers implement this to describe their own layout. It gives a root content view, the view
     * ids for its logo, source, icon container, media container, description, title and
     * call-to-action elements, and a separate close view.
     */
    public interface NativeDisplayer {
        View getContentView();

        int getLogoViewId();

        int getSourceViewId();

        int getIconContainerViewId();

        int getMediaContainerViewId();

        int getDescViewId();

        int getTitleViewId();

        int getCTAViewId();

        View getCloseView();
    }
}
