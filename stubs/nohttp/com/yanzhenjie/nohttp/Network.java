// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** One open connection: status, headers and body stream. */
public interface Network extends Closeable {
    int getResponseCode() throws IOException;

    Map<String, List<String>> getResponseHeaders();

    InputStream getServerStream() throws IOException;
}
