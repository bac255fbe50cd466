/*
 * Runs the logged-in shell against StandInBackend: SplashActivity with a stored session leads to
 * AppCheckRiskActivity, which opens MainActivity. setUp stores a fresh login through ShellSession
 * and grants storage, camera and location permissions before any activity is built. next() waits
 * for an activity started from a given one, checks its class and builds it from that intent, so
 * the flows chain screen by screen. Tests change the backend store (permissions, appInfo) inside
 * try/finally and set it back afterwards. They also change the token, refresh token and expiry in
 * AppConfig to drive the refresh, 401 and refused-refresh paths.
 */
package com.mirito.easydealer

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.mirito.easydealer.base.ui.activity.DefaultWebViewActivity
import com.mirito.easydealer.base.util.AppConfig
import com.mirito.easydealer.base.util.AppConfig.CacheName
import com.mirito.easydealer.ui.activity.AppCheckRiskActivity
import com.mirito.easydealer.ui.activity.LoginActivity
import com.mirito.easydealer.ui.activity.MainActivity
import com.mirito.easydealer.ui.activity.SplashActivity
import com.mirito.easydealer.ui.vh.AppCheckRiskVH
import com.alipay.mobile.h5container.service.H5ServiceImpl
import com.alipay.mobile.nebulacore.ui.H5Activity
import com.mpaas.nebula.adapter.api.MPNebula
import com.tencent.android.tpush.XGPushBaseReceiver
import com.yanzhenjie.permission.runtime.Permission
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.personal.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Splash with a stored session, the risk check, Main, the update, a push's page and the end of a session (401, refused refresh) against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.mirito.dealer.Application::class)
class ShellFlowTest {
    private val cfg get() = AppConfig.getInstance()

