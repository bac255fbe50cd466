/*
 * Drives WeChat sign-in. startWX checks the installed WeChat app and sends a SendAuth request.
 * wxLogin posts an auth code to the server, and the reply either goes straight to the
 * WXLoginCallback or, for an account not yet bound, through toBind. toBind opens
 * BindAccountActivity and reports its result. The constructor's context is used for the request,
 * the bind screen and toasts, so toBind needs it to be an Activity.
 */
package com.mirito.easydealer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirito.core.basic.AvoidOnResult.AvoidOnResult;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.easydealer.base.bean.param.RequestBaseDTO;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.dialog.HintDialog;
import com.mirito.easydealer.bean.param.WXLoginDTO;
import com.mirito.easydealer.bean.result.RSWXLogin;
import com.mirito.easydealer.ui.activity.BindAccountActivity;
import com.mirito.network.AbstractResponse;
import com.mirito.network.request.IRequest;
import com.mirito.network.request.PostRequest;

/**
 * 功能：微信登录帮助类
 */

public class WXLoginHelper {

    /**
     * Null when the one-argument constructor is used; then bound logins are not reported, and a
     * bind result only shows a toast.
     */
    private WXLoginCallback mWXLoginCallback;
    /**
     * State tags for the auth request; startWX sends WX_LOGIN_STATE as the request state.
     */
    public static final String WX_BIND_STATE = "wx_bind_state";
    public static final String WX_LOGIN_STATE = "wx_login_state";
    private Context context;

    public WXLoginHelper(Context context) {
        this.context = context;
    }

    public WXLoginHelper(Context context, WXLoginCallback mWXLoginCallback) {
        this.context = context;
        this.mWXLoginCallback = mWXLoginCallback;
    }

    /**
     * Uses the context argument, not the field, for the SDK and its messages. Steps run in order:
     * check installed, check supported API level, register, then send the request.
     */
    public void startWX(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        if (!api.isWXAppInstalled()) {//没有安装微信
            ToastUtils.shortToast(context, "请先安装微信!");
            return;
        }

        // Below this API level a single-button, non-cancelable dialog is shown; its ok action does
        // nothing, and no request is sent.
        if (api.getWXAppSupportAPI() < 620757000) {
            //当前微信版本过低，无法访问，请通过(微信-我-设置-关于微信)检查并升级最新版本
            new HintDialog.Builder(context)
                    .content("当前微信版本过低，无法访问，请通过(微信-我-设置-关于微信)检查并升级最新版本")
                    .okContent("我知道了")
                    .isSingle(true)
                    .isCancelable(false)
                    .callback(new Callback() {
                        @Override
                        public void ok(Object data) {

                        }
                    })
                    .build();
            return;
        }

        // The app is registered with the SDK before sendReq so the request is accepted.
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        SendAuth.Req req = new SendAuth.Req();
        // Asks for user info, friend, message and contact scopes in one comma-separated string.
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,"
                + "snsapi_contact";
        req.state = WX_LOGIN_STATE;
        api.sendReq(req);
    }


    public interface WXLoginCallback {

        public void loginSuccess(RSWXLogin wxlogin);
    }


    /**
     * Wraps the fixed app code and the given auth code in a RequestBaseDTO and posts it with a
     * loading indicator.
     */
    public void wxLogin(String authCode) {
        WXLoginDTO wxLoginDTO = new WXLoginDTO();
        wxLoginDTO.setAppCode("MmsMobileAndroid");
        wxLoginDTO.setAuthCode(authCode);

        ((PostRequest) IRequest.post(context, ApiConstants.MMS.微信登陆.getUrl(), new RequestBaseDTO(wxLoginDTO))
                .loading(true))
                .execute(new AbstractResponse<RSBase<RSWXLogin>>() {
                    @Override
                    public void onSuccess(RSBase<RSWXLogin> wxLogin) {
                        RSWXLogin data = wxLogin.getData();
                        // Only a successful reply with data goes on; a failed reply or null data
                        // ends here with nothing reported.
                        if (wxLogin.isSuccess() && data != null) {
                            // Unbound accounts go to binding even when no callback is set.
                            if (!data.isAlreadyBound()) {//绑定手机号
                                toBind(data);
                            } else {
                                if (mWXLoginCallback != null) {
                                    mWXLoginCallback.loginSuccess(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);

                    }
                });
    }

    public void wxBind() {
    }

    public void wxUnbind() {

    }

    /**
     * Opens the bind screen with the token, union id and a flag marking the login source, and
     * waits for its result through AvoidOnResult. The field context must be an Activity for the
     * cast to succeed.
     */
    public void toBind(RSWXLogin data) {

        //去绑定页面
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra(BindAccountActivity.RESULT_TOKEN, data.getToken());
        intent.putExtra(BindAccountActivity.RESULT_UNIONID, data.getUnionId());
        intent.putExtra(BindAccountActivity.RESULT_SOURCE_LOGIN, true);
        new AvoidOnResult((Activity) context).startForResult(intent, new AvoidOnResult.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {

                // A cancelled result or missing Intent does nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        // If the bind screen returns an RSWXLogin and a callback exists, login
                        // completes directly; otherwise a toast asks the user to log in.
                        RSWXLogin wxInfo = (RSWXLogin) data.getSerializableExtra("RSWXLogin");
                        if (wxInfo != null && mWXLoginCallback != null) {
                            //绑定成功后直接登陆
                            mWXLoginCallback.loginSuccess(wxInfo);
                        } else {
                            //绑定成功，提示登录
                            Toast.makeText(context, "微信绑定成功，请登录", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        //绑定成功，提示登录
                        Toast.makeText(context, "微信绑定成功，请登录", Toast.LENGTH_SHORT).show();
                        throw new RuntimeException(e);
                    }
                }
            }
        });

    }

}
