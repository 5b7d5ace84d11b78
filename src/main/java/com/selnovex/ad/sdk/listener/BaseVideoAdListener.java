/*
 * Supplies empty defaults for IVideoAdListener's video start, end and failure callbacks; other ad
 * events fall back to BaseAdListener's logging.
 */
package com.selnovex.ad.sdk.listener;

import com.selnovex.ad.sdk.entity.AdInfo;
import com.selnovex.ad.sdk.entity.ErrorInfo;

public abstract class BaseVideoAdListener extends BaseAdListener implements IVideoAdListener{

    public void onVideoPlayStart(AdInfo adInfo){

    }

    public void onVideoPlayEnd(AdInfo adInfo){

    }

    public void onVideoPlayFailed(AdInfo adInfo, ErrorInfo errorInfo){

    }
}
