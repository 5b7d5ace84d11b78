/*
 * Default base for an ad product. init copies the channel, user, segment, placement and
 * custom-data fields from the init options and takes the configuration from the SDK, then always
 * reports success. By default it reports two permissions, ad types 0 to 4 and only platform 0,
 * ignores dispatched events, does not skip the init permission step and requires a placement id;
 * subclasses override these as needed.
 */
package com.selnovex.ad.sdk.core;

import android.content.Context;

import com.selnovex.ad.sdk.AdConfigurationProvider;
import com.selnovex.ad.sdk.AdEventOptions;
import com.selnovex.ad.sdk.AdInitOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 广告内容提供器抽象基类
 */
public abstract class BaseAdProduct implements IAdProduct {
    protected IAdSDK adSDK;
    protected Context context;
    protected String channel;
    protected String subChannel;
    protected String userId;
    protected String segmentId;
    protected String placementId;
    protected Map<String, Object> extensionData;
    protected Map<String, Object> placementCustomMap;
    protected AdConfigurationProvider adConfiguration;

    public BaseAdProduct(Context context) {
        this.context = context;
    }

    @Override
    public String[] getPermissions() {
        // Builds a new array on every call.
        return new String[] { "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    @Override
    public boolean init(Context context, IAdSDK sdk, AdInitOptions initOptions) {
        // Replaces the context given to the constructor.
        this.context = context;
        this.adSDK = sdk;
        this.adConfiguration = sdk.getAdConfiguration();
        this.channel = initOptions.getChannel();
        this.subChannel = initOptions.getSubChannel();
        this.userId = initOptions.getUserId();
        this.segmentId = initOptions.getSegmentId();
        this.placementId = initOptions.getPlacementId();
        this.extensionData = initOptions.getExtensionData();
        this.placementCustomMap = initOptions.getPlacementCustomData();
        return true;
    }

    private List<Integer> supportTypes;

    @Override
    public List<Integer> getSupportAdTypes() {
        // Built once and then shared, so the same mutable list is returned on every call and
        // changes a caller makes to it persist.
        if (supportTypes == null) {
            supportTypes = new ArrayList<Integer>();
            supportTypes.add(0);
            supportTypes.add(1);
            supportTypes.add(2);
            supportTypes.add(3);
            supportTypes.add(4);
        }
        return supportTypes;
    }

    @Override
    public List<Integer> getSupportAdPlatforms() {
        // A new fixed-size list on each call. Platform 0 is also the id that
        // AbsAdAdapter.isSupportAdPlatform accepts unconditionally.
        return Arrays.asList(0);
    }

    @Override
    public void dispatchEvent(int eventId, AdEventOptions eventOptions) {

    }

    @Override
    public boolean isJumpInitPermission() {
        return false;
    }

    @Override
    public boolean requiredPlacementId() {
        return true;
    }
}
