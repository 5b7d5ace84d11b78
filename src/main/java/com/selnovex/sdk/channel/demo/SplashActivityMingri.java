package com.selnovex.sdk.channel.demo;

import android.app.Activity;

/**
 * An activity with no behaviour beyond the plain Activity.
 */
public class SplashActivityMingri extends Activity {
}
