/*
 * Holds the ad app id and key, channel, sub-channel and an extension map, exposed only through
 * getters and created only through its Builder. The Builder collects values by chained setters or
 * copies them from an existing configuration with clone. build then hands the Builder to the
 * private constructor, which copies each field once.
 */
package com.selnovex.sdk.channel;

import android.content.Context;

import java.util.Map;

public final class DFPlatformConfiguration {

    private Context context;
    private String adAppId;
    private String adAppKey;
    private String channel;
    private String subChannel;
    private Map<String, Object> extensionMap;

    private DFPlatformConfiguration(Builder builder) {
        this.context = builder.context;
        this.adAppId = builder.adAppId;
        this.adAppKey = builder.adAppKey;
        this.channel = builder.channel;
        this.subChannel = builder.subChannel;
        // The map is shared by reference, not copied, so later changes to the caller's map show
        // through getExtensionData.
        this.extensionMap = builder.extensionMap;

    }

    public Context getContext() {
        return context;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }


    public  Map<String, Object> getExtensionData() {
        return extensionMap;
    }

    public static class Builder {

        private Context context;
        private String adAppId;
        private String adAppKey;
        private String channel;
        private String subChannel;
        private Map<String, Object> extensionMap;

        /**
         * Private, so outside code cannot make a Builder without a Context.
         */
        private Builder() {

        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdAppId(String adAppId) {
            this.adAppId = adAppId;
            return this;
        }

        public Builder setAdAppKey(String adAppKey) {
            this.adAppKey = adAppKey;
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

        public Builder setAdExtensionData(Map<String, Object> extensionMap) {
            this.extensionMap = extensionMap;
            return this;
        }

        /**
         * Overwrites every field of this builder, context included, with those of config; a null
         * config leaves the builder unchanged. This allows a changed copy, for example
         * clone(old).setChannel(x).build().
         */
        public Builder clone(DFPlatformConfiguration config) {
            if (config != null) {

                this.context = config.context;
                this.adAppId = config.adAppId;
                this.adAppKey = config.adAppKey;
                this.channel = config.channel;
                this.subChannel = config.subChannel;
                this.extensionMap = config.extensionMap;
            }

            return this;
        }

        /**
         * No field is checked, so values never set come through as null.
         */
        public DFPlatformConfiguration build() {
            return new DFPlatformConfiguration(this);
        }
    }
}
