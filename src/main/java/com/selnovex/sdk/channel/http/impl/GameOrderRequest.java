/*
 * Order-creation request sent to the order path; addParams adds the order, player and device
 * fields on top of the shared ones.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.HttpConstants;
import com.selnovex.sdk.channel.http.model.CreateOrderData;

/**
 * 下单
 */
public class GameOrderRequest extends BaseRequest<CreateOrderData> {

    public GameOrderRequest(int channelId, int gameVersion) {
        super(channelId, gameVersion, "/channel/order", REQUEST_CODE_ORDER, CreateOrderData.class);
    }

    /**
     * Call before execute or getResult, otherwise only channel id and game version are sent; a
     * second call overwrites the same keys. amount is sent as a long, and this is returned for
     * chaining.
     */
    public GameOrderRequest addParams(String orderId, long amount, String uid, String playerId, String serverId,
                                      String roleId, String roleName, String device, String extension) {
        params.put(HttpConstants.PARAM_CP_ORDERID, orderId);
        params.put(HttpConstants.PARAM_AMOUNT, amount);
        params.put(HttpConstants.PARAM_CHANNEL_UID, uid);
        params.put(HttpConstants.PARAM_CP_USER_ID, playerId);
        params.put(HttpConstants.PARAM_SERVER_ID, serverId);
        params.put(HttpConstants.PARAM_ROLE_ID, roleId);
        params.put(HttpConstants.PARAM_ROLE_NAME, roleName);
        params.put(HttpConstants.PARAM_DEVICE, device);
        params.put(HttpConstants.PARAM_EXTENSION, extension);
        return this;
    }
}
