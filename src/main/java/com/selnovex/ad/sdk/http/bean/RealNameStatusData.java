package com.selnovex.ad.sdk.http.bean;

/**
 * 实名认证配置状态: 0 关闭, 1 开启
 */
public class RealNameStatusData {
    /**
     * Boxed Integer, so state can be null and must be checked before unboxing.
     */
    public Integer state;
}
