package com.selnovex.sdk.channel.utils;

/**
 * Hands a result back to the caller that passed this in.
 */
public interface MethodPasser {

    /**
     * The number and types of args are agreed between the two sides; nothing here checks them.
     */
    void onPass(Object... args);
}
