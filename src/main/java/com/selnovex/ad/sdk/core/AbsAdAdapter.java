/*
 * Base class for ad adapters of one ad type T. It holds the SDK handle, placement, resolved ad
 * data options, target view and layout settings and the current activity, and tracks load, close
 * and status state. Callers obtain the internal adListener through getAdListener. Each of its
 * callbacks updates that state, reports shows and clicks to the SDK where an SDK is present, and
 * then forwards to whatever getOwnerAdListener() returns. setAd must be called before any load or
 * show callback fires, because those callbacks call ad.hideProgress().
 */
package com.selnovex.ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.selnovex.ad.sdk.AdConfigurationProvider;
import com.selnovex.ad.sdk.AdDataOptions;
import com.selnovex.ad.sdk.AdEventOptions;
import com.selnovex.ad.sdk.entity.AdExtraParam;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.http.HttpResult;
import com.selnovex.ad.sdk.http.IHttpCallback;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IDownloadListener;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.utils.Log;

import java.util.List;

public abstract class AbsAdAdapter<T extends IAd> implements AdAdapter {
    /**
     * Status codes stored in adStatus. This class itself only assigns STATUS_WAIT, as the initial
     * value and in invalidate; subclasses set the other codes through changeAdStatus.
     */
    protected static final int STATUS_WAIT = 0;
    protected static final int STATUS_PRELOAD = 1;
    protected static final int STATUS_PRESHOW = 2;
    protected static final int STATUS_LOADING = 3;
    protected static final int STATUS_LOAD_COMPLETED = 4;
    protected static final int STATUS_SHOWING = 5;
    protected static final int STATUS_SHOW_FINISH = 6;

    protected IAdSDK adSDK;
    protected String placementId;
    protected IDownloadListener downloadListener;
    protected Context context;
    protected Activity currentActivity;
    protected T ad;
    /**
     * Overwritten in the constructor with the platform of the resolved options, so the initial 0
     * never survives construction.
     */
    protected int platformAd = 0;
    /**
     * Set by onAdClose and never set back to false in this class, so after a close checkAdStatus
     * keeps returning false, even after invalidate.
     */
    protected boolean isClose = false;
    protected boolean isLoadSuccess = false;
    /**
     * Private, so subclasses read it through getCurrentStatus and write it through changeAdStatus,
     * which logs every transition.
     */
    private int adStatus = STATUS_WAIT;
    protected ViewGroup viewContainer;
    protected AdDataOptions adDataOptions;
    protected AdConfigurationProvider configuration;
    protected AdExtraParam adExtraParam;
    protected ViewGroup.LayoutParams layoutParams;
    protected IAdProduct adProduct;
    /**
     * Stored by setAdListener but not read anywhere in this class; forwarding goes only to
     * getOwnerAdListener().
     */
    protected IAdListener currentAdListener;
    /**
     * The one listener instance handed out by getAdListener. Every callback checks
     * getOwnerAdListener() for null before forwarding, so an owner returning null just skips
     * forwarding.
     */
    protected final IAdListener adListener = new IAdListener() {
        @Override
        public void onAdLoaded() {
            // Set before forwarding, so the owner's onAdLoaded already sees isLoadSuccess as true.
            isLoadSuccess = true;
            ad.hideProgress();
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(ErrorInfo errInfo) {
            isLoadSuccess = false;
            ad.hideProgress();
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onAdLoadFailed(errInfo);
            }
        }

        @Override
        public void onAdShow(AdInfo adInfo) {
            ad.hideProgress();
            // Without an SDK the upload and game events are skipped, but the owner is still
            // notified below.
            if (adSDK != null) {
                // The upload result is only logged, and forwarding does not wait for it.
                adSDK.adShowEvent(adInfo, new IHttpCallback() {
                    @Override
                    public void onResult(int i, HttpResult httpResult) {
                        Log.d("upload ad show result");
                    }
                });
                // Example: typeId 0 dispatches 102 and then 101 with the same options, while
                // typeId 2 dispatches only 101.
                AdEventOptions eventOptions = new AdEventOptions.Builder().setAdType(
                    adInfo.getTypeId()).build();
                // 广告类型为 0 时额外上报事件 102
                if (adInfo.getTypeId() == 0) {
                    adSDK.dispatchGameEvent(102, eventOptions);
                }

                // 广告展示上报
                adSDK.dispatchGameEvent(101, eventOptions);
            }
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onAdShow(adInfo);
            }
        }

