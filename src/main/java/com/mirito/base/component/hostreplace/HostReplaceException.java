package com.mirito.base.component.hostreplace;

/**
 * A failure inside host replacement, tagged with where it happened.
 */
public class HostReplaceException extends Exception {
    public HostReplaceException(String tag, Throwable t) {
        super(tag + ": " + t.getMessage(), t);
    }
}
