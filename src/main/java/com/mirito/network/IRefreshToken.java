package com.mirito.network;

/**
 * Implemented to refresh the token; the meaning of extra is left to the implementation.
 */
public interface IRefreshToken {

    /**
     * 刷新token接口
     *
     * @param extra
     */
    void refreshToken(String extra);

}
