/*
 * Builds the ad settings (app ID and key) and hands them to the DFPlatformAPI singleton in the
 * application's onCreate, after the superclass's onCreate, so the SDK has them before any activity
 * is created. The other two overrides only defer to the superclass.
 */
package com.selnovex.sdk.channel.demo;

import android.content.Context;
import android.content.res.Configuration;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.selnovex.sdk.channel.DFPlatformApplication;
import com.selnovex.sdk.channel.DFPlatformConfiguration;

public class GameApplication extends DFPlatformApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //广告参数设置
        DFPlatformConfiguration configuration = new DFPlatformConfiguration.Builder(this)
                .setAdAppId("YOUR_AD_APP_ID")
                .setAdAppKey("YOUR_AD_APP_KEY")
                .build();

        DFPlatformAPI.getInstance().setConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
