/*
 * Base of the fluent request builders; the self-type R lets each setter return the concrete
 * subclass, such as PostRequest, for chaining. RequestManager reads the protected fields directly
 * when it builds and sends the call. It calls body() only for methods that allow a body.
 */
package com.mirito.network.request;

import android.content.Context;

import com.mirito.network.INetDialog;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common part of the fluent requests: url, parameters, extra headers, method and loading dialog.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected Context context;
    protected String url;
    /**
     * How these are used is up to the subclass: PostRequest serializes them as the body when built
     * without an object.
     */
    protected Map<String, Object> mapParams = new HashMap<>();
    protected boolean isPostMap;
    protected RequestMethod method = RequestMethod.GET;
    protected boolean loading;
    protected INetDialog dialog;
    /**
     * Insertion-ordered, and a repeated key overwrites the earlier value. RequestManager applies
     * these after the configured header hook and before its authentication hook.
     */
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public R loading(boolean loading) {
        this.loading = loading;
        return (R) this;
    }

    /** The dialog shown while loading; without one, the configured dialog is used. */
    @SuppressWarnings("unchecked")
    public R loadingImpl(INetDialog dialog) {
        this.dialog = dialog;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headerParam(Map<?, ?> headerMap) {
        if (headerMap != null) {
            // Keys and values pass through String.valueOf, so a null key or value becomes the text
            // null.
            for (Map.Entry<?, ?> e : headerMap.entrySet()) headers.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return (R) this;
    }

    protected void requestMethod(RequestMethod method) {
        this.method = method;
    }

    /** The request body, or null for none. */
    protected String body() {
        return null;
    }

    /** Appends the parameters to the url as an encoded query. */
    protected String Joint(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) return url;
        // Starts with & when the url already has a query, else ?. Each pair ends with &, and null
        // values are skipped.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // Drops the last character. Example: url a?x=1 with {k: "v w"} gives a?x=1&k=v+w. If every
        // value is null only the separator was added, so the url comes back unchanged.
        return sb.substring(0, sb.length() - 1);
    }
}
