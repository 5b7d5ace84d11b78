/*
 * Turns class names stored in a metadata Bundle into objects: each build method reads its key,
 * loads the named class and calls its no-argument constructor. Both methods return null when the
 * bundle or key is missing, the name is empty, loading or construction fails, or the object does
 * not implement the expected interface. Such failures are printed or logged, not thrown.
 */
package com.selnovex.sdk.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selnovex.sdk.channel.formwork.IChannelSDK;
import com.selnovex.sdk.channel.formwork.IProxyApplicationListener;

/**
 * @Description: 渠道配置构造类
 */
class ChannelConfigBuilder {
    /**
     * Metadata keys whose values are fully qualified class names.
     */
    static final String METADATA_NAME_CHANNEL_SDK = "DF_CHANNEL_SDK";
    static final String METADATA_NAME_PROXY_APPLICATION = "DF_CHANNEL_PROXY_APPLICATION";

    private Bundle metaData;

    ChannelConfigBuilder(Bundle bundle) {
        metaData = bundle;
    }

    public IChannelSDK buildSDK() {
        if(metaData != null && metaData.containsKey(METADATA_NAME_CHANNEL_SDK)) {
            String sdkName = metaData.getString(METADATA_NAME_CHANNEL_SDK);
            if(TextUtils.isEmpty(sdkName)) {
                Log.e("DFGameAPI", "channel sdk name is empty");
                return null;
            }

            // A null from newObjInstance casts to null, so load failures also end in a null
            // return.
            try {
                return (IChannelSDK) newObjInstance(sdkName);
            } catch (ClassCastException e) {
                // Raised when the class loads but does not implement IChannelSDK.
                e.printStackTrace();
            }
        }

        return null;
    }

    public IProxyApplicationListener buildProxyApplication() {
        if(metaData == null || !metaData.containsKey(METADATA_NAME_PROXY_APPLICATION)) {
            return null;
        }

        String name = metaData.getString(METADATA_NAME_PROXY_APPLICATION);
        if(TextUtils.isEmpty(name)) {
            return null;
        }

        try {
            return (IProxyApplicationListener) newObjInstance(name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor. Exceptions thrown by that
     * constructor itself are not among those caught here and propagate to the caller.
     */
    private Object newObjInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            return cls.newInstance(); // 返回instance
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
