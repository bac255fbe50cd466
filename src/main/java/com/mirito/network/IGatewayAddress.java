package com.mirito.network;

import java.util.List;
import java.util.Map;

/**
 * Called after each answer with the request url and the answer's headers.
 */
public interface IGatewayAddress {
    void onGatewayAddress(String gatewayAddress, Map<String, List<String>> responseHeaders);
}
