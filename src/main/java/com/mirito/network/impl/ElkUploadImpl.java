/*
 * Builds error-log records for failed HTTP calls and failed authentication calls, and POSTs them
 * as JSON to a log-collection endpoint. Both public entry points first reload the shared
 * mSystemBasicModel from NetworkManager's initialize config, and do nothing if it or the record is
 * null. onUploadElk hands off to the synchronized upload, which classifies the failure and sends
 * asynchronously. onNetworkAuthenticationUploadElk builds its own record and sends on the calling
 * thread. Both paths sign the body with NetworkAuthenticationManager headers, let a configured
 * address overwrite the static ELK_API, and only log the reply.
 */
package com.mirito.network.impl;

import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.mirito.base.component.hostreplace.YHostReplaceApi;
import com.mirito.network.IElkUpload;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.ErrorUploadModel;
import com.mirito.network.model.RecordModel;
import com.mirito.network.model.ResultModel;
import com.mirito.network.model.SystemBasicModel;
import com.mirito.networkauthentication.NetworkAuthenticationManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ElkUploadImpl implements IElkUpload {

    /**
     * SimpleDateFormat is not thread-safe and this instance is static, so every format call below
     * locks on it.
     */
    private static DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    // 正式环境elk地址
    private static String ELK_API = "https://logcollection.example/himalaya-ApiService-LogCollection/";
    /**
     * Appended directly to ELK_API with no separator, so any configured base address must end with
     * a slash.
     */
    private static String API_NAME = "log/collectSingle";

    /**
     * Reassigned from the initialize config at the start of each public call, so records carry the
     * current login account and version fields.
     */
    private SystemBasicModel mSystemBasicModel;

    /**
     * http异常上传ELK
     * @param model
     */
    @Override
    public void onUploadElk(RecordModel model) {
        mSystemBasicModel = NetworkManager.getInstance().getInitializeConfig().getSystemBasicModel();
        // A null record or a missing basic model means nothing is built or sent.
        if (model != null && mSystemBasicModel != null) {
            upload(model);
        }
    }

    /**
     * 鉴权异常上传ELK
     * @param model
     * @param authenticationHeader
     */
    @Override
    public void onNetworkAuthenticationUploadElk(RecordModel model, Map<String, String> authenticationHeader) {
        mSystemBasicModel = NetworkManager.getInstance().getInitializeConfig().getSystemBasicModel();
        if (model != null && mSystemBasicModel != null) {
            // Only codes 419, 403, 999 and 207 get a remark. Any other code leaves it empty, so
            // the event ends in a bare underscore; code 207 gives "token207".
            String remark = "";
            if (model.getHttpCode() == 419) {
                remark = "时间419";
            } else if (model.getHttpCode() == 403) {
                remark = "签名403";
            } else if(model.getHttpCode() == 999){
                remark = "灾备999";
            }else if(model.getHttpCode() == 207){
                remark = "token" + 207;
            }
            ErrorUploadModel errorUploadModel = new ErrorUploadModel();
            errorUploadModel.setAppType(mSystemBasicModel.getAppType());
            errorUploadModel.setLevel("WARN");
            // Default event text; each branch below sets the event again for its code.
            errorUploadModel.setEvent("鉴权请求异常日志_" + remark);
            StringBuffer stringBuffer = new StringBuffer();
            // This branch reads only the exception, so it expects getException() to be non-null,
            // and it records no URL, params or headers.
            if (model.getHttpCode() == 999) {
                errorUploadModel.setEvent("灾备请求异常日志_" + remark);
                stringBuffer.append("Message:" + model.getException().getMessage()).append("\n").append("LocalizedMessage:" + model.getException().getLocalizedMessage()).append("\n");
                errorUploadModel.setReason(stringBuffer.toString());
            } else if (model.getHttpCode() == 207) {
                errorUploadModel.setEvent("刷新token请求异常日志_" + remark);
                errorUploadModel.setParameter("url:" + model.getUrl() + "\n params:" + model.getParam() + "\n result" + model.getResult());
                // Writes each authentication header as a "key:value" line; authenticationHeader
                // must be non-null on this path.
                for (String key : authenticationHeader.keySet()) {
                    stringBuffer.append(key + ":" + authenticationHeader.get(key));
                    stringBuffer.append("\n");
                }
                errorUploadModel.setReason(stringBuffer.toString());
            } else {
                errorUploadModel.setEvent("鉴权请求异常日志_" + remark);
                errorUploadModel.setParameter("url:" + model.getUrl() + "\n params:" + model.getParam());
                for (String key : authenticationHeader.keySet()) {
                    stringBuffer.append(key + ":" + authenticationHeader.get(key));
                    stringBuffer.append("\n");
                }
                errorUploadModel.setReason(stringBuffer.toString());
            }

            synchronized (FORMATTER) {
                errorUploadModel.setTime(FORMATTER.format(new Date()));
            }
            errorUploadModel.setRemark(mSystemBasicModel.getLoginAccount() + " 版本:" + mSystemBasicModel.getAppVersion() + "-" + mSystemBasicModel.getAppCode() +
                    " 补丁版本:" + mSystemBasicModel.getAppPatchVersion());

            // A non-empty configured address replaces the static base for this upload and all
            // later ones, on both paths.
            if (!TextUtils.isEmpty(mSystemBasicModel.getElkApi())) {
                ELK_API = mSystemBasicModel.getElkApi();
            }
            String url = ELK_API + API_NAME;
            // The same JSON string is signed below and sent as the body, so the signature covers
            // exactly what is posted.
            String json = NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(errorUploadModel);
            Map<String, String> headers = new HashMap<>();
            try {
                // If signing throws, headers stays the empty map and the request goes out
                // unsigned. A null return is handled by the check below.
                headers = NetworkAuthenticationManager.getAuthenticationHeader("POST", url, json, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Headers.Builder builder = new Headers.Builder();
            if (headers != null && headers.size() != 0) {
                for (String key : headers.keySet()) {
                    builder.add(key, headers.get(key));
                }
            }

            Request request = new Request.Builder()
                    .url(NetworkManager.getInstance().getInitializeConfig().getIProduction().isProduction() ? YHostReplaceApi.hostReplace(url) : url)
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json))
                    .headers(builder.build())
                    .build();
            // execute() blocks the calling thread until the reply arrives, unlike the enqueue in
            // upload.
            Call mCall = NetworkAuthenticationManager.getOkHttpClient().newCall(request);
            try {
                Response response = mCall.execute();
                try {
                    // The reply is parsed only so it can be logged; a body that is not JSON is
                    // caught and only printed.
                    JSONObject resultObject = new JSONObject(response.body().string());
                    Log.e("IElkUpload", resultObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传ELK
     * @param model
     */
    private synchronized void upload(RecordModel model) {
        String event = "";
        String reason = "";
        try {
            // An empty result means the transport failed; a non-empty one means the server
            // replied, and its business status decides.
            if (TextUtils.isEmpty(model.getResult())) {
                String desc = "";
                if (model.getException() != null) {
                    Exception mException = model.getException();
                    if (mException instanceof NetworkError) {
                        desc = "网络不可用，请检查网络";
                    } else if (mException instanceof TimeoutError) {
                        desc = "连接服务器超时";
                    } else if (mException instanceof UnKnownHostError) {
                        desc = "无法解析服务器";
                    } else if (mException instanceof URLError) {
                        desc = "Url格式错误啦";
                    }
                    // The exception message comes first and the description is appended. For
                    // example, a TimeoutError with message "x" gives "x连接服务器超时". Unlisted
                    // exception types give the message alone, and a null message shows as "null".
                    desc = mException.getMessage() + desc.replace("@", "");
                }
                event = "http" + "失败";
                reason = desc;
            } else {
                event = "业务失败";
                // The configured JSON adapter turns the raw result into a ResultModel; a
                // successful result means nothing is uploaded.
                ResultModel resultModel = (ResultModel) NetworkManager.getInstance().getInitializeConfig().getFromJson().onFromJson(model.getResult(), ResultModel.class);
                if (resultModel.isSuccess()) {
                    return;
                }
                reason = resultModel.getDesc();
            }
        } catch (Exception e) {

        }
        // Also reached when classification threw. A result that fails to parse still uploads with
        // event "业务失败" and an empty reason, because event is set before parsing.
        ErrorUploadModel errorUploadModel = new ErrorUploadModel();
        errorUploadModel.setAppType(mSystemBasicModel.getAppType());
        errorUploadModel.setLevel("WARN");
        errorUploadModel.setEvent("接口请求异常日志_" + event);
        errorUploadModel.setParameter("url:" + model.getUrl() + "\n params:" + model.getParam());
        errorUploadModel.setReason(reason);
        // Raw server reply, which is empty for transport failures.
        errorUploadModel.setResponse(model.getResult());
        synchronized (FORMATTER) {
            errorUploadModel.setTime(FORMATTER.format(new Date()));
        }
        errorUploadModel.setRemark(mSystemBasicModel.getLoginAccount() + " 版本:" + mSystemBasicModel.getAppVersion() + "-" + mSystemBasicModel.getAppCode() +
                " 补丁版本:" + mSystemBasicModel.getAppPatchVersion());
        if (!TextUtils.isEmpty(mSystemBasicModel.getElkApi())) {
            ELK_API = mSystemBasicModel.getElkApi();
        }
        String url = ELK_API + API_NAME;
        String json = NetworkManager.getInstance().getInitializeConfig().getFromJson().onToJson(errorUploadModel);
        Map<String, String> headers = new HashMap<>();
        try {
            headers = NetworkAuthenticationManager.getAuthenticationHeader("POST", url, json, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Headers.Builder builder = new Headers.Builder();
        if (headers != null && headers.size() != 0) {
            for (String key : headers.keySet()) {
                builder.add(key, headers.get(key));
            }
        }

        Request request = new Request.Builder()
                .url(NetworkManager.getInstance().getInitializeConfig().getIProduction().isProduction() ? YHostReplaceApi.hostReplace(url) : url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json))
                .headers(builder.build())
                .build();
        Call mCall = NetworkAuthenticationManager.getOkHttpClient().newCall(request);
        // Sent asynchronously on OkHttp's threads. Failures are dropped silently, so a lost log
        // entry is never retried.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Logging only; any parse or body error is swallowed.
                    JSONObject resultObject = new JSONObject(response.body().string());
                    Log.e("IElkUpload", resultObject.toString());
                } catch (Exception e) {
                }
            }
        });
    }
}
