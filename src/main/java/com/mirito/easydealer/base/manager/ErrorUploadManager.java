package com.mirito.easydealer.base.manager;

import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.RecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports warnings (menu, web page, file upload and interface faults) to the log collection
 * (ELK) through the network library's upload hook. Reports made before uploading is allowed (the
 * user agreement) wait in memory; uploadInterfaceERROR sends them and allows the later ones.
 */
public class ErrorUploadManager {
    private static final List<RecordModel> pending = new ArrayList<>();
    private static boolean allowed;

    public static synchronized void uploadInterfaceERROR() {
        allowed = true;
        for (RecordModel model : pending) {
            send(model);
        }
        pending.clear();
    }

    public static void uploadWARN(String title, String message) {
        RecordModel model = new RecordModel();
        model.setUrl(title);
        model.setResult(message);
        uploadInterfaceWARN(model);
    }

    public static void uploadInterfaceWebWARN(String message) {
        uploadWARN("网页加载异常", message);
    }

    public static void uploadInterfaceUFileWARN(String message) {
        uploadWARN("文件上传异常", message);
    }

    public static synchronized void uploadInterfaceWARN(RecordModel model) {
        if (allowed) {
            send(model);
        } else {
            pending.add(model);
        }
    }

    private static void send(RecordModel model) {
        if (NetworkManager.getInstance().getInitializeConfig() != null
                && NetworkManager.getInstance().getInitializeConfig().getIElkUpload() != null) {
            NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onUploadElk(model);
        }
    }
}
