/*
 * Signs outgoing NoHTTP requests for network authentication, swaps in a fresher token when needed,
 * and retries or reports requests that fail authentication. intercept asks getToken for a usable
 * token. getToken may start one asynchronous refresh through refreshToken, guarded by the shared
 * isRefreshing flag, and makes callers with an expired token wait on futures in a shared queue.
 * intercept re-signs the request when the token changed, sends it, and retries once after a 419; a
 * 403 goes to the configured failure interceptor. Both failure codes are reported through
 * recordNetworkAuthentication to the optional upload hook.
 */
package com.mirito.network.intercept;

import android.text.TextUtils;

import com.google.common.util.concurrent.SettableFuture;
import com.yanzhenjie.nohttp.rest.Interceptor;
import com.yanzhenjie.nohttp.rest.RequestHandler;
import com.yanzhenjie.nohttp.tools.IOUtils;
import com.mirito.base.component.hostreplace.YHostReplaceApi;
import com.mirito.network.ITokenConfig;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.RecordModel;
import com.mirito.network.model.TokenConfig;
import com.mirito.network.model.UaConfig;
import com.mirito.networkauthentication.NetworkAuthenticationManager;
import com.mirito.networkauthentication.NetworkAuthenticationSPUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkAuthenticationIntercept implements Interceptor {

    public static final String TAG = "yjp_network";

    /**
     * Returns the response to the request as sent, or the single retried response after a 419, or
     * the failure interceptor's response after a 403. Any other status comes back untouched.
     */
    @Override
    public <T> com.yanzhenjie.nohttp.rest.Response<T> intercept(RequestHandler handler, com.yanzhenjie.nohttp.rest.Request<T> request) {
        String param = null;
        ITokenConfig iTokenConfig = NetworkManager.getInstance().getInitializeConfig().getITokenConfig();
        // Without an ITokenConfig, tokenConfig stays null, and the request is neither given a new
        // token nor re-signed before the first send.
        TokenConfig tokenConfig = iTokenConfig != null ? NetworkManager.getInstance().getInitializeConfig().getITokenConfig().getConfig() : null;
        String tempToken = null;
        String tempYJPToken = null;
        String currentToken = null;
        if (tokenConfig != null) {
            // Only requests that already carry a non-empty Token header can have their token
            // replaced. For all others, tempToken and tempYJPToken stay null.
            currentToken = (String) request.getHeaders().toRequestHeaders().get("Token");
            if (!TextUtils.isEmpty(currentToken)) {
                tempToken = tokenConfig.getToken();
                // For a request to the refresh endpoint itself, the stored token is used as is, so
                // such a request never starts a refresh through getToken.
                if (!request.url().endsWith("user/refreshToken")) {
                    tempYJPToken = getToken(tokenConfig);
                } else {
                    tempYJPToken = tempToken;
                }
                Log("old=" + tempToken + "----new" + tempYJPToken);
            }
        }
        try {
            if (request.getDefineRequestBody() != null) {
                // param holds the body text that signing, the re-attached body and the failure
                // records all use. It stays null when there is no defined body or reading it
                // throws.
                param = IOUtils.toString(request.getDefineRequestBody());
                request.setDefineRequestBodyForJson(param);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String contentType = request.getContentType();
        // Re-sign when getToken returned a different token, or when the header token is stale
        // against the stored one. Example: header "A", stored "A", getToken returns "B" matches
        // the first clause. Header "A", stored "B" on the refresh endpoint (so tempYJPToken is
        // "B") matches the second.
        if (tokenConfig != null && ((!TextUtils.isEmpty(tempToken) && !TextUtils.isEmpty(tempYJPToken) && !tempToken.equals(tempYJPToken)) || (!TextUtils.isEmpty(currentToken) && !TextUtils.isEmpty(tempToken) && !currentToken.equals(tempToken)))) {
            Log("重新签名的url=" + request.url());
            // Both spellings are removed so that the request ends up with just the one lowercase
            // token header added below.
            request.getHeaders().remove("Token");
            request.getHeaders().remove("token");
            Map<String, String> headers = new HashMap<>();
            try {
                // If signing throws, headers stays empty and the token header is not added either,
                // because addHeader follows the call in the same try block.
                headers = NetworkAuthenticationManager.getAuthenticationHeader(request.getRequestMethod().getValue(), request.url(), param, tempYJPToken);
                if (!TextUtils.isEmpty(tempYJPToken)) {
                    request.addHeader("token", tempYJPToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The body is re-attached with the content type read before any change, so re-signing
            // keeps the request's original content type.
            if (param != null)
                request.setDefineRequestBody(param, contentType);
            else
                request.setContentType(contentType);
            for (String key : headers.keySet()) {
                request.setHeader(key, headers.get(key));
            }
        }
        com.yanzhenjie.nohttp.rest.Response<T> response = handler.handle(request);

        // A 419 gets at most one retry, and only when checkUnixTimeSync() returns true.
        if (response.responseCode() == 419) {
            recordNetworkAuthentication(response, request, param, "【拦截器第一次419】请求直接419");
            if (NetworkAuthenticationManager.checkUnixTimeSync()) {
                // The retry is signed with whatever Token header the request carries now. An empty
                // or missing value leaves the request with no token header at all.
                String temp = (String) request.getHeaders().toRequestHeaders().get("Token");
                if (temp == null || temp.length() == 0) {
                    request.getHeaders().remove("Token");
                    request.getHeaders().remove("token");
                }
                Map<String, String> headers = new HashMap<>();
                try {
                    headers = NetworkAuthenticationManager.getAuthenticationHeader(request.getRequestMethod().getValue(), request.url(), param, temp);
                    if (!TextUtils.isEmpty(temp)) {
                        request.getHeaders().remove("Token");
                        request.getHeaders().remove("token");
                        request.addHeader("token", temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (param != null)
                    request.setDefineRequestBody(param, contentType);
                else
                    request.setContentType(contentType);
                for (String key : headers.keySet()) {
                    request.setHeader(key, headers.get(key));
                }
                // The retried response is returned whatever its code. A 419 or 403 on the retry is
                // only recorded.
                com.yanzhenjie.nohttp.rest.Response<T> retryResponse = handler.handle(request);
                if (retryResponse.responseCode() == 419) {
                    recordNetworkAuthentication(retryResponse, request, param, "【拦截器第二次419】419后，同步时间后，在请求后又出现419");
                } else if (retryResponse.responseCode() == 403) {
                    recordNetworkAuthentication(retryResponse, request, param, "【拦截器第二次403】419后，同步时间后，在请求后出现403");
                }
                return retryResponse;
            } else {
                // When checkUnixTimeSync() returns false, the caller gets the original 419
                // response unchanged.
                return response;
            }

        }
        if (response.responseCode() == 403) {
            recordNetworkAuthentication(response, request, param, "【拦截器第一次403】请求直接403了");
            // 调用失败的拦截器
            if (NetworkManager.getInstance().getInitializeConfig().getInterceptor() != null) {
                // The failure interceptor receives the body text and the original content type, so
                // it can rebuild the request. Its response replaces the 403.
                return NetworkManager.getInstance().getInitializeConfig().getInterceptor().intercept(handler, request, param, contentType);
            }
            return response;
        }
        return response;
    }

    /**
     * Does nothing unless an upload hook is configured. Otherwise it uploads a record with the
     * URL, body text and status, plus a map holding the phone time, the stored time remarks, the
     * source label and every request header.
     */
    public void recordNetworkAuthentication(com.yanzhenjie.nohttp.rest.Response response, com.yanzhenjie.nohttp.rest.Request request, String param, String from) {
        if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() != null) {
            RecordModel recordModel = new RecordModel();
            recordModel.setUrl(request.url());
            recordModel.setParam(param);
            recordModel.setHttpCode(response.responseCode());
            Map<String, String> local = new HashMap<>();
            try {
                // A missing or unparsable time header is caught here, so the record is still
                // uploaded without the phone time.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                if (request.getHeaders().toRequestHeaders().get("telCurrentTimeMillis") != null) {
                    local.put("手机时间", simpleDate.format(Long.parseLong((String) request.getHeaders().toRequestHeaders().get("TelcurrentTimeMillis"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            local.put("时间相关记录", NetworkAuthenticationSPUtils.getInstance().getString(NetworkAuthenticationSPUtils.CacheName.UNIX_TIME_REMARKS.name));
            local.put("来源", from);
            StringBuffer stringBuffer = new StringBuffer();
            // Headers are written one per line as key:value, so the uploaded map holds the
            // request's full header set as a single string.
            for (Object key : request.getHeaders().toRequestHeaders().keySet()) {
                stringBuffer.append(key + ":" + (String) request.getHeaders().toRequestHeaders().get(key));
                stringBuffer.append("\n");
            }
            local.put("头部信息", stringBuffer.toString());
            NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, local);
        }
    }

    /**
     * Builds a POST to the refresh endpoint with the UA parameters as JSON and queues it on the
     * manager's OkHttp client. The result arrives only through callback, on OkHttp's thread.
     */
    private void refreshToken(RecordModel recordModel,Callback callback) {
        String url = null;
        String jsonData = null;
        Map<String, String> headers = new HashMap<>();
        try {
            UaConfig uaConfig = NetworkManager.getInstance().getInitializeConfig().getIUaConfig().getConfig();
             jsonData = NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(uaConfig.getUaParam());
            if (NetworkManager.getInstance().getInitializeConfig().getIProduction().isProduction()) {
                // In production the host of the configured URL goes through the host-replacement
                // API first. Otherwise the URL is used as configured.
                url = YHostReplaceApi.hostReplace(uaConfig.getUrl());
            } else {
                url = uaConfig.getUrl();
            }
            if (uaConfig != null) {
                // The refresh call is signed with a null token, so it carries only the
                // authentication headers.
                headers = NetworkAuthenticationManager.getAuthenticationHeader("POST", url + "user/refreshToken", jsonData, null);
            }
            recordModel.setHeaders(headers);
            okhttp3.Headers.Builder headersBuild = new okhttp3.Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headersBuild.add(entry.getKey(), entry.getValue());
            }
            Log("刷新token=头部信息" + NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(headers));
            MediaType JSON = MediaType.parse("application/json;charset=utf-8");
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(url + "user/refreshToken").post(RequestBody.create(JSON, jsonData)).headers(headersBuild.build()).build();
            Call call = NetworkAuthenticationManager.getOkHttpClient().newCall(request);
            recordModel.setUrl(url + "user/refreshToken");
            recordModel.setParam(jsonData);
            call.enqueue(callback);
        } catch (Exception e) {
            // Any exception while building the call clears isRefreshing, so a later caller can
            // start a new refresh. The callback never runs in that case, so queued callers wait
            // until their 10 s timeout.
            NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().set(false);

        }
    }

    /**
     * Returns a token for intercept to use. An empty stored token gives null. A valid token far
     * from expiry is returned as is. Otherwise a refresh may be started, and the caller gets the
     * refreshed token or falls back to the stored one.
     */
    private String getToken(TokenConfig tokenConfig) {
        if (TextUtils.isEmpty(tokenConfig.getToken())) {
            return null;
        }
        boolean tokenExpired = false;
        boolean tokenExpiredSoon = false;
        // expirationTime is compared with the millisecond clock, while expireIn is compared below
        // with a distance converted to seconds.
        if (tokenConfig.getExpirationTime() < System.currentTimeMillis()) {
            tokenExpired = true;
        }
        // 距离过期时间不足有效期的10%视为临期
        if (((double) tokenConfig.getExpireIn() * 0.10) > Math.abs(System.currentTimeMillis() - tokenConfig.getExpirationTime()) / 1000) {
            tokenExpiredSoon = true;
        }
        if (tokenExpired || tokenExpiredSoon) {
            SettableFuture<String> settableFuture = SettableFuture.create();
            if (tokenExpired) {
                // Expired callers park their future in the shared queue under its lock. They are
                // released when the refresh succeeds, or when an expired caller's own future
                // completes and that caller drains the queue.
                synchronized (NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                    NetworkManager.getInstance().getInitializeConfig().getQueuedToken().add(settableFuture);
                    Log("token过期---------");
                }
            } else {
                // A near-expiry caller's future is completed at once with the current token, so it
                // never waits. A refresh it starts runs in the background.
                settableFuture.set(tokenConfig.getToken());
                Log("token临期---------");
            }
            String token = null;
            // Only the caller that flips isRefreshing from false to true starts a refresh. Every
            // other caller just waits on its own future.
            if (NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().compareAndSet(false, true)) {
                Log("token开始刷新---------");
                RecordModel recordModel = new RecordModel();
                // tokenExpired is reassigned above, so it is not effectively final, and the
                // anonymous callback needs this copy.
                boolean finalTokenExpired = tokenExpired;
                refreshToken(recordModel,new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log("token刷新失败---------");
                        // A network failure only clears the flag. Queued futures stay incomplete
                        // until their waiters time out and fall back to the stored token.
                        NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().set(false);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        try {
                            JSONObject result = new JSONObject(response.body().string());
                            recordModel.setResult(result.toString());
                            if (result.optBoolean("success")) {
                                JSONObject data = result.optJSONObject("data");
                                if (NetworkManager.getInstance().getInitializeConfig().getIRefreshToken() != null) {
                                    // The full data object goes to the app's refresh hook before
                                    // any waiter is released with the new token.
                                    NetworkManager.getInstance().getInitializeConfig().getIRefreshToken().refreshToken(data.toString());
                                }
                                if (finalTokenExpired) {
                                    settableFuture.set(data.optString("token"));
                                }
                                // This completes every queued future under the queue's lock,
                                // including this caller's own when it was expired, and then
                                // empties the queue.
                                synchronized (NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                                    for (SettableFuture<String> queuedToken : NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                                        queuedToken.set(data.optString("token"));
                                    }
                                    NetworkManager.getInstance().getInitializeConfig().getQueuedToken().clear();
                                }
                                Log("token请求成功token---------" + data.optString("token"));
                            } else {
                                // errorCode 207 triggers the token-expired hook. Every
                                // unsuccessful result is recorded with code 207 and uploaded.
                                if (result.optInt("errorCode", 0) == 207) {//用户登入状态失效了
                                    if (NetworkManager.getInstance().getInitializeConfig().getITokenExpired() != null) {
                                        NetworkManager.getInstance().getInitializeConfig().getITokenExpired().onTokenExpired();
                                    }
                                }
                                recordModel.setHttpCode(207);
                                if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() != null) {
                                    NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, recordModel.getHeaders());
                                }
                            }
                            Log("刷新token请求接口---------" + result.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log("token请求成功，但是异常---------" + e.getMessage());
                            recordModel.setException(e);
                            recordModel.setHttpCode(207);
                            recordModel.setResult(recordModel.getResult() + "\n" + e.getMessage());
                            if (NetworkManager.getInstance().getInitializeConfig().getIElkUpload() != null) {
                                NetworkManager.getInstance().getInitializeConfig().getIElkUpload().onNetworkAuthenticationUploadElk(recordModel, recordModel.getHeaders());
                            }
                        } finally {
                            // Whatever onResponse ends with, the flag is cleared and the record
                            // goes to the develop-mode hook if one is set.
                            NetworkManager.getInstance().getInitializeConfig().getIsRefreshing().set(false);
                            if (NetworkManager.getInstance().getInitializeConfig().getIDevelopMode() != null)
                                NetworkManager.getInstance().getInitializeConfig().getIDevelopMode().onRecord(recordModel);
                        }
                    }
                });
            }
            try {
                // Waits at most 10 s for a token. Once it arrives, an expired caller hands the
                // same token to every queued waiter and empties the queue under the lock.
                token = settableFuture.get(10000, TimeUnit.MILLISECONDS);
                Log("QueuedToken长度---------" + NetworkManager.getInstance().getInitializeConfig().getQueuedToken().size());
                if (tokenExpired && NetworkManager.getInstance().getInitializeConfig().getQueuedToken().size() != 0) {
                    synchronized (NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                        for (SettableFuture<String> queuedToken : NetworkManager.getInstance().getInitializeConfig().getQueuedToken()) {
                            queuedToken.set(token);
                        }

                        NetworkManager.getInstance().getInitializeConfig().getQueuedToken().clear();
                        Log("已经清空QueuedToken---------" + NetworkManager.getInstance().getInitializeConfig().getQueuedToken().size());
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } finally {
                Log("QueuedToken长度---------finally");
                // Returning from finally makes this the result in every case. After a timeout, for
                // example, token is null, so the stored token, possibly already expired, is
                // returned, and intercept sees no token change.
                return token == null ? tokenConfig.getToken() : token;
            }
        } else {
            return tokenConfig.getToken();
        }
    }

    /**
     * Writes to the error log under TAG only when the initialize config reports debug mode.
     */
    private void Log(String msg) {
        if (NetworkManager.getInstance().getInitializeConfig().isDebug()) {//在debug模式下打印，在上线的时候就不要打印了
            android.util.Log.e(TAG, msg);
        }
    }
}
