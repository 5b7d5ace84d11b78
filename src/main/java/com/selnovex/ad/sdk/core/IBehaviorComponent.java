/*
 * Extended component for user-behaviour reporting, with one method per game event (enter game,
 * register, pay, role creation, level-up, login, logout) taking that event's data.
 */
package com.selnovex.ad.sdk.core;

/**
 * 用户行为上报组件（type 1）
 */
public interface IBehaviorComponent extends IExtendedComponent {
    void enterGame(String roleId);

    void register(String userId);

    void pay(String orderId, String productId, String productName, long amount);

    void createRole(String serviceId, String roleId);

    void levelup(int roleLevel, String roleId);

    void login(String userId);

    void logout();
}
