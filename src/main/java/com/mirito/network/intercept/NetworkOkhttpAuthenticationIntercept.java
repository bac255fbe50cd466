/*
 * Re-signs outgoing OkHttp requests whose token header is stale, retries a 419 once, and reports
 * 419 and 403 answers to an upload hook. intercept reads the request body as text, asks getToken
 * for the token to use, and rebuilds the token and signature headers when that token differs from
 * the stored or sent one. getToken may block a caller thread on a SettableFuture while
 * refreshToken posts an asynchronous refresh call. All threads share the initialize config's
 * isRefreshing flag, which allows one refresh at a time, and its queuedToken list of futures,
 * which are filled with the refreshed token.
 */
package com.mirito.network.intercept;

import android.text.TextUtils;

import com.google.common.util.concurrent.SettableFuture;
import com.mirito.base.component.hostreplace.YHostReplaceApi;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.RecordModel;
import com.mirito.network.model.TokenConfig;
import com.mirito.network.model.UaConfig;
import com.mirito.networkauthentication.NetworkAuthenticationManager;
import com.mirito.networkauthentication.NetworkAuthenticationSPUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the shared NetworkManager config, so one instance can serve concurrent
 * calls.
 */
public class NetworkOkhttpAuthenticationIntercept implements Interceptor {
    /**
     * Log tag used by Log, and only when the config's debug flag is on.
     */
    public static final String TAG = "yjp_network";

