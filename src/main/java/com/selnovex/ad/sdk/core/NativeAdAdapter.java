/*
 * Native-ad variant of the adapter, adding removal of the ad view, a button click listener and a
 * NativeAd.NativeDisplayer.
 */
package com.selnovex.ad.sdk.core;

import com.selnovex.ad.sdk.listener.IButtonClickListener;
import com.selnovex.ad.sdk.model.NativeAd;

public interface NativeAdAdapter extends AdAdapter {
    void removeNativeAdView();

    void setButtonClickListener(IButtonClickListener buttonClickListener);

    void setNativeDisplayer(NativeAd.NativeDisplayer displayer);
}
