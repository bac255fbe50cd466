package com.mirito.network.error;

/**
 * A failed answer: the message is "code@text", AbstractResponse shows the text after the "@".
 */
public class ResultError extends Exception {
    public ResultError(String message, Exception cause) {
        super(message, cause);
    }
}
