/*
 * Requests the game login address; every parameter is set in the constructor and the response data
 * is parsed into GameUrlData.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.HttpConstants;
import com.selnovex.sdk.channel.http.model.GameUrlData;

/**
 * 获取游戏登录地址
 */
public class GameUrlRequest extends BaseRequest<GameUrlData> {

    public GameUrlRequest(int channelId, int gameVersion, String uid, String uname, String sid) {
        super(channelId, gameVersion, "/channel/game_url", REQUEST_CODE_GAME_URL, GameUrlData.class);
        params.put(HttpConstants.PARAM_CHANNEL_UID, uid);
        // uname and sid are put under literal keys rather than HttpConstants names.
        params.put("uname", uname);
        params.put("sid", sid);
    }
}
