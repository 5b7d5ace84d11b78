/*
 * Gives IAdListener callbacks default bodies that only log, so subclasses override just the events
 * they need. Load and show failures are logged at error level through ErrorInfo.printErrorInfo(),
 * and the other events at debug level with the AdInfo text.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;
import com.selnovex.ad.sdk.utils.Log;

public abstract class BaseAdListener implements IAdListener{
    /**
     * Package-private so the subclasses in this package log under the same tag.
     */
    static final String TAG = "DFAdListener";

    public void onAdLoaded(){
        Log.d(TAG, "onAdLoaded");
    }

    public void onAdLoadFailed(ErrorInfo errorInfo){
        Log.e(TAG,"onAdLoadFailed: " + errorInfo.printErrorInfo());
    }

    public void onAdShow(AdInfo adInfo){
        Log.d(TAG, "onAdShow:" + adInfo.toString());
    }

    public void onAdShowFailed(AdInfo adInfo, ErrorInfo errorInfo){
        Log.e(TAG,"onAdShowFailed: " + errorInfo.printErrorInfo());
    }

    public void onAdClose(AdInfo adInfo){
        Log.d(TAG, "onAdClose:" + adInfo.toString());
    }

    public void onAdClicked(AdInfo adInfo){
        Log.d(TAG, "onAdClicked:" + adInfo.toString());
    }

    public void onDeeplinkCallback(boolean isSuccess, AdInfo adInfo){
        // Only adInfo is logged; isSuccess is left out.
        Log.d(TAG, "onDeeplinkCallback:" + adInfo.toString());
    }
}
