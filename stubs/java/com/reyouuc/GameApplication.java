/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 * The platform's application base; it needs nothing beyond Application here.
 */
package com.reyouuc;

import android.app.Application;

public class GameApplication extends Application {
}
