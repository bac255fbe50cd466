/*
 * Picks the first screen the app shows at launch. setContentView runs first. When the launch
 * intent carries a "tag.tpush.NOTIFIC" extra, it turns that extra's customContent JSON into an
 * ExtraObject, opens that page through MenuManager if App.checkUrlPermission allows it, and
 * finishes without inflating the splash layout. Otherwise initDatas caches the screen size, shows
 * the version label and branches on stored flags: until the 用户协议 flag reads true, a
 * StartUpProtocolDialog leads to login; a stored login either refreshes the token or goes straight
 * to AppCheckRiskActivity; anything else goes to login. Every route to LoginActivity waits for
 * presetMainTiny, which loads an offline package on an IO thread and completes on the main thread.
 */
package com.mirito.easydealer.ui.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.app.App;
import com.mirito.easydealer.base.bean.param.RefreshTokenDTO;
import com.mirito.easydealer.base.bean.result.RSLogin;
import com.mirito.easydealer.base.bean.vo.ExtraObject;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.manager.ErrorUploadManager;
import com.mirito.easydealer.base.manager.MenuManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.dialog.StartUpProtocolDialog;
import com.mirito.easydealer.mpaas.view.CustomTitleH5ViewProvider;
import com.mirito.easydealer.ui.vh.SplashVH;
import com.mirito.network.AbstractResponse;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.request.IRequest;
import com.mirito.networkauthentication.NetworkAuthenticationManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity<SplashVH> {
    /**
     * Kept as a field so onDestroy can dismiss the protocol dialog if the activity goes away while
     * it is showing.
     */
    private StartUpProtocolDialog mStartUpProtocolDialog;

    @Override
    public void setContentView(int layoutResID) {
        Log.e("@@@@@@", "setContentView");
        // Starts from the payload under the "push" extra; toAppMain forwards this value unless the
        // notification branch below replaces it.
        query_param = (ExtraObject) getIntent().getSerializableExtra("push");
        // Only a notification extra takes this branch, and in it the splash layout is never
        // inflated, since super.setContentView is called only in the else branch.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("tag.tpush.NOTIFIC") != null) {
            try {
                // JsonUtils first turns the extra into a string. Its customContent field, itself a
                // JSON string, is then parsed by Gson into the payload.
                String customContent = new JSONObject(JsonUtils.string(getIntent().getExtras().get("tag.tpush.NOTIFIC"))).getString("customContent");
                query_param = new Gson().fromJson(customContent, ExtraObject.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing payload, or one whose applet id and path fail App.checkUrlPermission,
            // closes the activity without opening anything.
            if (query_param == null || !App.checkUrlPermission(query_param.getApplet_id(), query_param.getApplet_path())) {
                finish();
                return;
            }
            MenuManager.getInstance().startPushPage(mContext, query_param, false);
            // Finishing after starting the push page keeps the splash off the back stack.
            finish();
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Push payload shared between setContentView, which sets it, and toAppMain, which forwards it
     * as "extra_applet".
     */
    private ExtraObject query_param;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl(false);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initDatas() {
        // Width and height are read in pixels from the default display and cached in AppConfig
        // under their CacheName keys.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.getInstance().putInt(AppConfig.CacheName.屏幕宽.name, dm.widthPixels);
        AppConfig.getInstance().putInt(AppConfig.CacheName.屏幕高.name, dm.heightPixels);
        // The label format is "v" + version name + "-" + version code + "-" + patch code; for
        // example, name 2.3.1, code 45 and patch 2 give "v2.3.1-45-2".
        mVH.tv_version.setText(new StringBuilder("v").append(AppManager.getInstance().getVERSION_NAME()).append("-").append(AppManager.getInstance().getVERSION_CODE()).append("-").append(AppManager.getInstance().getPATCH_CODE()).toString());
        NetworkAuthenticationManager.loadUnixTimeAsyn();
        // The normal start runs only when this stored flag reads true; otherwise the dialog below
        // is shown, and that path always ends at login.
        if (AppConfig.getInstance().getBoolean(AppConfig.CacheName.用户协议.name)) {
            MPNebula.setCustomViewProvider(new CustomTitleH5ViewProvider());
            ErrorUploadManager.uploadInterfaceERROR();
            if (AppConfig.getInstance().getBoolean(AppConfig.CacheName.isLogin.name)) {
                // These three values feed only the log lines below; the branch on the refresh
                // setting does not read them.
                Long currentTime = System.currentTimeMillis();
                Long effectiveTime = AppConfig.getInstance().getLong(AppConfig.CacheName.token_时效.name);
                Long expirationTime = AppConfig.getInstance().getLong(AppConfig.CacheName.token_过期时间.name);

                Log.e("pptest", "当前 : " + currentTime);
                Log.e("pptest", "时效 : " + effectiveTime);
                Log.e("pptest", "过期时间 : " + expirationTime);
                Log.e("pptest", "过期 : expirationTime ：" + expirationTime + " ， currentTime ： " + currentTime + "  expirationTime < currentTime : " + (expirationTime.longValue() < currentTime.longValue()));
                Log.e("pptest", "临期 : expirationTime PERCENTAGE ：" + (expirationTime.longValue() * 0.1) + " ， Math.abs(currentTime - expirationTime) ： " + Math.abs(currentTime.longValue() - expirationTime.longValue()) / 1000 +
                        " result : " + ((double) (expirationTime.longValue() * 0.1) > Math.abs(currentTime.longValue() - expirationTime.longValue()) / 1000));
                // The choice comes from the network layer's isRefreshingToken setting, not from
                // the stored times. True sends a refresh request and leaves navigation to its
                // response; false goes straight on to AppCheckRiskActivity.
                if (NetworkManager.getInstance().getInitializeConfig().isRefreshingToken()) {
                    refreshToken();
                    Log.e("pptest", "refreshToken ");
                } else {
                    Log.e("pptest", "toAppMain 1 ");
                    toAppMain();
                    // toAppMain only starts the next activity, so the caller finishes the splash
                    // itself.
                    finish();
                    Log.e("pptest", "toAppMain 2 ");
                }
            } else {
                // When the login flag is not set, the user goes to login even though the protocol
                // flag is already true.
                toLogin();
            }
        }
        else {
            // On ok, the listener runs the deferred AppManager and App initialisation, which this
            // class calls only from here. It then repeats the H5 title provider and error upload
            // setup of the accepted path and finally goes to login.
            mStartUpProtocolDialog = (StartUpProtocolDialog) new StartUpProtocolDialog(this)
                    .setCallback(new Callback<Boolean>() {
                        @Override
                        public void ok(Boolean data) {
                            AppManager.getInstance().delayInit();
                            App.init();
                            MPNebula.setCustomViewProvider(new CustomTitleH5ViewProvider());
                            ErrorUploadManager.uploadInterfaceERROR();
                            toLogin();
                        }
                    });
            mStartUpProtocolDialog.show();
        }
    }

    @Override
    protected void initEvents() {
    }

    private void toAppMain() {
        // Adds the push payload under "extra_applet" only when one was captured; with no payload
        // the intent carries no such extra.
        Intent intent = new Intent(mContext, AppCheckRiskActivity.class);
        if (query_param != null) {
            intent.putExtra("extra_applet", query_param);
        }
        mContext.startActivity(intent);
    }

    /**
     * Resets the stored login: the flag to false, both tokens to null and both time values to 0,
     * so a later launch that reads these values takes the login branch.
     */
    private void loginFail() {
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
        AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, null);
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, 0);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0);
    }


    private void toLogin() {
        // LoginActivity opens only in onComplete. Because presetMainTiny catches any Exception
        // from the offline load and completes in finally, login follows whether that load worked
        // or not; onError and onNext do nothing.
        presetMainTiny(new Observer<String>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                IStartActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    private void presetMainTiny(Observer observer) {
        // Emits one empty string and then completes; the string carries nothing. The load runs on
        // an IO thread and the observer is called on the main thread, so its callbacks can start
        // activities and finish this one.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Any exception from loading the bundled offline package is swallowed, so a failed
                // load still ends in completion.
                try {
                    //预加载离线小程序包
                    MPNebula.loadOfflineNebula("h5_json.json", new MPNebulaOfflineInfo("2022110200000003_1.1.26.0.amr", "2022110200000003", "1.1.26"));
                } catch (Exception e) {
                } finally {
                    emitter.onNext("");
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    private void refreshToken() {
        // Posts an empty RefreshTokenDTO to the refresh endpoint with this activity as context;
        // navigation waits for one of the two callbacks below.
        IRequest.post(this, ApiConstants.MMS.刷新token.getUrl(), new RefreshTokenDTO())
                .execute(new AbstractResponse<RSBase<RSLogin>>() {
                    @Override
                    public void onSuccess(RSBase<RSLogin> data) {
                        // A response counts only when isSuccess is true and it carries data. Any
                        // other answer shows its desc as a toast, clears the stored login and goes
                        // to login.
                        if (data.isSuccess() && data.getData() != null) {
                            AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, data.getData().getToken());
                            AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, data.getData().getRefreshToken());
                            // Expiration is stored as now plus expireIn times 1000, so expireIn is
                            // read as seconds: with expireIn 7200 it becomes now plus 7,200,000
                            // ms. token_时效 keeps its old value.
                            AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, System.currentTimeMillis() + data.getData().getExpireIn() * 1000);
                            toAppMain();
                            finish();
                        } else {
                            IShowToast(data.getDesc());
                            loginFail();
                            toLogin();
                        }
                    }
                    @Override
                    public void onFailed(Exception e) {
                        // A failed request clears the stored login and goes to login without a
                        // toast.
                        loginFail();
                        toLogin();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the protocol dialog from outliving its activity
        // window.
        if (mStartUpProtocolDialog != null) {
            mStartUpProtocolDialog.dismiss();
        }
        super.onDestroy();
    }
}
