/*
 * Init check request carrying only the channel id and game version set by the base class.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.model.InitData;

/**
 * 初始化校验：渠道号和游戏版本
 */
public class InitVerifyRequest extends BaseRequest<InitData> {

    public InitVerifyRequest(int channelId, int gameVersion) {
        super(channelId, gameVersion, "/channel/init", REQUEST_CODE_INIT, InitData.class);
    }
}
