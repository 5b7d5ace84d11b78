/*
 * Order response whose field is filled from the JSON key of the same name.
 */
package com.selnovex.sdk.channel.http.model;

/**
 * 下单返回的数据，changePay为1时走SDK自有支付
 */
public class CreateOrderData {
    public int changePay;
}
