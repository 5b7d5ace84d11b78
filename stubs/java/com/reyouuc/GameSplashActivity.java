/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 * Shows the background colour briefly, then calls onSplashStop().
 */
package com.reyouuc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 1000L);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
