/*
 * Runs the launch screen's startup checks: four requests started through the view holder post
 * their results on the RxBus as AppCheckModel events. Each event is stored in the holder's check
 * map by type and sorted into a state by handleResult. toMain waits until all four entries are in
 * and no update prompt is open. If every state is 2 it goes on to the applet version check, the
 * runtime permission request and then MainActivity or the customer-service applet; otherwise it
 * shows an error panel with continue and retry and tries a token refresh. Device-id generation and
 * analytics properties run on a separate thread.
 */
package com.mirito.easydealer.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.bean.result.RSBase;
import com.mirito.core.basic.bean.result.RSBaseList;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.manager.BusConsumer;
import com.mirito.core.basic.manager.RxBus;
import com.mirito.core.basic.model.PageEventModel;
import com.mirito.core.basic.util.Utils;
import com.mirito.deviceid2.lib.DeviceIdUtil;
import com.mirito.deviceid2.lib.IDeviceIdGenerater;
import com.mirito.deviceid2.lib.bean.AppParam;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.param.RefreshTokenDTO;
import com.mirito.easydealer.base.bean.param.RequestListBaseDTO;
import com.mirito.easydealer.base.bean.result.RSAppInfo;
import com.mirito.easydealer.base.bean.result.RSLogin;
import com.mirito.easydealer.base.bean.vo.ExtraObject;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.manager.BaseEnumManager;
import com.mirito.easydealer.base.manager.JPushManager;
import com.mirito.easydealer.base.manager.LocationAppletsManager;
import com.mirito.easydealer.base.manager.MPaaSManager;
import com.mirito.easydealer.base.manager.MenuManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.result.RSMaxReleaseByDict;
import com.mirito.easydealer.event.AppCheckRiskEvent;
import com.mirito.easydealer.model.AppCheckModel;
import com.mirito.easydealer.ui.vh.AppCheckRiskVH;
import com.mirito.easydealer.ui.vh.MPaaSListVH;
import com.mirito.network.AbstractResponse;
import com.mirito.network.request.IRequest;
import com.teldalia.analytics.YJPAgent;
import com.teldalia.lib.hotfix.util.SampleApplicationContext;

import io.reactivex.functions.Consumer;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 启动页
 */
public class AppCheckRiskActivity extends BaseActivity<AppCheckRiskVH> {

    /**
     * Bundle key for the ExtraObject read in initIntentExtras.
     */
    public static final String RESULT_EXTRA = "extra_applet";
    private PageEventModel mEventModel;
    /**
     * Number of check entries toMain needs in the check map before it decides anything: one per
     * check type started in initDatas.
     */
    private static final int MAP_SIZE = 4;
    /**
     * isUpdateLock is true while the app-update panel is open, and toMain returns early while it
     * is set.
     */
    public boolean isUpdateLock, isExamLock, isCheatLock, isInductionLock, isTackLock;
    private boolean isWindowView;
    /**
     * When non-null, toMainPage starts MainActivity with push=true and then opens the page this
     * object describes.
     */
    private ExtraObject query_ExtraObject;


    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl(true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_app_check_risk;
    }

    @Override
    protected void initIntentExtras(Bundle savedInstanceState) {
        super.initIntentExtras(savedInstanceState);
        // getSerializable returns null when the bundle has no RESULT_EXTRA entry, and toMainPage
        // then does a plain start without a push page.
        query_ExtraObject = (ExtraObject) savedInstanceState.getSerializable(RESULT_EXTRA);
    }

