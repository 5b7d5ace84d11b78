/*
 * Base ad object that forwards nearly every call to an AdAdapter, dropping the call or returning
 * false or null when the adapter is null. Its own logic is a loading dialog taken from the SDK's
 * owner UI, paired with a countdown timer that swaps the dialog message if loading is still going
 * after four seconds. showProgress and hideProgress share the dialog and timer fields, and
 * hideProgress clears both so the next showProgress builds fresh ones. show(Activity) and
 * onActivityDestroy call hideProgress first. Subclasses supply getType and add type-specific calls
 * by casting the adapter.
 */
package com.selnovex.ad.sdk.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.selnovex.ad.sdk.AdConfigurationProvider;
import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.entity.AdExtraParam;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.AdStatusInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IDownloadListener;
import com.selnovex.ad.sdk.utils.Log;

import java.util.List;

public abstract class BaseAd implements IAd {

    protected Context context;
    protected IAdSDK adSDK;
    protected AdAdapter adAdapter;
    protected AdConfigurationProvider configuration;

    private CountDownTimer timer;
    private ProgressDialog progressDialog;
    private boolean isShowProgress = true;

    /**
     * Both adSDK and adAdapter must be non-null here, because the constructor reads the
     * configuration from adSDK and logs the adapter's placement id.
     */
    public BaseAd(Context context, AdAdapter adAdapter, IAdSDK adSDK) {
        this.context = context;
        this.adSDK = adSDK;
        this.adAdapter = adAdapter;
        this.configuration = adSDK.getAdConfiguration();

        Log.d("DFAD_DEBUG", String.format("build ad, current placementId = %s, appId=%s", adAdapter.getPlacementId(), configuration.getAppId()));
    }

    @Override
    public final Activity getActivity() {
        // Returns null when the ad was built with a non-Activity context, such as the application
        // context.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    //region 进度视图
    @Override
    public final void showProgress() {
        // With progress turned off, any leftover dialog and timer are still torn down, so a call
        // here never leaves one on screen.
        if (!isShowProgress) {
            hideProgress();
            return;
        }
        // The dialog is created lazily and kept until hideProgress, so repeated calls reuse it. If
        // it is already showing, the message and timer are left alone.
        if (progressDialog == null) {
            progressDialog = adSDK.getOwnerUI().createProgressDialog(context);
        }
        if (progressDialog.isShowing()) {
            return;
        }

        progressDialog.setMessage("加载中...");
        progressDialog.show();

        // The timer is created and started only once per dialog lifetime. It does nothing on each
        // tick, and after 4000 ms it replaces the loading text with a longer-wait message if the
        // dialog is still up.
        if (timer == null) {
            timer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // hideProgress may have dismissed and nulled the dialog before the timer
                    // fires, which is why both the null and isShowing checks are needed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setMessage("首次加载广告较慢，再等等我吧...");
                    }
                }
            };
            timer.start();
        }
    }

    @Override
    public final void hideProgress() {
        // Nulling both fields lets the next showProgress create a new dialog and start a new
        // timer.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final void setShowProgress(boolean showProgress) {
        // Only affects later showProgress calls; a dialog already on screen stays until
        // hideProgress is called.
        isShowProgress = showProgress;
    }
    //endregion

    @Override
    public final int getInitStatus() {
        // 1 means the adapter reports itself initialised. 0 covers both a null adapter and one not
        // yet initialised.
        if (adAdapter != null && adAdapter.isInited()) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void setDownloadListener(IDownloadListener downloadListener) {
        if (adAdapter != null) {
            adAdapter.setDownloadListener(downloadListener);
        }
    }

    @Override
    public final void setAdListener(IAdListener listener) {
        if (adAdapter != null) {
            adAdapter.setAdListener(listener);
        }
    }

    @Override
    public final void setUserId(String userId) {
        if (adAdapter != null) {
            adAdapter.setUserId(userId);
        }
    }

    @Override
    public final void setUserCustomData(String userCustomData) {
        if (adAdapter != null) {
            adAdapter.setUserCustomData(userCustomData);
        }
    }

    @Override
    public final void setAdWidth(int width) {
        if (adAdapter != null) {
            adAdapter.setAdWidth(width);
        }
    }

    @Override
    public final void setAdHeight(int height) {
        if (adAdapter != null) {
            adAdapter.setAdHeight(height);
        }
    }

    @Override
    public final void setExtraParams(AdExtraParam param) {
        if (adAdapter != null) {
            adAdapter.setAdExtraParam(param);
        }
    }

    @Override
    public final boolean isReady() {
        return adAdapter != null && adAdapter.isReady();
    }

    @Override
    public final boolean isClose() {
        return adAdapter != null && adAdapter.isClose();
    }

    @Override
    public final boolean isSupportAdPlatform(int adPlatform) {
        return adAdapter == null ? false : adAdapter.isSupportAdPlatform(adPlatform);
    }

    @Override
    public final AdStatusInfo checkStatus() {
        return adAdapter == null ? null : adAdapter.checkStatus();
    }

    @Override
    public final List<AdInfo> checkValidAdCaches() {
        return adAdapter == null ? null : adAdapter.checkValidAdCaches();
    }

    @Override
    public void invalidate() {
        if (adAdapter != null) {
            adAdapter.invalidate();
        }
    }

    @Override
    public final void destroy() {
        if (adAdapter != null) {
            adAdapter.destroy();
        }
    }

    @Override
    public final void load() {
        if (adAdapter != null) {
            adAdapter.load();
        }
    }

    @Override
    public final void load(Context context) {
        if (adAdapter != null) {
            adAdapter.load(context);
        }
    }

    @Override
    public final void show(Activity activity) {
        hideProgress(); //尽早隐藏
        if (adAdapter != null) {
            adAdapter.show(activity);
        }
    }

    @Override
    public final void show(Activity activity, String scenario) {
        if (adAdapter != null) {
            adAdapter.show(activity, scenario);
        }
    }

    @Override
    public final void start(Activity activity) {
        if (adAdapter != null) {
            adAdapter.start(activity);
        }
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (adAdapter != null) {
            adAdapter.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void setViewContainer(ViewGroup container) {
        if (adAdapter != null) {
            adAdapter.setViewContainer(container);
        }
    }

    @Override
    public final void onActivityCreate(Activity activity) {
        if (adAdapter != null) {
            adAdapter.onActivityCreate(activity);
        }
    }

    @Override
    public final void onActivityStart(Activity activity) {
        if (adAdapter != null) {
            adAdapter.onActivityStart(activity);
        }
    }

    @Override
    public final void onActivityNewIntent(Activity activity, Intent intent) {
        if (adAdapter != null) {
            adAdapter.onActivityNewIntent(activity, intent);
        }
    }

    @Override
    public final void onActivityResume(Activity activity) {
        if (adAdapter != null) {
            adAdapter.onActivityResume(activity);
        }
    }

    @Override
    public final void onActivityPause(Activity activity) {
        if (adAdapter != null) {
            adAdapter.onActivityPause(activity);
        }
    }

    @Override
    public final void onActivityStop(Activity activity) {
        if (adAdapter != null) {
            adAdapter.onActivityStop(activity);
        }
    }

    @Override
    public final void onActivityDestroy(Activity activity) {
        // The dialog was created with this ad's context, so it is dismissed and the timer
        // cancelled before the adapter handles the destroy.
        hideProgress();
        if (adAdapter != null) {
            adAdapter.onActivityDestroy(activity);
        }
    }
}
