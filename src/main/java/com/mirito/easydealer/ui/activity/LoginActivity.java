/*
 * Runs the login screen, which has three ways in: password login, SMS-code login, and a
 * WXLoginHelper login that gets its code through an RxBus WXLoginEvent. Every successful path
 * writes the token fields into AppConfig, opens AppCheckRiskActivity and finishes this screen.
 * Sending an SMS code first needs a passed human check from GeetestManager, kept in mGeetestInfo.
 * The code is then typed into a VerifyCodeDialog, and mLoginType decides which endpoint receives
 * it. One shared countdown timer drives both the send button and the dialog's resend button. Some
 * password-login error codes lead to ForgetPassActivity or to a second code-based verification.
 */
package com.mirito.easydealer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.album.util.AlbumUtils;
import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.component.developmode.config.OnSystemApiSwitchListener;
import com.mirito.component.developmode.config.model.SystemApiModel;
import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.manager.BusConsumer;
import com.mirito.core.basic.manager.RxBus;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.param.RequestBaseDTO;
import com.mirito.easydealer.base.bean.param.VerifyCodeDTO;
import com.mirito.easydealer.base.bean.result.RSAppInfo;
import com.mirito.easydealer.base.bean.result.RSLogin;
import com.mirito.easydealer.base.call.GeetestCallback;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl;
import com.mirito.easydealer.base.dialog.AppUpdateDialog;
import com.mirito.easydealer.base.dialog.HintDialog;
import com.mirito.easydealer.base.dialog.VerifyCodeDialog;
import com.mirito.easydealer.base.dialog.vh.VerifyCodeVH;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.manager.BaseEnumManager;
import com.mirito.easydealer.base.manager.GeetestManager;
import com.mirito.easydealer.base.model.param.WebDataParam;
import com.mirito.easydealer.base.network.BusinessDialogImpl;
import com.mirito.easydealer.base.ui.activity.DefaultWebViewActivity;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.base.util.CountDownTimerUtils;
import com.mirito.easydealer.bean.param.AppInfoDTO;
import com.mirito.easydealer.bean.result.RSQueryCode;
import com.mirito.easydealer.bean.result.RSWXLogin;
import com.mirito.easydealer.event.WXLoginEvent;
import com.mirito.easydealer.ui.vh.LoginVH;
import com.mirito.easydealer.utils.MMSAgentManager;
import com.mirito.easydealer.utils.WXLoginHelper;
import com.mirito.network.AbstractResponse;
import com.mirito.network.request.GetRequest;
import com.mirito.network.request.IRequest;
import com.mirito.network.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are reached through mVH, the LoginVH holder typed by BaseActivity; initDatas and
 * initEvents use it, so they rely on the holder already being bound to activity_login.
 */
public class LoginActivity extends BaseActivity<LoginVH> {

    /**
     * Mirrors the phone field: it is set from cache in initMoble and on every text change.
     * sendVerifyCode reads this field, while the login requests read the edit text directly.
     */
    private String moble;
    // 界面显示效果，是否是密码黑色点，还是文本内容
    private boolean isShowPass;

    /**
     * One timer instance shared by the send-code button and the dialog's resend button, so both
     * show the same remaining time; countDownTimerStart replaces it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Whether the agreements are accepted. The login button and the send-code button both refuse
     * to act while this is false.
     */
    private boolean isCheckbox;
    /**
     * Read from the "msg" extra in initIntentExtras and shown once as a toast in initDatas when
     * non-empty.
     */
    private String query_msg; // 启动时传入的提示信息
    private GeetestManager mGeetestManager;
    /**
     * Null until GeetestManager reports a passed check in onCheckTwiceGeetest. After that it is
     * reused for every later code send and code-based login by this activity instance.
     */
    private GeetestInfo mGeetestInfo;
    /**
     * Holds the data of the last successful initGeetest response; it is assigned only after that
     * data has been handed to GeetestManager.
     */
    private RSQueryCode mRSQueryCode;

