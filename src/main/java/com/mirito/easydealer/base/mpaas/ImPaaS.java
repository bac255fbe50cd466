package com.mirito.easydealer.base.mpaas;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.mirito.easydealer.base.call.ScanCallback;

import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * The mini-program container as the app uses it (MPaaSImpl); kept by MPaaSManager.
 */
public interface ImPaaS {

    void startApp(String miniAppId, String page, Map<String, Object> queryMap, Map<String, Object> paramMap);

    void startApp(String miniAppId, mPaaSBundle bundle);

    Bundle getStartBundle(String page, Map<String, Object> queryMap, Map<String, Object> paramMap);

    void registerJSAPIToPage();

    void debugScan(Activity activity, String page, Map<String, Object> queryMap, Map<String, Object> paramMap);

    void debugScan(Activity activity, mPaaSBundle bundle);

    void scan(Activity activity, ScanCallback callback);

    String getH5AppVersion(String appId);

    void updateAllApps(Activity activity, Consumer<Boolean> onNext);

    void updateApp(Activity activity, String appId, Consumer<Boolean> onNext);

    void updateApp(Activity activity, String appId, String version, Consumer<Boolean> onNext);

    void configWhiteList(String uid);

    void reportLaunchTime(Context context);

    void loadContentView(String miniAppId, mPaaSBundle bundle, LinearLayout linearLayout);

    void nativeToTiny(String action, String content);

    void refreshToken(String token);

    void uploadAll();

    Object checkSession(String appId);

    void exitSession(Object session);
}
