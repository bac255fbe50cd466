/*
 * Request body for a hot-fix query; the constructor stores the cached login account under the key
 * "mobile".
 */
package com.mirito.easydealer.base.bean.param;

import com.mirito.easydealer.base.util.AppConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TinkerHotfixDTO implements Serializable {

    /**
     * Each instance gets its own map, holding only that one entry.
     */
    private Map<String,String> extraAtrrs=new HashMap<>();
    public TinkerHotfixDTO(){
        extraAtrrs.put("mobile", AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name));
    }

    @Override
    public String toString() {
        return "TinkerPatchDTO{" +
                "extraAtrrs=" + extraAtrrs +
                '}';
    }
}
