package com.mirito.easydealer.base.network;

import android.content.Context;

import com.mirito.core.basic.bean.result.Base;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.network.INetworkLinstener;

public class NetworkImplLinstener implements INetworkLinstener {
    @Override
    public void onResetToken(Context context, Object obj) {
        // Only a Base result whose code parses to LOGIN_USER_INVALID (401) sends the user to login.
        // Other objects are ignored.
        if (obj != null && obj instanceof Base && Utils.strToInt(((Base) obj).code) == Constants.LOGIN_USER_INVALID) {
            AppManager.getInstance().toLogin(false);
        }
    }
}