    @Override
    protected PageEventModel initPageEvent() {
        return new PageEventModel("MMS_AppCheckRiskActivity", "初始化检查");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // Clears the develop-mode log list so logs from this startup begin empty; the retry branch
        // in toMain clears it again before rerunning checks.
        DevelopMode.getInstance().getLogModels().clear();
        // Starts the four checks; each reports back only through the AppCheckRiskEvent consumer
        // registered below, never through a return value.
        mVH.getCheckAppUpdate();
        mVH.getUserInfo();
        mVH.getAppAndRoleAppPermission();
        mVH.getBasicConfig();
        // The subscription is held in mDisposable. Each event marks its model complete and puts it
        // under its type, replacing any earlier entry of that type, before handleResult assigns
        // its state.
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<AppCheckRiskEvent>() {
            @Override
            public void accept(AppCheckRiskEvent appCheckRiskEvent) throws Exception {
                AppCheckModel model = appCheckRiskEvent.getAppCheckModel();
                model.setComplete(true);
                mVH.getCheckMaps().put(model.getType(), model);
                handleResult(model);
            }

        }));
        LocationAppletsManager.getInstance().init(SampleApplicationContext.context.getApplicationContext());
        // Device-id generation and analytics setup run on their own thread.
        setAgentUTDevice();
        MPaaSManager.getInstance().getImPaaS().registerJSAPIToPage();
    }


    /**
     * Starts one thread that generates the Utdid and then the BuildID device ids. It then
     * registers version name, patch code and the cached login account as analytics super
     * properties.
     */
    public void setAgentUTDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each id type has its own try block, so a failure in Utdid generation does
                    // not stop the BuildID attempt or the property registration.
                    DeviceIdUtil.nativeDeviceId(AppManager.getInstance().getContext(), new AppParam(Constants.APP_CODE, AppManager.getInstance().getVERSION_CODE()), IDeviceIdGenerater.Type.Utdid);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                try {
                    try {
                        DeviceIdUtil.nativeDeviceId(AppManager.getInstance().getContext(), new AppParam(Constants.APP_CODE, AppManager.getInstance().getVERSION_CODE()), IDeviceIdGenerater.Type.BuildID);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // 记录app版本和补丁版本，及设置全局属性
                    JSONObject contextObj = new JSONObject();
                    // Any exception while building or registering these properties is caught below
                    // and ignored.
                    contextObj.put("version_name", AppManager.getInstance().getVERSION_NAME());
                    contextObj.put("patch_version", AppManager.getInstance().getPATCH_CODE());
                    contextObj.put("userid", AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name));
                    YJPAgent.registerSuperProperties(contextObj);
                } catch (Exception e) {
                    // 设置全局属性失败时忽略
                }
            }
        }).start();
    }

    /**
     * Decides whether startup may continue. It returns at once while the map has fewer than
     * MAP_SIZE entries or an update prompt holds isUpdateLock. Otherwise it scans the entries: an
     * incomplete one ends the scan and returns, and one whose state is not 2 ends the scan and
     * selects the error path. Example: states 2, 2, 3, 2 give success=false and the error panel.
     */
    public void toMain() {
        boolean last = true;
        boolean success = true;
        if (mVH.getCheckMaps().size() != MAP_SIZE || isUpdateLock) {
            return;
        }
        Iterator<AppCheckModel> iterator = mVH.getCheckMaps().values().iterator();
        while (iterator.hasNext()) {
            AppCheckModel model = iterator.next();
            if (!model.isComplete()) {
                last = false;
                break;
            }
            // handleResult sets state 2 for a successful response, 1 for success with null data
            // and 3 for a failed response.
            if (model.getState() != 2) {
                success = false;
                break;
            }
        }
        if (!last) {
            return;
        }
        if (!success) {
            // The panel receives the whole map to display, and checkRefreshToken is started right
            // after it is set up, in parallel with the user's choice.
            mVH.ll_error.setVisibility(View.VISIBLE);
            // The callback value 0 means continue despite failures, which goes on to toTinyMain;
            // any other value is treated as retry.
            mVH.ll_error.setData(mVH.getCheckMaps(), new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    //继续
                    if (integer == 0) {
                        toTinyMain();
                    }
                    //重试
                    else {
                        // Retry removes every entry whose state is not 2 and reruns only that
                        // check. Removal drops the map below MAP_SIZE, so toMain waits until the
                        // rerun results arrive; the get calls rely on all four entries being
                        // present, which holds because toMain only gets here with a full map.
                        DevelopMode.getInstance().getLogModels().clear();
                        mVH.ll_error.setVisibility(View.GONE);
                        if (mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.用户信息.type).getState() != 2) {
                            mVH.getCheckMaps().remove(BaseEnumManager.AppCheckType.用户信息.type);
                            mVH.getUserInfo();
                        }
                        if (mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.用户权限.type).getState() != 2) {
                            mVH.getCheckMaps().remove(BaseEnumManager.AppCheckType.用户权限.type);
                            mVH.getAppAndRoleAppPermission();
                        }
                        if (mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.版本检测.type).getState() != 2) {
                            mVH.getCheckMaps().remove(BaseEnumManager.AppCheckType.版本检测.type);
                            mVH.getCheckAppUpdate();
                        }
                        if (mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.基础配置.type).getState() != 2) {
                            mVH.getCheckMaps().remove(BaseEnumManager.AppCheckType.基础配置.type);
                            mVH.getBasicConfig();
                        }
                    }
                }
            });
            //刷新token
            checkRefreshToken();
        } else {
            // Every check succeeded, so the panel's button is switched off and startup continues
            // without a token refresh.
            mVH.ll_error.setBtState(false, null);
            toTinyMain();
        }
    }

    /**
     * Posts an empty RefreshTokenDTO. On success with data it stores the new token, the refresh
     * token and an expiry of now plus getExpireIn times 1000 ms, so 7200 becomes now + 7,200,000
     * ms, and turns the panel button off. On an unsuccessful response, null data or request
     * failure it clears the login state via loginFail and turns the button on to open
     * LoginActivity and finish this screen.
     */
    private void checkRefreshToken() {
        RefreshTokenDTO refreshTokenDTO = new RefreshTokenDTO();
        IRequest.post(this, ApiConstants.MMS.刷新token.getUrl(), refreshTokenDTO)
                .execute(new AbstractResponse<RSBase<RSLogin>>() {
                    @Override
                    public void onSuccess(RSBase<RSLogin> rsb) {
                        if (rsb.isSuccess() && rsb.getData() != null) {
                            AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, rsb.getData().getToken());
                            AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, rsb.getData().getRefreshToken());
                            AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, System.currentTimeMillis() + rsb.getData().getExpireIn() * 1000);
                            mVH.ll_error.setBtState(false, null);
                        } else {
                            loginFail();
                            mVH.ll_error.setBtState(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IStartActivity(LoginActivity.class);
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(Exception e) {
                        loginFail();
                        mVH.ll_error.setBtState(true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IStartActivity(LoginActivity.class);
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Marks the user logged out and clears both tokens and both token time values, so a later
     * start needs a fresh login.
     */
    private void loginFail() {
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
        AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, null);
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, 0);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0);
    }

    private void clearCache() {
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0);
    }

    private void checkToken() {
    }

    /**
     * The push flag tells MainActivity whether a push page follows; the page is opened after
     * MainActivity is started, and this screen is then finished.
     */
    private void toMainPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("push", query_ExtraObject != null);
        IStartActivity(bundle, MainActivity.class);
        if (query_ExtraObject != null) {
            MenuManager.getInstance().startPushPage(mContext, query_ExtraObject, false);
        }
        finish();
    }

    /**
     * Proceeding first goes through the applet version check, whose completion in either outcome
     * calls onTinyUpdateComplete.
     */
    private void toTinyMain() {
        checkAppletsVersion();
    }

    /**
     * Registers the push alias, the JS APIs and the white list for the cached login account, then
     * requests storage, camera and location permissions. Either permission outcome leads to a
     * page: granted on the 开发, 测试预发布 or 测试 system types always opens the main page.
     */
    private void onTinyUpdateComplete() {
        JPushManager.getInstance().registerAlias(this);
        MPaaSManager.getInstance().getImPaaS().registerJSAPIToPage();
        MPaaSManager.getInstance().getImPaaS().configWhiteList(AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name));
        AndPermission.with(this)
                .runtime()
                .permission(
                        Permission.Group.STORAGE,
                        Permission.Group.CAMERA,
                        Permission.Group.LOCATION)
                .onGranted(permissions -> {
                    if (SystemApi.SystemType == SystemApi.ApiSystemType.开发.type || SystemApi.SystemType == SystemApi.ApiSystemType.测试预发布.type || SystemApi.SystemType == SystemApi.ApiSystemType.测试.type) {
                        toMainPage();
                    } else {
                        // On other system types, and on denial for any type, the main page opens
                        // only when a develop-mode listener is set; otherwise the customer-service
                        // applet opens.
                        if (DevelopMode.getInstance().getListener() != null) {
                            toMainPage();
                        } else {

                            toTiny();
                        }
                    }
                }).onDenied(permissions -> {
            if (DevelopMode.getInstance().getListener() != null) {
                toMainPage();
            } else {
                toTiny();
            }
        }).start();
    }

    /**
     * Opens the customer-service applet and then finishes this activity 1000 ms later through a
     * Handler posted on the UI thread.
     */
    private void toTiny() {
        //进入客服小程序
        toCustomerService();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Posts an applet list request. For each non-null applet it reads the local version: an empty
     * local version triggers updateApp with an empty version string, and a local version that
     * MPaaSListVH.versionCompare finds lower than the remote one triggers updateApp with the
     * remote version. Equal or newer local versions are skipped. Success, empty data and failure
     * all end in onTinyUpdateComplete, so this check never blocks startup.
     */
    private void checkAppletsVersion() {
        IRequest.post(this, ApiConstants.MMS.小程序列表.getUrl(), new RequestListBaseDTO())
                .execute(new AbstractResponse<RSBaseList<RSMaxReleaseByDict>>() {

                    @Override
                    public void onSuccess(RSBaseList<RSMaxReleaseByDict> rs) {
                        if (rs.isSuccess() && !Utils.isEmpty(rs.getData())) {
                            //判断是否需要升级小程序
                            String remote;
                            boolean isUpdate;
                            Log.e("pptest", "checkAppletsVersion name : 示例云主体 , local version : " + MPaaSManager.getInstance().getImPaaS().getH5AppVersion("YOUR_APPLET_ID"));
                            for (RSMaxReleaseByDict model : rs.getData()) {
                                if (model == null) continue;
                                String h5AppVersion = MPaaSManager.getInstance().getImPaaS().getH5AppVersion(model.getAppletId());
                                Log.e("pptest", "checkAppletsVersion name : " + model.getAppletName() + " , local version : " + h5AppVersion);
                                // 本地没有版本时也需要更新
                                isUpdate = true;
                                // remote and isUpdate are reset for every applet, so one applet's
                                // decision does not carry into the next.
                                remote = "";
                                if (!Utils.isEmpty(h5AppVersion)) {
                                    if (MPaaSListVH.versionCompare(h5AppVersion, Utils.noNull(model.getVersion())) < 0) {
                                        remote = model.getVersion();
                                    } else {
                                        isUpdate = false;
                                    }
                                }
                                if (isUpdate) {
                                    Log.i("ImPaaS updateApp ", new StringBuffer().append("小程序名字").append("\n")
                                            .append(model.getAppletName()).append("\n")
                                            .append("小程序版本").append("\n")
                                            .append(h5AppVersion + "old-VS-New" + model.getVersion()).toString());
                                    MPaaSManager.getInstance().getImPaaS().updateApp(mContext, model.getAppletId(), remote, null);
                                }
                            }
                        }
                        // Reached after the loop, and also when the response is unsuccessful or
                        // its list is empty.
                        onTinyUpdateComplete();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // A failed list request still continues startup, with no applet updated.
                        onTinyUpdateComplete();
                    }
                });
    }

    /**
     * 进入小程序客服页面
     */
    private void toCustomerService() {
        // Opens the fixed applet at its main entrance through the same MenuManager path that
        // toMainPage uses for push pages.
        ExtraObject extraObject = new ExtraObject();
        extraObject.setPath_source_type(4);
        extraObject.setApplet_source("oa");
        extraObject.setApplet_id("YOUR_APPLET_ID");
        extraObject.setMain_entrance("/pages/main/index");
        MenuManager.getInstance().startPushPage(this, extraObject, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Synchronized on the activity, so results arriving close together are classified one at a
     * time. The 用户信息 and 用户权限 checks get state 2 with data, 1 on success with null data and 3 on
     * failure; 基础配置 gets 2 on any success. Every branch marks its map entry complete and calls
     * toMain, except when an update prompt is shown.
     */
    private synchronized void handleResult(AppCheckModel model) {


        // The version check parses the returned version with Utils.strToInt and compares it with
        // the installed version code; for example, 105 against 104 opens the update panel.
        if (model.getType() == BaseEnumManager.AppCheckType.版本检测.type) {
            RSBase rsb = (RSBase) model.getResult();
            if (rsb.isSuccess()) {
                if (rsb.getData() != null) {
                    model.setState(2);
                    int currentVersion = AppManager.getInstance().getVERSION_CODE();
                    if (Utils.strToInt(((RSAppInfo) rsb.getData()).getVersion()) > currentVersion) {
                        // While the lock is set, toMain ignores every other result; the panel
                        // callback clears it, hides the panel and calls toMain again.
                        isUpdateLock = true;
                        mVH.ll_update_app.setVisibility(View.VISIBLE);
                        mVH.ll_update_app.setData((RSAppInfo) rsb.getData(), new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                isUpdateLock = false;
                                mVH.ll_update_app.setVisibility(View.GONE);
                                mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.版本检测.type).setComplete(true);
                                toMain();
                            }
                        });

                        // Returning here skips toMain until the user answers the update panel.
                        return;
                    } else {
                        mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.版本检测.type).setComplete(true);
                    }
                } else {
                    mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.版本检测.type).setComplete(true);
                    // A successful response without app info counts as state 1, so it sends
                    // startup to the error panel.
                    model.setState(1);
                }
            } else {
                mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.版本检测.type).setComplete(true);
                model.setState(3);
            }

            toMain();
        } else if (model.getType() == BaseEnumManager.AppCheckType.用户信息.type) {
            RSBase rsb = (RSBase) model.getResult();
            mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.用户信息.type).setComplete(true);
            if (rsb.isSuccess()) {
                if (rsb.getData() != null) {
                    model.setState(2);
                } else {
                    model.setState(1);
                }
            } else {
                model.setState(3);
            }
            toMain();
        } else if (model.getType() == BaseEnumManager.AppCheckType.用户权限.type) {
            RSBase rsb = (RSBase) model.getResult();
            mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.用户权限.type).setComplete(true);
            if (rsb.isSuccess()) {
                if (rsb.getData() != null) {
                    model.setState(2);
                } else {
                    model.setState(1);
                }
            } else {
                model.setState(3);
            }
            toMain();
        } else if (model.getType() == BaseEnumManager.AppCheckType.基础配置.type) {
            RSBase rsb = (RSBase) model.getResult();
            mVH.getCheckMaps().get(BaseEnumManager.AppCheckType.基础配置.type).setComplete(true);
            if (rsb.isSuccess()) {
                // Unlike the other checks, a successful 基础配置 response counts as state 2 even when
                // its data is null.
                model.setState(2);
            } else {
                model.setState(3);
            }
            toMain();
        }
    }
}
