// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

/** The library's store; this stand-in keeps nothing, so only the switch remains. */
public class DBCookieStore {
    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
