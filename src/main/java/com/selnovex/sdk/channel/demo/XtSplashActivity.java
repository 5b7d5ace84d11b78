/*
 * Full-screen splash activity that sets only its window flags in onCreate and sets no content
 * view. Its startMain opens an activity named by a class string in this app's package and finishes
 * the splash.
 */
package com.selnovex.sdk.channel.demo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class XtSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content exists, so these calls precede
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the target by package and class name, then finishes so Back does not reopen this
     * screen.
     */
    private void startMain() {
        Intent startIntent = new Intent();
        ComponentName componentName = new ComponentName(this.getPackageName(), "com.dg.game.XieYiActivity");
        startIntent.setComponent(componentName);
        startActivity(startIntent);
        finish();

    }


}
