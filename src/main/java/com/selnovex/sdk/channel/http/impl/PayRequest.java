/*
 * Payment request for the SDK's own payment path; addParams adds the order id and pay channel, and
 * the response is parsed into PayData.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.HttpConstants;
import com.selnovex.sdk.channel.http.model.PayData;

/**
 * SDK自有支付：订单号与支付方式
 */
public class PayRequest extends BaseRequest<PayData> {

    public PayRequest(int channelId, int gameVersion) {
        super(channelId, gameVersion, "/channel/pay", REQUEST_CODE_PAY, PayData.class);
    }

    /**
     * Returns this so construction, parameters and execute can be chained.
     */
    public PayRequest addParams(String orderId, String payChannel) {
        params.put(HttpConstants.PARAM_CP_ORDERID, orderId);
        params.put(HttpConstants.PARAM_PAY_CHANNEL, payChannel);
        return this;
    }
}
