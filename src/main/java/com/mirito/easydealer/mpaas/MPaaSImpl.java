/*
 * Adapts the ImPaaS interface to the mPaaS Nebula mini-app container, the mPaaS scanner and the
 * MAS logger. getStartBundle does the shared work: startApp, both debugScan variants and
 * loadContentView all turn a page, a query map and a param map into the Bundle it builds. Scanner
 * and package-update callbacks are posted back through Activity.runOnUiThread before a launch or
 * caller callback runs. nativeToTiny and refreshToken push JSON messages named "nativeToTiny" into
 * open pages, and checkSession and exitSession close sessions. The only instance state is the app
 * provider read in the constructor.
 */
package com.mirito.easydealer.mpaas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScan;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.mpaas.ImPaaS;
import com.mirito.easydealer.base.mpaas.mPaaSBundle;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.mpaas.LoadingView.TinyStartupLoadingView;
import com.mirito.easydealer.mpaas.view.CustomTitleTinyViewProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MPaaSImpl implements ImPaaS {

    /**
     * Looked up once at construction and used only by getH5AppVersion.
     */
    private H5AppProvider mH5AppProvider;

    public MPaaSImpl() {
        mH5AppProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
    }

    @Override
    public void startApp(String miniAppId, String page, Map<String, Object> queryMap, Map<String, Object> paramMap) {
        MPNebula.startApp(miniAppId, getStartBundle(page, queryMap, paramMap));

    }

    @Override
    public void startApp(String miniAppId, mPaaSBundle bundle) {
        // A debug bundle opens the QR scanner instead of the app, so the launch is driven by the
        // scanned code and miniAppId goes unused. Without an Activity the scanner cannot start, so
        // a toast is shown and nothing is launched.
        if (bundle.isDebug()) {
            if (bundle.getActivity() == null) {
                ToastUtils.shortToast(AppManager.getInstance().getContext(), "收到当前推送点击操作，小程序debug模式推送点击无法跳转制定小程序");
                return;
            }
            debugScan(bundle.getActivity(), bundle);
        } else {
            startApp(miniAppId, bundle.getPageOld(), bundle.getQuery(), bundle.getParam());
        }
    }

    @Override
    public Bundle getStartBundle(String page, Map<String, Object> queryMap, Map<String, Object> paramMap) {
        Bundle startParams = new Bundle();
        // A map that Utils.isEmpty reports as empty is swapped for a new HashMap so the keySet
        // loop below can run over it and add nothing.
        if (Utils.isEmpty(queryMap)) {
            queryMap = new HashMap<String, Object>();
        }

        // The fixed pairs always come first and are joined by "&", with values appended unencoded.
        // Caller pairs follow, so a caller key that matches a fixed key appears twice. For
        // example, queryMap {orderId=5} ends the string with "&baseUrls=<list>&orderId=5".
        StringBuffer query = new StringBuffer();
        query.append("mobile=" + AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name));
        query.append("&");
        // Name and code are joined by a hyphen, so name "1.2.0" with code 120 gives
        // "version=1.2.0-120".
        query.append("version=" + AppManager.getInstance().getVERSION_NAME() + "-" + AppManager.getInstance().getVERSION_CODE());
        query.append("&");
        query.append("patchVersion=" + AppManager.getInstance().getPATCH_CODE());
        query.append("&");
        query.append("sourcePlatform=YJGJ");
        query.append("&");
        query.append("systemType=" + SystemApi.SystemType);
        query.append("&");
        query.append("deviceId=" + AppManager.getInstance().getDeviceId());
        query.append("&");
        query.append("token=" + AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name));
        query.append("&");
        query.append("proxyToken=");
        query.append("&");
        query.append("baseUrls=" + AppConfig.getInstance().getString(AppConfig.CacheName.allBusinessApiList_所有的业务地址.name));
        Log.e("-----------", "baseUrl : " + AppConfig.getInstance().getString(AppConfig.CacheName.allBusinessApiList_所有的业务地址.name));
        // Caller pairs come out in the map's iteration order, which a HashMap does not define.
        for (String key : queryMap.keySet()) {
            query.append("&");
            query.append(key + "=" + queryMap.get(key));
        }
        startParams.putString("query", query.toString());

        // With no page, the bundle gets no "page" key at all, and paramMap is ignored.
        if (!Utils.isEmpty(page)) {
            if (!Utils.isEmpty(paramMap)) {
                StringBuffer path = new StringBuffer();
                // The flag puts "&" before every pair except the first. For example, page
                // "pages/index" with paramMap {a=1, b=2} becomes "pages/index?a=1&b=2", in map
                // iteration order.
                boolean firstEntry = false;
                for (String key : paramMap.keySet()) {
                    if (!firstEntry) {
                        firstEntry = true;
                    } else {
                        path.append("&");
                    }
                    path.append(key + "=" + paramMap.get(key));
                }
                page += ("?" + path.toString());
            }
            startParams.putString("page", page);
        }

        return startParams;
    }

    @Override
    public void registerJSAPIToPage() {
        // The plugin is registered by class name at page scope for the four listed action names.
        Class apiClass = MyJSApiPlugin.class;
        MPNebula.registerH5Plugin(apiClass.getName(), null, "page",
                new String[]{
                        "tinyToNative",
                        "recordHttpLog",
                        "h5PagePhysicalBack",
                        "h5PageBack"
                });
    }

    @Override
    public void debugScan(final Activity activity, final String page, final Map<String, Object> queryMap, final Map<String, Object> paramMap) {
        ScanRequest request = new ScanRequest();
        request.setScanType(ScanRequest.ScanType.QRCODE);
        // The callback returns early until isFinish is true. The launch then runs on the UI
        // thread, and a null result or a result without data launches nothing.
        MPScan.startMPaasScanActivity(activity, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean isFinish, final Intent result) {
                if (!isFinish) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getData() != null) {
                            // The scanned URI is passed along with the normal start bundle, so the
                            // debug launch receives the same query and page as a regular startApp.
                            MPTinyHelper.getInstance().launchIdeQRCode(result.getData(), getStartBundle(page, queryMap, paramMap));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void debugScan(final Activity activity, final mPaaSBundle bundle) {
        ScanRequest request = new ScanRequest();
        request.setScanType(ScanRequest.ScanType.QRCODE);
        MPScan.startMPaasScanActivity(activity, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean isFinish, final Intent result) {
                if (!isFinish) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getData() != null) {
                            // The bundle's page, query and param getters are read here, when the
                            // scan finishes, not when debugScan was called.
                            MPTinyHelper.getInstance().launchIdeQRCode(result.getData(), getStartBundle(bundle.getPageOld(), bundle.getQuery(), bundle.getParam()));
                        }
                    }
                });
            }
        });
    }


    @Override
    public void scan(final Activity activity, final com.mirito.easydealer.base.call.ScanCallback callback) {
        ScanRequest request = new ScanRequest();
        request.setScanType(ScanRequest.ScanType.QRCODE);
        // Each finished scan calls callback.scan once on the UI thread, with the scanned URI as a
        // string or with "" when the result or its data is null.
        MPScan.startMPaasScanActivity(activity, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean isFinish, final Intent result) {
                if (!isFinish) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getData() != null) {
                            callback.scan(result.getData().toString());
                        } else {
                            callback.scan("");
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getH5AppVersion(String appId) {
        return mH5AppProvider.getVersion(appId);
    }

    @Override
    public void updateAllApps(final Activity activity, final Consumer<Boolean> onNext) {
        // super.onResult runs first. A null onNext skips the UI-thread hop entirely; otherwise
        // onNext receives success synchronously through Observable.just(success).subscribe on the
        // UI thread, and isLimit goes only to the superclass.
        MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean success, boolean isLimit) {
                super.onResult(success, isLimit);
                if (onNext == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onNext == null) {
                            return;
                        }
                        Observable.just(success).subscribe(onNext);
                    }
                });
            }
        });
    }

    @Override
    public void updateApp(final Activity activity, String appId, final Consumer<Boolean> onNext) {
        // The update request is a one-entry map from appId to "". Unlike updateAllApps, the
        // UI-thread hop happens even when onNext is null, and the null check is made inside the
        // Runnable.
        Map<String, String> appIdMap = new HashMap<>();
        appIdMap.put(appId, "");
        MPNebula.updateApp(appIdMap, new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean success, boolean isLimit) {
                super.onResult(success, isLimit);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onNext == null) {
                            return;
                        }
                        Observable.just(success).subscribe(onNext);
                    }
                });
            }
        }, true);
    }

    @Override
    public void updateApp(final Activity activity, String appId, String version, final Consumer<Boolean> onNext) {
        // An empty appId returns before any request is made, so onNext is never called.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (!TextUtils.isEmpty(version)) {

        }

        Map<String, String> appIdMap = new HashMap<>();
        appIdMap.put(appId, "");
        MPNebula.updateApp(appIdMap, new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean success, boolean isLimit) {
                super.onResult(success, isLimit);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onNext == null) {
                            return;
                        }
                        Observable.just(success).subscribe(onNext);
                    }
                });
            }
        }, true);
    }

    @Override
    public void configWhiteList(String uid) {
        // These calls set state on the mPaaS singletons and static APIs, not on a single launch:
        // the tiny-app virtual host, the startup loading view class, the MAS logging user id and
        // the custom title view provider.
        MPTinyHelper.getInstance().setTinyAppVHost("miniapp.host.example");
        MPTinyHelper.getInstance().setLoadingViewClass(TinyStartupLoadingView.class);
        MPLogger.setUserId(uid);
        MPNebula.setCustomViewProvider(new CustomTitleTinyViewProvider());
    }

    @Override
    public void reportLaunchTime(Context context) {
    }

    @Override
    public void loadContentView(String miniAppId, final mPaaSBundle bundle, final LinearLayout linearLayout) {
        // The service comes from the launcher's micro-application context, not from MPFramework as
        // in the methods below.
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        H5Bundle h5Bundle = new H5Bundle();
        // The layout is cleared before the service check, so when h5Service is null it is left
        // empty.
        linearLayout.removeAllViews();
        // appId is added to the shared start bundle, which is the same key that checkSession later
        // matches sessions on.
        Bundle params = getStartBundle(bundle.getPageOld(), bundle.getQuery(), bundle.getParam());
        params.putString("appId", miniAppId);
        h5Bundle.setParams(params);
        if (h5Service != null) {
            h5Service.createPageAsync(bundle.getActivity(), h5Bundle, new H5PageReadyListener() {
                @Override
                public void getH5Page(final H5Page h5Page) {
                    // The page is created asynchronously, so its content view is added only when
                    // the listener fires.
                    linearLayout.addView(h5Page.getContentView());
                }
            });
        }
    }

    @Override
    public void nativeToTiny(final String action, final String content) {
        // Only the topmost page receives the message {success: true, action, data: content}. With
        // no top page the call returns silently.
        H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("success", true);
        data.put("action", action);
        data.put("data", content);
        h5Page.getBridge().sendDataWarpToWeb("nativeToTiny", data, null);
    }

    @Override
    public void refreshToken(String token) {
        // An exception for one session is logged and the loop goes on with the next session.
        try {
            // An empty token sends nothing. Otherwise the top page of every open session gets
            // action "refreshToken", and the outer catch ends the whole call without any logging
            // if fetching the service or its sessions throws.
            if (Utils.isEmpty(token)) {
                return;
            }
            H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
            for (H5Session session : h5Service.getSessions()) {
                JSONObject data = new JSONObject();
                data.put("success", true);
                data.put("action", "refreshToken");
                data.put("data", token);
                try {
                    session.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", data, new H5CallBack() {
                        @Override
                        public void onCallBack(JSONObject jsonObject) {

                        }
                    });
                } catch (Exception e) {
                    Log.e("MPaaSImpl", "refreshToken failed for a session", e);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void uploadAll() {
    }

    @Override
    public Object checkSession(String appId) {
        // The first session whose params hold a matching "appId" is exited and then returned, and
        // null is returned when none match. Because TextUtils.equals treats two nulls as equal, a
        // null appId matches a session whose params have no "appId".
        H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
        for (H5Session session : h5Service.getSessions()) {
            if (session.getParams() != null && TextUtils.equals(session.getParams().getString("appId"), appId)) {
                session.exitSession();
                return session;
            }
        }
        return null;
    }

    @Override
    public void exitSession(Object session) {
        // This takes the Object returned by checkSession. Null and any non-H5Session value are
        // ignored.
        if (session instanceof H5Session) {
            ((H5Session) session).exitSession();
        }
    }


}
