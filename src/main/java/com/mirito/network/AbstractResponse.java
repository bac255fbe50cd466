/*
 * Base callback for a request: subclasses supply onSuccess, and onFailed picks a user-facing
 * message from the NoHttp error type, or from a ResultError's own message. It then passes a new
 * ResultError holding that message and the original cause to the configured failure handler, if
 * one is set.
 */
package com.mirito.network;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.mirito.network.error.ResultError;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.ResponseModel;

public abstract class AbstractResponse<T> {

    public abstract void onSuccess(T result);

    public void onFailed(Exception ex) {

        String msg = "网络异常";
        if (ex instanceof NetworkError) {
            msg = "网络不可用，请检查网络";
        } else if (ex instanceof TimeoutError) {
            msg = "连接服务器超时";
        } else if (ex instanceof UnKnownHostError) {
            msg = "无法解析服务器";
        } else if (ex instanceof URLError) {
            msg = "Url格式错误啦";
        } else if (ex instanceof ResultError) {
            msg = getMsg(ex.getMessage());
        }

        if (NetworkManager.getInstance().getInitializeConfig().getToastFailed() != null)
            NetworkManager.getInstance().getInitializeConfig().getToastFailed().onFailed(new ResultError(msg, ex));
    }

    /**
     * Returns "" for a null or empty message or one without '@'. Otherwise it keeps what follows
     * the last '@', so "12@a@b" gives "b".
     */
    private String getMsg(String code) {

        if (code == null || code.length() == 0) return "";
        //110001@付款方银行卡余额不足
        int index = code.lastIndexOf("@");
        if (index > -1) return code.substring(index + 1);
        return "";

    }

    public void onResponseState(ResponseModel model) {
    }
}
