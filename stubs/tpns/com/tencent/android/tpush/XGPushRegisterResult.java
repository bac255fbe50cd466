// Stand-in for the Tencent push (TPNS) client SDK: the result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;
    public XGPushRegisterResult(String token) { this.token = token; }
    public String getToken() { return token; }
}
