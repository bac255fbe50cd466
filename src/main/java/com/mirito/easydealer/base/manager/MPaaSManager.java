/*
 * Holds the ImPaaS implementation registered through initImPaaS so that other code, such as
 * MenuManager, can reach it through getImPaaS. The field is static, so it is shared across the
 * process.
 */
package com.mirito.easydealer.base.manager;

import com.mirito.easydealer.base.mpaas.ImPaaS;

public class MPaaSManager {

    private static MPaaSManager instance;
    private static ImPaaS mPaaS;

    public static MPaaSManager getInstance() {
        if (instance == null)
            synchronized (MPaaSManager.class) {
                instance = new MPaaSManager();
            }
        return instance;
    }

    public void initImPaaS(ImPaaS paaS) {
        this.mPaaS = paaS;
    }
    public ImPaaS getImPaaS(){
        return  mPaaS;
    }
}
