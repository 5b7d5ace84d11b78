/*
 * Carries the data of one game event (user, role, server, order, product and amount) for event
 * dispatch. It is filled on the nested Builder and copied into a new object by build(); after that
 * only getters exist. Every value is optional: unset strings stay null and unset numbers stay 0.
 */
package com.selnovex.ad.sdk;

/**
 * 名称：游戏事件参数（DFAdApi.dispatchEvent）
 */
public final class AdEventOptions {
    private int adType;
    private String userId;
    private String roleId;
    private int roleLevel;
    private String serviceId;
    private String orderId;
    private String productId;
    private String productName;
    /**
     * Held as long, so amounts beyond the int range fit; 0 when setAmount is never called.
     */
    private long amount;

    /**
     * Private, so instances come only from Builder.build(), which copies the builder's current
     * values.
     */
    private AdEventOptions(Builder builder) {
        this.adType = builder.adType;
        this.userId = builder.userId;
        this.roleId = builder.roleId;
        this.roleLevel = builder.roleLevel;
        this.serviceId = builder.serviceId;
        this.orderId = builder.orderId;
        this.productId = builder.productId;
        this.productName = builder.productName;
        this.amount = builder.amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Setters return the builder for chaining and may be called in any order; a repeated setter
     * call keeps the last value.
     */
    public static class Builder {
        private int adType;
        private String userId;
        private String roleId;
        private int roleLevel;
        private String serviceId;
        private String orderId;
        private String productId;
        private String productName;
        private long amount;

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setRoleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        /**
         * A builder can be reused: each call makes a new object from the values set so far.
         */
        public AdEventOptions build() {
            return new AdEventOptions(this);
        }
    }
}
