package com.selnovex.sdk.channel.entity;

/**
 * Order passed to payment; PayDialog divides amount by 100 for display.
 */
public class OrderInfo {
    //游戏订单ID
    public String orderId;
    //商品金额（单位：分）
    public long amount;
    //商品名称
    public String productName;
    //商品ID
    public String productId;
    //玩家ID
    public String playerId;
    //角色ID
    public String roleId;
    //角色昵称
    public String roleName;
    //角色等级
    public int roleLevel;
    //服务器ID
    public String serverId;
    //服务器名称
    public String serverName;
    //自定义参数
    public String extension;
}
