package com.mirito.easydealer.mpaas

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.mirito.easydealer.R
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import com.mirito.component.developmode.config.DevelopMode
import com.mirito.easydealer.base.constant.ApiConstants
import com.mirito.easydealer.base.model.param.WebDataParam
import com.mirito.easydealer.ui.activity.BindAccountActivity
import android.Manifest
import com.alibaba.fastjson.JSONArray
import com.alipay.mobile.h5container.api.H5BridgeContext
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import com.mirito.easydealer.ShellSession
import com.mirito.easydealer.base.dialog.AppUpdateDialog
import com.mirito.easydealer.base.manager.LocationAppletsManager
import com.mirito.easydealer.ui.activity.LoginActivity
import com.teldalia.easydealer.StandInBackend
import org.junit.Assert.assertArrayEquals
import org.robolectric.shadows.ShadowDialog
import java.net.URL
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
    /**
     * A getter, so every use reads the application Robolectric has set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val cfg get() = AppConfig.getInstance()

    @Before
    fun consent() {
        // The cached user must be stored before any applet starts. userInfo and oaUserInfo answer
        // with exactly this string, and the title bar reads its currentOrgName.
        cfg.putString(CacheName.OA_USER_DATA.name, USER)
        App.init() // as the splash's consent does
        // The JS APIs are registered before any applet starts, so the messages posted by send find
        // their handler.
        MPaaSManager.getInstance().imPaaS.registerJSAPIToPage()
        MPaaSManager.getInstance().imPaaS.configWhiteList("13800000000")
        H5ServiceImpl.getInstance().sessions.toList().forEach { it.exitSession() } // applets of earlier tests stay in the static container
        MPTinyHelper.getInstance().setLoadingViewClass(null) // its endless animation chain never lets Robolectric's looper idle; the native tests share the container
    }

    /** Starts [appId] at [page] and shows it as the container does; returns its page. */
    private fun applet(appId: String = "2022110200000003", page: String? = null): H5Page {
        // startApp only queues an intent. The next line pops that intent from the shadow
        // application and builds H5Activity from it with setup(), which drives create, start and
        // resume so the page is shown.
        MPaaSManager.getInstance().imPaaS.startApp(appId, mPaaSBundle.Builder(app).queryAppSource("oa").pageOld(page).build())
        Robolectric.buildActivity(H5Activity::class.java, shadowOf(app).nextStartedActivity).setup()
        // topH5Page is the page of the applet just shown. A second applet() call therefore returns
        // the newer page, while the earlier one stays open.
        return H5ServiceImpl.getInstance().topH5Page
    }

    /**
     * Two levels of "param" are nested. For example, send(page, "toBase64", "path" to p) posts
     * {"param":{"action":"toBase64","param":{"path":p}}}. The context is returned so callers can
     * read its result now or poll it later.
     */
    private fun send(page: H5Page, action: String, vararg p: Pair<String, Any?>): H5BridgeContext =
        page.bridge.sendToNative("tinyToNative", JSONObject().fluentPut("param",
            JSONObject().fluentPut("action", action).fluentPut("param", JSONObject(mapOf(*p)))))

    /**
     * Reads the result straight after sending, so it only suits actions answered synchronously. A
     * deferred action leaves result null at this point.
     */
    private fun js(page: H5Page, action: String, vararg p: Pair<String, Any?>): JSONObject? = send(page, action, *p).result

    /** Sends [action] and waits for the reply that arrives later (from the backend's answer or a location fix). */
    private fun reply(page: H5Page, action: String, vararg p: Pair<String, Any?>): JSONObject =
        send(page, action, *p).let { c -> StandInBackend.waitFor { c.result != null }; c.result!! }

    @Test
    fun cachedUserPermissionAndAppInfo() {
        // Stored before the applet starts, so userPermission answers PERM verbatim.
        cfg.putString(CacheName.PERMISSION_DATA.name, PERM)
        val page = applet()
        // Both user actions answer the cached OA user JSON unchanged, as the "data" string.
        assertEquals(USER, js(page, "userInfo")!!.getString("data"))
        assertEquals(USER, js(page, "oaUserInfo")!!.getString("data"))
        assertEquals(PERM, js(page, "userPermission")!!.getString("data"))
        // nativeInfo and appSetting answer JSON text. Only the presence of one key is checked,
        // since version and device id depend on the environment.
        assertTrue(JSONObject.parseObject(js(page, "nativeInfo")!!.getString("data")).containsKey("versionName"))
        assertTrue(JSONObject.parseObject(js(page, "appSetting")!!.getString("data")).containsKey("deviceId"))
    }

    @Test
    fun backListenerPagesGetTheBackKeyOthersClose() {
        // The listener registered for "pages/order" covers this page, which starts at
        // /pages/order/index. The back key is therefore posted to the page as an interceptBack web
        // message, and the page stays open. The second applet starts at /pages/home/index, which
        // no listener covers, so back exits it.
        val page = applet(page = "/pages/order/index")
        js(page, "addBackListener", "page" to "pages/order")
        val a = page.activity
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The last web message is the newest one pushed to the page, and its data.action names the
        // event.
        assertEquals("interceptBack", page.bridge.webMessages.last().getJSONObject("data").getString("action"))
        assertFalse(page.isExited)
        val other = applet(page = "/pages/home/index")
        other.activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(other.isExited)
    }

    @Test
    fun titleBarShowsTheMerchantAndItsBackFollowsTheBackListenerRule() {
        val page = applet(page = "/pages/order/index")
        js(page, "addBackListener", "page" to "pages/order")
        // The title is the currentOrgName field of the cached USER JSON.
        assertEquals("示例商贸", page.activity.findViewById<TextView>(R.id.tv_title).text.toString())
        // The title bar's back view follows the same rule as the hardware back key.
        page.activity.findViewById<View>(R.id.v_back).performClick()
        assertEquals("interceptBack", page.bridge.webMessages.last().getJSONObject("data").getString("action"))
        assertFalse(page.isExited)
        val other = applet(page = "/pages/home/index")
        other.activity.findViewById<View>(R.id.v_back).performClick()
        assertTrue(other.isExited)
    }

    @Test
    fun appletsToAppletsNeedsThePermission() {
        // PERM grants only applet ...03, with child path /pages/order/list. A jump to ...05 is
        // refused with a toast and nothing starts; a jump to ...03 at /pages/order/list is
        // allowed.
        cfg.putString(CacheName.PERMISSION_DATA.name, PERM)
        val page = applet()
        js(page, "appletsToApplets", "appId" to "2022110200000005", "pagePath" to "/pages/x")
        assertEquals("该角色没有权限，请切换到对应角色下进行处理！", ShadowToast.getTextOfLatestToast())
        // Idling the main looper for 400 ms lets any posted start run before the check that
        // nothing started.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
        js(page, "appletsToApplets", "appId" to "2022110200000003", "pagePath" to "/pages/order/list")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertTrue(page.isExited) // the running copy of the applet is closed before it starts again
        // The applet comes back in a new H5Activity.
        assertEquals(H5Activity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun closePageAndCloseAppletExitTheTop() {
        val page = applet()
        // closePage exits the page and finishes its activity. closeApplet, given the running
        // appId, exits that applet.
        js(page, "closePage")
        assertTrue(page.isExited)
        assertTrue(page.activity.isFinishing)
        val other = applet()
        js(other, "closeApplet", "appId" to "2022110200000003")
        assertTrue(other.isExited)
    }

    @Test
    fun screenActionsOpenTheirScreens() {
        val page = applet()
        // started() pops the next started intent, so each screen action consumes exactly one
        // check.
        js(page, "toPrivacy")
        // toPrivacy passes a WebDataParam under "web_data", pointing at the privacy page of the
        // test host.
        assertEquals("http://h5.example/app/privacyPolicy.html", (started().getSerializableExtra("web_data") as WebDataParam).webUrl)
        js(page, "wxUnbind")
        // wxUnbind opens the account binding screen with RESULT_STATUS 3.
        assertEquals(3, started().getIntExtra(BindAccountActivity.RESULT_STATUS, 0))
        // mobileArray is a JSON array inside a string. Its two numbers are joined with ";" into a
        // single smsto: URI.
        js(page, "sendSMS", "smsBody" to "您好", "mobileArray" to "[\"13900139000\",\"13900139001\"]")
        assertEquals("smsto:13900139000;13900139001", started().data.toString())
        val map = arrayOf("latitude" to "30.58", "longitude" to "114.27", "address" to "示例超市")
        js(page, "thirdPartyMap", *map)
        // With no map app installed, thirdPartyMap shows a toast instead of starting anything.
        // Once the com.tencent.map package is installed, it starts a qqmap route-plan URI.
        assertEquals("请安装高德地图或者腾讯地图才能正常使用导航功能！", ShadowToast.getTextOfLatestToast())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.map" })
        js(page, "thirdPartyMap", *map)
        assertTrue(started().data.toString().startsWith("qqmap://map/routeplan"))
    }

    /**
     * Kotlin checks the platform-typed value against the non-null return type. If nothing was
     * started, the call fails here with a NullPointerException.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun saveAndShareImageFetchTheImagesFirst() {
        StandInBackend.start()
        val url = StandInBackend.instance!!.baseUrl() + "img/a.png"
        val page = applet()
        // saveImage answers later. After the success toast, the media scanner broadcast carries
        // the saved file's path, and that file must not be empty.
        send(page, "saveImage", "url" to url)
        assertTrue(StandInBackend.waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" })
        val scanned = shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        assertTrue(File(scanned.data!!.path!!).length() > 0)
        // shareImage takes comma-separated URLs. With two URLs here, the intent is SEND_MULTIPLE
        // with two stream URIs.
        send(page, "shareImage", "url" to "$url,${url.replace("a.png", "b.png")}")
        // Peeking leaves the intent queued, so started() can pop it next.
        StandInBackend.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val share = started()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(2, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
    }

    @Test
    fun recordHttpLogKeepsTheCallForTheDeveloperPanel() {
        // recordHttpLog is a bridge action of its own, not a tinyToNative action. Its fields land
        // in DevelopMode's log models, where the headers map is read back.
        applet().bridge.sendToNative("recordHttpLog", JSONObject().fluentPut("param", JSONObject(mapOf("url" to "http://h5.example/api",
            "param" to "{}", "result" to "{}", "requestTime" to 1L, "headers" to JSONObject().fluentPut("token", "t")))))
        val log = DevelopMode.getInstance().logModels.last()
        assertEquals("http://h5.example/api", log.url)
        assertEquals("t", log.headers["token"])
    }

    @Test
    fun toBase64ReadsTheFileOrAnswersTheFailure() {
        // "abc" is the bytes 0x61 0x62 0x63, which split into the 6-bit groups 24, 22, 9 and 35.
        // Those map to the Base64 characters Y, W, J and j.
        val f = File(app.cacheDir, "a.txt").apply { writeText("abc") }
        val page = applet()
        assertEquals("YWJj", js(page, "toBase64", "path" to f.path)!!.getString("data"))
        // A missing file is answered with success false, not an exception.
        assertFalse(js(page, "toBase64", "path" to File(app.cacheDir, "none.txt").path)!!.getBooleanValue("success"))
    }

    @Test
    fun serverActionsStoreTheUserAndPermissionsTheBackendAnswers() {
        // Logs the shell in first, since the actions below are answered by the backend.
        ShellSession.login()
        val page = applet()
        // updateUserInfo fetches the user from the backend, answers with it, and rewrites
        // OA_USER_DATA, so the cache no longer holds USER.
        assertTrue(reply(page, "updateUserInfo").getString("data").contains("张经理"))
        assertTrue(cfg.getString(CacheName.OA_USER_DATA.name).contains("张经理"))
        // A merchant the user may not switch to gets success false, with the backend's message as
        // data.
        val refused = reply(page, "switchMerchant", "merchantId" to "O9")
        assertFalse(refused.getBooleanValue("success"))
        assertEquals("无权切换到该商家", refused.getString("data"))
        // The finally block switches back to O1 even when an assertion fails, so later tests start
        // from that merchant.
        try {
            assertEquals("商家切换成功", reply(page, "switchMerchant", "merchantId" to "O2").getString("msg"))
            assertTrue(cfg.getString(CacheName.OA_USER_DATA.name).contains("示例酒水自营店"))
        } finally {
            reply(page, "switchMerchant", "merchantId" to "O1")
        }
        // Permissions are emptied first, so the contains check below can only pass if clearCache
        // fetched them again.
        cfg.putString(CacheName.PERMISSION_DATA.name, "")
        assertTrue(reply(page, "clearCache").getBooleanValue("success"))
        assertTrue(cfg.getString(CacheName.PERMISSION_DATA.name).contains("2022110200000005"))
    }

    @Test
    fun checkUpdateAnswersTheVersionOrShowsTheUpdateDialog() {
        ShellSession.login()
        val page = applet()
        // With the backend's maxVersion at 8, checkUpdate answers "8". Raising it to 9 makes the
        // action show an AppUpdateDialog and leave the bridge call unanswered (result stays null).
        // The finally block restores 8.
        assertEquals("8", reply(page, "checkUpdate").getString("data"))
        StandInBackend.instance!!.store().obj("appInfo").addProperty("maxVersion", "9")
        try {
            val c = send(page, "checkUpdate")
            StandInBackend.waitFor { ShadowDialog.getShownDialogs().any { it is AppUpdateDialog } }
            assertTrue(ShadowDialog.getShownDialogs().any { it is AppUpdateDialog })
            assertNull(c.result)
        } finally {
            StandInBackend.instance!!.store().obj("appInfo").addProperty("maxVersion", "8")
        }
    }

    @Test
    fun tokenActionsRenewTheSessionForEveryAppletAndEndIt() {
        // Two applets are open at once. A refreshToken from one stores the new token globally and
        // pushes a refreshToken message to the other page, whose ua_token_config then answers t2.
        val page = applet()
        val other = applet("2022110200000005")
        js(other, "refreshToken", "json" to "{\"token\":\"t2\",\"refreshToken\":\"r2\",\"expireIn\":7200}")
        assertEquals("t2", cfg.getString(CacheName.token_全局.name))
        assertEquals("refreshToken", page.bridge.webMessages.last().getJSONObject("data").getString("action"))
        assertEquals("t2", JSONObject.parseObject(js(page, "ua_token_config")!!.getString("data")).getString("token"))
        assertEquals(ApiConstants.MMS.API.url, JSONObject.parseObject(js(page, "ua_config")!!.getString("data")).getString("url"))
        // tokenExpired starts a screen and passes the re-login text as "msg".
        js(other, "tokenExpired")
        assertEquals("登录已失效，请重新登录！", shadowOf(app).nextStartedActivity.getStringExtra("msg"))
        // isLogin is set true first, so that logout's reset to false can be seen.
        cfg.putBoolean(CacheName.isLogin.name, true)
        js(other, "logout")
        assertTrue(other.isExited)
        assertFalse(cfg.getBoolean(CacheName.isLogin.name))
        assertTrue(cfg.getString(CacheName.refreshToken.name).isNullOrEmpty())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun appletsToAppAndJumpActivityOpenTheNamedScreenWithTheParams() {
        val page = applet()
        // appletsToApp starts the class named by appPath and passes every other param as a string
        // extra. The number 139 arrives as "139", and a null value arrives as "".
        js(page, "appletsToApp", "appPath" to LoginActivity::class.java.name, "phone" to 139)
        val toApp = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toApp.component!!.className)
        assertEquals("139", toApp.getStringExtra("phone"))
        js(page, "appletsToApp", "appPath" to LoginActivity::class.java.name, "note" to null)
        assertEquals("", shadowOf(app).nextStartedActivity.getStringExtra("note"))
        // jumpActivity parses android_json: numbers become int extras and strings become string
        // extras. Without android_path nothing starts.
        js(page, "jumpActivity", "android_path" to LoginActivity::class.java.name, "android_json" to "{\"count\":3,\"name\":\"x\"}")
        val jump = shadowOf(app).nextStartedActivity
        assertEquals(3, jump.getIntExtra("count", 0)) // numbers become int extras
        assertEquals("x", jump.getStringExtra("name"))
        js(page, "jumpActivity", "android_json" to "{}")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun fileUploadLandsAtTheBackendAndRemovesTheFile() {
        ShellSession.login()
        val f = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // The url param points at the backend's authorization endpoint. The "msg" text serves as
        // the failure message if success is false.
        val r = reply(applet(), "fileUpload", "path" to f.path, "bucketName" to "dealer-img", "url" to StandInBackend.instance!!.baseUrl() + "ufile/authorization")
        assertTrue(r.getString("msg"), r.getBooleanValue("success"))
        val data = JSONObject.parseObject(r.getString("data"))
        assertEquals("png", data.getString("fileExtNam"))
        // The path of the returned imgUrl is the key under which the backend stored the uploaded
        // bytes. After a successful upload the local file is deleted.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), StandInBackend.instance!!.store().upload(URL(data.getString("imgUrl")).path))
        assertFalse(f.exists())
    }

    @Test
    fun locationAnswersTheFixThenTheLastFixUntilClosed() {
        // Permissions are granted and the location manager initialised before the applet starts,
        // in the order MainActivity uses.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationAppletsManager.getInstance().init(app) // as MainActivity does
        val page = applet()
        // testLocation supplies the fix. The first reply carries it. With testLocation cleared,
        // the next reply still carries the last fix's city. After closeLocation, location fails.
        // The finally block clears the static fix and destroys the manager so later tests do not
        // inherit them.
        AMapLocationClient.testLocation = AMapLocation("gps").apply { latitude = 30.58; longitude = 114.27; city = "武汉市" }
        try {
            assertEquals("30.58", JSONObject.parseObject(reply(page, "location").getString("data")).getString("latitude"))
            AMapLocationClient.testLocation = null
            assertEquals("武汉市", JSONObject.parseObject(reply(page, "location").getString("data")).getString("city"))
            assertEquals("定位已经关闭", js(page, "closeLocation")!!.getString("msg"))
            assertTrue(reply(page, "location").getString("msg").startsWith("定位失败,"))
        } finally {
            AMapLocationClient.testLocation = null
            LocationAppletsManager.getInstance().destroy()
        }
    }

    @Test
    fun searchPoiAnswersThePoisInRange() {
        // p1 is 0.001° north and east of the search point. That is about 111 m north and 96 m
        // east, roughly 147 m away, so it lies inside the 1000 m range. p2 is 0.92° north, about
        // 102 km away, so only p1 is answered. The static list is cleared in finally.
        PoiSearch.testPois.add(arrayOf(PoiItem("p1", LatLonPoint(30.581, 114.271), "示例超市", "解放大道1号"), "060000"))
        PoiSearch.testPois.add(arrayOf(PoiItem("p2", LatLonPoint(31.5, 114.27), "远处超市", ""), "060000"))
        try {
            val r = reply(applet(), "searchPoi", "range" to 1000, "pageSize" to 10, "poiType" to "060000", "latitude" to 30.58, "longitude" to 114.27)
            val pois = JSONArray.parseArray(r.getString("data"))
            assertEquals(listOf("p1"), pois.map { (it as JSONObject).getString("poiUid") })
        } finally {
            PoiSearch.testPois.clear()
        }
    }

    companion object {
        /**
         * USER supplies the title's merchant name. PERM's only appId is ...03, which is why jumps
         * to ...05 are refused.
         */
        const val USER = "{\"realName\":\"张三\",\"currentOrgName\":\"示例商贸\"}"
        const val PERM = "[{\"appId\":\"2022110200000003\",\"path\":\"/pages/index/index\",\"children\":[{\"appId\":\"2022110200000003\",\"path\":\"/pages/order/list\",\"children\":[]}]}]"
    }
}
