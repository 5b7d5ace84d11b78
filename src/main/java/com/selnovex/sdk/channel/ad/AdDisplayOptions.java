/*
 * Carries the settings for showing one ad: placement, platform code, scene id, the container
 * ViewGroup with its layout params and size, and a group of splash-only ids, a template flag and
 * an orientation. Values are collected on the nested Builder, whose setters each return the
 * builder for chaining. build copies them into a new instance that has only getters, so the
 * options cannot be changed after building. The container and layout params are the same objects
 * the builder held, not copies.
 */
package com.selnovex.sdk.channel.ad;

import android.view.ViewGroup;

/**
 * 展示广告选项
 *
 */
public final class AdDisplayOptions {

    private String placementId;

    private int adPlatform;

    private int adSceneId;//场景id

    private ViewGroup adViewGroup;

    private ViewGroup.LayoutParams layoutParams;

    private int adWidth;

    private int adHeight;
    /** 应用ID */
    private String splashAppId;
    /** 应用KEY */
    private String splashAppKey;
    /** 穿山甲广告位码 */
    private String splashUnitId;

    private String splashSlotId;

    private String splashPlaceId;

    private boolean splashTemplate;

    private String splashAdSourceId;
    /** 开屏素材方向 */
    private int splashOrientation;

    /**
     * Reads every builder field once, so later setter calls on the builder do not change an
     * instance that is already built.
     */
    private AdDisplayOptions(Builder builder) {
        this.placementId = builder.placementId;
        this.adPlatform = builder.adPlatform;
        this.adSceneId = builder.adSceneId;
        this.adViewGroup = builder.adViewGroup;
        this.layoutParams = builder.layoutParams;
        this.adWidth = builder.adWidth;
        this.adHeight = builder.adHeight;
        this.splashAppId = builder.splashAppId;
        this.splashAppKey = builder.splashAppKey;
        this.splashUnitId = builder.splashUnitId;
        this.splashSlotId = builder.splashSlotId;
        this.splashOrientation = builder.splashOrientation;
        this.splashPlaceId = builder.splashPlaceId;
        this.splashTemplate = builder.splashTemplate;
        this.splashAdSourceId = builder.splashAdSourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Returns PLATFORM_ALL unless setAdPlatform was called.
     */
    public int getAdPlatform() {
        return adPlatform;
    }

    /**
     * Returns -1 when setAdScene Id was never called on the builder.
     */
    public int getAdSceneId() {
        return adSceneId;
    }

    /**
     * Width and height default to 0 when not set; the class applies no check or unit conversion to
     * them.
     */
    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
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

    public String getSplashPlaceId() {
        return splashPlaceId;
    }

    /**
     * False unless setSplashTemplate(true) was called.
     */
    public boolean getSplashTemplate() {
        return splashTemplate;
    }

    public String getSplashAdSourceId() {
        return splashAdSourceId;
    }

    /**
     * Defaults to 0 and is stored as given, with no range check.
     */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {

        private String placementId;

        /**
         * Defaults are PLATFORM_ALL (0) for the platform and -1 for the scene, so an unset scene
         * can be told apart from scene 0; every other field starts at null, 0 or false.
         */
        private int adPlatform = AdConstants.PLATFORM_ALL;

        private int adSceneId = -1;

        private ViewGroup adViewGroup;

        private ViewGroup.LayoutParams layoutParams;

        private int adWidth;

        private int adHeight;
        /** 应用ID */
        private String splashAppId;
        /** 应用KEY */
        private String splashAppKey;
        /** 开屏素材方向 */
        private int splashOrientation;
        /** 穿山甲广告位码 */
        private String splashUnitId;

        private String splashSlotId;

        private String splashPlaceId;
        private String splashAdSourceId;
        private boolean splashTemplate;

        public Builder() {
        }

        /**
         * Same as the no-argument constructor followed by setPlacementId.
         */
        public Builder(String placementId) {
            this.placementId = placementId;
        }

        /**
         * Returns a plain new Builder, the same as calling the no-argument constructor.
         */
        public static Builder createDefaultBuilder() {
            return new Builder();
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setAdPlatform(int adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setAdSceneId(int adSceneId) {
            this.adSceneId = adSceneId;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            this.adHeight = adHeight;
            return this;
        }

        public Builder setAdViewGroup(ViewGroup adViewGroup) {
            this.adViewGroup = adViewGroup;
            return this;
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder setSplashAppId(String appId) {
            this.splashAppId = appId;
            return this;
        }

        public Builder setSplashAppKey(String appKey) {
            this.splashAppKey = appKey;
            return this;
        }


        public Builder setSplashUnitId(String unitId) {
            this.splashUnitId = unitId;
            return this;
        }
        public Builder setSplashPlaceId(String placeId) {
            this.splashPlaceId = placeId;
            return this;
        }
        public Builder setSplashSlotId(String slotId) {
            this.splashSlotId = slotId;
            return this;
        }

        public Builder setSplashTemplate(boolean isTemplate) {
            this.splashTemplate = isTemplate;
            return this;
        }

        public Builder setSplashAdSourceId(String adSourceId) {
            this.splashAdSourceId = adSourceId;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        /**
         * Can be called more than once; each call returns a separate instance holding the
         * builder's values at that moment. No field is required or validated, so a builder with
         * nothing set still builds.
         */
        public AdDisplayOptions build() {
            return new AdDisplayOptions(this);
        }
    }
}
