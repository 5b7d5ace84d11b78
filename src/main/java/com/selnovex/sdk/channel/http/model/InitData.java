package com.selnovex.sdk.channel.http.model;

/**
 * 初始化校验返回的数据（调用方只看返回码）
 */
public class InitData {
}
