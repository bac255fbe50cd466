/*
 * For each recorded request, copies its URL, parameters, result, request time, connection quality,
 * bandwidth and headers into a developer-mode log entry, then passes the same record to the
 * interface warning upload.
 */
package com.mirito.easydealer.base.network;

import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.component.developmode.config.model.LogModel;
import com.mirito.easydealer.base.manager.ErrorUploadManager;
import com.mirito.network.IDevelopMode;
import com.mirito.network.model.RecordModel;

public class DevelopModeImpl implements IDevelopMode {
    @Override
    public void onRecord(RecordModel model) {
        DevelopMode.getInstance().addLog(new LogModel(model.getUrl(), model.getParam(), model.getResult(), model.getRequestTime(), model.getConnectionQuality(), model.getKBitsPerSecond(), model.getHeaders()));// 在开发者模式中，吧请求数据显示出来
        ErrorUploadManager.uploadInterfaceWARN(model);
    }
}
