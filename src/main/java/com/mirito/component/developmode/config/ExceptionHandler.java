package com.mirito.component.developmode.config;

import android.content.Context;
import android.util.Log;

import com.mirito.component.developmode.config.model.LogModel;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler of the developer mode: logs the crash, keeps it in the developer log
 * and hands it on to the handler that was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final ExceptionHandler instance = new ExceptionHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static ExceptionHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        Log.e("DevelopMode", "crash in " + t.getName() + "\n" + trace);
        DevelopMode.getInstance().addLog(new LogModel("crash", t.getName(), trace.toString()));
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }
}
