/*
 * Main screen after login. It sizes a spacer to the status bar height and starts an asynchronous
 * check that installs or updates each server-listed mini-app whose local copy is missing or older.
 * It also sets up the location, push and mPaaS managers, and asks for runtime permissions, showing
 * two entry buttons once the user answers. The buttons lead to a logout confirmation, the mini-app
 * list screen and a customer-service page. Two back presses within two seconds close the screen.
 */
package com.mirito.easydealer.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.bean.result.RSBaseList;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.param.RequestListBaseDTO;
import com.mirito.easydealer.base.bean.vo.ExtraObject;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl;
import com.mirito.easydealer.base.dialog.HintDialog;
import com.mirito.easydealer.base.manager.JPushManager;
import com.mirito.easydealer.base.manager.LocationAppletsManager;
import com.mirito.easydealer.base.manager.MPaaSManager;
import com.mirito.easydealer.base.manager.MenuManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.base.util.NotificationUtil;
import com.mirito.easydealer.bean.result.RSMaxReleaseByDict;
import com.mirito.easydealer.ui.vh.MPaaSListVH;
import com.mirito.easydealer.ui.vh.MainVH;
import com.mirito.network.AbstractResponse;
import com.mirito.network.request.IRequest;
import com.teldalia.lib.hotfix.util.SampleApplicationContext;

public class MainActivity extends BaseActivity<MainVH> {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always falls outside the two-second window.
     */
    private long mExitTime;//上次按返回键的时间
    private boolean query_push;
    /**
     * Intent extra key whose boolean value is copied into query_push.
     */
    public static final String RESULT_PUSH = "push";

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl(false);
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // getBoolean yields false when the extra is absent.
        query_push = bundle.getBoolean(RESULT_PUSH);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initDatas() {
        // The spacer takes the status bar height, so the layout content starts below the status
        // bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this));
        mVH.space.setLayoutParams(params);
        // Only sends the request here; the version comparison runs later in the response callback.
        checkAppletsVersion();
        LocationAppletsManager.getInstance().init(SampleApplicationContext.context.getApplicationContext());
        JPushManager.getInstance().registerAlias(this);
        MPaaSManager.getInstance().getImPaaS().registerJSAPIToPage();
        // The white list is configured from the login account string cached in AppConfig.
        MPaaSManager.getInstance().getImPaaS().configWhiteList(AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name));
        // The granted and denied callbacks do the same thing, so the open and version buttons
        // appear once the user answers the prompt, whatever the answer.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA, Permission.Group.LOCATION)
                .onGranted(permissions -> {
                    mVH.tv_open.setVisibility(View.VISIBLE);
                    mVH.tv_version.setVisibility(View.VISIBLE);
                })
                .onDenied(permissions -> {
                    mVH.tv_open.setVisibility(View.VISIBLE);
                    mVH.tv_version.setVisibility(View.VISIBLE);
                })
                .start();
        NotificationUtil.startSetting(this);
    }

    @Override
    protected void initEvents() {
        // Logout runs only from the dialog's ok callback; dismissing the dialog leaves the session
        // untouched.
        mVH.tv_close.setOnClickListener(view -> {
            new HintDialog.Builder(MainActivity.this)
                    .content("是否退出登录？")
                    .callback(new Callback() {
                        @Override
                        public void ok(Object s) {
                            toLogout();
                        }
                    }).build();
        });
        mVH.tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.IStartActivity(MPaaSListActivity.class);

            }
        });
        mVH.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCustomerService();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 ms and 11500 ms differ by 1500, which is not over 2000, so
            // the screen finishes. A next press at 13000 ms differs by 3000 from the stored time,
            // so the toast shows again and the timer resets.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                IShowToast("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Describes the customer-service mini-app entry (source type, applet source, applet id and
     * main page path) and hands it to MenuManager to open; the final false is passed through
     * unchanged.
     */
    private void toCustomerService() {
        ExtraObject extraObject = new ExtraObject();
        extraObject.setPath_source_type(4);
        extraObject.setApplet_source("oa");
        extraObject.setApplet_id("YOUR_MPAAS_APPLET_ID");
        extraObject.setMain_entrance("/pages/main/index");
        MenuManager.getInstance().startPushPage(this, extraObject, false);
    }

    private void checkAppletsVersion() {
        // Posts an empty list request; the response lists one release record per mini-app.
        IRequest.post(this, ApiConstants.MMS.小程序列表.getUrl(), new RequestListBaseDTO())
                .execute(new AbstractResponse<RSBaseList<RSMaxReleaseByDict>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSMaxReleaseByDict> Data) {
                        // A failed response or an empty list means nothing is checked or updated.
                        if (!Data.isSuccess() || Utils.isEmpty(Data.getData())) return;
                        Log.e("pptest", "checkAppletsVersion name : " + "示例云主体" + " , local version : " + MPaaSManager.getInstance().getImPaaS().getH5AppVersion("YOUR_MPAAS_APPLET_ID"));
                        for (RSMaxReleaseByDict rs : Data.getData()) {
                            if (rs == null) continue;
                            boolean needUpdate = false;
                            String localVersion = MPaaSManager.getInstance().getImPaaS().getH5AppVersion(rs.getAppletId());
                            Log.e("pptest", "checkAppletsVersion name : " + rs.getAppletName() + " , local version : " + localVersion);
                            String updateVersion = "";
                            // 本地未安装时不指定版本更新，本地版本较旧时更新到服务端版本
                            if (Utils.isEmpty(localVersion)) {
                                needUpdate = true;
                            } else if (MPaaSListVH.versionCompare(localVersion, Utils.noNull(rs.getVersion())) < 0) {
                                needUpdate = true;
                                updateVersion = rs.getVersion();
                            }
                            if (needUpdate) {
                                Log.i("ImPaaS updateApp ", new StringBuffer()
                                        .append("小程序名字")
                                        .append("\n")
                                        .append(rs.getAppletName())
                                        .append("\n")
                                        .append("小程序版本")
                                        .append("\n")
                                        .append(localVersion + "old" + "-" + "VS" + "-" + "New" + rs.getVersion())
                                        .toString());
                                // updateVersion stays empty in the not-installed case and holds
                                // the server version in the outdated case.
                                MPaaSManager.getInstance().getImPaaS().updateApp(mContext, rs.getAppletId(), updateVersion, null);
                            }
                        }
                    }
                });
    }

    /**
     * Clears the login flag and refresh token, nulls the global token, zeroes both token timing
     * values, then opens the login screen. finish keeps back navigation from returning to this
     * screen.
     */
    final void toLogout() {
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
        AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, null);
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, 0);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0);
        IStartActivity(LoginActivity.class);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
