/*
 * Sets up app-wide services when the process starts. attachBaseContext prepares the mini-program
 * container first, and its init callback installs the preset provider, JS API plugin and custom
 * title bar. onCreate then stores the instance and configures, in order, develop-mode
 * environments, crash handling, log reporting, the base environment, the HTTP client, the device
 * id and the container framework, and then registers a process lifecycle observer and the image
 * picker loader. Push is not started here: initPush and outPush are public so callers can switch
 * it on and off.
 */
package com.teldalia.easydealer

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.ProcessLifecycleOwner
import com.alipay.mobile.framework.quinoxless.IInitCallback
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.bilibili.boxing.BoxingMediaLoader
import com.mirito.component.developmode.config.DevelopConfig
import com.mirito.component.developmode.config.DevelopMode
import com.mirito.component.developmode.config.ExceptionHandler
import com.mirito.component.developmode.config.model.SystemApiModel
import com.mirito.deviceid2.lib.DeviceIdUtil
import com.mirito.push.manager.YJPPushManager
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.lifecycle.ProcessLifecycleObserver
import com.teldalia.easydealer.base.net.LSSUtil
import com.teldalia.easydealer.base.net.LoggingInterceptor
import com.teldalia.easydealer.base.utils.BoxingGlideLoader
import com.teldalia.elk.LogReportManager
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider
import com.alipay.mobile.nebula.provider.H5ViewProvider
import com.alipay.mobile.nebula.util.H5Utils
import com.alipay.mobile.nebula.view.H5NavMenuView
import com.alipay.mobile.nebula.view.H5PullHeaderView
import com.alipay.mobile.nebula.view.H5TitleView
import com.alipay.mobile.nebula.view.H5WebContentView
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.nebula.adapter.api.MPNebula
import com.mpaas.nebula.adapter.api.MPTinyHelper
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider
import com.teldalia.easydealer.base.plugin.JSApiPlugin
import com.teldalia.easydealer.base.widget.TinyNavigationBar
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.properties.Delegates
import rxhttp.wrapper.cookie.CookieStore
import rxhttp.wrapper.param.RxHttp

class App : Application() {


    companion object {
        /**
         * Delegates.notNull makes any read of instance before onCreate assigns it throw
         * IllegalStateException, and the JvmName lets Java callers use App.getApp().
         */
        var instance: App by Delegates.notNull()
        @JvmStatic @JvmName("getApp") fun getInstance(): App = instance
        const val REPORT_KEY = "android-EasyDealer"
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, so the container's setup is in place before onCreate calls
        // QuinoxlessFramework.init.
        stepTiny()
    }

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before initReportManager, which passes instance to
        // LogReportManager.getInstance.
        instance = this
        initDevelopModel()
        ExceptionHandler.getInstance().init(this)
        initReportManager()
        initEnvironment()
        initRxHttp()
        initDeviceUtil()
        initMpaas()

        // ProcessLifeCycleOwner需要初始化
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(ProcessLifecycleObserver())

