/*
 * Receives WeChat SDK callbacks for third-party login. Each incoming intent, whether at creation
 * or when the running activity gets a new one, goes to api.handleIntent, which calls back onReq or
 * onResp on this activity. onResp passes a login authorization code to the rest of the app as a
 * WXLoginEvent on RxBus and then closes the screen.
 */
package com.mirito.dealer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirito.core.basic.manager.RxBus;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.event.WXLoginEvent;

/**
 * @desc 第三方登录 微信登录、授权回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("WXEntryActivity", "onCreate");
        // Android 8.0 (API 26) 上不固定屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The api must be created here before onNewIntent can run, since that method uses it
        // without a null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("WXEntryActivity", "onNewIntent");
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("WXEntryActivity", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXEntryActivity", "onResp");
        if (resp == null)
            return;
        //微信登录
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            if (!Utils.isEmpty(auth.state)) {
                // Only the "wx_login_state" value publishes auth.code and closes the activity.
                if (auth.state.equals("wx_login_state")) {
                    RxBus.getInstance().send(new WXLoginEvent(auth.code));
                    finish();
                } else if (auth.state.equals("wx_bind_state")) {
                }
            } else {
                // An empty state sends no event; the activity just closes.
                finish();
            }
        } else {
            // Any response that is not an auth response closes without further handling.
            finish();
        }
    }
}
