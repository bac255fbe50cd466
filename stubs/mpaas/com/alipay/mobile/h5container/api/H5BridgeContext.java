// Stand-in for the mPaaS Nebula H5BridgeContext (HOST): keeps the replies the plugins send for one call.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5BridgeContext {
    private final H5Page page;
    private final List<JSONObject> results = new CopyOnWriteArrayList<>();

    public H5BridgeContext(H5Page page) {
        this.page = page;
    }

    public boolean sendBridgeResult(JSONObject result) {
        results.add(result);
        return true;
    }

    public Activity getActivity() {
        return page.getActivity();
    }

    /** The last reply, or null while none came. */
    public JSONObject getResult() {
        int n = results.size();
        return n == 0 ? null : results.get(n - 1);
    }

    public List<JSONObject> getResults() {
        return results;
    }
}
