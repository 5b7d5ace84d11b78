/*
 * Declares the lifecycle hooks an ad channel implementation receives: one per Activity callback
 * plus delivery of a new intent, each given the Activity concerned.
 */
package com.selnovex.sdk.channel.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * 广告渠道接入事件及接口
 */
public interface AdEventHandler {
    public void onActivityCreate(Activity activity);

    public void onActivityResume(Activity activity);

    public void onActivityPause(Activity activity);

    public void onActivityStop(Activity activity);

    public void onActivityDestroy(Activity activity);

    public void onActivityStart(Activity activity);

    public void onActivityNewIntent(Activity activity, Intent intent);
}
