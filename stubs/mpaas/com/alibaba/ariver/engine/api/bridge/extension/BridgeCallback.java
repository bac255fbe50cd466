// Stand-in for the mPaaS Ariver BridgeCallback (HOST).
package com.alibaba.ariver.engine.api.bridge.extension;

public interface BridgeCallback {
    void sendBridgeResponse(BridgeResponse response);
}