        @Override
        public void onAdShowFailed(AdInfo adInfo, ErrorInfo errInfo) {
            ad.hideProgress();
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onAdShowFailed(adInfo, errInfo);
            }
        }

        @Override
        public void onAdClose(AdInfo adInfo) {
            Log.d("ad close");
            // Set before forwarding, so isClose() is already true inside the owner's onAdClose.
            isClose = true;
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onAdClose(adInfo);
            }
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            if (adSDK != null) {
                // Same pattern as onAdShow: the upload result is only logged, then event 103
                // carries the ad's type.
                adSDK.adClickEvent(adInfo, new IHttpCallback() {
                    @Override
                    public void onResult(int i, HttpResult httpResult) {
                        Log.d("upload ad click result");
                    }
                });
                AdEventOptions eventOptions = new AdEventOptions.Builder().setAdType(
                    adInfo.getTypeId()).build();
                // 广告点击上报
                adSDK.dispatchGameEvent(103, eventOptions);
            }
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onAdClicked(adInfo);
            }
        }

        @Override
        public void onDeeplinkCallback(boolean success, AdInfo adInfo) {
            if (getOwnerAdListener() != null) {
                getOwnerAdListener().onDeeplinkCallback(success, adInfo);
            }
        }
    };

    /**
     * sdk and adDataOptions must be non-null, since both are dereferenced here. If the
     * configuration holds an entry for the same type and platform, that entry replaces the
     * caller's options entirely; otherwise the caller's options are kept. platformAd comes from
     * whichever set wins. adExtraParam starts from a default-built instance.
     */
    public AbsAdAdapter(Context context, String placementId, IAdSDK sdk, AdDataOptions adDataOptions) {
        this.context = context;
        this.adSDK = sdk;
        this.configuration = sdk.getAdConfiguration();
        AdDataOptions options = this.configuration.getAdData(adDataOptions.getType(),
            adDataOptions.getPlatform());
        this.adDataOptions = options == null ? adDataOptions : options;
        this.platformAd = this.adDataOptions.getPlatform();
        this.placementId = placementId;
        this.adExtraParam = new AdExtraParam.Builder().build();
    }

    @Override
    public final void setAd(IAd ad) {
        this.ad = (T) ad;
        // A non-null activity from the ad always replaces currentActivity, whereas the lifecycle
        // callbacks only fill it when it is empty.
        if (ad.getActivity() != null) {
            this.currentActivity = ad.getActivity();
        }
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void setDownloadListener(IDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public final void setAdListener(IAdListener listener) {
        this.currentAdListener = listener;
    }

    @Override
    public final IAdListener getAdListener() {
        return adListener;
    }

    @Override
    public void setAdExtraParam(AdExtraParam param) {
        this.adExtraParam = AdExtraParam.Builder.createBuilder(param).build();
    }

    protected void addAdContainer(Activity activity) {
        // Both container helpers pass the current ad to the SDK, so they depend on setAd having
        // been called.
        this.adSDK.addAdContainer(ad, activity);
    }

    protected void removeAdContainer() {
        this.adSDK.removeContainer(ad);
    }

    @Override
    public final boolean isClose() {
        return isClose;
    }

    @Override
    public void invalidate() {
        // Resets only the status. isClose and isLoadSuccess keep their values.
        changeAdStatus(STATUS_WAIT);
    }

    private List<Integer> supportPlatforms;

    @Override
    public void setSupportAdPlatforms(List<Integer> platforms) {
        this.supportPlatforms = platforms;
    }

    @Override
    public boolean isSupportAdPlatform(int platformId) {
        // Platform 0 is accepted whether or not a list was set. Example: with the list [0, 5], id
        // 5 is accepted and 7 is not; with no list, only 0 is accepted.
        if (platformId == 0) {
            return true;
        }
        return this.supportPlatforms != null && this.supportPlatforms.contains(platformId);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
    }

    @Override
    public void setViewContainer(ViewGroup viewContainer) {
        this.viewContainer = viewContainer;
    }

    @Override
    public void onActivityCreate(Activity activity) {
        checkActivity(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {
        checkActivity(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        checkActivity(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Create, start and resume fill currentActivity only while it is null. Pause, stop and destroy
     * never clear it, so the first activity seen stays until setAd supplies another.
     */
    private void checkActivity(Activity activity) {
        if (this.currentActivity == null) {
            this.currentActivity = activity;
        }
    }

    @Override
    public void setAdProduct(IAdProduct adProduct) {
        this.adProduct = adProduct;
    }

    /**
     * Destination for all forwarded callbacks; it may return null to drop them.
     */
    protected abstract IAdListener getOwnerAdListener();

    /**
     * Returns null when a container is set and an error when it is not, so show paths can pass the
     * result straight to onAdShowFailed.
     */
    protected ErrorInfo checkViewContainer() {
        if (viewContainer == null) {
            ErrorInfo errorInfo = new ErrorInfo.Builder().setErrMsg("Please setViewContainer(ViewGroup) method before show")
                .build();
            Log.e("Please setViewContainer(ViewGroup) method before show");
            return errorInfo;
        }
        return null;
    }

    protected boolean checkAdStatus() {
        // Looks only at the close flag, not at adStatus.
        if (this.isClose()) {
            Log.e("current ad is closed");
            return false;
        }
        return true;
    }

    protected void changeAdStatus(int status) {
        // Logs the old and new codes under a fixed tag, for example "current action=0 set=3".
        Log.w("DFADAPTER_DEBUG",
            "current action=" + adStatus + " set=" + status);
        this.adStatus = status;
    }

    protected int getCurrentStatus() {
        return this.adStatus;
    }

    protected void printMissRequired(String reason) {
        // A null reason is printed as an empty string instead of "null".
        Log.w(String.format("missing a required parameter: %s", reason == null ? "" : reason));
    }

    protected void printNotSupportPlatform(String platform) {
        Log.w(String.format("not support the %s platform", platform == null ? "" : platform));
    }
}
