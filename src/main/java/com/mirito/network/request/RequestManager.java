/*
 * Singleton that turns BaseRequest builders into NoHttp StringRequests and runs them. Loads and
 * uploads run perform on a cached thread pool and post the outcome to the main thread, where a
 * call that is no longer tracked or was cancelled gets no callback. loadSync runs perform on the
 * caller's thread without tracking. Downloads use NoHttp's synchronous download executor on the
 * same pool with a separate tracking list. The Context given to each request is its cancel sign
 * for clearRequest and clearDownload.
 */
package com.mirito.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mirito.network.AbstractResponse;
import com.mirito.network.AbstractUploadResponse;
import com.mirito.network.AdaptResponse;
import com.mirito.network.INetDialog;
import com.mirito.network.NetworkConfig;
import com.mirito.network.error.ResultError;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.RecordModel;
import com.mirito.network.model.ResponseModel;
import com.mirito.network.model.ResultModel;
import com.mirito.network.model.SyncResult;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.SyncDownloadExecutor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests: headers and signing through the configured hooks, the call through NoHttp,
 * the answer parsed into the callback's type. Keeps the running calls per Context so a closing
 * screen can cancel them.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    /**
     * Unbounded cached pool: each concurrent request that finds no idle thread gets a new one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so results are delivered on the UI thread whichever thread started
     * the request.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the list itself in track and cancel. It holds the calls started
     * by load and upload.
     */
    private final List<Request<?>> requests = new ArrayList<>();
    private final List<Request<?>> downloads = new ArrayList<>();

    public static RequestManager getInstance() {
        return instance;
    }

    public <T> void load(final BaseRequest<?> request, final AbstractResponse<T> response) {
        final Type type = typeOf(response, AbstractResponse.class);
        // A dialog is used only with loading(true). The request's own dialog wins over the
        // configured one, and with neither set nothing is shown.
        final INetDialog dialog = request.loading ? (request.dialog != null ? request.dialog : config().getDialog()) : null;
        if (dialog != null) {
            dialog.init(request.context);
            dialog.show();
        }
        // The start state is reported synchronously on the caller's thread, before the call is
        // built.
        response.onResponseState(new ResponseModel(ResponseModel.State.开始));
        final StringRequest call = build(request);
        // Tracked before the work is queued, so clearRequest on the same Context can cancel the
        // call even before the pool thread starts it.
        track(requests, call, true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // perform throws for every kind of failure; the exception is carried to the
                    // main thread as ex.
                    result = perform(request, call, type);
                } catch (Exception e) {
                    error = e;
                }
                final T r = result;
                final Exception ex = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the tracking check, so a cancelled call still closes
                        // its dialog.
                        if (dialog != null) dialog.dismiss();
                        // track returns false when clearRequest already removed the call. Either
                        // that or a cancelled call ends here with no state or result callback.
                        // Removal here also keeps the list from growing.
                        if (!track(requests, call, false) || call.isCanceled()) return;
                        // The final state reaches the listener before onSuccess or onFailed.
                        response.onResponseState(new ResponseModel(ex == null ? ResponseModel.State.成功 : ResponseModel.State.失败));
                        if (ex == null) response.onSuccess(r);
                        else response.onFailed(ex);
                    }
                });
            }
        });
    }

    /**
     * Not tracked and without a dialog, so clearRequest cannot cancel it. Every failure, including
     * ResultError, comes back inside the SyncResult instead of being thrown.
     */
    public <T> SyncResult<T> loadSync(BaseRequest<?> request, AdaptResponse<T> response) {
        try {
            T result = perform(request, build(request), typeOf(response, AdaptResponse.class));
            return new SyncResult<>(result, null);
        } catch (Exception e) {
            return new SyncResult<>(null, e);
        }
    }

    /**
     * Same flow as load but without a dialog or state callbacks. The result type comes from the
     * AbstractUploadResponse subclass.
     */
    public <T> void upload(final UploadRequest request, final AbstractUploadResponse<T> response) {
        final Type type = typeOf(response, AbstractUploadResponse.class);
        final StringRequest call = build(request);
        track(requests, call, true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Success and failure are posted separately, and both skip the callback once the
                // call is untracked or cancelled.
                try {
                    final T result = perform(request, call, type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!track(requests, call, false) || call.isCanceled()) return;
                            response.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!track(requests, call, false) || call.isCanceled()) return;
                            response.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    void download(final DownloadRequest request, final DownloadListener listener) {
        final com.yanzhenjie.nohttp.download.DownloadRequest call =
                new com.yanzhenjie.nohttp.download.DownloadRequest(request.url, RequestMethod.GET, request.folder(), request.fileName);
        call.setCancelSign(request.context);
        track(downloads, call, true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole download runs on this pool thread. The inner listener receives
                // NoHttp's events there and re-posts each one to the caller's listener on the main
                // thread; what is always 0.
                SyncDownloadExecutor.INSTANCE.execute(0, call, new DownloadListener() {
                    @Override
                    public void onDownloadError(final int what, final Exception exception) {
                        // Error, finish and cancel each untrack the call, while start and progress
                        // leave it tracked.
                        track(downloads, call, false);
                        post(new Runnable() { public void run() { listener.onDownloadError(what, exception); } });
                    }

                    @Override
                    public void onStart(final int what, final boolean isResume, final long rangeSize, final Headers headers, final long allCount) {
                        post(new Runnable() { public void run() { listener.onStart(what, isResume, rangeSize, headers, allCount); } });
                    }

                    @Override
                    public void onProgress(final int what, final int progress, final long fileCount, final long speed) {
                        post(new Runnable() { public void run() { listener.onProgress(what, progress, fileCount, speed); } });
                    }

                    @Override
                    public void onFinish(final int what, final String filePath) {
                        track(downloads, call, false);
                        post(new Runnable() { public void run() { listener.onFinish(what, filePath); } });
                    }

                    @Override
                    public void onCancel(final int what) {
                        track(downloads, call, false);
                        post(new Runnable() { public void run() { listener.onCancel(what); } });
                    }
                });
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /**
     * Cancels and untracks every load and upload whose cancel sign is this Context, so their
     * pending main-thread callbacks are skipped.
     */
    public void clearRequest(Context context) {
        cancel(requests, context, false);
    }

    public void clearDownload(Context context) {
        cancel(downloads, context, false);
    }

    /**
     * Cancels every tracked download regardless of its Context.
     */
    public void clearDownloadAll() {
        cancel(downloads, null, true);
    }

    private void cancel(List<Request<?>> list, Object sign, boolean all) {
        synchronized (list) {
            for (Iterator<Request<?>> it = list.iterator(); it.hasNext(); ) {
                Request<?> r = it.next();
                // Compared with ==, so only the same Context instance used when the call was built
                // matches. When all is true, sign is ignored.
                if (all || r.getCancelSign() == sign) {
                    r.cancel();
                    it.remove();
                }
            }
        }
    }

    /** Adds or removes a running call; on removal, tells whether it was still tracked. */
    private boolean track(List<Request<?>> list, Request<?> r, boolean add) {
        synchronized (list) {
            // List.remove returns true only if an equal entry was present. That is how the
            // callbacks detect a call that clearRequest already removed.
            return add ? list.add(r) : list.remove(r);
        }
    }

    private NetworkConfig config() {
        return NetworkManager.getInstance().getInitializeConfig();
    }

    /**
     * Header order matters here. The header hook runs first, then the request's own headers
     * overwrite same-named ones. The authentication hook runs last with the same body, so it sees
     * the final header set.
     */
    private StringRequest build(BaseRequest<?> request) {
        NetworkConfig config = config();
        StringRequest call = new StringRequest(request.url, request.method);
        call.setCancelSign(request.context);
        // For methods without a body, body() is not called and both hooks receive null.
        String body = request.method.allowRequestBody() ? request.body() : null;
        if (body != null) call.setDefineRequestBodyForJson(body);
        if (config.getHeader() != null) config.getHeader().onHeader(call, body);
        for (Map.Entry<String, String> e : request.headers.entrySet()) call.setHeader(e.getKey(), e.getValue());
        if (config.getHeader() != null) config.getHeader().onHeaderAuthentication(call, body);
        return call;
    }

    /** Sends the call and parses the answer; a transport failure, an HTTP error or an empty answer throws. */
    private <T> T perform(BaseRequest<?> request, StringRequest call, Type type) throws Exception {
        NetworkConfig config = config();
        // body() is evaluated again here to log and record the parameter text.
        String body = request.method.allowRequestBody() ? request.body() : null;
        if (config.getPrintLog() != null) config.getPrintLog().onPrintParam(call.url() + "\n" + body);
        long start = System.currentTimeMillis();
        Response<String> response = NoHttp.startRequestSync(call);
        // Clamped to at least 1 ms so the rate below never divides by zero.
        long time = Math.max(1, System.currentTimeMillis() - start);
        RecordModel record = new RecordModel();
        record.setUrl(call.url());
        record.setParam(body);
        record.setHeaders(call.getHeaders().toRequestHeaders());
        record.setHttpCode(response.responseCode());
        record.setResult(response.get());
        record.setException(response.getException());
        record.setRequestTime(start);
        record.setConnectionQuality("");
        record.setKBitsPerSecond(response.get() == null ? 0 : response.get().length() * 8.0 / time);
        // These hooks run for every answer, failed or not, before the success check.
        if (config.getGatewayAddress() != null) config.getGatewayAddress().onGatewayAddress(call.url(), response.getHeaders().toMap());
        if (config.getIDevelopMode() != null) config.getIDevelopMode().onRecord(record);
        if (config.getIElkUpload() != null) config.getIElkUpload().onUploadElk(record);
        // Transport-level failure: the exception NoHttp reported is logged and rethrown.
        if (!response.isSucceed()) {
            if (config.getPrintLog() != null) config.getPrintLog().onPrintException(response.getException());
            throw response.getException();
        }
        if (config.getPrintLog() != null) config.getPrintLog().onPrintResult(response.get());
        int code = response.responseCode();
        T result = null;
        // Parse errors are swallowed; a null result then falls into the error branch below.
        try {
            result = config.getFromJson().onFromJson(response.get(), type);
        } catch (Exception ignored) {
        }
        // Any status outside 200–299 or an unparsable answer becomes a ResultError. Example: a 500
        // whose body parses to a ResultModel with desc "busy" gives the message 500@busy. Without
        // a desc, the text after @ is a fixed phrase containing the code.
        if (code < 200 || code >= 300 || result == null) {
            String desc = null;
            try {
                ResultModel model = config.getFromJson().onFromJson(response.get(), ResultModel.class);
                desc = model == null ? null : model.getDesc();
            } catch (Exception ignored) {
            }
            throw new ResultError(code + "@" + (desc != null ? desc : "服务器异常(" + code + ")"), null);
        }
        // Only successful parses reach the session hook, which receives the request's Context and
        // the typed result.
        if (config.getNetworkLinstener() != null) config.getNetworkLinstener().onResetToken(request.context, result);
        return result;
    }

    /** The T of an anonymous callback such as new AbstractResponse<RSBase<X>>() {}. */
    static Type typeOf(Object callback, Class<?> base) {
        // Walks up from the callback's class, so a named subclass of an anonymous subclass still
        // finds the type argument. The walk stops at Object.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == base) {
                // Example: new AbstractResponse<RSBase<X>>() {} has the generic superclass
                // AbstractResponse<RSBase<X>>, so RSBase<X> is returned.
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        // A raw or non-generic callback falls back to String, so onFromJson is asked for a String.
        return String.class;
    }
}