    @Override
    public Response intercept(Chain chain) throws IOException {
        /*------------------------拿到原先的请求参数 S-----------------------------*/
        Request request = chain.request();
        // Used as the body type only when a POST is resent after a 419 and the original body had
        // no content type.
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        String url = request.url().toString();
        String oldParam = null;
        if (request.body() != null && request.body().contentType() != null) {
            mediaType = request.body().contentType();
            RequestBody body = request.body();
            // The body is copied into a separate buffer, so the original RequestBody object is
            // left to be sent. oldParam is the text that gets signed and recorded.
            Buffer requestBuffer = new Buffer();
            try {
                body.writeTo(requestBuffer);
            } catch (IOException e) {
                // If writing fails, the buffer keeps whatever was written before the failure, and
                // oldParam is built from that partial text.
                e.printStackTrace();
            }
            Charset UTF_8 = Charset.forName("UTF-8");
            // Decodes with the content type's own charset, falling back to UTF-8 when the type
            // names none.
            oldParam = requestBuffer.readString(mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : UTF_8);
        }
        /*------------------------拿到原先的请求参数 E-----------------------------*/

        TokenConfig oldTokenConfig = null;
        // Without a registered token config provider, no request is re-signed and only the 419/403
        // handling below applies.
        if (NetworkManager.getInstance().getInitializeConfig().getITokenConfig() != null) {
            oldTokenConfig = NetworkManager.getInstance().getInitializeConfig().getITokenConfig().getConfig();
        }
        /*--------------------------对比上次请求的token和当时请求的token是否一致S---------------------*/
        String oldRequestToken = null;//老的请求的token
        String newRequestToken = null; //新的token
        String newToken = null;
        if (oldTokenConfig != null) {
            // OkHttp header lookup ignores case, so both "token" and "Token" are found here.
            // Requests sent without a token are never re-signed.
            oldRequestToken = chain.request().headers().get("token");
            if (!TextUtils.isEmpty(oldRequestToken)) {
                newToken = oldTokenConfig.getToken();
                // A call to the refresh endpoint keeps the stored token, so it never waits in
                // getToken on the refresh it may itself be part of.
                if (!request.url().url().toString().endsWith("user/refreshToken")) {
                    newRequestToken = getToken(oldTokenConfig);
                } else {
                    newRequestToken = newToken;
                }
                Log("token changed=" + !TextUtils.equals(newToken, newRequestToken));
            }
        }
        /*--------------------------对比上次请求的token和当时请求的token是否一致E---------------------*/

        /*------------------------拿到原先的请求头 S-----------------------------*/
        Map<String, String> oldHeader = new HashMap<>();
        // Copies headers into a case-sensitive map. For a repeated name, get returns the last
        // value, so only that value survives.
        for (int i = 0; i < request.headers().size(); i++) {
            oldHeader.put(request.headers().name(i), request.headers().get(request.headers().name(i)));
        }
        /*------------------------拿到原先的请求头 E-----------------------------*/

        /*--------------如果旧的token为空了，也就是说已经被清空了，那么就不需要再设置请求头了---------------*/
        if (oldTokenConfig != null && ((!TextUtils.isEmpty(newToken) && !TextUtils.isEmpty(newRequestToken) && !newToken.equals(newRequestToken)) || (!TextUtils.isEmpty(oldRequestToken) && !TextUtils.isEmpty(newToken) && !oldRequestToken.equals(newToken)))) {
            Log("重新签名的url=" + chain.request().url().url().toString());
            /*------------------------去掉所有请求头中的大写和小写token-------------------*/
            oldHeader.remove("Token");
            oldHeader.remove("token");
            /*------------------------重新组装处理后的token-------------------*/
            oldHeader.put("token", newRequestToken);
            /*------------------------重新组装签名-------------------*/
            Map<String, String> authHeader = new HashMap<>();
            try {
                // The signature covers method, URL, body text and the new token. If signing
                // throws, authHeader stays empty and only the token header changes.
                authHeader = NetworkAuthenticationManager.getAuthenticationHeader(chain.request().method(), chain.request().url().url().toString(), oldParam, newRequestToken);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*------------------------去掉旧的签名-------------------*/
            for (String key : authHeader.keySet()) {
                // Drops earlier signature values under the same names before the new ones are
                // merged in.
                oldHeader.remove(key);
            }
            /*------------------------重新组装签名-------------------*/
            oldHeader.putAll(authHeader);
            /*------------------------重新设置请求头-------------------*/
            Iterator<String> it;
            if (oldHeader.size() != 0) {
                // Starts from the original headers. Builder.set replaces every value of a name
                // regardless of case, so an original "Token" header does not remain beside the new
                // "token".
                Headers.Builder newHeaders = request.headers().newBuilder();
                it = oldHeader.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    newHeaders.set(key, oldHeader.get(key));
                }
                request = request.newBuilder().headers(newHeaders.build()).build();
            }
        }

        // Declared outside the try, so a non-IO failure after proceed can still return the
        // response already received. That response is null if proceed itself failed.
        Response response = null;
        try {
            response = chain.proceed(request);
            /*----------第一次发送请求就是419，那么再获取服务器时间，再请求----------*/
            if (response.code() == 419) {
                // Every first 419 is recorded, whether or not a retry follows.
                String exceptionMsg1 = "【okhttp拦截器第一次419】请求直接419";
                recordNetworkAuthentication(response, request, oldParam, exceptionMsg1);
                boolean isUnixTimeSync = NetworkAuthenticationManager.checkUnixTimeSync();//是否已经检测过同步时间
                // The single retry happens only when checkUnixTimeSync returns true. Otherwise the
                // 419 response goes back to the caller unchanged.
                if (isUnixTimeSync) {
                    // Reads the token from the request actually sent, which may be the re-signed
                    // one, so the retry signs with the same token.
                    oldRequestToken = request.headers().get("token");
                    Map<String, String> authHeader2 = new HashMap<>();
                    try {
                        // oldHeader still holds every header of the sent request, so only the
                        // signature entries change for the retry.
                        authHeader2 = NetworkAuthenticationManager.getAuthenticationHeader(chain.request().method(), chain.request().url().url().toString(), oldParam, oldRequestToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //移除之前请求的签名
                    for (String key : authHeader2.keySet()) {
                        oldHeader.remove(key);
                    }
                    //加上最新的签名
                    oldHeader.putAll(authHeader2);
                    Iterator<String> iterator;
                    // Built from scratch, so the retry carries exactly the entries of oldHeader,
                    // one value per name.
                    Headers.Builder okHeader = new Headers.Builder();
                    if (oldHeader.size() != 0) {
                        iterator = oldHeader.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            okHeader.add(key, oldHeader.get(key));
                        }
                    }
                    Request okPostRequest;
                    // POST is resent with the captured body string. Every other method is resent
                    // with its original method and body.
                    if (request.method().toUpperCase().equals("POST")) {
                        // url is the full URL string captured before any header changes.
                        okPostRequest = chain.request().newBuilder().url(url).method(request.method().toUpperCase(), RequestBody.create(mediaType, oldParam)).headers(okHeader.build()).build();
                    } else {
                        okPostRequest = chain.request().newBuilder().url(url).method(request.method(), request.body()).headers(okHeader.build()).build();
                    }
                    // The first response is closed before proceeding again, so its body and
                    // connection are released before the second exchange.
                    response.close();
                    Response response1 = chain.proceed(okPostRequest);
                    /*----------第二次请求仍是419或出现403时，上传埋点----------*/
                    if (response1.code() == 419) {
                        String exceptionMsg2 = "【okhttp拦截器第二次419】419后，同步时间后，在请求后又出现419";
                        recordNetworkAuthentication(response1, request, oldParam, exceptionMsg2);
                    } else if (response1.code() == 403) {
                        String exceptionMsg2 = "【okhttp拦截器第二次403】419后，同步时间后，在请求后出现403";
                        recordNetworkAuthentication(response1, request, oldParam, exceptionMsg2);
                    }
                    return response1;
                } else {
                    return response;
                }

            } else if (response.code() == 403) {
                String exceptionMsg1 = "【okhttp拦截器第一次403】请求直接403了";
                recordNetworkAuthentication(response, request, oldParam, exceptionMsg1);
                return response;
            } else {
                return response;
            }
        } catch (IOException e) {
            // IO failures reach the OkHttp caller. Every other exception is swallowed and yields
            // the response held so far.
            throw e;
        } catch (Exception e) {
            return response;
        }
    }

    /**
     * 上传服务器的信息
     */
    public void recordNetworkAuthentication(Response response, Request request, String reqParam, String exceptionMsg) {
        if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() == null) {
            return;
        }
        RecordModel recordModel = new RecordModel();
        recordModel.setUrl(request.url().toString());
        recordModel.setParam(reqParam);
        recordModel.setHttpCode(response.code());
        Map<String, String> remarks = new HashMap<>();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A header that is missing or not a number leaves out the phone-time remark. The parse
            // exception is caught and printed.
            if (request.headers().get("telCurrentTimeMillis") != null) {
                remarks.put("手机时间", format.format(Long.valueOf(Long.parseLong(request.headers().get("telCurrentTimeMillis")))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adds the time-related remarks string kept in NetworkAuthenticationSPUtils under
        // UNIX_TIME_REMARKS.
        remarks.put("时间相关记录", NetworkAuthenticationSPUtils.getInstance().getString(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_REMARKS.name));
        remarks.put("来源", exceptionMsg);
        StringBuffer stringBuffer = new StringBuffer();
        // One "name:value" line per header entry. A repeated name prints its last value on each of
        // its lines.
        for (int i = 0; i < request.headers().size(); i++) {
            stringBuffer.append(request.headers().name(i) + ":" + request.headers().get(request.headers().name(i)));
            stringBuffer.append("\n");
        }
        remarks.put("头部信息", stringBuffer.toString());
        /*上传服务器*/
        NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, remarks);
    }

    /**
     * 灾难性的错误
     */
    public void recordNetworkDisaster(Exception ex) {
        // Reports a failure with the fixed code 999 and the exception only: no URL, body or
        // remarks.
        if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() == null) {
            return;
        }
        RecordModel recordModel = new RecordModel();
        recordModel.setHttpCode(999);
        recordModel.setException(ex);
        /*上传服务器*/
        NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, new HashMap<String, String>());
    }

