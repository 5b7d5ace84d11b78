package com.selnovex.ad.sdk;

/**
 * 实名认证结果回调: 1 认证通过, 0 认证未通过, 2 用户取消, 3 未开启或状态未知
 */
public interface RealNameAuthCallback {
    /**
     * result is one of the four codes listed above; no other value is defined here.
     */
    void onAuthResult(int result);
}
