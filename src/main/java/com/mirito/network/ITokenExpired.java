/*
 * Declares one callback to run when the current token has expired.
 */
package com.mirito.network;

public interface ITokenExpired {


    /**
     * 当前Token过期，处理方式
     */
    void onTokenExpired();
}
