/*
 * Builds a GET request. The object constructor turns the object into a parameter map with the
 * configured JSON converter and joins it onto the URL at once; execute hands the request to
 * RequestManager.
 */
package com.mirito.network.request;

import android.content.Context;

import com.yanzhenjie.nohttp.RequestMethod;
import com.mirito.network.AbstractResponse;
import com.mirito.network.manager.NetworkManager;

public class GetRequest extends BaseRequest<GetRequest> {

    public  <T> GetRequest(Context context, final String url, T object) {
        this.context = context;
        this.url = Joint(url, NetworkManager.getInstance().getInitializeConfig().getFromJson().onJsonToMap(object));
    }

    public <T> GetRequest(Context context, final String url) {
        this.url = url;
        this.context = context;
    }

    public <T> void execute(final AbstractResponse<T> response) {
        requestMethod(RequestMethod.GET);
        // Parameters added after construction are joined here, on top of any the object
        // constructor already added.
        if (mapParams.size() != 0) url = Joint(url, mapParams);
        RequestManager.getInstance().load(this, response);
    }
}
