/*
 * Keeps signed-request records out of the ELK upload while AppManager reports debug mode, and
 * otherwise defers to ElkUploadImpl. The plain onUploadElk is overridden with an empty body, so it
 * uploads nothing.
 */
package com.mirito.easydealer.base.network;

import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.network.impl.ElkUploadImpl;
import com.mirito.network.model.RecordModel;

import java.util.Map;

public class NewElkUploadImpl extends ElkUploadImpl {
    @Override
    public void onNetworkAuthenticationUploadElk(RecordModel model, Map<String, String> headers) {//验签上传接口信息
        if (AppManager.getInstance().isDebug()) {
            return;
        }
        super.onNetworkAuthenticationUploadElk(model, headers);
    }

    @Override
    public void onUploadElk(RecordModel model) {
    }
}