    @Before
    fun setUp() {
        ShellSession.login()
        // granted on an earlier run
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Permission.Group.STORAGE, *Permission.Group.CAMERA, *Permission.Group.LOCATION)
    }

    /**
     * The wait's result is not checked; if nothing started, the null intent fails the next line.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        StandInBackend.waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun checkRisk(): AppCheckRiskActivity =
        next(Robolectric.buildActivity(SplashActivity::class.java).setup().get(), AppCheckRiskActivity::class.java)

    /**
     * mVH is declared on AppCheckRiskActivity's superclass, so it is looked up there and made
     * accessible to reach the error and update panels.
     */
    private fun vh(a: AppCheckRiskActivity) = AppCheckRiskActivity::class.java.superclass.getDeclaredField("mVH")
        .apply { isAccessible = true }.get(a) as AppCheckRiskVH

    @Test
    fun storedSessionNearExpiryIsRefreshedThenTheChecksPassAndOpenMain() {
        val old = cfg.getString(CacheName.token_全局.name)
        cfg.putLong(CacheName.token_过期时间.name, System.currentTimeMillis() + 300_000) // 5 min of 2 h left: under 10 %
        val check = checkRisk()
        // A changed token shows that the refresh ran before the risk check opened Main.
        assertNotEquals(old, cfg.getString(CacheName.token_全局.name))
        val main = next(check, MainActivity::class.java)
        // activity_main serves both apps: the native app's tab bar is not shown here
        assertEquals(listOf(true, false, false), listOf(R.id.tv_close, R.id.container, R.id.navTab).map { main.findViewById<View>(it).isShown })
        // After the checks, the user data, permission tree, business API list and push id have all
        // been saved to AppConfig.
        assertTrue(cfg.getString(CacheName.OA_USER_DATA.name).contains("张经理"))
        assertTrue(cfg.getString(CacheName.PERMISSION_DATA.name).contains("2022110200000005"))
        assertTrue(cfg.getString(CacheName.allBusinessApiList_所有的业务地址.name).contains("MMS_BUSINESS_API"))
        assertEquals("push-M10001", cfg.getString(CacheName.PUSH_ID.name))
        assertTrue(check.isFinishing)
        // a good check never showed the error panel nor the update panel (whose button needs an update)
        assertEquals(listOf(View.GONE, View.GONE), listOf(vh(check).ll_error.visibility, vh(check).ll_update_app.visibility))
        // Main: 退出 asks first, then clears the session and opens Login
        main.findViewById<View>(R.id.tv_close).performClick()
        // Idling lets the confirmation dialog show before its button is picked.
        ShadowLooper.idleMainLooper()
        Session.pick("确定")
        assertFalse(cfg.getBoolean(CacheName.isLogin.name))
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun refreshRefusedBySplashClearsTheSessionAndOpensLogin() {
        // An unknown refresh token plus an expiry one second in the past force a refresh, and the
        // backend refuses it.
        cfg.putString(CacheName.refreshToken.name, "gone")
        cfg.putLong(CacheName.token_过期时间.name, System.currentTimeMillis() - 1000)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        StandInBackend.waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertFalse(cfg.getBoolean(CacheName.isLogin.name))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** The login screen that the app opens (from its Application context) when the session ends, told that it expired. */
    private fun opensLoginAsExpired() {
        val app = RuntimeEnvironment.getApplication()
        StandInBackend.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        // The login is started from the application context, not from an activity, so it is read
        // from the application's shadow.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals("登录已失效，请重新登录！", login.getStringExtra("msg"))
        assertFalse(cfg.getBoolean(CacheName.isLogin.name))
    }

    @Test
    fun checksAnsweredSignedOutOpenLogin() {
        cfg.putString(CacheName.token_全局.name, "stale") // unknown to the server: its answers carry code "401"
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(StandInBackend.waitFor { shadowOf(splash).peekNextStartedActivity() != null })
        // The check screen is built from Splash's intent; its own requests then meet the 401
        // answers that end the session.
        val check = Robolectric.buildActivity(AppCheckRiskActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        opensLoginAsExpired()
        check.destroy() // ended with its task by the login's CLEAR_TASK
    }

    @Test
    fun refreshRefusedWhileMainRunsOpensLogin() {
        cfg.putString(CacheName.refreshToken.name, "gone")
        cfg.putLong(CacheName.token_过期时间.name, System.currentTimeMillis() + 300_000) // near expiry: the next request refreshes it
        Robolectric.buildActivity(MainActivity::class.java).setup() // its applet check is that request
        opensLoginAsExpired()
    }

    @Test
    fun failedChecksShowTheErrorPanelAndRetryReachesMain() {
        val mms = StandInBackend.instance!!.store().obj("mms")
        // remove returns the removed element. It is kept so the finally block can put it back even
        // if an assertion fails.
        val permissions = mms.remove("permissions") // the permission check fails
        try {
            val old = cfg.getString(CacheName.token_全局.name)
            val check = checkRisk()
            val vh = vh(check)
            StandInBackend.waitFor { vh.ll_error.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, vh.ll_error.visibility)
            mms.add("permissions", permissions)
            // the failure also refreshes the session (checkRefreshToken); a retry then passes
            StandInBackend.waitFor { cfg.getString(CacheName.token_全局.name) != old }
            // Once the token has changed and permissions are restored, the retry button on the
            // error panel runs the checks again, and they pass.
            Session.click(vh.ll_error, "重试接口")
            next(check, MainActivity::class.java)
            assertNotEquals(old, cfg.getString(CacheName.token_全局.name))
        } finally {
            mms.add("permissions", permissions)
        }
    }

    @Test
    fun mainsOpenStartsItsAppletAsTheServerListsIt() {
        val main = next(checkRisk(), MainActivity::class.java)
        // the risk check and Main install the listed applets as the mPaaS host's release platform has them
        StandInBackend.waitFor { MPNebula.getAppVersion("YOUR_MPAAS_APPLET_ID") != null && MPNebula.getAppVersion("YOUR_APPLET_ID") != null }
        main.findViewById<View>(R.id.tv_open).performClick()
        // The open button starts an applet session; its appId is read from the H5 service's top
        // session.
        assertEquals("YOUR_MPAAS_APPLET_ID", H5ServiceImpl.getInstance().topSession.params.getString("appId"))
        // With the choreographer paused, idling does not run that animation, so idleMainLooper
        // below returns.
        ShadowChoreographer.setPaused(true) // the loading view's endless animation runs only as the clock is moved, not on each idle
        val page = Robolectric.buildActivity(H5Activity::class.java, shadowOf(main).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        val shown = StandInBackend.texts(page.get().window.decorView)
        page.get().finish()
        page.pause().stop().destroy() // the user leaves the applet
        // The page showed no load-failure text, and both applets are still at version 1.0.0
        // afterwards.
        assertFalse(shown.contains("资源加载失败，请退出重试！"))
        assertEquals(listOf("1.0.0", "1.0.0"), listOf(MPNebula.getAppVersion("YOUR_MPAAS_APPLET_ID"), MPNebula.getAppVersion("YOUR_APPLET_ID")))
    }

    @Test
    fun newerServerVersionShowsTheUpdatePanelAndClosingItGoesOn() {
        // With maxVersion raised to 9, the check shows the update panel. The finally block sets it
        // back to 8.
        StandInBackend.instance!!.store().obj("appInfo").addProperty("maxVersion", "9")
        try {
            val check = checkRisk()
            val vh = vh(check)
            val version = vh.ll_update_app.findViewById<TextView>(R.id.tv_new_update_version)
            StandInBackend.waitFor { vh.ll_update_app.visibility == View.VISIBLE && version.text.isNotEmpty() }
            // The panel's version line carries maxVersion: 9 gives 新版本V9更新内容.
            assertEquals("新版本V9更新内容", version.text.toString())
            // While the panel is up, nothing has been started; closing it with iv_close lets the
            // flow continue to Main.
            assertEquals(null, shadowOf(check).peekNextStartedActivity())
            vh.ll_update_app.findViewById<View>(R.id.iv_close).performClick()
            next(check, MainActivity::class.java)
        } finally {
            StandInBackend.instance!!.store().obj("appInfo").addProperty("maxVersion", "8")
        }
    }

    @Test
    fun failedUpdateDownloadLeavesRetryEnabled() {
        val info = StandInBackend.instance!!.store().obj("appInfo")
        val url = info.get("downloadUrl")
        info.addProperty("maxVersion", "9")
        info.addProperty("downloadUrl", StandInBackend.instance!!.baseUrl() + "no/such") // 404
        try {
            val vh = vh(checkRisk())
            val version = vh.ll_update_app.findViewById<TextView>(R.id.tv_new_update_version)
            StandInBackend.waitFor { vh.ll_update_app.visibility == View.VISIBLE && version.text.isNotEmpty() }
            val btn = vh.ll_update_app.findViewById<TextView>(R.id.btn_update_app)
            btn.performClick()
            // After the failed download, the button text switches to the retry label and the
            // button stays enabled.
            assertTrue(StandInBackend.waitFor { btn.text.toString() == "重新下载" } && btn.isEnabled)
        } finally {
            info.addProperty("maxVersion", "8")
            info.add("downloadUrl", url)
        }
    }

    @Test
    fun notificationWithoutCustomContentClosesTheSplash() {
        // A notification extra holding only an empty JSON object, with no custom content, is
        // expected to make Splash finish at once.
        val i = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("tag.tpush.NOTIFIC", "{}")
        assertTrue(Robolectric.buildActivity(SplashActivity::class.java, i).setup().get().isFinishing)
    }

    @Test
    fun pushArrivingWhileMainRunsOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        val task = ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, MainActivity::class.java) }
        // The activity service is made to report a task whose base activity is MainActivity, the
        // running state the test name describes.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(task))
        val custom = """{"extra":{"path_source_type":"1","android_extra":"{\"title\":\"订单通知\",\"url\":\"http://web.example/order\"}"}}"""
        app.sendBroadcast(Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.packageName)
            .putExtra("title", "订单通知").putExtra("content", "新订单").putExtra("custom_content", custom))
        StandInBackend.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val page = shadowOf(app).nextStartedActivity
        assertEquals(DefaultWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://web.example/order", (page.getSerializableExtra("web_data") as com.mirito.easydealer.base.model.param.WebDataParam).webUrl)
    }
}
