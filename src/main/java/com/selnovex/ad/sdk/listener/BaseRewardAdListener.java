/*
 * Adds empty defaults for the video start, end and failure callbacks, while load, show, close and
 * click events keep BaseAdListener's logging.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;

public abstract class BaseRewardAdListener extends BaseAdListener implements IRewardAdListener{

    public void onVideoPlayStart(AdInfo adInfo){

    }

    public void onVideoPlayEnd(AdInfo adInfo){

    }

    public void onVideoPlayFailed(AdInfo adInfo, ErrorInfo errorInfo){

    }
}
