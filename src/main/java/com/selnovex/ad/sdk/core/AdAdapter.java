/*
 * Contract for one ad platform's handling of a single placement. The ad side hands it listeners,
 * user data, size and extra parameters, asks it to load, show or start, and queries readiness,
 * status and cached ads. It also receives each activity lifecycle event.
 */
package com.selnovex.ad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.selnovex.ad.sdk.entity.AdExtraParam;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.AdStatusInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IDownloadListener;
import com.selnovex.ad.sdk.model.IAd;

import java.util.List;

/**
 * 单个广告位的平台适配接口
 */
public interface AdAdapter {
    /**
     * Back reference to the IAd object this adapter serves.
     */
    void setAd(IAd ad);

    String getPlacementId();

    boolean isInited();

    void setDownloadListener(IDownloadListener listener);

    void setAdListener(IAdListener listener);

    IAdListener getAdListener();

    void setUserId(String userId);

    void setUserCustomData(String userCustomData);

    void setAdWidth(int width);

    void setAdHeight(int height);

    void setAdExtraParam(AdExtraParam param);

    boolean isReady();

    boolean isClose();

    void invalidate();

    /**
     * Platform id list paired with the isSupportAdPlatform query.
     */
    void setSupportAdPlatforms(List<Integer> platforms);

    boolean isSupportAdPlatform(int platformId);

    AdStatusInfo checkStatus();

    List<AdInfo> checkValidAdCaches();

    void destroy();

    void load();

    void load(Context context);

    void show(Activity activity);

    /**
     * Variant with a scenario string; the one-argument form takes none.
     */
    void show(Activity activity, String scenario);

    void start(Activity activity);

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setViewContainer(ViewGroup viewContainer);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityNewIntent(Activity activity, Intent intent);

    /**
     * Links the adapter to its IAdProduct provider.
     */
    void setAdProduct(IAdProduct adProduct);
}
