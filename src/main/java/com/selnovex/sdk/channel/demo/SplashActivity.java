/*
 * Shows a full-screen splash screen and, after a delay, opens a start activity named by a class
 * string in this app's package, then finishes itself. onCreate sets the window flags, inflates a
 * layout found by name and posts the delayed hand-off on the handler. onDestroy empties that
 * handler. showAd asks the platform API for a splash ad sized by layoutParams inside adContainer,
 * and goes to MainActivity if the ad fails to load.
 */
package com.selnovex.sdk.channel.demo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.selnovex.sdk.channel.ad.AdConstants;
import com.selnovex.sdk.channel.ad.AdDisplayOptions;
import com.selnovex.sdk.channel.ad.listener.DefaultSplashAdListener;

public class SplashActivity extends Activity {
    /**
     * View group the splash ad is drawn into; showAd passes it to the ad options, so it must be
     * assigned before showAd runs.
     */
    FrameLayout adContainer;
    /**
     * Width and height handed to the ad options; showAd dereferences it, so it must be non-null
     * when showAd is called.
     */
    FrameLayout.LayoutParams layoutParams;
    DefaultSplashAdListener splashAdListener;
    /**
     * Created when the activity object is built, so it posts to that thread's looper; both the
     * delayed hand-off and its removal go through this one instance.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why these calls
        // come before setContentView; the flags keep the screen awake and hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at run time; if no layout named activity_splash exists,
        // the lookup yields 0 and setContentView fails with a resource-not-found error.
        this.setContentView(getLayoutId(this, "activity_splash"));
        // After a fixed 2000 ms the splash hands off to the start screen, unless it was closed
        // before; onDestroy removes the pending hand-off.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMain();
            }
        }, 2000);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Resolves a resource id from its type and name in this app's own package, returning 0 when
     * nothing matches.
     */
    public int getResIdByName(Context cxt, String typeName, String resName) {
        return cxt.getResources().getIdentifier(resName, typeName, cxt.getPackageName());
    }

    public int getLayoutId(Context cxt, String resName) {
        return getResIdByName(cxt, "layout", resName);
    }

    /**
     * Targets the start screen by its fully qualified class name in this package, so no
     * compile-time reference to that class is needed; finish() takes the splash off the back stack
     * so Back does not return to it.
     */
    private void startMain() {
        Intent startIntent = new Intent();
        ComponentName componentName = new ComponentName(this.getPackageName(), "com.topdogame.chuangqi.other.StartActivity");
        startIntent.setComponent(componentName);
        startActivity(startIntent);
        finish();

    }


    /**
     * Same hand-off as startMain but to H5Activity by explicit class, again finishing the splash.
     */
    private void startH5() {
        Intent start = new Intent(this, H5Activity.class);
        startActivity(start);
        finish();
    }


    /**
     * Sizes the ad area from the current orientation and locks the screen to the sensor-driven
     * variant of it. Example: a 2400x1080 landscape display gives 2160x1080 (width times 0.9), and
     * a 1080x2400 portrait display gives 1080x2040 (height times 0.85).
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        }
        return layoutParams;
    }

    /**
     * Builds the display options from the current layoutParams and adContainer, then hands them
     * with the splash ad type and a listener to the platform API singleton.
     */
    public void showAd(final String adCode) {

        AdDisplayOptions adDisplayOptions = new AdDisplayOptions
                .Builder(adCode)
                .setAdHeight(layoutParams.height)
                .setAdWidth(layoutParams.width)
                .setAdViewGroup(adContainer)
                .build();

        splashAdListener = new DefaultSplashAdListener() {
            @Override
            public void onAdLoadFailed(String errorMsg) {
                super.onAdLoadFailed(errorMsg);
                // On a load failure the user is sent to MainActivity and the splash finishes, so a
                // failed ad never leaves the user stuck on this screen.
                Intent start = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(start);
                SplashActivity.this.finish();
            }
        };
        DFPlatformAPI.getInstance().showAd(this, AdConstants.AD_SPLASH, adDisplayOptions, splashAdListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message on this handler, not only the splash
        // runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
