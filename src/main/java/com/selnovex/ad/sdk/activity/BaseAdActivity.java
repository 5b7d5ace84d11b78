/*
 * Builds one ad object in onCreate and registers itself as that ad's download listener. It is also
 * the ad listener unless a subclass supplies another. It then passes the start, resume,
 * new-intent, pause, stop and destroy callbacks on to that ad. Subclasses choose the ad type,
 * placement, platform and request options through abstract and overridable hooks. showAd runs the
 * onPreShow hook and then starts the ad. A loaded ad is shown at once, and a closed one is asked
 * to load again.
 */
package com.selnovex.ad.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selnovex.ad.sdk.AdDataOptions;
import com.selnovex.ad.sdk.DFAdApi;
import com.selnovex.ad.sdk.entity.AdDownloadInfo;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IDownloadListener;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.utils.Log;

public abstract class BaseAdActivity<T extends IAd> extends Activity implements IDownloadListener, IAdListener {


    /**
     * The ad built in onCreate. It stays null when building fails, so each lifecycle relay and
     * callback below checks it before use.
     */
    protected T ad;


    private DFAdApi adApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before buildAd, because createAd returns null while adApi is unset.
        this.adApi = DFAdApi.getInstance();
        this.ad = this.buildAd();
        // The failure hook runs only when buildAd produced no ad, for example when the API
        // instance or the request builder was null.
        if (this.ad == null && this.onBuildAdFailed()) {
            return;
        }
    }

    /**
     * Default failure handling only logs. Subclasses override it to leave the screen and then call
     * this, whose true result makes onCreate return at once.
     */
    protected boolean onBuildAdFailed() {
        Log.w("onBuildAdFailed");
        return true;
    }

    /**
     * Listeners are set before onActivityCreate is passed to the ad. A null getAdListener result
     * falls back to this activity, which receives download events in every case.
     */
    private final T buildAd() {
        String placementId = this.getPlacementId();
        T ad = this.createAd(this.getAdType(), placementId);
        if (ad != null) {
            ad.setDownloadListener(this);
            IAdListener adListener = this.getAdListener();
            ad.setAdListener(adListener == null ? this : adListener);
            ad.onActivityCreate(this);
        }
        return ad;
    }

    /**
     * Returns null without asking the API when adApi is unset or getAdDataBuilder returns null.
     * Otherwise the built options go to the API's createAd together with this activity.
     */
    private final <T extends IAd> T createAd(int type, String placementId) {
        if (this.adApi == null) {
            return null;
        }
        AdDataOptions.Builder adDataBuilder = this.getAdDataBuilder(type, placementId);
        if (adDataBuilder == null) {
            return null;
        }
        AdDataOptions adDataOptions = adDataBuilder.build();
        return this.adApi.createAd(this, adDataOptions);
    }

    /**
     * Default request: the given type, getAdPlatform and the placement ID. Subclasses may extend
     * the builder, or return null to skip creating an ad.
     */
    protected AdDataOptions.Builder getAdDataBuilder(int type, String placementId) {
        return new AdDataOptions.Builder(type)
                .setPlatform(this.getAdPlatform())
                .setPlacementId(placementId);
    }

    public final void showAd() {
        // onPreShow runs even when no ad exists, so subclasses can configure the ad there before
        // start is called.
        this.onPreShow();
        if (this.ad != null) {
            this.ad.start(this);
        }
    }

    protected ViewGroup createDefaultContentView() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return relativeLayout;
    }

    /**
     * Fills the screen along one axis and scales the other by the given fraction, truncating to
     * whole pixels. It also locks the activity to the sensor variant of its current orientation.
     * Example: in landscape on a 2000x1000 display, widthPercent 0.5 gives width 1000 and height
     * 1000. In portrait on 1080x2400 with heightPercent 0.8, the result is width 1080 and height
     * 1920.
     */
    protected ViewGroup.LayoutParams calculateLayoutParamsSize(float widthPercent, float heightPercent) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.width = (int) (this.getResources().getDisplayMetrics().widthPixels * widthPercent);
            params.height = this.getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = this.getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (this.getResources().getDisplayMetrics().heightPixels * heightPercent);
        } else {
            // Any orientation other than landscape or portrait is handled exactly like portrait.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = this.getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (this.getResources().getDisplayMetrics().heightPixels * heightPercent);
        }
        return params;
    }

    protected abstract int getAdType();

    @Override
    public void onAdLoaded() {
        // A loaded ad is shown at once with this activity as host.
        if (this.ad != null) {
            this.ad.show(this);
        }
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {

    }

    @Override
    public void onAdShow(AdInfo adInfo) {

    }

    @Override
    public void onAdLoadFailed(ErrorInfo errorInfo) {

    }

    @Override
    public void onDeeplinkCallback(boolean isSuccess, AdInfo adInfo) {

    }

    @Override
    public void onAdShowFailed(AdInfo adInfo, ErrorInfo errorInfo) {

    }

    @Override
    public void onAdClose(AdInfo adInfo) {
        // After a close the same ad object is asked to load again, so a later onAdLoaded call
        // would show it once more.
        if (this.ad != null) {
            this.ad.load();
        }
    }

    /**
     * Download events arrive here because buildAd registers this activity as the download
     * listener. All six are empty hooks for subclasses.
     */
    @Override
    public void onDownloadStart(AdDownloadInfo downloadInfo) {

    }

    @Override
    public void onDownloadPause(AdDownloadInfo downloadInfo) {

    }

    @Override
    public void onProgressUpdate(AdDownloadInfo downloadInfo) {

    }

    @Override
    public void onDownloadFinish(AdDownloadInfo downloadInfo) {

    }

    @Override
    public void onInstalled(AdDownloadInfo downloadInfo) {

    }

    @Override
    public void onDownloadFail(AdDownloadInfo downloadInfo) {

    }

    @Override
    protected void onStart() {
        // Each lifecycle relay calls super first, then forwards to the ad only when one was built.
        super.onStart();
        if (this.ad != null) {
            this.ad.onActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.ad != null) {
            this.ad.onActivityResume(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.ad != null) {
            this.ad.onActivityNewIntent(this, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.ad != null) {
            this.ad.onActivityPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.ad != null) {
            this.ad.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.ad != null) {
            this.ad.onActivityDestroy(this);
        }
    }

    /**
     * Platform value put into the request builder; subclasses override it to choose another.
     */
    protected int getAdPlatform() {
        return 0;
    }

    protected void onPreShow() {

    }

    protected abstract String getPlacementId();

    /**
     * Returning null makes buildAd use this activity as the ad listener.
     */
    protected abstract IAdListener getAdListener();

}
