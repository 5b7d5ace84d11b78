/*
 * Ad object as seen by game code: listeners, user data, size and extra parameters, readiness and
 * status queries, load, show and start calls, and forwarding of activity lifecycle events. Most
 * methods have a same-named counterpart in AdAdapter, and setExtraParams pairs with
 * setAdExtraParam. The methods without a counterpart, such as getType, getActivity, the progress
 * methods and getInitStatus, belong to the ad object itself.
 */
package com.selnovex.ad.sdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.selnovex.ad.sdk.entity.AdExtraParam;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.AdStatusInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IDownloadListener;

import java.util.List;

/**
 * 广告对象接口，类型见 getType(): 0 激励视频, 1 插屏, 2 横幅, 3 开屏, 4 原生, 5 全屏视频
 */
public interface IAd {
    /**
     * Type code fixed by each concrete class, for example 1 for InterstitialAd.
     */
    int getType();

    Activity getActivity();

    void showProgress();

    void hideProgress();

    void setShowProgress(boolean showProgress);

    int getInitStatus();

    void setDownloadListener(IDownloadListener downloadListener);

    void setAdListener(IAdListener listener);

    void setUserId(String userId);

    void setUserCustomData(String userCustomData);

    void setAdWidth(int width);

    void setAdHeight(int height);

    void setExtraParams(AdExtraParam param);

    boolean isReady();

    boolean isClose();

    boolean isSupportAdPlatform(int adPlatform);

    AdStatusInfo checkStatus();

    List<AdInfo> checkValidAdCaches();

    void invalidate();

    void destroy();

    void load();

    void load(Context context);

    void show(Activity activity);

    /**
     * Variant with a scenario string; the one-argument form takes none.
     */
    void show(Activity activity, String scenario);

    void start(Activity activity);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setViewContainer(ViewGroup container);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);
}
