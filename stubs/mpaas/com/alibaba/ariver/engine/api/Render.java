// Stand-in for the mPaaS Ariver Render (HOST): the page's script side.
package com.alibaba.ariver.engine.api;

import com.alibaba.fastjson.JSONObject;

public interface Render {
    void sendToRender(String event, JSONObject data, EngineUtils.SendToRenderCallback callback);
}
