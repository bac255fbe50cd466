// Stand-in for the mPaaS Ariver BridgeResponse (HOST).
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(new JSONObject().fluentPut("success", true));
    public static final BridgeResponse UNKNOWN_ERROR = new BridgeResponse(new JSONObject().fluentPut("error", 12).fluentPut("errorMessage", "unknown error"));
    private final JSONObject value;

    public BridgeResponse(JSONObject value) {
        this.value = value;
    }

    public JSONObject get() {
        return value;
    }
}
