/*
 * Carries one ad slot's settings: an ad type, a platform number, a placement id and a group of
 * splash-only values. Values are collected on the nested Builder and copied field by field into a
 * new object by build(). The outer class has getters only, so a built object does not change
 * afterwards. Builder.update lets one builder adopt another's placement and splash values while
 * keeping its own type and platform.
 */
package com.selnovex.ad.sdk;

/**
 * 名称：广告位参数（类型、平台、广告位ID及开屏广告参数）
 */
public final class AdDataOptions {
    /**
     * Ad type code fixed by the Builder constructor; neither class has a setter for it.
     */
    private int type;
    /**
     * Platform number; 0 when setPlatform was never called.
     */
    private int platform;
    private String placementId;
    private String splashAppId;
    private String splashAppKey;
    private String splashUnitId;
    private String splashSlotId;
    private int splashOrientation;
    private String splashPlaceId;
    private boolean splashTemplate;
    private String splashAdSourceId;

    /**
     * Private, so instances come only from Builder.build(). The copy is taken at that moment, so
     * later setter calls on the same builder do not reach this object.
     */
    private AdDataOptions(Builder builder) {
        this.type = builder.type;
        this.platform = builder.platform;
        this.placementId = builder.placementId;
        this.splashAppId = builder.splashAppId;
        this.splashAppKey = builder.splashAppKey;
        this.splashUnitId = builder.splashUnitId;
        this.splashSlotId = builder.splashSlotId;
        this.splashOrientation = builder.splashOrientation;
        this.splashPlaceId = builder.splashPlaceId;
        this.splashTemplate = builder.splashTemplate;
        this.splashAdSourceId = builder.splashAdSourceId;
    }

    public int getType() {
        return type;
    }

    public int getPlatform() {
        return platform;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSplashAppId() {
        return splashAppId;
    }

    public String getSplashAppKey() {
        return splashAppKey;
    }

    public String getSplashUnitId() {
        return splashUnitId;
    }

    public String getSplashSlotId() {
        return splashSlotId;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public String getSplashPlaceId() {
        return splashPlaceId;
    }

    /**
     * false unless setSplashTemplate(true) was called on the builder.
     */
    public boolean getSplashTemplate() {
        return splashTemplate;
    }

    public String getSplashAdSourceId() {
        return splashAdSourceId;
    }

    public static class Builder {
        /**
         * final, so a builder keeps its type for life; update() leaves it alone as well.
         */
        private final int type;
        private int platform;
        private String placementId;
        private String splashAppId;
        private String splashAppKey;
        private String splashUnitId;
        private String splashSlotId;
        /**
         * Defaults to 1, while every other numeric field starts at 0. update() replaces it with
         * the other builder's value, which is also 1 there unless that builder changed it.
         */
        private int splashOrientation = 1;
        private String splashPlaceId;
        private boolean splashTemplate;
        private String splashAdSourceId;

        /**
         * @param type 0 激励视频, 1 插屏, 2 横幅, 3 开屏, 4 原生, 5 全屏视频
         */
        public Builder(int type) {
            this.type = type;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSplashAppId(String splashAppId) {
            this.splashAppId = splashAppId;
            return this;
        }

        public Builder setSplashAppKey(String splashAppKey) {
            this.splashAppKey = splashAppKey;
            return this;
        }

        public Builder setSplashUnitId(String splashUnitId) {
            this.splashUnitId = splashUnitId;
            return this;
        }

        public Builder setSplashSlotId(String splashSlotId) {
            this.splashSlotId = splashSlotId;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setSplashPlaceId(String splashPlaceId) {
            this.splashPlaceId = splashPlaceId;
            return this;
        }

        public Builder setSplashTemplate(boolean splashTemplate) {
            this.splashTemplate = splashTemplate;
            return this;
        }

        public Builder setSplashAdSourceId(String splashAdSourceId) {
            this.splashAdSourceId = splashAdSourceId;
            return this;
        }

        /**
         * Takes the placement id and the splash fields of the given builder; type and platform stay.
         * A null builder changes nothing.
         */
        public Builder update(Builder builder) {
            // Every listed field is overwritten, unset ones included. If the other builder only
            // set placementId "p", this one ends with placementId "p", null splash strings,
            // splashTemplate false and splashOrientation 1.
            if (builder != null) {
                this.placementId = builder.placementId;
                this.splashAppId = builder.splashAppId;
                this.splashAppKey = builder.splashAppKey;
                this.splashUnitId = builder.splashUnitId;
                this.splashSlotId = builder.splashSlotId;
                this.splashOrientation = builder.splashOrientation;
                this.splashPlaceId = builder.splashPlaceId;
                this.splashTemplate = builder.splashTemplate;
                this.splashAdSourceId = builder.splashAdSourceId;
            }
            // Returns this for chaining, also when nothing was copied.
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a separate object with the builder's values
         * at that time.
         */
        public AdDataOptions build() {
            return new AdDataOptions(this);
        }
    }
}
