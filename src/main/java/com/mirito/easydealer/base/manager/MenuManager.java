/*
 * Opens the page described by a push or menu ExtraObject, choosing the route from its numeric
 * path_source_type. Type 0 starts a native Activity by class name, with extras copied from
 * android_extraMap. Type 1 opens DefaultWebViewActivity with a WebDataParam built from that map.
 * Types 3 and 4 launch an applet through the ImPaaS held by MPaaSManager. Any exception, including
 * a non-numeric type, is caught, shown as a toast outside the production system type and reported
 * through ErrorUploadManager.
 */
package com.mirito.easydealer.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.bean.vo.ExtraObject;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.model.param.WebDataParam;
import com.mirito.easydealer.base.mpaas.mPaaSBundle;
import com.mirito.easydealer.base.ui.activity.DefaultWebViewActivity;

import java.util.Map;

public class MenuManager {


    private static MenuManager instance = null;

    /**
     * 获取单例对象
     */
    public static MenuManager getInstance() {
        if (instance == null)
            synchronized (MenuManager.class) {
                instance = new MenuManager();
            }
        return instance;
    }

    /**
     * isNewTask adds FLAG_ACTIVITY_NEW_TASK for the Activity routes and, for applets, passes a
     * null Activity to the bundle builder instead of casting context. When it is false, context
     * must be an Activity or the cast throws into the catch. Type 2 and unmatched values open
     * nothing.
     */
    public void startPushPage(final Context context, final ExtraObject extraObject, boolean isNewTask) {
        try {
            switch (Integer.parseInt(extraObject.getPath_source_type())) {
                case 0:
                    //native原生跳转方式
                    Intent intent = new Intent();
                    intent.setClassName(context, extraObject.getPath_android());
                    if (!Utils.isEmpty(extraObject.getAndroid_extraMap())) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> extraMap = extraObject.getAndroid_extraMap();
                        for (String key : extraMap.keySet()) {
                            // Numbers become int extras: an Integer 5 stays 5, while a Double 3.9
                            // is cut by intValue to 3. Booleans stay boolean, every other value
                            // goes in as its toString, and null becomes an empty string.
                            if (extraMap.get(key) instanceof Integer) {
                                intent.putExtra(key, ((Integer) extraMap.get(key)).intValue());
                            } else if (extraMap.get(key) instanceof Double) {
                                intent.putExtra(key, ((Double) extraMap.get(key)).intValue());
                            } else if (extraMap.get(key) instanceof Boolean) {
                                intent.putExtra(key, (Boolean) extraMap.get(key));
                            } else {
                                intent.putExtra(key, extraMap.get(key) == null ? "" : extraMap.get(key).toString());
                            }
                        }
                    }
                    if (isNewTask) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 1:
                    //H5跳转方式
                    Map<String, Object> tempMap = extraObject.getAndroid_extraMap();
                    WebDataParam webDataParam = new WebDataParam();
                    // title and the chosen URL key must be present, or toString throws a
                    // NullPointerException that the outer catch reports; hideTitle defaults to
                    // false when absent.
                    webDataParam.setTitle(tempMap.get("title").toString());
                    webDataParam.setHideTitle(tempMap.get("hideTitle") == null ? false : (boolean) tempMap.get("hideTitle"));
                    // The pre-release system type loads preUrl; every other type loads url.
                    webDataParam.setWebUrl(SystemApi.SystemType == SystemApi.ApiSystemType.生产预发布.type ? tempMap.get("preUrl").toString() : tempMap.get("url").toString());
                    Intent webView = new Intent(context, DefaultWebViewActivity.class);
                    webView.putExtra("web_data", webDataParam);
                    if (isNewTask) webView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webView);
                    break;
                case 2:
                    extraObject.getAndroid_extraMap();
                    break;
                case 3:
                    Map<String, Object> map = extraObject.getApplet_extraMap();
                    //MPaaS跳转方式-小程序
                    if (isNewTask){
                        // 先退出已存在的会话，延迟后重新打开
                        Object object= MPaaSManager.getInstance().getImPaaS().checkSession(extraObject.getApplet_id());
                        // A non-null result from checkSession is the session handle that is passed
                        // back to exitSession. new Handler() binds to the calling thread's Looper,
                        // so this path needs a thread that has one, and startApp runs 300 ms after
                        // the exit call has returned.
                        if (object!=null){
                            MPaaSManager.getInstance().getImPaaS().exitSession(object);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MPaaSManager.getInstance().getImPaaS().startApp(extraObject.getApplet_id(),new mPaaSBundle.Builder(null)
                                        .queryAppSource(extraObject.getApplet_source())
                                        .pagePath(extraObject.getApplet_path())
                                        .pathParams(!Utils.isEmpty(map) ? JsonUtils.string(map) : null)
                                        .build());
                            }
                        }, 300);
                    }else {
                        // Without isNewTask the same bundle is built with the caller's Activity,
                        // and startApp runs at once with no session check.
                        MPaaSManager.getInstance().getImPaaS().startApp(extraObject.getApplet_id(), new mPaaSBundle.Builder((Activity) context)
                                .queryAppSource(extraObject.getApplet_source())
                                .pagePath(extraObject.getApplet_path())
                                .pathParams(!Utils.isEmpty(map) ? JsonUtils.string(map) : null)
                                .build());
                    }
                    break;
                case 4:
                    //扩展跳转方式
                    Map<String, Object> extraMap = extraObject.getApplet_extraMap();
                    // Unlike type 3, this route never exits an existing session, and it also
                    // passes main_entrance as pageOld.
                    MPaaSManager.getInstance().getImPaaS().startApp(extraObject.getApplet_id(), new mPaaSBundle.Builder(isNewTask?null:(Activity) context)
                            .queryAppSource(extraObject.getApplet_source())
                            .pagePath(extraObject.getApplet_path())
                            .pageOld(extraObject.getMain_entrance())
                            .pathParams(!Utils.isEmpty(extraMap) ? JsonUtils.string(extraMap) : null)
                            .build());
                    break;
            }
        } catch (Exception e) {
            // The toast appears only outside the production system type; the warning upload runs
            // in every case.
            if (AppManager.getInstance().getSYSTEM_TYPE() != SystemApi.ApiSystemType.生产.type) {
               ToastUtils.shortToast(AppManager.getInstance().getContext(), e.getMessage() + "\n");
            }
            ErrorUploadManager.uploadWARN("菜单跳转异常", e.getMessage() + "\n");
        }
    }


}
