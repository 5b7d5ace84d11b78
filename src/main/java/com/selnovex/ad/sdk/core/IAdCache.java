/*
 * String-keyed local store needing a Context on every call, with typed getters, a generic get with
 * default, and an int cache type code.
 */
package com.selnovex.ad.sdk.core;

import android.content.Context;

/**
 * 本地数据缓存接口
 */
public interface IAdCache {
    <T> void save(Context context, String key, T value);

    String getString(Context context, String key);

    int getInt(Context context, String key);

    Boolean getBoolean(Context context, String key);

    <T> T get(Context context, String key, T defaultValue);

    void remove(Context context, String key);

    int getCacheType();
}
