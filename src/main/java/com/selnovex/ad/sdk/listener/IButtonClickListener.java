package com.selnovex.ad.sdk.listener;

/**
 * 名称：原生广告按钮点击监听，由 NativeAd.setButtonClickListener 交给原生广告适配器
 */
public interface IButtonClickListener {
}
