package com.mirito.network;

import com.mirito.network.model.UaConfig;

/**
 * Supplies the token refresh address and body.
 */
public interface IUaConfig {
    UaConfig getConfig();
}
