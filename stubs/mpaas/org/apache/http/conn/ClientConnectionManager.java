// Stand-in for the legacy Apache HTTP ClientConnectionManager (org.apache.http.legacy, not in the test platform): only its scheme registry.
package org.apache.http.conn;

import org.apache.http.conn.scheme.SchemeRegistry;

public interface ClientConnectionManager {
    SchemeRegistry getSchemeRegistry();
}
