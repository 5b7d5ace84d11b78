package com.selnovex.ad.sdk.listener;

/**
 * 原生广告按钮点击监听（NativeAd.setButtonClickListener）；代码中未调用任何回调方法
 */
public interface IButtonClickListener {
}
