/*
 * Stand-in for the channel platform SDK (sign-in and billing service) that QuickChannelSDK wraps.
 * The order handed to billing; only the setters the wrapper calls.
 */
package com.reyouuc.entity;

public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, goodsDesc, callbackUrl, extrasParams;
    private int count;
    private double amount, price;

    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setCount(int v) { count = v; }
    public void setAmount(double v) { amount = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setGoodsDesc(String v) { goodsDesc = v; }
    public void setPrice(double v) { price = v; }
    public void setCallbackUrl(String v) { callbackUrl = v; }
    public void setExtrasParams(String v) { extrasParams = v; }

    public String getCpOrderID() { return cpOrderID; }
}