    /**
     * Starts in password mode and is flipped by changeLoginType. It decides which action button is
     * shown and enabled, and which endpoint onCodeCompleted calls.
     */
    private LoginType mLoginType = LoginType.LOGIN_BY_PWD;
    // 微信登录
    private WXLoginHelper mWXLoginHelper;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the same token fields as loginSuccess but leaves loginAccount unchanged. Expiry
        // is an absolute time: with expireIn 7200 seconds at time T ms, the stored value is T +
        // 7,200,000.
        mWXLoginHelper = new WXLoginHelper(this, new WXLoginHelper.WXLoginCallback() {

            @Override
            public void loginSuccess(RSWXLogin data) {
                AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, data.getToken());
                AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, data.getExpireIn());
                AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, data.getRefreshToken());
                AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name,
                        System.currentTimeMillis() + data.getExpireIn() * 1000L);
                AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, true);
                IStartActivity(AppCheckRiskActivity.class);
                finish();
            }
        });

        // 提前初始化
        mGeetestManager = new GeetestManager(this, new GeetestCallback() {

            @Override
            public void onInitGeetest() {
                initGeetest();
            }

            @Override
            public void onCheckTwiceGeetest(String geetest_challenge, String geetest_seccode,
                                            String geetest_validate) {
                mGeetestManager.showGeetestSuccessDialog();
                // The info must be stored before sendVerifyCode runs, because that method returns
                // early with a toast while mGeetestInfo is null.
                mGeetestInfo = new GeetestInfo(geetest_challenge, geetest_seccode, geetest_validate);
                sendVerifyCode();
            }

        });

    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        // Only stored here; initDatas decides whether to show it.
        query_msg = extras.getString("msg");
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl(false);
    }

    @Override
    protected void initDatas() {
        if (!Utils.isEmpty(query_msg)) {
            IShowToast(query_msg);
        }
        initMoble();

        // The box counts as ticked if either cached flag is true. The click handler writes only
        // the second flag, so unticking it leaves the first one as it was.
        isCheckbox = AppConfig.getInstance().getBoolean(AppConfig.CacheName.用户协议.name)
                || AppConfig.getInstance().getBoolean(AppConfig.CacheName.登录用户协议.name);
        mVH.iv_protocol.setImageResource(
                isCheckbox ? R.mipmap.ic_checkbox_select : R.mipmap.ic_checkbox_unselect);
        // Gives the spacer view the status bar's height so the content below starts under the
        // status bar.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ImmersionBar.getStatusBarHeight(this));
        mVH.space.setLayoutParams(layoutParams);
        // Version check runs in the background each time initDatas runs; see checkAppUpdate for
        // when a dialog appears.
        checkAppUpdate();
    }

    private void initMoble() {
        // 初始化为上次登录的手机号
        moble = AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name);
        mVH.ed_mobile.setText(moble);
        // Needed so the enabled state of both buttons matches the restored number before the user
        // types anything.
        checkMobleTx();
    }

    @Override
    protected void initEvents() {
        // Development switch: it always clears the cached business address list. Only when the
        // chosen type differs from SystemApi.SystemType does it store the new type, reopen login
        // through AppManager and finish this instance.
        DevelopMode.getInstance().setUpDevelopMode(mVH.debug_view, new OnSystemApiSwitchListener() {
            @Override
            public void onSwitch(SystemApiModel model) {
                AppConfig.getInstance().putString(AppConfig.CacheName.allBusinessApiList_所有的业务地址.name, "");
                if (model.getType() != SystemApi.SystemType) {
                    SystemApi.SystemType = model.getType();
                    AppManager.getInstance().toLogin(true);
                    finish();
                }
            }
        });
        // Only afterTextChanged does work; it keeps moble in step with the field and re-evaluates
        // which button is enabled.
        mVH.ed_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                moble = s.toString();
                checkMobleTx();
            }
        });
        // Each tap flips the flag, swaps the checkbox image and persists the new value under the
        // login agreement key, which initDatas reads back on the next start.
        mVH.iv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckbox) {
                    isCheckbox = false;
                    mVH.iv_protocol.setImageResource(R.mipmap.ic_checkbox_unselect);
                    AppConfig.getInstance().putBoolean(AppConfig.CacheName.登录用户协议.name, false);
                } else {
                    isCheckbox = true;
                    mVH.iv_protocol.setImageResource(R.mipmap.ic_checkbox_select);
                    AppConfig.getInstance().putBoolean(AppConfig.CacheName.登录用户协议.name, true);
                }
            }
        });

        // isShowPass tracks the current mode, so each tap applies the opposite transformation and
        // swaps the eye icon to match.
        mVH.iv_show_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPass) { // 如果当前显示密码，则切换为隐藏
                    // 将ture改为false,说明下一次再点击的时候，就是显示了
                    isShowPass = false;
                    // 隐藏密码
                    mVH.ed_pass
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mVH.iv_show_pass.setImageResource(R.mipmap.entrance_ic_pass_hide);
                } else {
                    mVH.iv_show_pass.setImageResource(R.mipmap.entrance_ic_pass_show);
                    isShowPass = true;
                    // 显示密码
                    mVH.ed_pass
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                }
                // 光标设置到最后
                mVH.ed_pass
                        .setSelection(mVH.ed_pass.getText().toString().length());
            }
        });

        // Checks run in order: agreement ticked, exactly 11 characters in the phone field, then a
        // non-empty password. Only the length is tested, so any 11 characters pass the phone
        // check. When all pass, login() sends the request.
        mVH.tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mVH.ed_mobile.getText().toString();
                String pass = mVH.ed_pass.getText().toString();

                if (!isCheckbox) {
                    LoginActivity.this.IShowToast("请确认已阅读隐私协议和用户协议");
                    return;
                }

                if (mobile.length() != 11) {
                    LoginActivity.this.IShowToast("请输入正确手机号");
                    return;
                }
                if (pass.length() == 0) {
                    LoginActivity.this.IShowToast("请输入密码");
                    return;
                }
                if (!isCheckbox) {
                    LoginActivity.this.IShowToast("请阅读并确认隐私政策和用户协议");
                    return;
                }

                login();

            }
        });
        // Opens the agreement page in DefaultWebViewActivity, passing the WebDataParam under the
        // "web_data" extra; the privacy link below does the same with a different title and
        // address.
        mVH.tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDataParam dto = new WebDataParam();
                dto.setTitle("用户协议");
                dto.setPaste(false);
                dto.setWebUrl("http://app-web.example/userAgreement/index.html");
                Intent intent = new Intent(mContext, DefaultWebViewActivity.class);
                intent.putExtra("web_data", dto);
                startActivity(intent);

            }
        });
        mVH.tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDataParam dto = new WebDataParam();
                dto.setTitle("隐私政策");
                dto.setPaste(false);
                dto.setWebUrl("http://app-web.example/app/privacyPolicy.html");
                Intent intent = new Intent(mContext, DefaultWebViewActivity.class);
                intent.putExtra("web_data", dto);
                startActivity(intent);
            }
        });
        mVH.login_switch_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginType();
            }
        });
        // With a stored human-check result the code is sent at once. Otherwise GeetestManager's
        // flow starts, and its onCheckTwiceGeetest callback sends the code once the check passes.
        mVH.tv_send_v_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckbox) {
                    LoginActivity.this.IShowToast("请阅读并确认隐私政策和用户协议");
                    return;
                }
                if (mGeetestInfo != null) {
                    sendVerifyCode();
                } else {
                    mGeetestManager.startCustomFlow();
                }

            }
        });
        mVH.login_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IStartActivity(ForgetPassActivity.class);
            }
        });
        mVH.iv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWXLoginHelper.startWX(LoginActivity.this);
            }
        });
        // The subscription is kept in mDisposable with the activity's other subscriptions. Events
        // that are null or carry an empty code are dropped; any other code goes to wxLogin, whose
        // callback set in onCreate stores the token.
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<WXLoginEvent>() {
            @Override
            public void accept(WXLoginEvent wxLoginEvent) {
                if (wxLoginEvent == null || Utils.isEmpty(wxLoginEvent.getCode())) {
                    return;
                }
                mWXLoginHelper.wxLogin(wxLoginEvent.getCode());
            }
        }));

        // Same development switch as on debug_view, attached to a second view of the layout.
        DevelopMode.getInstance().setUpDevelopMode(findViewById(R.id.tv_app_splash), new OnSystemApiSwitchListener() {
            @Override
            public void onSwitch(SystemApiModel model) {
                AppConfig.getInstance().putString(AppConfig.CacheName.allBusinessApiList_所有的业务地址.name, "");
                if (model.getType() != SystemApi.SystemType) {
                    SystemApi.SystemType = model.getType();
                    AppManager.getInstance().toLogin(true);
                    finish();
                }
            }
        });
    }

    /**
     * Stops any existing timer before replacing it, so only one runs at a time: 60,000 ms with
     * 1,000 ms ticks. Views added to the old timer are not carried over; addCountDownTimerView
     * attaches views to the new one.
     */
    private void countDownTimerStart() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.stop();
            mCountDownTimerUtils = null;
        }
        mCountDownTimerUtils = new CountDownTimerUtils(60 * 1000, 1000);
        mCountDownTimerUtils.start();
    }

    /**
     * Reuses a running timer and creates a new one only when none exists or the last has finished.
     * After a successful send, countDownTimerStart has just made a fresh timer, so the send button
     * and then the dialog's button are both attached to it.
     */
    private void addCountDownTimerView(TextView tv_text) {
        if (mCountDownTimerUtils == null) {
            countDownTimerStart();
        } else if (mCountDownTimerUtils.isFinish()) {
            countDownTimerStart();
        }
        mCountDownTimerUtils.addView(tv_text);
    }

    /**
     * codeId comes from the send-code response and is passed on as identifyingCodeId. Cancelling
     * the dialog stops the shared timer. In password mode the code goes to loginConfirm (the
     * second verification after a password error); in code mode it goes to loginByVerify.
     */
    private void showVrifyCodeDialog(final String codeId) {
        addCountDownTimerView(mVH.tv_send_v_code);
        new VerifyCodeDialog.Builder(this)
                .setmOnActionClick(new VerifyCodeDialog.VerifyListener() {
                    @Override
                    public void onResendCode(TextView tv_ok) {
                        sendVerifyCode();
                    }

                    @Override
                    public void onShow(VerifyCodeVH vh) {
                        addCountDownTimerView(vh.tv_ok);
                    }

                    @Override
                    public void onCancel() {
                        if (mCountDownTimerUtils != null) {
                            mCountDownTimerUtils.stop();
                        }
                    }

                    @Override
                    public void onCodeCompleted(String code) {
                        if (mLoginType.code == LoginType.LOGIN_BY_PWD.code) {
                            loginConfirm(codeId, code);
                        } else {
                            loginByVerify(codeId, code);
                        }
                    }
                }).build();

    }

    /**
     * At most one button is enabled, chosen by mode, and only when the field holds exactly 11
     * characters. For example, "13800138000" in password mode enables tv_login and disables
     * tv_send_v_code; with 10 characters both are disabled.
     */
    private void checkMobleTx() {

        if (mVH.ed_mobile == null || mVH.ed_mobile.getText() == null) {
            mVH.tv_login.setEnabled(false);
        }
        String moble = mVH.ed_mobile.getText().toString();
        boolean isChangged = false;
        if (!TextUtils.isEmpty(moble) && moble.length() == 11) {
            isChangged = true;
        }
        mVH.tv_send_v_code.setEnabled(mLoginType.code == LoginType.LOGIN_BY_VERIFY.code && isChangged);
        mVH.tv_login.setEnabled(mLoginType.code == LoginType.LOGIN_BY_PWD.code && isChangged);

    }

    /**
     * GET with a loading dialog. On success the response data is serialised to JSON and handed to
     * GeetestManager.getGeetest. A business failure, a JSON error or a request failure each show
     * GeetestManager's failed dialog; when an exception is thrown, mRSQueryCode keeps its previous
     * value.
     */
    private void initGeetest() {
        GetRequest getRequest = IRequest.get(this, ApiConstants.MMS.极验.getUrl());
        getRequest.loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase<RSQueryCode>>() {
            @Override
            public void onSuccess(RSBase<RSQueryCode> base) {
                try {
                    if (base.isSuccess()) {
                        mGeetestManager.getGeetest(new JSONObject(JsonUtils.string(base.getData())));
                        mRSQueryCode = base.getData();
                    } else {
                        IShowToast(base.getDesc());
                        mGeetestManager.showGeetestFailedDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mGeetestManager.showGeetestFailedDialog();
                    IShowToast(e.getMessage());
                }
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                mGeetestManager.showGeetestFailedDialog();
            }
        });
    }

    /**
     * name supplies the labels shown by changeLoginType; code is what every mode comparison in
     * this class uses.
     */
    enum LoginType {
        LOGIN_BY_PWD("密码登录", 0),
        LOGIN_BY_VERIFY("验证码登录", 1);

        private String name;
        private int code;

        LoginType(String name, int code) {
            this.name = name;
            this.code = code;
        }

    }

    /**
     * Flips the mode, shows one action button and hides the other. login_type shows the current
     * mode's name and login_switch_type the other one; in password mode, for example, the switch
     * shows the code-login name. The password row is hidden in code mode, and checkMobleTx
     * re-applies the enabled state for the new mode.
     */
    private void changeLoginType() {
        mLoginType = mLoginType.code == LoginType.LOGIN_BY_PWD.code ? LoginType.LOGIN_BY_VERIFY : LoginType.LOGIN_BY_PWD;
        mVH.tv_login.setVisibility(mLoginType.code == LoginType.LOGIN_BY_PWD.code ? View.VISIBLE : View.GONE);
        mVH.tv_send_v_code.setVisibility(mLoginType.code == LoginType.LOGIN_BY_PWD.code ? View.GONE : View.VISIBLE);
        mVH.login_type.
                setText(
                        mLoginType.code == LoginType.LOGIN_BY_PWD.code ? LoginType.LOGIN_BY_PWD.name
                                : LoginType.LOGIN_BY_VERIFY.name
                );
        mVH.login_switch_type.
                setText(
                        mLoginType.code == LoginType.LOGIN_BY_PWD.code ? LoginType.LOGIN_BY_VERIFY.name
                                : LoginType.LOGIN_BY_PWD.name
                );
        mVH.login_pwd_ll.setVisibility(mLoginType.code == LoginType.LOGIN_BY_PWD.code ? View.VISIBLE : View.GONE);
        checkMobleTx();
    }


    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Both guards stop before any request: first the human check, then a non-empty moble.
        if (mGeetestInfo == null) {
            IShowToast("请通过人机检测！");
            return;
        }
        if (TextUtils.isEmpty(moble)) {
            IShowToast("请输入正确的手机号！");
            return;
        }

        VerifyCodeDTO smsRequest = new VerifyCodeDTO();
        smsRequest.setMobile(moble);
        PostRequest request = IRequest.post(this, ApiConstants.MMS.发送验证码.getUrl(), new RequestBaseDTO(smsRequest));
        request.loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase<String>>() {
            @Override
            public void onSuccess(RSBase<String> rsBase) {
                // On success the timer is restarted and the dialog is built with the returned data
                // as codeId; on a business failure the server's description is shown as a toast.
                if (rsBase.isSuccess()) {
                    // 开始倒计时
                    countDownTimerStart();
                    showVrifyCodeDialog(rsBase.getData());
                } else {
                    countDownTimerStart();
                    IShowToast(rsBase.getDesc());
                }
            }
        });

    }

    /**
     * Reports a login event through MMSAgentManager, tagged with the given login type label under
     * "LOGIN_TYPE".
     */
    private void loginAgent(String loginType) {
        new MMSAgentManager.Builder().eventId("loginEvent").eventName("成功登陆").business("LOGIN_TYPE", loginType).build();
    }

    /**
     * Runs only after the user confirms the HintDialog. Password-policy codes open
     * ForgetPassActivity. The second-verification code reuses or starts the human check and then
     * sends an SMS code; since mLoginType is still password mode, the entered code goes to
     * loginConfirm. A locked account gets a toast, and any other code does nothing more.
     */
    private void handlerSpecialError(RSBase<RSLogin> rsBase) {
        if (rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.密码强度太弱.code ||
                rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.密码即将到期请修改密码.code ||
                rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.密码长度太弱.code ||
                rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.密码强度太弱NEW.code ||
                rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.初始密码强制修改.code ||
                rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.密码已到期需要强制修改.code) {

            IStartActivity(ForgetPassActivity.class);
        } else if (rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.敏感登录二次验证.code) {

            if (mGeetestInfo != null) {
                sendVerifyCode();
            } else {
                mGeetestManager.startCustomFlow();
            }
        } else if (rsBase.getErrorCode() == BaseEnumManager.UAErrorCode.账号已锁定.code) {
            IShowToast("账号已锁定，请使用验证码登陆！");
        }
    }

    /**
     * Clears the login flag, both tokens and both time fields but keeps loginAccount, so the phone
     * number stays pre-filled.
     */
    private void loginFail() {
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
        AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, null);
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, 0);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0);
    }

    /**
     * Password login. The username and password come straight from the edit texts, not from moble.
     * A business failure clears the stored login state and shows the server text in a
     * non-cancelable dialog, whose confirm button routes the error code through
     * handlerSpecialError. A request failure also clears the stored state.
     */
    private void login() {

        Map<String, Object> map = new HashMap<>();

        map.put("username", mVH.ed_mobile.getText().toString());
        map.put("password", mVH.ed_pass.getText().toString());
        map.put("appCode", Constants.APP_CODE);
        map.put("deviceId", AppManager.getInstance().getDeviceId());
        map.put("deviceOS", "android");
        map.put("deviceName", "Android客户端");
        map.put("appVersion", "1.0.8");
        PostRequest request = IRequest.post(this, ApiConstants.MMS.登录.getUrl(), new RequestBaseDTO(map));
        request.loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase<RSLogin>>() {
            @Override
            public void onSuccess(final RSBase<RSLogin> result) {

                if (result.isSuccess()) {
                    loginAgent("密码登录");
                    loginSuccess(result.getData());
                } else {
                    loginFail();
                    new HintDialog.Builder(mContext)
                            .content(result.getDesc())
                            .okContent("确定")
                            .cancleContent("取消")
                            .isCancelable(false)
                            .callback(new Callback() {
                                @Override
                                public void ok(Object o) {
                                    handlerSpecialError(result);
                                }
                            })
                            .build();
                }
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                loginFail();
            }
        });

    }

    /**
     * Saves the typed account, both tokens, the lifetime and an absolute expiry in ms, e.g.
     * expireIn 3600 stored at time T gives T + 3,600,000. It then sets isLogin and opens
     * AppCheckRiskActivity, finishing this screen so it is not left on the back stack.
     */
    private void loginSuccess(RSLogin rsLogin) {

        AppConfig.getInstance().putString(AppConfig.CacheName.loginAccount.name,
                mVH.ed_mobile.getText().toString()
        );
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, rsLogin.getToken());
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, rsLogin.getExpireIn());
        AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, rsLogin.getRefreshToken());
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, System.currentTimeMillis() + rsLogin.getExpireIn() * 1000);
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, true);
        IStartActivity(AppCheckRiskActivity.class);
        finish();
    }

    /**
     * Second-verification login: the password and typed code are sent together with the codeId and
     * the three human-check values to the sensitive-login endpoint. Unlike login(), a failure here
     * only shows a toast and leaves stored state untouched.
     */
    private void loginConfirm(String codeId, String code) {
        if (mGeetestInfo == null) {
            IShowToast("人机检测失败！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("username", mVH.ed_mobile.getText().toString());
        map.put("password", mVH.ed_pass.getText().toString());
        map.put("appCode", Constants.APP_CODE);
        map.put("deviceType", "1");
        map.put("deviceOS", "android");
        map.put("deviceName", "Android客户端");
        map.put("appVersion", "1.0.8");
        map.put("deviceId", AppManager.getInstance().getDeviceId());
        map.put("code", code);
        map.put("identifyingCodeId", codeId);
        String geetest_challenge = mGeetestInfo.geetest_challenge;
        String geetest_validate = mGeetestInfo.geetest_validate;
        String geetest_seccode = mGeetestInfo.geetest_seccode;
        map.put("geetest_challenge", geetest_challenge);
        map.put("geetest_validate", geetest_validate);
        map.put("geetest_seccode", geetest_seccode);
        PostRequest request = IRequest.post(this, ApiConstants.MMS.敏感登录.getUrl(), new RequestBaseDTO(map));
        request.loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase<RSLogin>>() {
            @Override
            public void onSuccess(RSBase<RSLogin> rsBase) {
                if (rsBase.isSuccess()) {
                    loginAgent("敏感登录");
                    loginSuccess(rsBase.getData());
                } else {
                    IShowToast(rsBase.getDesc());
                }
            }
        });
    }

    /**
     * 短信验证码登录
     */
    private void loginByVerify(String codeId, String code) {
        if (mGeetestInfo == null) {
            IShowToast("人机检测失败！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("username", mVH.ed_mobile.getText().toString());
        map.put("appCode", Constants.APP_CODE);
        map.put("deviceType", "1");
        map.put("deviceOS", "android");
        map.put("deviceName", "Android客户端");
        map.put("appVersion", "1.0.8");
        map.put("deviceId", AppManager.getInstance().getDeviceId());
        map.put("code", code);
        map.put("identifyingCodeId", codeId);
        String geetest_challenge = mGeetestInfo.geetest_challenge;
        String geetest_validate = mGeetestInfo.geetest_validate;
        String geetest_seccode = mGeetestInfo.geetest_seccode;
        map.put("geetest_challenge", geetest_challenge);
        map.put("geetest_validate", geetest_validate);
        map.put("geetest_seccode", geetest_seccode);
        PostRequest request = IRequest.post(this, ApiConstants.MMS.验证码登录.getUrl(), new RequestBaseDTO(map));
        request.loading(true).loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase<RSLogin>>() {
            @Override
            public void onSuccess(RSBase<RSLogin> rsBase) {
                if (rsBase.isSuccess()) {
                    loginAgent("验证码登录");
                    loginSuccess(rsBase.getData());
                } else {
                    IShowToast(rsBase.getDesc());
                }
            }
        });
    }

    /**
     * 检测版本升级
     */
    private void checkAppUpdate() {
        // Skipped when AlbumUtils reports no SD card. The request runs without a loading dialog
        // and request failures are ignored. The dialog appears only when the server version, read
        // as an int, is above the local version code: server "12" against local 11 shows it, "11"
        // does not.
        if (!AlbumUtils.sdCardIsAvailable()) return;
        AppInfoDTO reqInfo = new AppInfoDTO();
        PostRequest request = IRequest.post(this, ApiConstants.MMS.版本升级.getUrl(), new RequestBaseDTO(reqInfo));
        request.execute(new AbstractResponse<RSBase<RSAppInfo>>() {
            @Override
            public void onFailed(Exception e) {
            }

            @Override
            public void onSuccess(final RSBase<RSAppInfo> result) {
                if (result.isSuccess() && result.getData() != null) {
                    int versionCode = AppManager.getInstance().getVERSION_CODE();
                    if (Utils.strToInt(result.getData().getVersion()) > versionCode) {
                        new AppUpdateDialog(mContext)
                                .setData(result.getData())
                                .setCallback(new Callback<String>() {
                                    @Override
                                    public void ok(String o) {
                                    }

                                    @Override
                                    public void close() {
                                        super.close();
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Lets GeetestManager re-lay out its dialog for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mGeetestManager.changeDialogLayout();
    }

    /**
     * Releases GeetestManager and stops the shared timer, so no tick reaches this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGeetestManager.destory();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.stop();
            mCountDownTimerUtils = null;
        }
    }

    public void getCheckWXBind(Context mContext, String wxId) {
    }

    /**
     * Holds the three values from a passed human check. The constructor order is challenge,
     * seccode, validate, matching onCheckTwiceGeetest; the login requests send them as
     * geetest_challenge, geetest_validate and geetest_seccode.
     */
    public static final class GeetestInfo {
        private String geetest_challenge;
        private String geetest_seccode;
        private String geetest_validate;

        public GeetestInfo(String geetest_challenge,
                           String geetest_seccode,
                           String geetest_validate) {
            this.geetest_challenge = geetest_challenge;
            this.geetest_seccode = geetest_seccode;
            this.geetest_validate = geetest_validate;
        }

        public String getGeetest_challenge() {
            return geetest_challenge;
        }

        public void setGeetest_challenge(String geetest_challenge) {
            this.geetest_challenge = geetest_challenge;
        }

        public String getGeetest_seccode() {
            return geetest_seccode;
        }

        public void setGeetest_seccode(String geetest_seccode) {
            this.geetest_seccode = geetest_seccode;
        }

        public String getGeetest_validate() {
            return geetest_validate;
        }

        public void setGeetest_validate(String geetest_validate) {
            this.geetest_validate = geetest_validate;
        }
    }
}
