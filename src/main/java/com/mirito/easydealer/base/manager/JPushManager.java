/*
 * Binds the stored login account to this device on the XG push service and removes it again.
 * getAliasTX reads the account from AppConfig and pads it. registerAlias upserts that value as a
 * single account of UNKNOWN type and only logs whether the call succeeded. unregister clears the
 * device's bound accounts.
 */
package com.mirito.easydealer.base.manager;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.mirito.easydealer.base.util.AppConfig;

import java.util.Collections;

/**
 * 描述：腾讯信鸽的统一管理
 */

public class JPushManager {

    public final static String LOG_TAG = "TX_PUSH";

    private static final String OPERATE_NAME = "YJP_HOUSEKEEPER";

    /**
     * Created by getInstance on its first call and reused afterwards.
     */
    private static JPushManager instance;

    public static JPushManager getInstance() {
        if (instance == null)
            synchronized (JPushManager.class) {
                instance = new JPushManager();
            }
        return instance;
    }

    /**
     * 别名，不足34位时以下划线补齐
     */
    private String getAliasTX() {
        String alias = AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name);
        // Appends one underscore per pass until the length reaches 34, so an 8-character account
        // gains 26 underscores; an account of 34 or more characters comes back unchanged.
        while (alias.length() < 34) {
            alias += "_";
        }
        Log.e(LOG_TAG, "别名=" + alias);
        return alias;
    }

    /**
     * 注册别名
     */
    public void registerAlias(Context context) {
        XGPushManager.upsertAccounts(context, Collections.singletonList(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), getAliasTX())),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // 操作成功
                        Log.i(LOG_TAG, "upsertAccounts success : " + data + "_" + flag);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // 操作失败
                        Log.i(LOG_TAG, "upsertAccounts fail : " + data + "_" + errCode + "_" + msg);
                    }
                });
    }

    public void unregister(Context context) {
        XGPushManager.clearAccounts(context);
    }
}
