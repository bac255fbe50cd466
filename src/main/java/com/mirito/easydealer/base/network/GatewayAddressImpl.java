/*
 * Implements the gateway address callback with an empty body, so the address and headers are
 * ignored.
 */
package com.mirito.easydealer.base.network;

import com.mirito.network.IGatewayAddress;

import java.util.List;
import java.util.Map;

public class GatewayAddressImpl implements IGatewayAddress {
    @Override
    public void onGatewayAddress(String gatewayAddress, Map<String, List<String>> responseHeaders) {
    }
}