        //图片选择器初始化
        BoxingMediaLoader.getInstance().init(BoxingGlideLoader())

    }

    fun initReportManager() {
        // Identifies the reporter by the stored login user name, falling back to a fixed label
        // when it is null or empty, since TextUtils.isEmpty treats null as empty.
        LogReportManager.getInstance(instance).init(
            REPORT_KEY,
            if (!TextUtils.isEmpty(SysCache.getInstance(this@App).loadLoginUser())) SysCache.getInstance(
                this@App
            ).loadLoginUser() else "未登录用户"
        )
    }

    fun initDevelopModel() {
        BaseUrl.setEnv(BaseUrl.Eniveroment.get(0))
        // Builds one SystemApiModel per Eniveroment value so develop mode can offer every
        // environment; three values give a three-item list.
        val list = ArrayList<SystemApiModel>()
        for (eniveroment in BaseUrl.Eniveroment.values()) {
            val model = SystemApiModel()
            model.ambient = eniveroment.desc
            model.apiUrl = eniveroment.url
            model.type = eniveroment.type
            list.add(model)
        }
        DevelopMode.getInstance()
            .InitializationConfig(
                DevelopConfig.Builder(this).debug(false)
                    .mode(DevelopConfig.Mode.WINDOW).systemApi(list).build()
            )
    }

    /**
     * 初始化推送
     */
    fun initPush(){
        // Uses the same stored push id as both alias and tag, so the device can be reached by
        // either; a null or empty id skips both registrations.
        YJPPushManager.getInstance().instantiation(this@App,JpushReceiver(),true)
        val subTag = SysCache.getInstance(this@App).loadPushId()
        if (subTag != null && subTag.isNotEmpty()) {
            YJPPushManager.getInstance().registerAlias(instance, subTag)
            YJPPushManager.getInstance().registerTag(instance, setOf(subTag))
        }
    }


    fun outPush(){
        val subTag = SysCache.getInstance(this@App).loadPushId()
        // Only null is checked here, so an empty id still reaches the unregister calls.
        if (subTag != null) {
            YJPPushManager.getInstance().unregisterAlias(instance, subTag)
            YJPPushManager.getInstance().unregisterTag(instance, setOf(subTag))
        }
    }

    /**
     * 初始化设备上报
     */
    private fun initDeviceUtil() {
        // Any Throwable from device id setup is swallowed so startup continues without it.
        try {
            DeviceIdUtil.init(this)
        } catch (t: Throwable) {
        }
    }

    /**
     * 初始化环境
     */
    private fun initEnvironment() {
        BaseUrl.currentEnvironment = BaseUrl.Eniveroment.get(0)
    }

    /**
     * 初始化mPaaS
     */
    private fun initMpaas() {

        QuinoxlessFramework.init()
    }

    // 初始化网络请求
    private fun initRxHttp() {
        val sslContext = SSLContext.getInstance("TLS")
        // A null KeyStore makes the factory use the system's default trusted certificates, and the
        // cast throws ClassCastException if the first manager is not an X509TrustManager.
        val x509TrustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers[0] as X509TrustManager

        sslContext.init(null, arrayOf<TrustManager>(x509TrustManager), SecureRandom())
        // 设置cookie
        val file = File(externalCacheDir, "RxHttpCookie")
        // Connect, read and write are each limited to 10 seconds, and addInterceptor puts
        // LoggingInterceptor at the application level, so it sees each call once.
        val okHttpClient = LSSUtil.getOkHttpClientBuilder()
            .cookieJar(CookieStore(file))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor())
            .build()
        // Every later RxHttp request shares this client, so it must be set before the first
        // request is made.
        RxHttp.init(okHttpClient)


        RxHttp.setDebug(true)
    }

    private fun stepTiny() {
        //初始化nebula
        QuinoxlessFramework.setup(this, object : IInitCallback {
            // The container settings are applied only once framework init reports completion, not
            // during attachBaseContext itself.
            override fun onPostInit() {
                //配置自定义预览实现
                H5Utils.setProvider(
                    H5AppCenterPresetProvider::class.java.getName(),
                    TinyAppCenterPresetProvider()
                )
                //配置小程序域名白名单
                val tinyAppVHost = "tinyapp.example"
                MPTinyHelper.getInstance().setTinyAppVHost(tinyAppVHost)
                //配置userId
                val userId = "visitors"
                // All logs carry this fixed id rather than the logged-in user's name.
                MPLogger.setUserId(userId)

                JSApiPlugin().registerPlugin()

                //替换掉整个H5ViewProvider实现，只自定义标题栏，其余三个方法返回null
                MPNebula.setCustomViewProvider(object : H5ViewProvider {
                    override fun createTitleView(context: Context?): H5TitleView {
                        // Each page's title bar is a new TinyNavigationBar built from the context
                        // it is given.
                        return TinyNavigationBar(context)
                    }

                    override fun createNavMenu(): H5NavMenuView? {
                        return null
                    }

                    override fun createPullHeaderView(
                        context: Context?,
                        parent: ViewGroup?
                    ): H5PullHeaderView? {
                        return null
                    }

                    override fun createWebContentView(context: Context?): H5WebContentView? {
                        return null
                    }
                })
            }
        })
    }
}
