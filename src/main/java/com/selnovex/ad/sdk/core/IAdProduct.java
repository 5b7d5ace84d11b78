/*
 * An ad aggregation provider: it names itself, lists needed permissions and supported ad types and
 * platforms, and is initialised with the SDK. It receives game events and creates an AdAdapter per
 * placement.
 */
package com.selnovex.ad.sdk.core;

import android.content.Context;

import com.selnovex.ad.sdk.AdDataOptions;
import com.selnovex.ad.sdk.AdEventOptions;
import com.selnovex.ad.sdk.AdInitOptions;

import java.util.List;

/**
 * 聚合广告服务商接口
 */
public interface IAdProduct {
    String getProductName();

    String[] getPermissions();

    boolean init(Context context, IAdSDK sdk, AdInitOptions initOptions);

    List<Integer> getSupportAdTypes();

    List<Integer> getSupportAdPlatforms();

    void dispatchEvent(int eventId, AdEventOptions eventOptions);

    boolean isJumpInitPermission();

    boolean requiredPlacementId();

    AdAdapter createAdGenerator(Context context, String placementId, IAdSDK sdk, AdDataOptions options);
}
