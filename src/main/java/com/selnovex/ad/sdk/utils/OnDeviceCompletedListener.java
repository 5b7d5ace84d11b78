/*
 * Receives the gathered IMEI, OAID and Android ID together in one call.
 */
package com.selnovex.ad.sdk.utils;

/**
 * 设备标识获取完成回调
 */
public interface OnDeviceCompletedListener {
    void onCompleted(String imei, String oaid, String androidId);
}
