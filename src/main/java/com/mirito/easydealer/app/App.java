package com.mirito.easydealer.app;

import android.app.Application;
import android.content.Intent;

import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.google.gson.reflect.TypeToken;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.BuildConfig;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.manager.MPaaSManager;
import com.mirito.easydealer.mpaas.MPaaSImpl;
import com.mirito.easydealer.mpaas.provider.MPH5OnKeyDownProviderImpl;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.result.RSPermission;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.teldalia.lib.hotfix.util.SampleApplicationContext;

import java.util.List;

/**
 * The shell's application code, the delegate that com.mirito.dealer.Application (Tinker) names.
 * onCreate configures AppManager from the build's values; the services that wait for the user
 * agreement (the mini-program container) start in init, at once when it was accepted before, else
 * from the splash's consent dialog.
 */
public class App extends DefaultApplicationLike {

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        SampleApplicationContext.application = application;
        SampleApplicationContext.context = application;
        AppManager.getInstance()
                .setAPPLICATION_ID(BuildConfig.APPLICATION_ID)
                .setVERSION_NAME(BuildConfig.VERSION_NAME)
                .setVERSION_CODE(BuildConfig.VERSION_CODE)
                .setPATCH_CODE(BuildConfig.PATCH_CODE)
                .setAPP_NAME(application.getString(R.string.app_name))
                .setIsSaas(BuildConfig.isSAAS)
                .setSYSTEM_TYPE(BuildConfig.SYSTEM_TYPE)
                .initialization(application, BuildConfig.DEBUG);
        if (AppConfig.getInstance().getBoolean(AppConfig.CacheName.用户协议.name)) {
            init();
        }
    }

    /**
     * Starts the mini-program container (MPaaSManager.initImPaaS(new MPaaSImpl())); runs once the
     * user agreement is accepted.
     */
    public static void init() {
        QuinoxlessFramework.setup(SampleApplicationContext.application, new IInitCallback() {
            @Override
            public void onPostInit() {
                H5Utils.setProvider(MPH5OnKeyDownProvider.class.getName(), new MPH5OnKeyDownProviderImpl());
            }
        });
        QuinoxlessFramework.init();
        MPaaSManager.getInstance().initImPaaS(new MPaaSImpl());
    }

    /** Binds the push account and tags to the user's push id (stored after the user info loads). */
    public static void initYPNS() {
        AppManager.getInstance().registAccountAndTags();
    }

    /**
     * Whether the user's role may open the mini-program page: the permission tree (PERMISSION_DATA)
     * must hold the applet; a page path, when given, must be the applet's own or one of its pages,
     * or the applet lists no pages.
     */
    public static boolean checkUrlPermission(String appletId, String path) {
        List<RSPermission> tree = JsonUtils.object(AppConfig.getInstance().getString(AppConfig.CacheName.PERMISSION_DATA.name),
                new TypeToken<List<RSPermission>>() {
                }.getType());
        return tree != null && allows(tree, appletId, path);
    }

    private static boolean allows(List<RSPermission> nodes, String appletId, String path) {
        for (RSPermission node : nodes) {
            if (node.getAppId() != null && node.getAppId().equals(appletId)) {
                if (Utils.isEmpty(path) || path.equals(node.getPath()) || Utils.isEmpty(node.getChildren())) {
                    return true;
                }
                for (RSPermission page : node.getChildren()) {
                    if (path.equals(page.getPath())) {
                        return true;
                    }
                }
                return false;
            }
            if (node.getChildren() != null && allows(node.getChildren(), appletId, path)) {
                return true;
            }
        }
        return false;
    }
}
