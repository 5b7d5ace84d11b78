/*
 * Role report request sent to the player path; its response data is parsed as a plain Object.
 */
package com.selnovex.sdk.channel.http.impl;

import com.selnovex.sdk.channel.http.HttpConstants;

/**
 * 角色上报
 */
public class GamePlayerRequest extends BaseRequest<Object> {

    public GamePlayerRequest(int channelId, int gameVersion) {
        super(channelId, gameVersion, "/channel/player", REQUEST_CODE_GAME_PLAYER, Object.class);
    }

    /**
     * Must run before execute to send the role fields; repeated calls replace earlier values under
     * the same keys, and this is returned for chaining.
     */
    public GamePlayerRequest addParams(String uid, String playerId, String serverId, String roleId, String roleName, String device) {
        params.put(HttpConstants.PARAM_CHANNEL_UID, uid);
        params.put(HttpConstants.PARAM_CP_USER_ID, playerId);
        params.put(HttpConstants.PARAM_SERVER_ID, serverId);
        params.put(HttpConstants.PARAM_ROLE_ID, roleId);
        params.put(HttpConstants.PARAM_ROLE_NAME, roleName);
        params.put(HttpConstants.PARAM_DEVICE, device);
        return this;
    }
}
