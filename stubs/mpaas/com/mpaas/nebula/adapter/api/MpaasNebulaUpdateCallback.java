// Stand-in for the mPaaS MpaasNebulaUpdateCallback (HOST).
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaUpdateCallback {
    public void onResult(boolean success, boolean isLimit) {
    }
}
