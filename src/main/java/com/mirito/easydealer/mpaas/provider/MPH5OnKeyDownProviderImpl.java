/*
 * Handles key presses on mPaaS H5 pages and turns the back key into either a message to the web
 * layer or a native page exit. Pages register URL fragments in a shared static list. On back, the
 * current URL of the top session's top page is checked against three rules, in order. A message
 * goes to the web layer for a fixed main page outside the listed development and test system
 * types, for a registered fragment match, or for the APP_BACK or page-info marker. In those cases
 * an interceptBack message is sent over the bridge as nativeToTiny; otherwise the page is closed.
 */
package com.mirito.easydealer.mpaas.provider;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.mpaas.MyJSApiPlugin;

import java.util.ArrayList;
import java.util.List;

public class MPH5OnKeyDownProviderImpl implements MPH5OnKeyDownProvider {

    /**
     * Entries are URL substrings, not full URLs, shared by every caller through the static
     * methods.
     */
    private static List<String> sH5BackListeners = new ArrayList<>();

    /**
     * Each fragment is stored once; registering a duplicate does nothing.
     */
    public static void registerH5BackListener(String page) {
        if (sH5BackListeners == null) {
            sH5BackListeners = new ArrayList<>();
        }
        if (!sH5BackListeners.contains(page)) {
            sH5BackListeners.add(page);
        }
    }

    /**
     * Returns the first registered fragment contained in url, in registration order, or null for
     * an empty url or no match. Example: with "orderList" registered, a url ending
     * "#/pages/orderList/index" returns "orderList".
     */
    public static String needH5BackListener(String url) {
        if (sH5BackListeners == null || TextUtils.isEmpty(url)) {
            return null;
        }
        for (String page : sH5BackListeners) {
            if (url.contains(page)) {
                return page;
            }
        }
        return null;
    }

    @Override
    public boolean needIntercept(H5Page h5Page, int keyCode, KeyEvent event) {
        Log.e("needIntercept", "needIntercept");
        return true;
    }

    @Override
    public boolean onKeyDown(H5Page h5Page, int keyCode, KeyEvent event) {
        Log.e("onKeyDown", "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The top session is taken from the framework's H5Service, not from the h5Page
            // argument.
            H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
            H5Session session = h5Service.getTopSession();
            // backEvent is the registered fragment matching the current URL, or null.
            String backEvent = MPH5OnKeyDownProviderImpl.needH5BackListener(session.getTopPage().getUrl());
            // First rule: on this fixed main-page URL, in any system type other than 开发, 测试 and
            // 测试预发布, back is forwarded to the web layer even when backEvent is null.
            if (("https://miniprogram.host.example/index.html#/pages/main/index").equals(Utils.noNull(session.getTopPage().getUrl()))
                    && SystemApi.SystemType != SystemApi.ApiSystemType.开发.type
                    && SystemApi.SystemType != SystemApi.ApiSystemType.测试.type
                    && SystemApi.SystemType != SystemApi.ApiSystemType.测试预发布.type) {
                JSONObject object = new JSONObject();
                object.put("success", true);
                object.put("page", backEvent);
                object.put("action", "interceptBack");
                Log.e("pptest", "5");
                session.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", object, null);
                return false;
            }
            // Second rule: a URL matching a registered fragment forwards back with that fragment
            // as page, so the web side can tell which page asked for it.
            if(!TextUtils.isEmpty(backEvent)){
                JSONObject object = new JSONObject();
                object.put("success", true);
                object.put("page", backEvent);
                object.put("action", "interceptBack");
                Log.e("pptest", "6");
                session.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", object, null);
                return false;
            }
            // Third rule: a URL containing MyJSApiPlugin.APP_BACK, or page info containing
            // "appId=^version=^", also forwards back. Since the second rule did not match,
            // backEvent is null or empty here.
            if (Utils.noNull(session.getTopPage().getUrl()).contains(MyJSApiPlugin.APP_BACK)
                    || Utils.noNull(session.getTopPage().getPageData().getPageInfo()).contains("appId=^version=^")) {
                JSONObject object = new JSONObject();
                object.put("success", true);
                object.put("page", backEvent);
                object.put("action", "interceptBack");
                Log.e("pptest", "7");
                session.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", object, null);
            } else {
                Log.e("pptest", " 4 exitPage");
                // Only when no rule matches does the native side close the top page itself.
                session.getTopPage().exitPage();
            }
            return false;
        }
        return false;
    }
}
