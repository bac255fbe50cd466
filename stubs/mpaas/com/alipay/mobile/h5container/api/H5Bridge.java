// Stand-in for the mPaaS Nebula H5Bridge (HOST): JS -> native calls routed to the page's plugins; native -> JS messages kept.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5Bridge {
    private final H5Page page;
    private final List<JSONObject> webMessages = new CopyOnWriteArrayList<>();

    H5Bridge(H5Page page) {
        this.page = page;
    }

    /** A JS call: the plugins that take the action get it; the returned context holds their replies. */
    public H5BridgeContext sendToNative(String action, JSONObject param) {
        H5BridgeContext context = new H5BridgeContext(page);
        page.dispatch(new H5Event(action, param == null ? new JSONObject() : param), context);
        return context;
    }

    public void sendDataWarpToWeb(String event, JSONObject data, H5CallBack callBack) {
        JSONObject message = new JSONObject();
        message.put("event", event);
        message.put("data", data);
        webMessages.add(message);
    }

    /** What native code sent to the page's script, oldest first ({event, data}). */
    public List<JSONObject> getWebMessages() {
        return webMessages;
    }
}
