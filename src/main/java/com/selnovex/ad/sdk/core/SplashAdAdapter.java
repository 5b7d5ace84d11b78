/*
 * Splash variant of the adapter, adding the setAutoGoMain flag.
 */
package com.selnovex.ad.sdk.core;

public interface SplashAdAdapter extends AdAdapter {
    void setAutoGoMain(boolean flag);
}
