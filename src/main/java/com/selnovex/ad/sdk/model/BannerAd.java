/*
 * Wraps an ad adapter as a banner ad. It turns off the loading dialog, adds banner removal, and
 * adds a helper that scales a banner's size to fit a given owner width.
 */
package com.selnovex.ad.sdk.model;

import android.content.Context;
import android.view.ViewGroup;

import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.BannerAdAdapter;
import com.selnovex.ad.sdk.core.IAdSDK;

public final class BannerAd extends BaseAd {

    public BannerAd(Context context, AdAdapter adAdapter, IAdSDK adSDK) {
        super(context, adAdapter, adSDK);
        setShowProgress(false);
    }

    public void removeBanner() {
        if (adAdapter != null && adAdapter instanceof BannerAdAdapter) {
            ((BannerAdAdapter) adAdapter).removeBanner();
        }
    }

    /**
     * Keeps the aspect ratio: for 640x100 with ownerWidth 1080, the ratio is 6.4 and the height is
     * (int)(1080 / 6.4) = 168. A zero width or height falls back to a wrap-content height.
     */
    public ViewGroup.LayoutParams crateScaleLayoutParams(int width, int height, int ownerWidth) {
        if (width == 0 || height == 0) {
            return new ViewGroup.LayoutParams(ownerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        float ratio = width * 1.0f / height;
        return new ViewGroup.LayoutParams(ownerWidth, (int) (ownerWidth / ratio));
    }

    @Override
    public final int getType() {
        return 2;
    }
}
