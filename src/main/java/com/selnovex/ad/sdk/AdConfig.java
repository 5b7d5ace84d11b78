/*
 * Holds the app-level identifiers read from the ad parameter file and a two-level map from ad type
 * code to platform code to per-ad options. Values are collected through the nested Builder and
 * copied into the config once by build(). Entries can only be added through the package-private
 * addAdData, so code outside this package can set the identifiers but not the per-ad entries. The
 * map is handed over by reference, so the config, its getter and the builder all share one
 * instance.
 */
package com.selnovex.ad.sdk;

import java.util.HashMap;
import java.util.Map;

public final class AdConfig {
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_SPLASH_AD_SOURCE_ID = "splashAdSourceId";
    public static final String KEY_SPLASH_APP_ID = "splashAppId";
    public static final String KEY_SPLASH_APP_KEY = "splashAppKey";
    public static final String KEY_SPLASH_ORIENTATION = "splashOrientation";
    public static final String KEY_SPLASH_PLACE_ID = "splashPlaceId";
    public static final String KEY_SPLASH_SLOT_ID = "splashSlotId";
    public static final String KEY_SPLASH_TEMPLATE = "splashTemplate";
    public static final String KEY_SPLASH_UNIT_ID = "splashUnitId";
    private String appId;
    private String appKey;
    /**
     * Outer key is the ad type code, inner key the platform code; null when the builder never
     * received any ad data.
     */
    private Map<Integer, Map<Integer, AdDataOptions>> adParams;
    private String gdtAppId;

    AdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.gdtAppId = builder.gdtAppId;
        // The map is not copied, so later addAdData calls on the same builder still change this
        // config.
        this.adParams = builder.adParams;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getGdtAppId() {
        return this.gdtAppId;
    }

    public Map<Integer, Map<Integer, AdDataOptions>> getAdParams() {
        return this.adParams;
    }

    public static final class Builder {
        private Map<Integer, Map<Integer, AdDataOptions>> adParams;
        private String appId;
        private String appKey;
        private String gdtAppId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            this.gdtAppId = gdtAppId;
            return this;
        }

        /**
         * A null argument is ignored. A second entry with the same type and platform replaces the
         * first, so the last one added wins.
         */
        Builder addAdData(AdDataOptions adData) {
            if (adData != null) {
                if (this.adParams == null) {
                    this.adParams = new HashMap<>();
                }
                if (!this.adParams.containsKey(adData.getType())) {
                    this.adParams.put(adData.getType(), new HashMap<>());
                }
                Map<Integer, AdDataOptions> adParam = this.adParams.get(adData.getType());
                adParam.put(adData.getPlatform(), adData);
                // The inner map was fetched from the outer map, so this stores the same instance
                // again and changes nothing.
                this.adParams.put(adData.getType(), adParam);
            }
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
