/*
 * Builds ad objects in two steps. createAdProduct uses reflection to instantiate the product class
 * named by EAdProduct for a numeric id. createAd then uses that product to check the requested ad
 * type, work out the placement id and obtain an AdAdapter. It wraps the adapter in the ad class
 * for the type code and links the adapter back to the ad. Each failure is logged where a log call
 * is present, and the method returns null.
 */
package com.selnovex.ad.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.IAdProduct;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.model.BannerAd;
import com.selnovex.ad.sdk.model.BaseAd;
import com.selnovex.ad.sdk.model.FullVideoAd;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.model.InterstitialAd;
import com.selnovex.ad.sdk.model.NativeAd;
import com.selnovex.ad.sdk.model.RewardedVideoAd;
import com.selnovex.ad.sdk.model.SplashAd;
import com.selnovex.ad.sdk.utils.Log;

import java.lang.reflect.InvocationTargetException;

final class AdFactory {

    /**
     * Returns null for an unknown id, an empty class name, or any reflection failure. The product
     * class needs a public constructor taking a Context, and an exception thrown inside that
     * constructor also ends as null.
     */
    static IAdProduct createAdProduct(Context context, int productId) {
        EAdProduct product = EAdProduct.valuesOf(productId);
        if (product == null) {
            Log.e("illegal value:" + productId);
            return null;
        }
        String className = product.getClassName();
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> clz = Class.forName(className);
            return (IAdProduct) clz.getConstructor(Context.class).newInstance(context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The generic result is an unchecked cast, so the caller's expected ad type has to match the
     * class built for options.getType(). Otherwise a ClassCastException occurs at the call site.
     */
    static <T extends IAd> T createAd(IAdSDK sdk, IAdProduct adProduct, Context context, AdDataOptions options) {
        BaseAd ad = null;
        if (adProduct.getSupportAdTypes().contains(options.getType())) {
            String placementId = options.getPlacementId();
            if (sdk.getAdConfiguration() != null) {
                // The configured value wins whenever an entry exists for this type and platform.
                // For example, options with placement "p1" and a file entry with "p2" give "p2";
                // with no entry, "p1" is kept.
                placementId = sdk.getAdConfiguration().getAdDataValue(options.getType(), options.getPlatform(), AdConfig.KEY_PLACEMENT_ID, placementId);
            }
            // The placement id must be non-empty only when the product requires one; otherwise
            // creation continues even with an empty id.
            if (!adProduct.requiredPlacementId() || !TextUtils.isEmpty(placementId)) {
                AdAdapter generator = adProduct.createAdGenerator(context, placementId, sdk, options);
                if (generator == null) {
                    Log.e("create AdAdapter error, type is " + options.getType());
                    return null;
                }
                generator.setSupportAdPlatforms(adProduct.getSupportAdPlatforms());
                // These cases are the type codes produced by AdConfigLoader. A supported type
                // outside 0 to 5 leaves ad null, and null is returned with no log.
                switch (options.getType()) {
                    case 0:
                        Log.d("DFAD_DEBUG", "create RewardedVideoAd");
                        ad = new RewardedVideoAd(context, generator, sdk);
                        break;
                    case 1:
                        Log.d("DFAD_DEBUG", "create InterstitialAd");
                        ad = new InterstitialAd(context, generator, sdk);
                        break;
                    case 2:
                        Log.d("DFAD_DEBUG", "create BannerAd");
                        ad = new BannerAd(context, generator, sdk);
                        break;
                    case 3:
                        Log.d("DFAD_DEBUG", "create SplashAd");
                        ad = new SplashAd(context, generator, sdk);
                        break;
                    case 4:
                        Log.d("DFAD_DEBUG", "create NativeAd");
                        ad = new NativeAd(context, generator, sdk);
                        break;
                    case 5:
                        Log.d("DFAD_DEBUG", "create FullVideoAd");
                        ad = new FullVideoAd(context, generator, sdk);
                        break;
                }
                if (ad != null) {
                    // Links the adapter back to its ad; it is done only after the ad has been
                    // built around the adapter.
                    generator.setAd(ad);
                }
                return (T) ad;
            }
            Log.e("The placementId is null or empty");
            return null;
        }
        Log.e(String.format("Your current ad typeId %s is not supported", options.getType()));
        return null;
    }
}
