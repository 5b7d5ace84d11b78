/*
 * Native-ad variant of the base activity. It fixes the ad type, uses itself as the ad listener,
 * and finishes the activity when no ad could be built. In onPreShow it hands the subclass's
 * container, size, optional layout parameters and displayer to the ad. showAd is not called here,
 * so the subclass decides when to call it.
 */
package com.selnovex.ad.sdk.activity;

import android.view.ViewGroup;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IVideoAdListener;
import com.selnovex.ad.sdk.model.NativeAd;

public abstract class DFNativeAdActivity extends BaseAdActivity<NativeAd> implements IVideoAdListener {


    /**
     * Not assigned in this class. While it is null, onPreShow leaves the ad's layout parameters
     * untouched.
     */
    protected ViewGroup.LayoutParams layoutParams;

    @Override
    protected final int getAdType() {
        return 4;
    }


    @Override
    protected boolean onBuildAdFailed() {
        // The activity is finished before the base hook logs and makes onCreate return.
        finish();
        return super.onBuildAdFailed();
    }

    @Override
    protected final IAdListener getAdListener() {
        return this;
    }

    @Override
    protected void onPreShow() {
        // Configuration is applied only while getInitStatus returns 0. Otherwise showAd starts the
        // ad with whatever settings it already has.
        if (ad != null && ad.getInitStatus() == 0) {
            ad.setViewContainer(this.getViewContainer());
            ad.setAdHeight(this.getAdHeight());
            ad.setAdWidth(this.getAdWidth());
            if (this.getLayoutParams() != null) {
                ad.setLayoutParams(this.getLayoutParams());
            }
            ad.setNativeDisplayer(this.getNativeDisplayer());
        }
    }


    @Override
    public void onVideoPlayStart(AdInfo adInfo) {

    }

    @Override
    public void onVideoPlayEnd(AdInfo adInfo) {

    }

    @Override
    public void onVideoPlayFailed(AdInfo adInfo, ErrorInfo errorInfo) {

    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    protected abstract ViewGroup getViewContainer();

    protected abstract int getAdWidth();

    protected abstract int getAdHeight();

    protected abstract NativeAd.NativeDisplayer getNativeDisplayer();
}
