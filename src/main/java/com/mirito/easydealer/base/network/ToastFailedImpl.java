/*
 * Shows a short toast for a failed request, using the application context from AppManager. A
 * ResultError shows its own message, and any other exception shows one fixed network-failure text.
 */
package com.mirito.easydealer.base.network;

import com.mirito.core.basic.util.ToastUtils;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.network.IToastFailed;
import com.mirito.network.error.ResultError;

/**
 * 提示网络请求失败
 */

public class ToastFailedImpl implements IToastFailed {

    @Override
    public void onFailed(Exception e) {
        if (e instanceof ResultError) {
            ToastUtils.shortToast(AppManager.getInstance().getContext(), e.getMessage());
        } else {
            ToastUtils.shortToast(AppManager.getInstance().getContext(), "网络不给力...");
        }
    }
}