    /**
     * 开始刷新token的请求
     */
    private void refreshToken(final RecordModel recordModel, Callback callback) {
        // Sends one asynchronous refresh POST to host + "user/refreshToken". The body is the UA
        // parameters as JSON, and the signature is made with a null token. The result arrives only
        // through callback.
        Map<String, String> authenticationHeader = new HashMap<>();
        String param;
        try {
            UaConfig config = NetworkManager.getInstance().getInitializeConfig().getIUaConfig().getConfig();
            param = NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(config.getUaParam());
            String host = "";
            // In production the configured URL is passed through YHostReplaceApi.hostReplace
            // before use.
            if (NetworkManager.getInstance().getInitializeConfig().getIProduction().isProduction()) {
                host = YHostReplaceApi.hostReplace(config.getUrl());
            } else {
                host = config.getUrl();
            }
            if (config != null) {
                authenticationHeader = NetworkAuthenticationManager.getAuthenticationHeader("POST", host + "user/refreshToken", param, null);
            }
            // The signature headers are kept on the record, so the failure uploads in getToken's
            // callback send them as remarks.
            recordModel.setHeaders(authenticationHeader);
            Headers.Builder okHeaderBuilder = new Headers.Builder();
            for (final Map.Entry<String, String> entry : authenticationHeader.entrySet()) {
                okHeaderBuilder.add(entry.getKey(), entry.getValue());
            }

            Log("刷新token=头部信息" + NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(authenticationHeader));

            MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            Request request = new Request.Builder().url(host + "user/refreshToken").post(RequestBody.create(JSON, param)).headers(okHeaderBuilder.build()).build();
            Call call = NetworkAuthenticationManager.getOkHttpClient().newCall(request);
            recordModel.setUrl(host + "user/refreshToken");
            recordModel.setParam(param);
            call.enqueue(callback);
        } catch (Exception error) {
            // Any failure before enqueue clears isRefreshing, so a later getToken can start a new
            // refresh. No callback runs in that case.
            NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().set(false);
        }
    }

