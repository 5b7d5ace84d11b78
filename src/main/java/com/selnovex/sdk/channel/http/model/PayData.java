/*
 * Payment response with the recharge page address and the Referer to send when loading it.
 */
package com.selnovex.sdk.channel.http.model;

/**
 * 支付返回的数据：充值页面地址及其Referer
 */
public class PayData {
    public String payUrl;
    public String referer;
}
