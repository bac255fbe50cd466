// Stand-in for the Tencent push (TPNS) client SDK, a host SDK: registration, accounts and tags kept in memory.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    static final List<AccountInfo> accounts = new ArrayList<>();
    static final Set<String> tags = new HashSet<>();

    public enum AccountType {
        UNKNOWN(0), CUSTOM(1), IMEI(1000), PHONE_NUMBER(1002), WX_OPEN_ID(1003);
        private final int value;
        AccountType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public static class AccountInfo {
        public int accountType;
        public String account;
        public AccountInfo(int accountType, String account) { this.accountType = accountType; this.account = account; }
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.token.isEmpty()) XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
        if (callback != null) callback.onSuccess(XGPushConfig.token, 0);
    }

    public static synchronized void upsertAccounts(Context context, List<AccountInfo> list, XGIOperateCallback callback) {
        for (AccountInfo a : list) {
            accounts.removeIf(o -> o.accountType == a.accountType);
            accounts.add(a);
        }
        if (callback != null) callback.onSuccess(null, 0);
    }

    public static synchronized void delAccounts(Context context, Set<Integer> types, XGIOperateCallback callback) {
        accounts.removeIf(o -> types.contains(o.accountType));
        if (callback != null) callback.onSuccess(null, 0);
    }

    public static synchronized void clearAccounts(Context context) { accounts.clear(); }

    public static synchronized void clearAndAppendTags(Context context, String operateName, Set<String> newTags, XGIOperateCallback callback) {
        tags.clear();
        tags.addAll(newTags);
        if (callback != null) callback.onSuccess(operateName, 0);
    }

    public static synchronized void delTags(Context context, String operateName, Set<String> oldTags, XGIOperateCallback callback) {
        tags.removeAll(oldTags);
        if (callback != null) callback.onSuccess(operateName, 0);
    }
}
