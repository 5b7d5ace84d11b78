/*
 * Stand-in for the ad network behind ToponAdProduct (an ad service that cannot be had here), for
 * all six ad types. The network is ready once the product is initialised with an ad app id and
 * key; an ad then loads for a non-empty placement id, shows a plain view in its container or over
 * the activity, and closing that view (the view tagged CLOSE_TAG) rewards (reward type) and closes
 * the ad. Every callback goes through the adapter's adListener.
 */
package com.selnovex.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnovex.ad.sdk.core.AbsAdAdapter;
import com.selnovex.ad.sdk.core.AdAdapter;
import com.selnovex.ad.sdk.core.BannerAdAdapter;
import com.selnovex.ad.sdk.core.BaseAdProduct;
import com.selnovex.ad.sdk.core.IAdSDK;
import com.selnovex.ad.sdk.core.NativeAdAdapter;
import com.selnovex.ad.sdk.core.SplashAdAdapter;
import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.AdStatusInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.listener.IAdListener;
import com.selnovex.ad.sdk.listener.IButtonClickListener;
import com.selnovex.ad.sdk.listener.IRewardAdListener;
import com.selnovex.ad.sdk.listener.IVideoAdListener;
import com.selnovex.ad.sdk.model.IAd;
import com.selnovex.ad.sdk.model.NativeAd;

import java.util.Collections;
import java.util.List;

public class ToponAdProduct extends BaseAdProduct {
    public static final String CLOSE_TAG = "df_stand_in_ad_close";

    private boolean networkReady;

    public ToponAdProduct(Context context) {
        super(context);
    }

    @Override
    public String getProductName() {
        return "Topon";
    }

    @Override
    public boolean init(Context context, IAdSDK sdk, AdInitOptions initOptions) {
        super.init(context, sdk, initOptions);
        networkReady = !TextUtils.isEmpty(adConfiguration.getAppId()) && !TextUtils.isEmpty(adConfiguration.getAppKey());
        return true;
    }

    @Override
    public List<Integer> getSupportAdTypes() {
        List<Integer> types = super.getSupportAdTypes();
        if (!types.contains(5)) {
            types.add(5);
        }
        return types;
    }

    @Override
    public AdAdapter createAdGenerator(Context context, String placementId, IAdSDK sdk, AdDataOptions options) {
        Adapter adapter = new Adapter(context, placementId, sdk, options, this);
        adapter.setAdProduct(this);
        return adapter;
    }

    static final class Adapter extends AbsAdAdapter<IAd> implements BannerAdAdapter, SplashAdAdapter, NativeAdAdapter {
        private final ToponAdProduct product;
        private final int type;
        private View adView;

        Adapter(Context context, String placementId, IAdSDK sdk, AdDataOptions options, ToponAdProduct product) {
            super(context, placementId, sdk, options);
            this.product = product;
            this.type = options.getType();
        }

        private AdInfo info() {
            return new AdInfo.Builder().setTypeId(type).setPlacementId(placementId)
                    .setAdProductName(product.getProductName()).build();
        }

        private ErrorInfo error(String msg) {
            return new ErrorInfo.Builder().setErrMsg(msg).build();
        }

        @Override
        protected IAdListener getOwnerAdListener() {
            return currentAdListener;
        }

        @Override
        public boolean isInited() {
            return getCurrentStatus() != STATUS_WAIT;
        }

        @Override
        public boolean isReady() {
            return isLoadSuccess && adView == null && !isClose();
        }

        @Override
        public void load() {
            changeAdStatus(STATUS_LOADING);
            if (!product.networkReady) {
                adListener.onAdLoadFailed(error("ad network not initialised with an app id and key"));
            } else if (TextUtils.isEmpty(placementId)) {
                adListener.onAdLoadFailed(error("empty placement id"));
            } else {
                changeAdStatus(STATUS_LOAD_COMPLETED);
                adListener.onAdLoaded();
            }
        }

        @Override
        public void load(Context context) {
            load();
        }

        @Override
        public void start(Activity activity) {
            currentActivity = activity;
            load();
        }

        @Override
        public void show(Activity activity, String scenario) {
            show(activity);
        }

        @Override
        public void show(Activity activity) {
            final AdInfo info = info();
            if (!checkAdStatus() || !isReady()) {
                adListener.onAdShowFailed(info, error("ad not ready"));
                return;
            }
            FrameLayout view = new FrameLayout(activity);
            view.setBackgroundColor(0xFF2E4057);
            TextView body = new TextView(activity);
            body.setText(product.getProductName() + " ad " + placementId);
            body.setTextColor(Color.WHITE);
            body.setGravity(Gravity.CENTER);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adListener.onAdClicked(info);
                }
            });
            view.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(activity);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setTextSize(28);
            close.setPadding(24, 0, 24, 0);
            close.setTag(CLOSE_TAG);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(info);
                }
            });
            view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            ViewGroup.LayoutParams params = layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (viewContainer != null) {
                viewContainer.addView(view, params);
            } else {
                activity.addContentView(view, params);
            }
            adView = view;
            changeAdStatus(STATUS_SHOWING);
            addAdContainer(activity);
            adListener.onAdShow(info);
            if (getOwnerAdListener() instanceof IVideoAdListener) {
                ((IVideoAdListener) getOwnerAdListener()).onVideoPlayStart(info);
            }
        }

        private void close(AdInfo info) {
            removeView();
            if (getOwnerAdListener() instanceof IVideoAdListener) {
                ((IVideoAdListener) getOwnerAdListener()).onVideoPlayEnd(info);
            }
            if (type == 0 && getOwnerAdListener() instanceof IRewardAdListener) {
                ((IRewardAdListener) getOwnerAdListener()).onAdReward(info);
            }
            changeAdStatus(STATUS_SHOW_FINISH);
            removeAdContainer();
            adListener.onAdClose(info);
        }

        private void removeView() {
            if (adView != null && adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView = null;
        }

        @Override
        public void destroy() {
            removeView();
            removeAdContainer();
        }

        @Override
        public void removeBanner() {
            removeView();
        }

        @Override
        public void removeNativeAdView() {
            removeView();
        }

        @Override
        public AdStatusInfo checkStatus() {
            AdInfo.Builder builder = new AdInfo.Builder().setTypeId(type).setPlacementId(placementId);
            return new AdStatusInfo(getCurrentStatus() == STATUS_LOADING, isReady(), builder);
        }

        @Override
        public List<AdInfo> checkValidAdCaches() {
            return isReady() ? Collections.singletonList(info()) : Collections.emptyList();
        }

        // The plain stand-in view takes no user data, size, splash or native layout settings.
        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void setUserCustomData(String userCustomData) {
        }

        @Override
        public void setAdWidth(int width) {
        }

        @Override
        public void setAdHeight(int height) {
        }

        @Override
        public void setAutoGoMain(boolean flag) {
        }

        @Override
        public void setButtonClickListener(IButtonClickListener buttonClickListener) {
        }

        @Override
        public void setNativeDisplayer(NativeAd.NativeDisplayer displayer) {
        }
    }
}
