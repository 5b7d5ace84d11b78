/*
 * Keeps the SDK's cached values in a private SharedPreferences file, dfadsdk.xml. The typed
 * getters read that default file, while the generic save and get pick the storage method from the
 * runtime type of the value or the default. Writes use commit, which finishes before returning.
 */
package com.selnovex.ad.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnovex.ad.sdk.core.IAdCache;

class AdSharePreferences implements IAdCache {
    private final String SP_FILE_NAME = "dfadsdk.xml";

    private SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, SP_FILE_NAME);
    }

    private SharedPreferences getSharedPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    protected <T> void save(Context context, String fileName, String key, T value) {
        // A null value deletes the key, but remove always works on the default file, whatever
        // fileName was given.
        if (null == value) {
            remove(context, key);
            return;
        }
        SharedPreferences sp = getSharedPreferences(context, fileName);
        SharedPreferences.Editor editor = sp.edit();
        // Only Integer, Long, Boolean, Float and String are stored; for example, a Double of 1.5
        // writes nothing, although commit still runs.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    @Override
    public <T> void save(Context context, String key, T value) {
        save(context, SP_FILE_NAME, key, value);
    }

    @Override
    public String getString(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing key reads as an empty string; getInt and getBoolean likewise return 0 and
        // false.
        return sp.getString(key, "");
    }

    @Override
    public int getInt(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getInt(key, 0);
    }

    @Override
    public Boolean getBoolean(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(key, false);
    }

    @Override
    public <T> T get(Context context, String key, T defaultValue) {
        return get(context, SP_FILE_NAME, key, defaultValue);
    }

    protected <T> T get(Context context, String fileName, String key, T defaultValue) {
        SharedPreferences sp = getSharedPreferences(context, fileName);
        // The storage type is chosen from the default's runtime type, so a null or unsupported
        // default is returned without any read. A value stored as int but read with a Long default
        // makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else {
            return defaultValue;
        }
    }

    @Override
    public void remove(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    @Override
    public final int getCacheType() {
        // Always returns 1 for this implementation.
        return 1;
    }
}
