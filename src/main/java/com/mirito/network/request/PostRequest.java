package com.mirito.network.request;

import android.content.Context;

import com.mirito.network.AbstractResponse;
import com.mirito.network.AdaptResponse;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.SyncResult;
import com.yanzhenjie.nohttp.RequestMethod;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json;

    /**
     * The object becomes the JSON body through the configured converter; a String is sent as it is.
     */
    public <T> PostRequest(Context context, String url, T object) {
        this.context = context;
        this.url = url;
        this.json = object instanceof String ? (String) object : NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(object);
    }

    /** Without an object the body is the JSON of mapParams. */
    public PostRequest(Context context, String url) {
        this.context = context;
        this.url = url;
        this.isPostMap = true;
    }

    @Override
    protected String body() {
        return isPostMap ? NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(mapParams) : json;
    }

    public <T> void execute(AbstractResponse<T> response) {
        requestMethod(RequestMethod.POST);
        RequestManager.getInstance().load(this, response);
    }

    /** Runs on the calling thread; the result is null when the request failed. */
    public <T> SyncResult<T> loadSync(AdaptResponse<T> response) {
        requestMethod(RequestMethod.POST);
        return RequestManager.getInstance().loadSync(this, response);
    }
}
