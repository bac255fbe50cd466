/*
 * Declares one getter that supplies the java.net.Proxy used as proxy configuration.
 */
package com.mirito.network;

import java.net.Proxy;

public interface IProxy {

    /**
     * 代理配置
     *
     * @return
     */
    Proxy getProxy();
}
