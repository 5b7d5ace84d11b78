/*
 * Splash ad wrapper that forwards the auto-go-main flag to a SplashAdAdapter and ignores it for
 * other adapters. It also defines SplashEyeAd, a holder that relays show, size, finish and destroy
 * calls to whichever SplashEyeAdListener was set last.
 */
package com.selnovex.ad.sdk.model;

import android.content.Context;
import android.graphics.Rect;

import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.SplashAdAdapter;

public final class SplashAd extends BaseAd {

    public static final int AD_TIME_OUT = 5000;

    public SplashAd(Context context, AdAdapter adAdapter, IAdSDK adSDK) {
        super(context, adAdapter, adSDK);
    }

    public void setAutoGoMain(boolean flag) {
        if (adAdapter != null && adAdapter instanceof SplashAdAdapter) {
            ((SplashAdAdapter) adAdapter).setAutoGoMain(flag);
        }
    }

    @Override
    public final int getType() {
        return 3;
    }

    //开屏眼睛广告
    public static final class SplashEyeAd {
        /**
         * Stays null until it is set. While it is null, show, onFinished and destroy do nothing
         * and getSuggestedSize returns null.
         */
        private SplashEyeAdListener splashEyeAdListener;

        public void setSplashEyeAdListener(SplashEyeAdListener listener) {
            this.splashEyeAdListener = listener;
        }

        public void show(Context context, Rect rect) {
            if (splashEyeAdListener != null) {
                splashEyeAdListener.show(context, rect);
            }
        }

        /**
         * The returned array is whatever the listener returns, and callers must handle null when
         * no listener is set.
         */
        public int[] getSuggestedSize(Context context) {
            if (splashEyeAdListener != null) {
                return splashEyeAdListener.getSuggestedSize(context);
            }
            return null;
        }

        public void onFinished() {
            if (splashEyeAdListener != null) {
                splashEyeAdListener.onFinished();
            }
        }

        public void destroy() {
            if (splashEyeAdListener != null) {
                splashEyeAdListener.destroy();
            }
        }
    }

    //开屏眼睛广告回调
    public interface SplashEyeAdListener {
        void show(Context context, Rect rect);

        int[] getSuggestedSize(Context context);

        void onFinished();

        void destroy();
    }
}
