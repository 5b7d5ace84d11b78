/*
 * Carries a player event, one of the four TYPE_ constants, together with role, server and level
 * details. When Gson honors @Expose, only roleId, playerId and eventType are written to JSON; the
 * server, role name, creation time and level fields are read only.
 */
package com.selnovex.sdk.channel.entity;

import com.google.gson.annotations.Expose;

public class GamePlayerInfo extends BaseCallbackData {
    /**
     * 选择服务器
     */
    public static final int TYPE_SELECT_SERVER = 1;
    /**
     * 创建角色
     */
    public static final int TYPE_CREATE_ROLE = 2;
    /**
     * 进入游戏
     */
    public static final int TYPE_ENTER_GAME = 3;
    /**
     * 角色升级
     */
    public static final int TYPE_LEVEL_UP = 4;

    @Expose
    public String roleId;

    @Expose
    public String playerId;

    @Expose
    public int eventType;

    // 选择服务器
    @Expose(serialize = false)
    public String serverName;
    @Expose(serialize = false)
    public String serverId;
    // 创建角色
    @Expose(serialize = false)
    public String roleName;
    @Expose(serialize = false)
    public long roleCreateTime;
    // 进入游戏
    @Expose(serialize = false)
    public int roleLevel;

    public GamePlayerInfo() {
    }
}
