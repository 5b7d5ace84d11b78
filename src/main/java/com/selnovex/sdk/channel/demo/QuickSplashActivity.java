/*
 * When the GameSplashActivity splash stops, shows the SDK privacy agreement. Only on acceptance
 * does it start H5Activity, named by its full class name in this package, and finish the splash so
 * back does not return to it. Declining only shows a toast and stays on the splash. The splash
 * background is white.
 */
package com.selnovex.sdk.channel.demo;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.selnovex.sdk.channel.DFPlatformAPI;
import com.reyouuc.GameSplashActivity;

public class QuickSplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        //弹出隐私协议，用户同意后才进入游戏
        DFPlatformAPI.getInstance().showAgreement(this, new DFPlatformAPI.AgreementCallback() {
            @Override
            public void onCallback(boolean agree) {
                if (agree) {
                    jumpMain();
                } else {
                    Toast.makeText(QuickSplashActivity.this, "允许隐私协议才能进入游戏", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void jumpMain() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(getPackageName(), "com.selnovex.sdk.channel.demo.H5Activity");
        intent.setComponent(componentName);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
