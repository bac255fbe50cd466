/*
 * Logs request parameters and results at info level through toString, so a null argument throws;
 * exceptions passed in are not logged.
 */
package com.mirito.easydealer.base.network;

import com.orhanobut.logger.Logger;
import com.mirito.network.IPrintLog;

public class PrintLogImpl implements IPrintLog {
    @Override
    public void onPrintParam(Object param) {
        Logger.i(param.toString());
    }

    @Override
    public void onPrintResult(Object result) {
        Logger.i(result.toString());
    }

    @Override
    public void onPrintException(Exception e) {
    }
}
