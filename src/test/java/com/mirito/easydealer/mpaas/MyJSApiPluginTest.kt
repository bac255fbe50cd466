package com.mirito.easydealer.mpaas

import android.view.KeyEvent
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.h5container.api.H5Page
import com.alipay.mobile.h5container.service.H5ServiceImpl
import com.alipay.mobile.nebulacore.ui.H5Activity
import com.mpaas.nebula.adapter.api.MPTinyHelper
import com.mirito.dealer.Application
import com.mirito.easydealer.app.App
import com.mirito.easydealer.base.manager.MPaaSManager
import com.mirito.easydealer.base.mpaas.mPaaSBundle
import com.mirito.easydealer.base.util.AppConfig
import com.mirito.easydealer.base.util.AppConfig.CacheName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** The shell's JS APIs (B.1): an applet started through the container facade as the shell starts one, its tinyToNative calls sent through the page's bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyJSApiPluginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val cfg get() = AppConfig.getInstance()

    @Before
    fun consent() {
        cfg.putString(CacheName.OA_USER_DATA.name, USER)
        App.init() // as the splash's consent does
        MPaaSManager.getInstance().imPaaS.registerJSAPIToPage()
        MPaaSManager.getInstance().imPaaS.configWhiteList("13800000000")
        H5ServiceImpl.getInstance().sessions.toList().forEach { it.exitSession() } // applets of earlier tests stay in the static container
        MPTinyHelper.getInstance().setLoadingViewClass(null) // its endless animation chain never lets Robolectric's looper idle; the native tests share the container
    }

    /** Starts [appId] at [page] and shows it as the container does; returns its page. */
    private fun applet(appId: String = "2022110200000003", page: String? = null): H5Page {
        MPaaSManager.getInstance().imPaaS.startApp(appId, mPaaSBundle.Builder(app).queryAppSource("oa").pageOld(page).build())
        Robolectric.buildActivity(H5Activity::class.java, shadowOf(app).nextStartedActivity).setup()
        return H5ServiceImpl.getInstance().topH5Page
    }

    private fun js(page: H5Page, action: String, vararg p: Pair<String, Any?>): JSONObject? =
        page.bridge.sendToNative("tinyToNative", JSONObject().fluentPut("param",
            JSONObject().fluentPut("action", action).fluentPut("param", JSONObject(mapOf(*p))))).result

    @Test
    fun cachedUserPermissionAndAppInfo() {
        cfg.putString(CacheName.PERMISSION_DATA.name, PERM)
        val page = applet()
        assertEquals(USER, js(page, "userInfo")!!.getString("data"))
        assertEquals(USER, js(page, "oaUserInfo")!!.getString("data"))
        assertEquals(PERM, js(page, "userPermission")!!.getString("data"))
        assertTrue(JSONObject.parseObject(js(page, "nativeInfo")!!.getString("data")).containsKey("versionName"))
        assertTrue(JSONObject.parseObject(js(page, "appSetting")!!.getString("data")).containsKey("deviceId"))
    }

    @Test
    fun backListenerPagesGetTheBackKeyOthersClose() {
        val page = applet(page = "/pages/order/index")
        js(page, "addBackListener", "page" to "pages/order")
        val a = page.activity
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("interceptBack", page.bridge.webMessages.last().getJSONObject("data").getString("action"))
        assertFalse(page.isExited)
        val other = applet(page = "/pages/home/index")
        other.activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(other.isExited)
    }

    @Test
    fun appletsToAppletsNeedsThePermission() {
        cfg.putString(CacheName.PERMISSION_DATA.name, PERM)
        val page = applet()
        js(page, "appletsToApplets", "appId" to "2022110200000005", "pagePath" to "/pages/x")
        assertEquals("该角色没有权限，请切换到对应角色下进行处理！", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
        js(page, "appletsToApplets", "appId" to "2022110200000003", "pagePath" to "/pages/order/list")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertTrue(page.isExited) // the running copy of the applet is closed before it starts again
        assertEquals(H5Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun closePageExitsTheTopPage() {
        val page = applet()
        js(page, "closePage")
        assertTrue(page.isExited)
        assertTrue(page.activity.isFinishing)
    }

    @Test
    fun toBase64ReadsTheFile() {
        val f = File(app.cacheDir, "a.txt").apply { writeText("abc") }
        assertEquals("YWJj", js(applet(), "toBase64", "path" to f.path)!!.getString("data"))
    }

    companion object {
        const val USER = "{\"realName\":\"张三\",\"currentOrgName\":\"示例商贸\"}"
        const val PERM = "[{\"appId\":\"2022110200000003\",\"path\":\"/pages/index/index\",\"children\":[{\"appId\":\"2022110200000003\",\"path\":\"/pages/order/list\",\"children\":[]}]}]"
    }
}
