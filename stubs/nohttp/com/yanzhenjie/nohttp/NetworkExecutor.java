// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

/** Opens the connection for a request. */
public interface NetworkExecutor {
    Network execute(Request<?> request) throws Exception;
}
