package com.mirito.network;

import com.mirito.network.model.RecordModel;

import java.util.Map;

/**
 * Uploads failed requests (onUploadElk) and signing failures (onNetworkAuthenticationUploadElk) to ELK.
 */
public interface IElkUpload {
    void onUploadElk(RecordModel model);

    void onNetworkAuthenticationUploadElk(RecordModel model, Map<String, String> headers);
}
