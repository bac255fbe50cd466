/*
 * Keeps one shared instance holding the config, a bounded log of records and the listener of the
 * last chosen environment. setUpDevelopMode only wires a long press; each press rebuilds the
 * dialog from config.systemApi plus a final log row, so InitializationConfig must run first for
 * the environments to appear. Log writes and reads lock the instance, and showLogs copies the list
 * under that lock before formatting it.
 */
package com.mirito.component.developmode.config;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mirito.component.developmode.config.model.LogModel;
import com.mirito.component.developmode.config.model.SystemApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Developer mode: a long press on the view given to {@link #setUpDevelopMode} opens the panel (a
 * dialog window) listing the environments and the HTTP log. Picking an environment hands it to that
 * view's listener, which from then on is {@link #getListener()}.
 */
public class DevelopMode {
    /**
     * Cap on kept records: at 200 the oldest is dropped before the new one is added, so the list
     * never holds more than 200.
     */
    private static final int MAX_LOGS = 200;
    private static final DevelopMode instance = new DevelopMode();
    private DevelopConfig config = new DevelopConfig();
    private final List<LogModel> logModels = new ArrayList<>();
    /**
     * Null until the developer picks an environment in a panel; then it is the listener of the
     * view whose long press opened that panel.
     */
    private OnSystemApiSwitchListener listener;

    public static DevelopMode getInstance() {
        return instance;
    }

    public void InitializationConfig(DevelopConfig config) {
        this.config = config;
    }

    public OnSystemApiSwitchListener getListener() {
        return listener;
    }

    /**
     * Returns the live list, not a copy; the lock is held only for this call, so a caller
     * iterating it later sees further adds.
     */
    public synchronized List<LogModel> getLogModels() {
        return logModels;
    }

    public synchronized void addLog(LogModel logModel) {
        // Removing index 0 keeps the list ordered oldest first.
        if (logModels.size() >= MAX_LOGS) logModels.remove(0);
        logModels.add(logModel);
    }

    public void setUpDevelopMode(View view, final OnSystemApiSwitchListener switchListener) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showWindow(v.getContext(), switchListener);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    private void showWindow(final Context context, final OnSystemApiSwitchListener switchListener) {
        final List<SystemApiModel> apis = config.systemApi;
        // One row per environment plus a final row for the log, so with 3 environments items has 4
        // entries and index 3 opens the log.
        String[] items = new String[apis.size() + 1];
        for (int i = 0; i < apis.size(); i++) {
            items[i] = apis.get(i).getAmbient() + "\n" + apis.get(i).getApiUrl();
        }
        items[apis.size()] = "请求日志 (" + getLogModels().size() + ")";
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("开发者模式")
                .setItems(items, (dialog, which) -> {
                    // Indexes below apis.size() are environments; the listener is stored before
                    // onSwitch, so getListener already returns it during that call.
                    if (which < apis.size()) {
                        listener = switchListener;
                        switchListener.onSwitch(apis.get(which));
                    } else {
                        showLogs(context);
                    }
                });
        // The custom view is built anew on each opening and shown alongside the item list.
        if (config.customRoot != null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            config.customRoot.onCustomRoot(root);
            builder.setView(root);
        }
        builder.show();
    }

    private void showLogs(Context context) {
        List<String> lines = new ArrayList<>();
        List<LogModel> snapshot;
        synchronized (this) {
            // Copied under the lock so addLog from other threads, such as the crash handler,
            // cannot change the list while the rows are built.
            snapshot = new ArrayList<>(logModels);
        }
        for (LogModel log : snapshot) {
            lines.add(log.getUrl() + "\n" + log.getParam() + "\n" + log.getResult());
        }
        new AlertDialog.Builder(context).setTitle("请求日志")
                .setItems(lines.toArray(new String[0]), null).show();
    }
}
