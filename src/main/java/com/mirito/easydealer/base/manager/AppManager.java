/*
 * Holds app-wide identity (context, debug flag, version, patch code, SaaS flag and platform type)
 * in a lazily created singleton and sets up the third-party SDKs at startup. The host should call
 * the chainable setters first and then initialization(application, isDebug), because initNohttp
 * and initDeviceId read the version, patch code and SystemApi.SystemType while they run.
 * initialization sets up, in order, image loading, StrictMode, NoHttp and the network layer,
 * logging, the album, develop mode and analytics, then calls delayInit, which starts device id, X5
 * web and push only once the stored user-agreement flag is true. Token state lives in AppConfig:
 * the network layer reads it through ITokenConfig, refreshToken rewrites it, and toLogin clears it
 * when the token expires.
 */
package com.mirito.easydealer.base.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.config.AlbumAppManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.mirito.component.developmode.config.CustomRootListener;
import com.mirito.component.developmode.config.DevelopConfig;
import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.core.basic.config.BasicAppConfig;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.deviceid2.lib.DeviceIdUtil;
import com.mirito.deviceid2.lib.bean.AppParam;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.bean.param.RefreshTokenDTO;
import com.mirito.easydealer.base.bean.result.RSLogin;
import com.mirito.easydealer.base.bean.vo.MockLocationInfoVO;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.network.DevelopModeImpl;
import com.mirito.easydealer.base.network.FromJsonImpl;
import com.mirito.easydealer.base.network.GatewayAddressImpl;
import com.mirito.easydealer.base.network.NetDialogImpl;
import com.mirito.easydealer.base.network.NetworkImplLinstener;
import com.mirito.easydealer.base.network.NewElkUploadImpl;
import com.mirito.easydealer.base.network.PrintLogImpl;
import com.mirito.easydealer.base.network.RequestHeaderImpl;
import com.mirito.easydealer.base.network.ToastFailedImpl;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.network.IDisasterUrl;
import com.mirito.network.IProduction;
import com.mirito.network.IProxy;
import com.mirito.network.IRefreshToken;
import com.mirito.network.ITokenConfig;
import com.mirito.network.ITokenExpired;
import com.mirito.network.IUaConfig;
import com.mirito.network.NetworkConfig;
import com.mirito.network.intercept.NetworkAuthenticationIntercept;
import com.mirito.network.manager.NetworkManager;
import com.mirito.network.model.SystemBasicModel;
import com.mirito.network.model.TokenConfig;
import com.mirito.network.model.UaConfig;
import com.mirito.network.okhttp.OkHttpNetworkExecutor;
import com.mirito.networkauthentication.NetworkAuthenticationManager;
import com.mirito.uabackup.lib.UABackUpUtil;
import com.teldalia.analytics.ConfigBean;
import com.teldalia.analytics.YJPAgent;
import com.teldalia.webpimgloader.GlideLoadImpl;
import com.teldalia.webpimgloader.ImageLoader;
import com.teldalia.webpimgloader.LoaderOptions;
import com.teldalia.ypns.YPNS;
import com.teldalia.ypns.message.MArrivedDefault;
import com.tencent.android.tpush.XGPushTextMessage;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppManager {

    /**
     * Static, so the anonymous callbacks below and every caller of getInstance read the
     * application stored by either initialization overload; it stays null until one of them runs.
     */
    private static Application mContext;//上下文
    private static AppManager instance;
    /**
     * Set only by initialization(application, isDebug); the logger adapter in initLog reads it on
     * every log call, so logging follows whatever value was last stored.
     */
    private static boolean isDebug; //true 代表开发版 false代表正式版本

    /**
     * Static and written by setAPPLICATION_ID, so the value is the same whichever instance reads
     * it.
     */
    private static String APPLICATION_ID;//包名

    private String PATCH_CODE;//补丁号
    /**
     * Mirrored into the static SystemApi.isSaas by setIsSaas.
     */
    private int isSaas; //是否是SaaS

    /**
     * Static; passed to DeviceIdUtil in initDeviceId and sent as a string in the log model built
     * by initNohttp, so it must be set before initialization.
     */
    private static int VERSION_CODE;//当前客户端版本号version_code
    private String VERSION_NAME; //当前客户端版本名
    private String APP_NAME;  //当前客户端显示名称
    /**
     * Mirrored into SystemApi.SystemType, which picks production or test addresses in the network
     * setup.
     */
    private int SYSTEM_TYPE;//平台类别

    /**
     * Returns the held list itself, so changes made by a caller are seen by every later reader
     * until the next initialization clears it.
     */
    public List<MockLocationInfoVO> getMockLocationInfo() {
        return mMockLocationInfo;
    }

    /**
     * Cleared at the start of initialization(application, isDebug), so each full initialization
     * begins with an empty list.
     */
    private List<MockLocationInfoVO> mMockLocationInfo = new ArrayList<>();


    public String getAPP_NAME() {
        return APP_NAME;
    }



    /**
     * Builds the single instance on the first call and returns that same instance afterwards; the
     * setters and initialization all act on it.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                instance = new AppManager();
            }
        }
        return instance;
    }

    public Application getContext() {
        return mContext;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * The setters return this so the host can chain them before calling initialization.
     */
    public AppManager setPATCH_CODE(String PATCH_CODE) {
        this.PATCH_CODE = PATCH_CODE;
        return this;
    }


    public String getPATCH_CODE() {
        return PATCH_CODE;
    }




    public int getIsSaas() {
        return isSaas;
    }

    /**
     * 设置是否是saas 系统
     */
    public AppManager setIsSaas(int isSaas) {
        // Writes the instance field and the static SystemApi.isSaas, so code that reads SystemApi
        // sees the flag without going through this manager.
        this.isSaas = isSaas;
        SystemApi.isSaas=isSaas;
        return this;
    }

    public AppManager setAPP_NAME(String APP_NAME) {
        this.APP_NAME = APP_NAME;
        return this;
    }

    public AppManager setVERSION_NAME(String VERSION_NAME) {
        this.VERSION_NAME = VERSION_NAME;
        return this;
    }

    /**
     * Writes the static field through this, so every reader of getVERSION_CODE gets the new value.
     */
    public AppManager setVERSION_CODE(int VERSION_CODE) {
        this.VERSION_CODE = VERSION_CODE;
        return this;
    }

    public String getVERSION_NAME() {
        return VERSION_NAME;
    }


    public int getSYSTEM_TYPE() {
        return SYSTEM_TYPE;
    }

    /**
     * 设置平台类别
     */
    public AppManager setSYSTEM_TYPE(int SYSTEM_TYPE) {
        // The value also goes to SystemApi.SystemType; initNohttp chooses the log-collect URL from
        // it only once, while the production and disaster-URL callbacks read it again on each
        // call, so set it before initialization.
        this.SYSTEM_TYPE = SYSTEM_TYPE;
        SystemApi.SystemType=SYSTEM_TYPE;
        return this;
    }

    public int getVERSION_CODE() {
        return VERSION_CODE;
    }

    public String getAPPLICATION_ID() {
        return APPLICATION_ID;
    }

    public AppManager setAPPLICATION_ID(String aPPLICATION_ID) {
        APPLICATION_ID = aPPLICATION_ID;
        return this;
    }


    /**
     * 初始化
     */
    public AppManager initialization(Application application) {
        // This overload only stores the context and sets up none of the SDKs that the two-argument
        // overload starts.
        this.mContext = application;
        return this;
    }

    /**
     * 初始化
     */
    public AppManager initialization(Application application, boolean isDebug) {

        // Emptied first so that running initialization again does not keep earlier mock-location
        // entries.
        mMockLocationInfo.clear();
        //初始化上下文
        this.mContext = application;
        //是否是debug模式
        this.isDebug = isDebug;

        BasicAppConfig.getInstance().initialization(application);

        //初始化图片加载框架
        initImageLoad();
        //初始化7.0配置
        inin70Config();
        //初始化 NoHttp
        initNohttp();
        //初始化日志
        initLog();

        // Runs after initImageLoad because the album's loader hands every image to ImageLoader,
        // which must already be configured.
        initAlbum();
        //设备检测
        initDevelopMode();

        initTalkingData();

        // Starts the device-id, X5 and push setup here only when the user agreement was already
        // accepted; otherwise delayInit does nothing yet.
        delayInit();
        getMessage();
        return this;
    }

    /**
     * Guarded by the AppConfig 用户协议 flag; it is public, so calling it again after the flag is
     * stored completes the startup that initialization skipped.
     */
    public void delayInit() {
        if (AppConfig.getInstance().getBoolean(AppConfig.CacheName.用户协议.name)) {
            initDeviceId();// 获取设备id
            initX5Web();
            initPush();
        }
    }

    /**
     * Binds the stored PUSH_ID to the push service as an account of type UNKNOWN and as the only
     * tag, using clearAndAppendTags so earlier tags are replaced; when no push id is stored it
     * returns before contacting the service.
     */
    public void registAccountAndTags() {
        Log.i("pptest", "registAccountAndTags");
        String pushId = AppConfig.getInstance().getString(AppConfig.CacheName.PUSH_ID.name);
        Log.e("TPush", "registAccountAndTags PushId : " + pushId);
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        List<XGPushManager.AccountInfo> list = new ArrayList<>();
        Set<String> tags = new HashSet<>();
        list.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), pushId));
        tags.add(pushId);
        YPNS.Companion.getInstance().upsertAccounts(mContext, list);
        YPNS.Companion.getInstance().clearAndAppendTags(mContext, "init", tags);

    }

    /**
     * Undoes registAccountAndTags by deleting accounts of type UNKNOWN and the push-id tag; when
     * no push id is stored it does nothing.
     */
    public void outAccountAndTags() {
        String pushId = AppConfig.getInstance().getString(AppConfig.CacheName.PUSH_ID.name);
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        Set<String> tags = new HashSet<>();
        tags.add(pushId);
        Set<Integer> accounts = new HashSet<>();
        accounts.add(XGPushManager.AccountType.UNKNOWN.getValue());
        YPNS.Companion.getInstance().delAccounts(mContext, accounts);
        YPNS.Companion.getInstance().delTags(mContext, "delete", tags);
    }

    // 初始化 第三方统计
    public void initTalkingData() {
        // Any exception from the analytics setup is printed and swallowed so the rest of startup
        // still runs; the agent is given cache values of 10 seconds and 10 entries.
        try {
            ConfigBean params = new ConfigBean();
            params.setCache_seconds(10);
            params.setCache_amount(10);
            YJPAgent.init(AppManager.getInstance().getContext(), "mms_applets_platform", false, params, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The agent supplies the config URL; the GET runs through OkHttp's enqueue on a background
        // thread and the raw response body is handed to result.onSuccess.
        YJPAgent.configFromSever(new YJPAgent.IRequest() {
            @Override
            public void get(String url, YJPAgent.IResult result) {
                OkHttpClient okHttp = new OkHttpClient();
                Request request = new Request.Builder().url(url).get().build();
                Call call = okHttp.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        Log.e("@@@@@@@@@@@@@", str);
                        result.onSuccess(str);
                    }
                });
            }
        });
    }

    /**
     * 推送初始化
     */
    public void initPush() {
        XGPushConfig.enableDebug(mContext, isDebug());
        XGPushManager.registerPush(mContext, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TX_PUSH", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TX_PUSH", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        XGPushConfig.enablePullUpOtherApp(mContext, true);
        // The contains check means repeated initPush calls, for example through delayInit running
        // more than once, add the same processor only once.
        if (!YPNS.Companion.getInstance().getMMArrivedProcessors().contains(mPushOpener))
            YPNS.Companion.getInstance().getMMArrivedProcessors().add(mPushOpener);
    }

    /** A pass-through push carries its page as customContent {"extra": ExtraObject}. */
    private final MArrivedDefault mPushOpener = new MArrivedDefault() {
        @Override
        public void exe(android.content.Context cx, XGPushTextMessage data) {
            // Passes the message's custom-content string and the receiving context to
            // PushReceiverManager.doConfigPush; because this is a single field instance, the
            // contains check in initPush can recognise it.
            PushReceiverManager.doConfigPush(cx, data.getCustomContent());
        }
    };

    /**
     * 初始化 x5
     */
    private void initX5Web() {
        // Lets the X5 core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("initX5Web", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("initX5Web", " onCoreInitFinished is ");
            }
        };
        // The listener and the init callback only log download, install and init progress; nothing
        // else waits on them.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("initX5Web", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("initX5Web", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("initX5Web", "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(mContext, cb);
    }

    /**
     * 初始化deviceId
     */
    public void initDeviceId() {
        // 进行初始化
        try {
            // Uses VERSION_CODE, so setVERSION_CODE must already have been called.
            DeviceIdUtil.init(mContext, new AppParam(Constants.APP_CODE, VERSION_CODE));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        getDeviceId();
    }

    public void initDevelopMode() {
        // Shows the develop-mode tools as a window, with debug following isDebug and the SystemApi
        // address list; every onCustomRoot call builds a new DevCustomRootManager around the given
        // root view.
        DevelopMode.getInstance().InitializationConfig(new DevelopConfig.Builder(mContext)
                .debug(isDebug())
                .mode(DevelopConfig.Mode.WINDOW)
                .systemApi(SystemApi.getApiList())
                .customRoot(new CustomRootListener() {
                    @Override
                    public void onCustomRoot(ViewGroup rootView) {
                        new DevCustomRootManager(rootView);
                    }
                })
                .build());
    }

    /**
     * 初始化图片加载框架
     */
    public void initImageLoad() {
        // Routes all image loading through Glide, with base_default as the placeholder, fallback
        // and error image, full disk caching, normal memory category and a cache size of 20 passed
        // to setCacheSizeInM.
        ImageLoader.getInstance()
                .setILoadProxyInterface(new GlideLoadImpl())
                .setLoadConfig(new LoaderOptions.Builder(mContext)
                        .setPlaceHolderResId(R.drawable.base_default)
                        .setFallbackResId(R.drawable.base_default)
                        .setCacheSizeInM(20)
                        .setErrorResId(R.drawable.base_default)
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setAsImternalcd(2)
                        .setMemoryCategory(MemoryCategory.NORMAL)
                        .build());
    }

    /**
     * Initialises the album helper with the application context, then gives Album a loader that
     * draws through ImageLoader and uses the device's default locale.
     */
    private void initAlbum() {
        AlbumAppManager.getInstance().initialization(mContext);

        // 初始化Album。
        Album.initialize(
                AlbumConfig.newBuilder(getContext()) // 这里需要传入ApplicationContext.
                        .setAlbumLoader(new AlbumLoader() {
                            @Override
                            public void load(ImageView imageView, AlbumFile albumFile) {
                                // The file overload forwards the file's path to the URL overload,
                                // so both kinds of load go through ImageLoader.displayImage.
                                load(imageView, albumFile.getPath());
                            }

                            @Override
                            public void load(ImageView imageView, String url) {
                                ImageLoader.getInstance().displayImage(url, imageView);
                            }
                        })
                        .setLocale(Locale.getDefault())
                        .build());
    }

    /**
     * 初始化7.0配置
     */
    private void inin70Config() {
        //7.0 以上系统 支持 直接使用文件 路径
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * 初始化日志
     */
    private void initLog() {
        // 初始化日志
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(5)
                .tag("@@")
                .build();
        // isLoggable returns isDebug for every priority and tag, so when isDebug is false Logger
        // prints nothing.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                //设置是否是debug版本
                return isDebug;
            }
        });
    }

    /**
     * 初始化 NoHttp
     */
    private void initNohttp() {
        // NoHttp gets 30 * 1000 = 30,000 ms connect and read timeouts, disabled database cache and
        // cookie stores, the OkHttp executor, the authentication interceptor and zero retries.
        InitializationConfig config = InitializationConfig.newBuilder(mContext)
                // 全局连接超时时间，单位毫秒。
                .connectionTimeout(30 * 1000)
                // 全局服务器响应超时时间，单位毫秒。
                .readTimeout(30 * 1000)
                .cacheStore(new DBCacheStore(mContext).setEnable(false))
                .cookieStore(new DBCookieStore(mContext).setEnable(false))
                .networkExecutor(new OkHttpNetworkExecutor())
                .interceptor(new NetworkAuthenticationIntercept())
                .retry(0)
                .build();
        // 设置NoHttp是否开启调试模式
        com.yanzhenjie.nohttp.Logger.setDebug(isDebug);

        // Built once here from the login account, version name, version code as a string, a fixed
        // platform string and the patch code; the log URL is the online one only when SystemType
        // is 生产 at this moment, and later changes to the account or type do not reach this model.
        SystemBasicModel model = new SystemBasicModel(
                AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name),
                getInstance().getVERSION_NAME(),
                "" + getInstance().getVERSION_CODE(),
                "android-easysale",
                getInstance().getPATCH_CODE(),
                SystemApi.SystemType == SystemApi.ApiSystemType.生产.type ? SystemApi.LOGCOLLECTURL_ONLINE : SystemApi.LOGCOLLECTURL_RELEASE
        );

        // The callbacks registered below are objects the network layer calls later, so they read
        // AppConfig and SystemApi when called rather than now.
        NetworkManager.getInstance().InitializationConfig(new NetworkConfig.Builder()
                .debug(isDebug())
                .production(new IProduction() {
                    @Override
                    public boolean isProduction() {
                        return SystemApi.SystemType == SystemApi.ApiSystemType.生产.type;
                    }
                })
                .proxy(new IProxy() {
                    @Override
                    public Proxy getProxy() {
                        // Always returns NO_PROXY, so requests ignore any system proxy.
                        return Proxy.NO_PROXY;
                    }
                })
                .uaConfig(new IUaConfig() {
                    @Override
                    public UaConfig getConfig() {
                        UaConfig config = new UaConfig();
                        config.setUrl(ApiConstants.MMS.API.getUrl());
                        // Serialises a fresh RefreshTokenDTO to JSON and parses it back as a
                        // HashMap, turning the DTO's fields into the UA parameter map.
                        config.setUaParam(JsonUtils.object(JsonUtils.string(new RefreshTokenDTO()), HashMap.class));
                        return config;
                    }
                })
                .tokenConfig(new ITokenConfig() {
                    @Override
                    public TokenConfig getConfig() {
                        // Builds a new TokenConfig from AppConfig on every call, so a token
                        // written by refreshToken is picked up by the next request.
                        TokenConfig config = new TokenConfig();
                        config.setExpirationTime(AppConfig.getInstance().getLong(AppConfig.CacheName.token_过期时间.name));
                        config.setExpireIn(AppConfig.getInstance().getLong(AppConfig.CacheName.token_时效.name));
                        config.setToken(AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name));
                        return config;
                    }
                })
                .refreshToken(new IRefreshToken() {
                    @Override
                    public void refreshToken(String json) {
                        // Empty JSON, or JSON that JsonUtils turns into null, leaves the stored
                        // token untouched.
                        if (!Utils.isEmpty(json)) {
                            RSLogin loginBean = JsonUtils.object(json, RSLogin.class);
                            if (loginBean != null) {
                                AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, loginBean.getToken());
                                AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, loginBean.getRefreshToken());
                                AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, loginBean.getExpireIn());
                                // Stores the absolute expiry in milliseconds: with expireIn 7200
                                // and a current time T, the value is T + 7,200,000.
                                AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, System.currentTimeMillis() + loginBean.getExpireIn() * 1000);
                                // After AppConfig is updated, the same JSON is passed on to the IM
                                // PaaS so it refreshes its token too.
                                MPaaSManager.getInstance().getImPaaS().refreshToken(json);
                            }
                        }
                    }
                })
                .fromJson(new FromJsonImpl())
                .developMode(new DevelopModeImpl())
                .dialog(new NetDialogImpl())
                .printLog(new PrintLogImpl())
                .noHttpConfig(config)
                .header(new RequestHeaderImpl())
                .toastFailed(new ToastFailedImpl())
                .elkUpload(new NewElkUploadImpl(), model)
                .gatewayAddress(new GatewayAddressImpl())
                .disasterUrl(new IDisasterUrl() {
                    @Override
                    public String[] getDisasterUrl() {
                        // Production turns UA backup on and returns the online base URLs; 测试预发布
                        // turns it off and returns the release URLs; any other system type turns
                        // it off and returns null.
                        if (SystemApi.SystemType == SystemApi.ApiSystemType.生产.type) {
                            UABackUpUtil.config(true);
                            return NetworkAuthenticationManager.BASE_URL_ONLINE;
                        } else if (SystemApi.SystemType == SystemApi.ApiSystemType.测试预发布.type) {
                            UABackUpUtil.config(false);
                            return NetworkAuthenticationManager.BASE_URL_RELEASE;
                        } else {
                            UABackUpUtil.config(false);
                            return null;
                        }

                    }
                })
                .hostList(new ArrayList<>(Arrays.asList("yijiupidev.com", "mirito.com")))
                .networkLinstener(new NetworkImplLinstener())
                .tokenExpired(new ITokenExpired() {
                    @Override
                    public void onTokenExpired() {
                        // Calls toLogin with false, so the login screen shows the expired-login
                        // message.
                        AppManager.getInstance().toLogin(false);
                    }
                })
                .build());
    }


    /**
     * 获取设备id
     */
    public String getDeviceId() {
        // Returns the cached UNIFIED_DEVICE_ID when present; otherwise asks DeviceIdUtil, or on
        // any Throwable makes a random UUID, and stores the result, so later calls return the same
        // value.
        String UUID_KEY_STR = AppConfig.getInstance().getString(AppConfig.CacheName.UNIFIED_DEVICE_ID.name);
        if (Utils.isEmpty(UUID_KEY_STR)) {
            try {
                UUID_KEY_STR = DeviceIdUtil.getDeviceId(AppManager.getInstance().getContext());
                AppConfig.getInstance().putString(AppConfig.CacheName.UNIFIED_DEVICE_ID.name, UUID_KEY_STR);
            } catch (Throwable e) {
                e.printStackTrace();
                UUID_KEY_STR = UUID.randomUUID().toString();
                AppConfig.getInstance().putString(AppConfig.CacheName.UNIFIED_DEVICE_ID.name, UUID_KEY_STR);
            }
        }
        return UUID_KEY_STR;
    }


    /**
     * Unregisters JPush, clears the global token and the isLogin flag, then opens LoginActivity by
     * class name; passing false adds the msg extra with the expiry text.
     */
    public void toLogin(boolean flan) {
        //登出推送
        JPushManager.getInstance().unregister(getInstance().getContext());
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, "");
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.mirito.easydealer.ui.activity.LoginActivity");
        if (!flan)
            intent.putExtra("msg", "登录已失效，请重新登录！");
        // NEW_TASK is needed because mContext is an Application rather than an Activity, and
        // CLEAR_TASK removes the old screens so back navigation cannot return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    public void getMessage() {
    }

}
