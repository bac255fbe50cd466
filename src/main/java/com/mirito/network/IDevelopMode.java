package com.mirito.network;

import com.mirito.network.model.RecordModel;

/**
 * Receives each request record for the developer-mode log.
 */
public interface IDevelopMode {
    void onRecord(RecordModel model);
}
