// Stand-in for the legacy Apache HTTP Scheme (org.apache.http.legacy, not in the test platform): a protocol name with its socket factory and default port.
package org.apache.http.conn.scheme;

public final class Scheme {
    private final String name;
    private final SocketFactory factory;
    private final int defaultPort;

    public Scheme(String name, SocketFactory factory, int port) {
        this.name = name;
        this.factory = factory;
        this.defaultPort = port;
    }

    public String getName() {
        return name;
    }

    public SocketFactory getSocketFactory() {
        return factory;
    }

    public int getDefaultPort() {
        return defaultPort;
    }
}
