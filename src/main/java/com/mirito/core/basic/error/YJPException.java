/*
 * Checked exception of the base library carrying only a message.
 */
package com.mirito.core.basic.error;

public class YJPException extends Exception {
    public YJPException(String message) {
        super(message);
    }
}
