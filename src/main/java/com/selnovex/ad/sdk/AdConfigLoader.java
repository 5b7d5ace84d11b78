/*
 * Turns the bundled XML parameter file into an AdConfig with one forward pass of a pull parser.
 * param elements carry name and value attributes that set the app id, app key or secondary app id.
 * An item element opens a per-ad options builder from its type and platform attributes. Child
 * elements then fill that builder from their text, and the matching item end tag adds the built
 * options to the config. Children that appear outside an item, or inside an item whose type is not
 * recognised, are skipped because the current builder is null then.
 */
package com.selnovex.ad.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.selnovex.sdk.channel.utils.StringUtils;
import com.selnovex.ad.sdk.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class AdConfigLoader {
    private static final String AD_BANNER = "banner";
    private static final String AD_FULL_VIDEO = "fullVideo";
    private static final String AD_INTERSTITIAL = "interstitial";
    private static final String AD_NATIVE = "native";
    private static final String AD_REWARD_VIDEO = "rewardVideo";
    private static final String AD_SPLASH = "splash";
    private static final String CONFIG_FILE_NAME = "dfadsdk_param_config.xml";
    private static final String KEY_APP_ID = "DFADSDK_APP_ID";
    private static final String KEY_APP_KEY = "DFADSDK_APP_KEY";
    private static final String KEY_GDT_APP_ID = "DFADSDK_GDT_APPID";
    private static final String PLATFORM_ADMOB = "Admob";
    private static final String PLATFORM_BAIDU = "Baidu";
    private static final String PLATFORM_GDT = "GDT";
    private static final String PLATFORM_KUAISHOU = "Kuaishou";
    private static final String PLATFORM_MINTEGRAL = "Mintegral";
    private static final String PLATFORM_SIGMOBI = "Sigmobi";
    private static final String PLATFORM_TOUTIAO = "Toutiao";
    private static final String TAG_AD_INFO = "item";
    private static final String TAG_AD_INFO_PLACEMENT_ID = "placementId";
    private static final String TAG_AD_INFO_SPLASH_AD_SOURCE_ID = "splashAdSourceId";
    private static final String TAG_AD_INFO_SPLASH_APP_ID = "splashAppId";
    private static final String TAG_AD_INFO_SPLASH_APP_KEY = "splashAppKey";
    private static final String TAG_AD_INFO_SPLASH_ORIENTATION = "splashOrientation";
    private static final String TAG_AD_INFO_SPLASH_PLACE_ID = "splashPlaceId";
    private static final String TAG_AD_INFO_SPLASH_SLOT_ID = "splashSlotId";
    private static final String TAG_AD_INFO_SPLASH_TEMPLATE = "splashTemplate";
    private static final String TAG_AD_INFO_SPLASH_UNIT_ID = "splashUnitId";
    private static final String TAG_AD_PARAM = "param";
    private static final String TAG_AD_PLATFORM = "platform";
    private static final String TAG_AD_TYPE = "type";
    /**
     * Created lazily by getInstance; it keeps no parsing state between loads.
     */
    private static AdConfigLoader instance;

    private AdConfigLoader() {
    }

    static AdConfigLoader getInstance() {
        if (instance == null) {
            instance = new AdConfigLoader();
        }
        return instance;
    }

    public AdConfig load(Context context) throws FileNotFoundException {
        // Options builder for the item currently open. It is null between items and whenever the
        // item's type was not recognised.
        AdDataOptions.Builder adDataBuilder = null;
        AdConfig.Builder builder = new AdConfig.Builder();
        String adConfigDoc = Util.getAssetConfigs(context, CONFIG_FILE_NAME);
        // A null result from the asset reader makes the whole configuration null, which callers
        // treat as nothing configured.
        if (adConfigDoc == null) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(adConfigDoc));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Null for text and document events; only the start-tag and end-tag branches below
                // use it.
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String key = parser.getAttributeValue(null, "name");
                        String value = parser.getAttributeValue(null, "value");
                        if (TAG_AD_PARAM.equals(name)) {
                            if (key.equals(KEY_APP_ID)) {
                                builder.setAppId(value);
                            } else if (key.equals(KEY_APP_KEY)) {
                                builder.setAppKey(value);
                            } else if (key.equals(KEY_GDT_APP_ID)) {
                                builder.setGdtAppId(value);
                            }
                        } else if (TAG_AD_INFO.equals(name)) {
                            adDataBuilder = buildAdInfo(parser.getAttributeValue(null, TAG_AD_TYPE), parser.getAttributeValue(null, TAG_AD_PLATFORM));
                        } else if (TAG_AD_INFO_PLACEMENT_ID.equals(name)) {
                            if (adDataBuilder != null) {
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, so the END_TAG branch below never sees child
                                // elements, only item.
                                adDataBuilder.setPlacementId(parser.nextText());
                            }
                        } else if (TAG_AD_INFO_SPLASH_APP_ID.equals(name)) {
                            if (adDataBuilder != null) {
                                adDataBuilder.setSplashAppId(parser.nextText());
                            }
                        } else if (TAG_AD_INFO_SPLASH_APP_KEY.equals(name)) {
                            if (adDataBuilder != null) {
                                adDataBuilder.setSplashAppKey(parser.nextText());
                            }
                        } else if (TAG_AD_INFO_SPLASH_UNIT_ID.equals(name)) {
                            if (adDataBuilder != null) {
                                adDataBuilder.setSplashUnitId(parser.nextText());
                            }
                        } else if (TAG_AD_INFO_SPLASH_SLOT_ID.equals(name)) {
                            if (adDataBuilder != null) {
                                adDataBuilder.setSplashSlotId(parser.nextText());
                            }
                        } else if (TAG_AD_INFO_SPLASH_ORIENTATION.equals(name)) {
                            if (adDataBuilder != null) {
                                adDataBuilder.setSplashOrientation(StringUtils.string2Num(parser.nextText(), 1));
                            }
                        } else if (TAG_AD_INFO_SPLASH_PLACE_ID.equals(name)) {
                            if (adDataBuilder != null) {
                                adDataBuilder.setSplashPlaceId(parser.nextText());
                            }
                        } else if (TAG_AD_INFO_SPLASH_TEMPLATE.equals(name)) {
                            if (adDataBuilder != null) {
                                // Boolean.valueOf gives true only for "true", ignoring case; any
                                // other text, including empty, gives false.
                                adDataBuilder.setSplashTemplate(Boolean.valueOf(parser.nextText()));
                            }
                        } else if (TAG_AD_INFO_SPLASH_AD_SOURCE_ID.equals(name) && adDataBuilder != null) {
                            adDataBuilder.setSplashAdSourceId(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The item is added only at its end tag, after all its children have been
                        // read, and the builder is then cleared so stray children that follow are
                        // ignored.
                        if (TAG_AD_INFO.equals(name) && adDataBuilder != null) {
                            builder.addAdData(adDataBuilder.build());
                            adDataBuilder = null;
                        }
                }
            }
            return builder.build();
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error discards everything read so far and returns null, not a partly
            // filled config.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the type attribute is missing or unknown, which makes load skip the item
     * and all its children. An unknown platform does not skip the item; it gets platform code 0.
     */
    private AdDataOptions.Builder buildAdInfo(String type, String platform) {
        int typeInt = getAdTypeValue(type);
        if (typeInt > -1) {
            return new AdDataOptions.Builder(typeInt).setPlatform(getAdPlatformValue(platform));
        }
        return null;
    }

    /**
     * Compares ignoring case, so "RewardVideo" and "rewardvideo" both give 0. The codes run
     * rewardVideo 0, interstitial 1, banner 2, splash 3, native 4, fullVideo 5, the same codes
     * AdFactory.createAd switches on. Missing or unknown text gives -1.
     */
    private int getAdTypeValue(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        if (type.toLowerCase().equals(AD_REWARD_VIDEO.toLowerCase())) {
            return 0;
        }
        if (type.toLowerCase().equals(AD_INTERSTITIAL.toLowerCase())) {
            return 1;
        }
        if (type.toLowerCase().equals(AD_BANNER.toLowerCase())) {
            return 2;
        }
        if (type.toLowerCase().equals(AD_SPLASH.toLowerCase())) {
            return 3;
        }
        if (type.toLowerCase().equals(AD_NATIVE.toLowerCase())) {
            return 4;
        }
        if (type.toLowerCase().equals(AD_FULL_VIDEO.toLowerCase())) {
            return 5;
        }
        return -1;
    }

    /**
     * Compares ignoring case and maps the seven platform names to 101 through 107 in the order
     * checked; for example "gdt" gives 102. Missing or unknown names give 0, the platform that the
     * single-argument lookups in AdConfigurationProvider ask for.
     */
    private int getAdPlatformValue(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return 0;
        }
        if (platform.toLowerCase().equals(PLATFORM_ADMOB.toLowerCase())) {
            return 101;
        }
        if (platform.toLowerCase().equals(PLATFORM_GDT.toLowerCase())) {
            return 102;
        }
        if (platform.toLowerCase().equals(PLATFORM_MINTEGRAL.toLowerCase())) {
            return 103;
        }
        if (platform.toLowerCase().equals(PLATFORM_TOUTIAO.toLowerCase())) {
            return 104;
        }
        if (platform.toLowerCase().equals(PLATFORM_SIGMOBI.toLowerCase())) {
            return 105;
        }
        if (platform.toLowerCase().equals(PLATFORM_BAIDU.toLowerCase())) {
            return 106;
        }
        if (platform.toLowerCase().equals(PLATFORM_KUAISHOU.toLowerCase())) {
            return 107;
        }
        return 0;
    }
}
