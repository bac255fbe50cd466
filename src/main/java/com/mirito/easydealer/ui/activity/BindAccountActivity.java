/*
 * Verifies a phone number by SMS after a Geetest human check, then binds a WeChat account to it or
 * removes the binding, and reports the outcome to the caller through setResult. Tapping the code
 * button validates the number and starts the manager's custom flow. The manager's onInitGeetest
 * callback leads to doJiYanInitCode, which hands the server's Geetest configuration back to the
 * manager. onCheckTwiceGeetest stores the check result and requests the SMS code. The returned
 * code id, the Geetest result and the typed code are then needed by doResetPass, which calls
 * doBindWX or doUnBindWX depending on the status extra.
 */
package com.mirito.easydealer.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.param.RequestBaseDTO;
import com.mirito.easydealer.base.bean.param.VerifyCodeDTO;
import com.mirito.easydealer.base.call.GeetestCallback;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl;
import com.mirito.easydealer.base.dialog.HintDialog;
import com.mirito.easydealer.base.manager.GeetestManager;
import com.mirito.easydealer.base.network.BusinessDialogImpl;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.param.BindWXDTO;
import com.mirito.easydealer.bean.param.UnBindWXDTO;
import com.mirito.easydealer.bean.result.RSQueryCode;
import com.mirito.easydealer.bean.result.RSWXLogin;
import com.mirito.easydealer.ui.vh.BindAccountVH;
import com.mirito.network.AbstractResponse;
import com.mirito.network.request.IRequest;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountActivity extends BaseActivity<BindAccountVH> {

    private GeetestManager mGeetestManager;
    private int mSendType;
    private String mobile;
    /**
     * Countdown length in seconds before the code button is enabled again; it is never
     * decremented, because each tick's label is computed as mCount minus the tick value.
     */
    private int mCount = 60;
    /**
     * Id returned by the send-code request; doResetPass stops while it is empty, and bind and
     * unbind both send it with the typed code. A later failed send does not overwrite an earlier
     * id.
     */
    private String mIdentifyingCodeId;
    /**
     * Intent extra keys read in initIntentExtras, for the token, union id, mode and source_login
     * flag.
     */
    public static String RESULT_TOKEN = "token";
    public static String RESULT_UNIONID = "unionId";
    public static String RESULT_STATUS = "status";
    public static String RESULT_SOURCE_LOGIN = "source_login";
    private String query_token;
    private String query_unionid;
    /**
     * Result of the last passed Geetest check; it is null until onCheckTwiceGeetest runs, and both
     * sendVerifyCode and doBindWX stop with a toast while it is null.
     */
    private LoginActivity.GeetestInfo mGeetestInfo;
    /**
     * 3 puts the screen in unbind mode, affecting both the title and the doResetPass branch; any
     * other value, including the default 1, means bind.
     */
    private int query_status;
    private boolean query_source_login;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_activity_bind_account;
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        // Missing extras fall back to: token null, union id "1", status 1 (bind mode) and
        // source_login false.
        query_token = extras.getString(RESULT_TOKEN);
        query_unionid = extras.getString(RESULT_UNIONID, "1");
        query_status = extras.getInt(RESULT_STATUS, 1);
        query_source_login = extras.getBoolean(RESULT_SOURCE_LOGIN);
    }

    @Override
    protected void initDatas() {

        mVH.tv_txt.setText(query_status == 3 ? "解除微信绑定" : "绑定手机号");
        // Prefilled with the last login's phone (登录用户协议 holds the login agreement flag, a boolean).
        mVH.ed_mobile.setText(AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name));
        // Puts the cursor after the prefilled number so editing starts from its end.
        mVH.ed_mobile.setSelection(mVH.ed_mobile.length());
        mVH.setVoiceCode(false);

    }

    @Override
    protected void initEvents() {

        mVH.tv_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Kept in a field because sendVerifyCode runs later from the Geetest callback and
                // reads the number from there, not from the input.
                mobile = mVH.ed_mobile.getText().toString();
                // Only the length is checked, and it must be exactly 11 characters; the content is
                // not validated here.
                if (Utils.isEmpty(mobile) || mobile.length() != 11) {
                    IShowToast("请输入正确的手机号");
                    return;
                }
                mSendType = 1;
                // The SMS code is requested only once the flow reports success through
                // onCheckTwiceGeetest.
                mGeetestManager.startCustomFlow();
            }
        });
        mVH.btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doResetPass();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; the listeners set in initEvents only use it when tapped,
        // and onConfigurationChanged and onDestroy assume it is non-null.
        mGeetestManager = new GeetestManager(this, new GeetestCallback() {
            @Override
            public void onInitGeetest() {
                doJiYanInitCode();
            }

            @Override
            public void onCheckTwiceGeetest(String geetest_challenge, String geetest_seccode, String geetest_validate) {
                // Order matters: mGeetestInfo must be set before sendVerifyCode, which returns
                // early with a toast while it is null.
                mGeetestManager.showGeetestSuccessDialog();
                mGeetestInfo = new LoginActivity.GeetestInfo(geetest_challenge, geetest_seccode, geetest_validate);
                sendVerifyCode();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void sendVerifyCode() {
        if (mGeetestInfo == null) {
            IShowToast("请通过人机检测！");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            IShowToast("请输入正确的手机号！");
            return;
        }
        VerifyCodeDTO codeDTO = new VerifyCodeDTO();
        codeDTO.setMobile(mobile);

        // Sends only the phone number wrapped in RequestBaseDTO, with a BusinessDialogImpl loading
        // dialog while the request runs.
        IRequest.post(this, ApiConstants.MMS.发送验证码.getUrl(), new RequestBaseDTO<VerifyCodeDTO>(codeDTO))
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase<String>>() {
                    @Override
                    public void onSuccess(RSBase<String> account) {
                        // The countdown starts whether or not the server accepted the request, so
                        // the button stays locked for the full period either way; only a success
                        // stores the returned code id.
                        if (account.isSuccess()) {
                            doCodeCountDown();
                            mIdentifyingCodeId = account.getData();
                        } else {
                            doCodeCountDown();
                            IShowToast(account.getDesc());
                        }
                    }
                });

    }


    /**
     * Disables the code button and relabels it once per second on the main thread. interval first
     * emits 0 after one second, so the label reads 60 twice; value 60 arrives about 61 seconds in,
     * enables the button again and clears mDisposable, which ends this timer.
     */
    private void doCodeCountDown() {
        mVH.tv_verification_code.setEnabled(false);
        mVH.tv_verification_code.setText(String.format("%s秒后重新获取", mCount));

        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored in mDisposable so that clearing it stops the timer.
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        if (mVH.tv_verification_code != null) {
                            if (value == mCount) {
                                mVH.tv_verification_code.setEnabled(true);
                                mVH.tv_verification_code.setText("获取验证码");
                                mDisposable.clear();
                            } else {
                                mVH.tv_verification_code.setText(String.format("%s秒后重新获取", mCount - value));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks, in order, for an 11-character number in the input, a stored code id and a
     * six-character SMS code; the first failed check shows its toast and returns.
     */
    public void doResetPass() {

        String ed_mobile = mVH.ed_mobile.getText().toString();
        if (Utils.isEmpty(ed_mobile) || ed_mobile.length() != 11) {
            IShowToast("请输入正确的手机号");
            return;
        }
        if (Utils.isEmpty(mIdentifyingCodeId)) {
            IShowToast("请获取验证码");
            return;
        }
        if (mVH.layout_code.getText().length() != 6) {
            IShowToast("请输入正确的短信验证码");
            return;
        }
        // Status 3 unbinds; every other status binds, first without forcing.
        if (query_status == 3) {
            doUnBindWX();
        } else {
            doBindWX(false);
        }

    }

    /**
     * 解绑微信
     */
    private void doUnBindWX() {
        // Sends only the typed code and its id. On success the cached 微信绑定 flag is set to false
        // and the caller gets RESULT_OK with no data.
        UnBindWXDTO param = new UnBindWXDTO();
        param.setValidateCode(mVH.layout_code.getText().toString());
        param.setValidateCodeId(mIdentifyingCodeId);
        IRequest.post(mContext, ApiConstants.MMS.解除微信绑定.getUrl(), new RequestBaseDTO<>(param))
                .loading(true)
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase account) {
                        if (account.isSuccess()) {
                            IShowToast("解绑成功");
                            AppConfig.getInstance().putBoolean(AppConfig.CacheName.微信绑定.name, false);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            IShowToast(account.getDesc());
                        }

                    }
                });
    }


    /**
     * Binds the WeChat identity from the token and union id extras to the typed number, sending
     * the code, its id and the three Geetest values. isForceBind is false on the first try and
     * true only after the user accepts the dialog shown for code 4003.
     */
    private void doBindWX(boolean isForceBind) {
        if (mGeetestInfo == null) {
            IShowToast("请完成人机校验！");
            return;
        }
        if (TextUtils.isEmpty(mIdentifyingCodeId)) {
            IShowToast("请完成验证码校验！");
            return;
        }
        final String ed_mobile = mVH.ed_mobile.getText().toString();

        BindWXDTO param = new BindWXDTO();
        param.setAppCode("MmsMobileAndroid");
        param.setUsername(ed_mobile);
        param.setCode(mVH.layout_code.getText().toString());
        param.setIdentifyingCodeId(mIdentifyingCodeId);
        param.setGeetest_challenge(mGeetestInfo.getGeetest_challenge());
        param.setGeetest_seccode(mGeetestInfo.getGeetest_seccode());
        param.setGeetest_validate(mGeetestInfo.getGeetest_validate());
        param.setsToken(query_token);
        param.setUnionId(query_unionid);
        param.setForce(isForceBind);
        String url = ApiConstants.MMS.微信绑定.getUrl();
        IRequest.post(mContext, url, new RequestBaseDTO<>(param))
                .loading(true)
                .execute(new AbstractResponse<RSBase<RSWXLogin>>() {

                    @Override
                    public void onSuccess(RSBase<RSWXLogin> restLoginResponse) {
                        // Code 4003 is checked before isSuccess. The dialog shows the server's
                        // message with one non-cancelable button whose callback retries with force
                        // set to true.
                        if (Utils.strToInt(restLoginResponse.getCode()) == 4003) {
                            new HintDialog.Builder(mContext)
                                    .content(restLoginResponse.getDesc())
                                    .okContent("解绑并绑定当前微信")
                                    .isSingle(true)
                                    .isCancelable(false)
                                    .callback(new Callback() {
                                        @Override
                                        public void ok(Object object) {
                                            doBindWX(true);
                                        }
                                    })
                                    .build();

                        } else if (restLoginResponse.isSuccess()) {

                            // No success toast is shown when source_login was passed as true.
                            if (!query_source_login) {
                                IShowToast("绑定成功");
                            }
                            AppConfig.getInstance().putBoolean(AppConfig.CacheName.微信绑定.name, true);
                            Intent intent = new Intent();
                            // Returns the RSWXLogin data under the key "RSWXLogin". The number is
                            // also saved as loginAccount, which initDatas uses to prefill the
                            // field next time.
                            intent.putExtra("RSWXLogin", restLoginResponse.getData());
                            AppConfig.getInstance().putString(AppConfig.CacheName.loginAccount.name, ed_mobile);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            IShowToast(restLoginResponse.getDesc());
                        }
                    }
                });
    }

    /**
     * <p>
     * ==========================极验==================================
     */

    private void doJiYanInitCode() {
        // Fetches the Geetest configuration with a loading indicator and passes it to the manager
        // as a JSONObject, built by serialising the data with JsonUtils and parsing that string
        // back. Null data shows a toast; on a JSONException the exception is only printed and
        // getGeetest is not called.
        IRequest.get(this, ApiConstants.MMS.极验.getUrl())
                .loading(true)
                .execute(new AbstractResponse<RSBase<RSQueryCode>>() {
                    @Override
                    public void onSuccess(RSBase<RSQueryCode> jyCodeResponse) {
                        if (jyCodeResponse.isSuccess()) {
                            if (jyCodeResponse.getData() == null) {
                                IShowToast("获取失败");
                            } else {
                                try {
                                    mGeetestManager.getGeetest(new JSONObject(JsonUtils.string(jyCodeResponse.getData())));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            IShowToast(jyCodeResponse.getDesc());
                        }
                    }
                });


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the manager re-lay out its dialog after a configuration change that the activity
        // handles itself.
        mGeetestManager.changeDialogLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGeetestManager.destory();

    }
}
