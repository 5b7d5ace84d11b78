/*
 * Adds empty defaults for IRefreshAdListener's auto-refresh callbacks, while other ad events keep
 * BaseAdListener's logging.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;

public abstract class BaseBannerAdListener extends BaseAdListener implements IRefreshAdListener{

    public void onAutoRefreshed(AdInfo adInfo){
    }

    public void onAutoRefreshFail(ErrorInfo errorInfo){
    }
}
