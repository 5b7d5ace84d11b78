/*
 * Collects the SDK's start-up settings through a fluent Builder and turns them into a running SDK
 * instance. Builder setters only record values, and build copies them once into an AdInitOptions
 * whose fields have getters but no setters. create then constructs AdSDKImpl, applies device info
 * and the debug flag, and calls init with the options object itself, so init can read the
 * remaining settings through these getters.
 */
package com.selnovex.ad.sdk;

import android.content.Context;

import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.entity.DeviceInfo;

import java.util.Map;

/**
 * 名称：初始化参数实体类
 */
public final class AdInitOptions {

    private boolean isDebug;        // 是否开启日志模式 - 默认是开启（true）
    private String adAppId;         // 广告平台的AppId
    private String adAppKey;        // 广告平台的AppKey
    private String gdtAppId;        // 腾讯广点通平台的AppId
    private String channel;         // 渠道ID
    private String subChannel;      // 子渠道ID
    private String userId;          // 用户ID
    private String segmentId;       // 游戏的分群ID - 非必传
    private String placementId;     // 广告位ID
    private DeviceInfo deviceInfo;  // 设备信息（非必传）
    private int gameId;             // 游戏ID
    private Context context;
    private Map<String, Object> placementCustomMap;  // 广告位扩展自定义数据（非必传）
    private Map<String, Object> extensionMap;        // 扩展自定义数据（非必传）

    /**
     * Hidden so instances come only from a Builder.
     */
    private AdInitOptions() {
    }

    /**
     * Copies each builder field once, so later builder changes do not reach this object, except
     * through the two map references, which are shared rather than copied.
     */
    private AdInitOptions(Builder builder) {
        this.context = builder.context;
        this.isDebug = builder.isDebug;
        this.adAppId = builder.adAppId;
        this.adAppKey = builder.adAppKey;
        this.gdtAppId = builder.gdtAppId;
        this.channel = builder.channel;
        this.subChannel = builder.subChannel;
        this.userId = builder.userId;
        this.segmentId = builder.segmentId;
        this.placementId = builder.placementId;
        this.placementCustomMap = builder.placementCustomMap;
        this.deviceInfo = builder.deviceInfo;
        this.extensionMap = builder.extensionMap;
        // Zero unless setGameId was called; AdHttpTask then answers every request with error -101
        // instead of sending it.
        this.gameId = builder.gameId;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getUserId() {
        return userId;
    }

    public String getSegmentId(){
        return segmentId;
    }

    public String getPlacementId(){
        return placementId;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Map<String, Object> getPlacementCustomData() {
        return placementCustomMap;
    }

    public Map<String, Object> getExtensionData() {
        return extensionMap;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * 初始化方法
     */
    IAdSDK create() {
        // Device info and the debug flag are set before init, so both are already in place while
        // init runs with this options object.
        IAdSDK adSDK = new AdSDKImpl(context);
        adSDK.setDeviceInfo(deviceInfo);
        adSDK.setDebug(isDebug);
        adSDK.init(context, this);
        return adSDK;
    }

    public static class Builder {

        /**
         * Logging stays on unless setDebug(false) is called.
         */
        private boolean isDebug = true;
        private String adAppId;
        private String adAppKey;
        private String gdtAppId;
        private String channel;
        private String subChannel;
        private String userId;
        private String segmentId;
        private String placementId;
        private Map<String, Object> placementCustomMap;
        private DeviceInfo deviceInfo;
        private Map<String, Object> extensionMap;
        private int gameId = 0;
        private Context context;

        /**
         * Package-private constructor that skips the null check and leaves context null, which
         * build and create pass on unchanged.
         */
        Builder() {
        }

        public Builder(Context context) {
            // The public path rejects a null context up front, since create hands it straight to
            // AdSDKImpl and init.
            if (context == null)
                throw new IllegalArgumentException("context can not be null");
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setAdAppId(String adAppId) {
            this.adAppId = adAppId;
            return this;
        }

        public Builder setAdAppKey(String adAppKey) {
            this.adAppKey = adAppKey;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSubChannel(String subChannel) {
            this.subChannel = subChannel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setExtensionData(Map<String, Object> extensionMap) {
            this.extensionMap = extensionMap;
            return this;
        }

        /**
         * Placement id and its custom map are set together; calling this again replaces both, and
         * a null map is stored as is.
         */
        public Builder setPlacementCustomData(String placementId, Map<String, Object> placementCustomMap) {
            this.placementId = placementId;
            this.placementCustomMap = placementCustomMap;
            return this;
        }

        public Builder setSegmentId(String segmentId){
            this.segmentId = segmentId;
            return this;
        }

        public Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * No field is validated here, so missing settings surface later, such as a zero game id at
         * request time.
         */
        public AdInitOptions build() {
            return new AdInitOptions(this);
        }

    }

}
