/*
 * Checked exception carrying a message and, optionally, an underlying cause.
 */
package com.teldalia.lib.hotfix;

public class TinkerException  extends Exception{
    public TinkerException(String message, Throwable cause) {
        super(message, cause);


    }

    public TinkerException(String why) {
        super(why);
    }
}
