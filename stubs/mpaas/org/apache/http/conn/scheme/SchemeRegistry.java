// Stand-in for the legacy Apache HTTP SchemeRegistry (org.apache.http.legacy, not in the test platform): schemes by name.
package org.apache.http.conn.scheme;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemeRegistry {
    private final Map<String, Scheme> schemes = new ConcurrentHashMap<>();

    /** Registers the scheme; returns the one it replaces, or null. */
    public Scheme register(Scheme scheme) {
        return schemes.put(scheme.getName(), scheme);
    }

    public Scheme get(String name) {
        return schemes.get(name);
    }
}
