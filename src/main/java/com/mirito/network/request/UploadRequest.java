/*
 * Builds a POST upload that is passed to RequestManager.upload. With an object, the configured
 * JSON-to-map converter replaces the parameter map; without one, the isPostMap flag is set
 * instead, and execute always sets the POST method first.
 */
package com.mirito.network.request;

import android.content.Context;

import com.yanzhenjie.nohttp.RequestMethod;
import com.mirito.network.AbstractUploadResponse;
import com.mirito.network.manager.NetworkManager;

public class UploadRequest extends BaseRequest<UploadRequest> {


    public <T> UploadRequest(Context context, String url, T object) {
        this.url = url;
        this.context = context;
        this.mapParams = NetworkManager.getInstance().getInitializeConfig().getFromJson().onJsonToMap(object);
    }

    public <T> UploadRequest(Context context, String url) {
        this.url = url;
        this.context = context;
        this.isPostMap = true;
    }

    public <T> void execute(AbstractUploadResponse<T> response) {
        requestMethod(RequestMethod.POST);
        RequestManager.getInstance().upload(this, response);
    }
}
