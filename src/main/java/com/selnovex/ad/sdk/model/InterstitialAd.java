/*
 * Interstitial ad: hands its arguments to BaseAd unchanged and fixes getType at 1, the
 * interstitial code.
 */
package com.selnovex.ad.sdk.model;

import android.content.Context;

import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.IAdSDK;

public final class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, AdAdapter adAdapter, IAdSDK adSDK) {
        super(context, adAdapter, adSDK);
    }

    @Override
    public final int getType() {
        return 1;
    }
}
