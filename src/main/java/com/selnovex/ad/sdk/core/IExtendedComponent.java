/*
 * Pluggable add-on: it reports a type number, is initialised with the SDK and a Bundle of extras,
 * receives game events, and exposes activity and application listeners.
 */
package com.selnovex.ad.sdk.core;

import android.os.Bundle;

import com.selnovex.ad.sdk.AdEventOptions;

/**
 * 扩展组件接口，由 assets/dfadsdk_extended_components.xml 声明
 */
public interface IExtendedComponent {
    int getType();

    void init(IAdSDK sdk, Bundle extra);

    void dispatchEvent(int eventId, AdEventOptions eventOptions);

    IAdActivityListener getActivityListener();

    IAdApplicationListener getApplicationListener();
}
