// Stand-in for Android's legacy AndroidHttpClient (org.apache.http.legacy, not in the test platform), as the mPaaS request API hands it in: only its scheme registry.
package android.net.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.SchemeRegistry;

public final class AndroidHttpClient {
    private final SchemeRegistry schemes = new SchemeRegistry();

    public ClientConnectionManager getConnectionManager() {
        return () -> schemes;
    }
}
