package com.mirito.network;

/**
 * Logs request parameters, answers and failures.
 */
public interface IPrintLog {
    void onPrintParam(Object param);

    void onPrintResult(Object result);

    void onPrintException(Exception e);
}
