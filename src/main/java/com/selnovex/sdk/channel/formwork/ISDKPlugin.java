/*
 * Common contract for optional channel plugins, keyed by type id in the plugin map.
 */
package com.selnovex.sdk.channel.formwork;

/**
 * 渠道SDK插件标记接口，附加功能实现，如（广告）
 */
public interface ISDKPlugin {
    int TYPE_PLUGIN_AD = 0x0001;

    int getType();

    void setDebug(boolean debug);

    IProxyApplicationListener getApplicationListener();
}
