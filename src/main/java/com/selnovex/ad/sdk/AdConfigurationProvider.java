/*
 * Answers the ad code's questions about app identifiers and per-ad values. Values from the bundled
 * parameter file take precedence; the caller's defaults or the init options are used only when the
 * file has nothing for that key. The file is loaded once in the constructor. If it is missing or
 * does not parse, every getter falls back to its default.
 */
package com.selnovex.ad.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.selnovex.ad.sdk.utils.Log;

import java.io.FileNotFoundException;
import java.util.Map;

public final class AdConfigurationProvider {
    private AdConfig adConfig;
    private Context context;
    private AdInitOptions initOptions;

    private AdConfigurationProvider() {
    }

    AdConfigurationProvider(Context context) {
        this.context = context;
        try {
            // A null result (no asset or parse error) is stored as is, and every getter treats it
            // as nothing configured.
            this.adConfig = AdConfigLoader.getInstance().load(context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has to be called before the no-argument getAppId or getAppKey for the init-option values to
     * be used as fallbacks.
     */
    public void setInitOptions(AdInitOptions initOptions) {
        this.initOptions = initOptions;
    }

    public String getAppId() {
        // With no init options the fallback is "", so the result is empty unless the file sets an
        // app id.
        return getAppId(this.initOptions == null ? "" : this.initOptions.getAdAppId());
    }

    public String getAppId(String defaultValue) {
        if (this.adConfig != null && !TextUtils.isEmpty(this.adConfig.getAppId())) {
            Log.d("read config appid");
            defaultValue = this.adConfig.getAppId();
        }
        return defaultValue;
    }

    public String getAppKey() {
        return getAppKey(this.initOptions == null ? "" : this.initOptions.getAdAppKey());
    }

    public String getAppKey(String defaultKey) {
        if (this.adConfig != null && !TextUtils.isEmpty(this.adConfig.getAppKey())) {
            Log.d("read config appkey");
            defaultKey = this.adConfig.getAppKey();
        }
        return defaultKey;
    }

    public String getGDTAppId(String defaultValue) {
        if (this.adConfig == null || TextUtils.isEmpty(this.adConfig.getGdtAppId())) {
            return defaultValue;
        }
        return this.adConfig.getGdtAppId();
    }

    public AdDataOptions getAdData(int type) {
        return getAdData(type, 0);
    }

    /**
     * Returns null in two logged cases: no entry for the type, or an entry for the type but none
     * for this platform. Items whose platform was missing or unknown are stored under 0.
     */
    public AdDataOptions getAdData(int type, int platform) {
        if (this.adConfig == null || this.adConfig.getAdParams() == null || !this.adConfig.getAdParams().containsKey(type)) {
            Log.w(String.format("The specified type %s property was not set", type));
            return null;
        } else if (this.adConfig.getAdParams().get(type).containsKey(platform)) {
            return this.adConfig.getAdParams().get(type).get(platform);
        } else {
            Log.w(String.format("The specified platform %s property was not set", platform));
            return null;
        }
    }

    public String getAdDataValue(int type, String name, String defaultValue) {
        return getAdDataValue(type, 0, name, defaultValue);
    }

    /**
     * defaultValue is returned only when there is no entry for the type and platform. If an entry
     * exists but the named field is empty, that empty value is returned instead of the default. An
     * unrecognised name gives "".
     */
    public String getAdDataValue(int type, int platform, String name, String defaultValue) {
        AdDataOptions adData = getAdData(type, platform);
        if (adData == null) {
            return defaultValue;
        }
        String value = "";
        if (AdConfig.KEY_PLACEMENT_ID.equals(name)) {
            value = adData.getPlacementId();
        } else if (AdConfig.KEY_SPLASH_APP_ID.equals(name)) {
            value = adData.getSplashAppId();
        } else if (AdConfig.KEY_SPLASH_APP_KEY.equals(name)) {
            value = adData.getSplashAppKey();
        } else if (AdConfig.KEY_SPLASH_UNIT_ID.equals(name)) {
            value = adData.getSplashUnitId();
        } else if (AdConfig.KEY_SPLASH_SLOT_ID.equals(name)) {
            value = adData.getSplashSlotId();
        } else if (AdConfig.KEY_SPLASH_ORIENTATION.equals(name)) {
            value = String.valueOf(adData.getSplashOrientation());
        } else if (AdConfig.KEY_SPLASH_PLACE_ID.equals(name)) {
            value = adData.getSplashPlaceId();
        } else if (AdConfig.KEY_SPLASH_TEMPLATE.equals(name)) {
            value = String.valueOf(adData.getSplashTemplate());
        } else if (AdConfig.KEY_SPLASH_AD_SOURCE_ID.equals(name)) {
            value = adData.getSplashAdSourceId();
        }
        if (TextUtils.isEmpty(value)) {
            Log.w(String.format("Unable to read value because the %s is not set", name));
        }
        return value;
    }
}