    /**
     * 拿到对应使用的token
     */
    private String getToken(final TokenConfig tokenConfig) {
        // Returns the token a request should carry: the stored one while fresh, or the refreshed
        // one when it arrives within 10 seconds. Returns null only when the stored token is empty.
        String refreshToken = null;
        if (TextUtils.isEmpty(tokenConfig.getToken())) {
            return refreshToken;
        }

        // Expired means expirationTime (milliseconds) already lies before now.
        boolean isTokenExpired = tokenConfig.getExpirationTime() < System.currentTimeMillis();  //有效期是否已经过期 若过期，需等待controller的token刷新完毕 （紧急）
        // Near expiry means the distance to expirationTime, in whole seconds, is under 10% of
        // expireIn. Example: expireIn 7200 gives 720 s. With 600 s left, 720 > 600, so the token
        // is near expiry. The absolute value also catches tokens expired by less than 720 s, but
        // isTokenExpired is checked first.
        boolean isTokenExpiry = tokenConfig.getExpireIn() * 0.1 > (Math.abs(System.currentTimeMillis() - tokenConfig.getExpirationTime())) / 1000;  //有效期是否已经临期 若临期，直接返回旧的token，发起请求，然后自己刷新完毕（不紧急）

        // A fresh token is returned with no waiting and no refresh.
        if (!isTokenExpired && !isTokenExpiry) {
            return tokenConfig.getToken();
        }

        // An expired caller's future is queued and waits for a refreshed value. A near-expiry
        // caller's future is set at once, so it proceeds with the old token, but it can still
        // start a refresh.
        SettableFuture<String> tokenFuture = SettableFuture.create();
        if (isTokenExpired) {
            synchronized (NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                NetworkManager.getInstance().getInitializeConfig().getQueuedToken().add(tokenFuture);
                Log("token过期---------");
            }
        } else {
            tokenFuture.set(tokenConfig.getToken());
            Log("token临期---------");
        }

        //获取原子锁，true表示获取到原子锁
        if (NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().compareAndSet(false, true)) {
            Log("token开始刷新---------");
            final boolean isTokenExpiredA = isTokenExpired;
            final RecordModel recordModel = new RecordModel();
            refreshToken(recordModel, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log("token刷新失败---------");
                    NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().set(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is read and parsed as JSON. A parse failure takes the
                        // JSONException branch below.
                        JSONObject object = new JSONObject(response.body().string());
                        recordModel.setResult(object.toString());
                        if (object.optBoolean("success")) {
                            JSONObject json = object.optJSONObject("data");
                            if (NetworkManager.getInstance().getInitializeConfig().getIRefreshToken() != null) {
                                // The refreshed "data" object is handed as a JSON string to the
                                // registered IRefreshToken hook.
                                NetworkManager.getInstance().getInitializeConfig().getIRefreshToken().refreshToken(json.toString());
                            }
                            // Only the expired caller's future is still unset. The near-expiry
                            // future already holds the old token.
                            if (isTokenExpiredA) {
                                tokenFuture.set(json.optString("token"));
                            }
                            synchronized (NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                                // Under the queue lock, every waiting thread gets the same new
                                // token, and the queue is then emptied.
                                for (SettableFuture<String> futureToken : NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                                    futureToken.set(json.optString("token"));
                                }
                                NetworkManager.getInstance().getInitializeConfig().getQueuedToken().clear();
                            }
                            Log("token请求成功token---------");
                        } else {
                            // Only errorCode 207 triggers the token-expired hook. Every failure is
                            // recorded with code 207 and uploaded.
                            if (object.optInt("errorCode", 0) == 207) {
                                if (NetworkManager.getInstance().getInitializeConfig().getITokenExpired() != null) {
                                    NetworkManager.getInstance().getInitializeConfig().getITokenExpired().onTokenExpired();
                                }
                            }
                            recordModel.setHttpCode(207);
                            /*上传服务器*/
                            if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() != null) {
                                NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, recordModel.getHeaders());
                            }
                        }
                        Log("刷新token请求接口---------success=" + object.optBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log("token请求成功，但是异常---------" + e.getMessage());
                        recordModel.setException(e);
                        recordModel.setHttpCode(207);
                        String remarks = recordModel.getResult() + "\n" + e.getMessage();
                        recordModel.setResult(remarks);
                        /*上传服务器*/
                        if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() != null) {
                            NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, recordModel.getHeaders());
                        }
                    } finally {
                        // The flag is cleared on every outcome, so a later expiry can start
                        // another refresh. On failure, queued futures stay unset and their threads
                        // fall back after the timeout.
                        NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().set(false);
                        if (NetworkManager.getInstance().getInitializeConfig().getIDevelopMode() != null) {
                            NetworkManager.getInstance().getInitializeConfig().getIDevelopMode().onRecord(recordModel);
                        }
                    }
                }
            });
        }

        try {
            // Waits at most 10 seconds. On timeout or interruption, refreshToken stays null and
            // the stored token is returned at the end.
            refreshToken = tokenFuture.get(10000, TimeUnit.MILLISECONDS); //等待刷新完毕，然后获得新的token
            Log("QueuedToken长度---------" + NetworkManager.getInstance().getInitializeConfig().getQueuedToken().size());
            // The first expired thread to get a value hands the same token to every queued
            // waiter and then empties the queue. Setting a future that is already set has no
            // effect.
            if (isTokenExpired && NetworkManager.getInstance().getInitializeConfig().getQueuedToken().size() != 0) {
                //窃取Controller自己刷新token的请求的结果，是线程状态同步
                synchronized (NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                    for (SettableFuture<String> futureToken : NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                        futureToken.set(refreshToken);
                    }
                    NetworkManager.getInstance().getInitializeConfig().getQueuedToken().clear();
                    Log("已经清空QueuedToken---------");
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        // Falls back to the token read at the start when no refreshed value arrived.
        return (refreshToken == null) ? tokenConfig.getToken() : refreshToken;
    }

    /**
     * Messages go out at error level, and only when the config's debug flag is on.
     */
    private void Log(String log) {
        if (NetworkManager.getInstance().getInitializeConfig().isDebug()) {
            android.util.Log.e(TAG, log);
        }
    }
}
