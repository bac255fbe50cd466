/*
 * Drives LoginActivity against StandInBackend through password, SMS-code and WeChat logins, WeChat
 * binding, the lockout and the expired-password reset. setUp starts the backend, picks the test
 * API system and marks consent as given before the activity is built, so each test starts on a
 * ready login screen. Helpers type credentials, poll the main looper until a dialog or a started
 * activity appears, type the SMS code the backend recorded for a number and answer hint dialogs.
 * Most flows end in opensRiskCheck, which asserts that the next screen is AppCheckRiskActivity and
 * that the stored token names a session the backend holds.
 */
package com.mirito.easydealer

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.mirito.dealer.wxapi.WXEntryActivity
import com.mirito.easydealer.base.constant.SystemApi
import com.mirito.easydealer.base.dialog.HintDialog
import com.mirito.easydealer.base.dialog.VerifyCodeDialog
import com.mirito.easydealer.base.util.AppConfig
import com.mirito.easydealer.ui.activity.AppCheckRiskActivity
import com.mirito.easydealer.ui.activity.BindAccountActivity
import com.mirito.easydealer.ui.activity.ForgetPassActivity
import com.mirito.easydealer.ui.activity.LoginActivity
import com.mirito.easydealer.view.VerificationCodeEditView
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.personal.Session
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Password, SMS and WeChat login, WeChat binding, the password reset and the login error codes, from the login screen Splash opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.mirito.dealer.Application::class)
class LoginTest {
    private lateinit var login: LoginActivity
    private val store get() = StandInBackend.instance!!.store()

    @Before
    fun setUp() {
        StandInBackend.start()
        SystemApi.SystemType = SystemApi.ApiSystemType.测试.type
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.用户协议.name, true) // as Splash's consent leaves it
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any test touches them.
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /** Runs the main looper (its clock too: dialogs show after a delay) until [done] holds or 10 s pass; whether it held. */
    private fun until(done: () -> Boolean): Boolean {
        // The deadline is wall-clock time. Each pass moves the looper clock by 100 ms and sleeps
        // 20 ms of real time, so replies handled on other threads can post back before the next
        // check. The last call to done() lets a timeout return false rather than throw.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * The isShowing filter skips dialogs that were dismissed, so a closed dialog from an earlier
     * step is not returned again.
     */
    private inline fun <reified T : Dialog> dialog(): T? = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }

    /**
     * Reads the account record from the backend store's mmsAccounts collection by username. Tests
     * read its fields and add properties to it before a flow starts.
     */
    private fun account(user: String): JsonObject = store.find("mmsAccounts", "username", user)

    private fun typeIn(user: String, pass: String) {
        login.v<EditText>(R.id.ed_mobile).setText(user); login.v<EditText>(R.id.ed_pass).setText(pass)
    }

    /** The app's next screen once a login has gone through, and the token it stored. */
    private fun opensRiskCheck() {
        // The wait's result is not checked here; if nothing started, the next line fails on the
        // null intent.
        until { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(AppCheckRiskActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(AppConfig.getInstance().getBoolean(AppConfig.CacheName.isLogin.name))
        // The token that LoginActivity saved must match a session in the backend store, which ties
        // the client state to the server.
        assertTrue(store.session(AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name)) != null)
    }

    /** The SMS code dialog after the human check: the code the backend sent to [mobile] is typed in. */
    private fun enterSmsCode(mobile: String) {
        until { dialog<VerifyCodeDialog>() != null }
        // The code typed in is whatever the backend last recorded for that mobile, so no code
        // value is written into the test.
        dialog<VerifyCodeDialog>()!!.findViewById<EditText>(R.id.verify_view).setText(store.lastCode(mobile))
    }

    private fun okOnHint(): String {
        until { dialog<HintDialog>() != null }
        val d = dialog<HintDialog>()!!
        // The dialog's visible texts are joined with "|", so callers can look for a phrase in
        // either the title or the body.
        val text = StandInBackend.texts(d.window!!.decorView).joinToString("|")
        d.findViewById<View>(R.id.tv_ok).performClick()
        // Dismissing after the ok click keeps this dialog from being found by the next
        // dialog<HintDialog>() call, even if the ok handler left it open.
        d.dismiss()
        return text
    }

    /** activity_login serves both apps: only the shell's views show here. */
    @Test
    fun showsNoneOfTheNativeAppsViews() {
        // isShown is true only when the view and all of its ancestors are visible, so a view
        // inside a hidden parent layout counts as not shown.
        val shown = { id: Int -> login.v<View>(id).isShown }
        assertTrue(listOf(R.id.ed_mobile, R.id.ed_pass, R.id.login_forget_pwd, R.id.tv_login, R.id.login_switch_type, R.id.iv_protocol, R.id.iv_wechat).all(shown))
        assertFalse(listOf(R.id.layout_back, R.id.edit_phone, R.id.edit_pwd, R.id.tv_register, R.id.tv_forget_pwd, R.id.btn_login).any(shown))
    }

    @Test
    fun passwordLoginOpensTheRiskCheck() {
        typeIn("13900139000", "abc123")
        login.v<View>(R.id.tv_login).performClick()
        opensRiskCheck()
        assertEquals("13900139000", AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name))
    }

    @Test
    fun lockedAccountIsSentToTheSmsLoginWhichUnlocksIt() {
        typeIn("13900139000", "wrong")
        // Five wrong passwords. For attempts 0 to 3 (it < 4) the hint must show the
        // remaining-tries text; on the fifth attempt (it == 4) it must say the account is locked.
        repeat(5) { login.v<View>(R.id.tv_login).performClick(); assertTrue(okOnHint().contains(if (it < 4) "还可尝试" else "账号已锁定")) }
        until { ShadowToast.getTextOfLatestToast() == "账号已锁定，请使用验证码登陆！" }
        assertEquals("账号已锁定，请使用验证码登陆！", ShadowToast.getTextOfLatestToast())
        Session.click(login.window.decorView, "验证码登录")
        // Switching to code login hides the whole password row.
        assertEquals(View.GONE, login.v<View>(R.id.login_pwd_ll).visibility)
        login.v<View>(R.id.tv_send_v_code).performClick() // human check (stand-in), then the SMS code
        enterSmsCode("13900139000")
        opensRiskCheck()
        // The SMS login also resets the backend's failure counter _fails to 0.
        assertEquals(0, account("13900139000").get("_fails").asInt)
    }

    @Test
    fun newDeviceGoesThroughTheSmsStep() {
        typeIn("13900139001", "abc123")
        login.v<View>(R.id.tv_login).performClick()
        // With the right password, this account still gets a hint asking for SMS verification
        // before the code dialog appears.
        assertTrue(okOnHint().contains("短信验证"))
        enterSmsCode("13900139001")
        opensRiskCheck()
    }

    @Test
    fun expiredPasswordOpensTheResetWhichSetsTheNewOne() {
        typeIn("13900139002", "abc123")
        login.v<View>(R.id.tv_login).performClick()
        assertTrue(okOnHint().contains("密码已过期"))
        // Confirming the expired-password hint is what started ForgetPassActivity; that intent is
        // used to build the real activity.
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(ForgetPassActivity::class.java.name, intent.component!!.className)
        val forget = Robolectric.buildActivity(ForgetPassActivity::class.java, intent).setup().get()
        assertFalse(forget.v<View>(R.id.layout_back).isShown) // the native app's title bar
        forget.v<EditText>(R.id.edit_forget_phone).setText("13900139002")
        forget.v<EditText>(R.id.edit_forget_new_pwd).setText("new456"); forget.v<EditText>(R.id.edit_forget_again_pwd).setText("new456")
        forget.v<View>(R.id.tv_getverification_code).performClick()
        // The wait covers both the recorded code and the sent toast, because the toast only
        // follows the network reply.
        assertTrue(until { store.lastCode("13900139002") != null && ShadowToast.getTextOfLatestToast() == "验证码已发送！" })
        forget.v<EditText>(R.id.edit_verification_code).setText(store.lastCode("13900139002"))
        forget.v<View>(R.id.btn_submit).performClick()
        assertTrue(until { forget.isFinishing })
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(forget).nextStartedActivity.component!!.className)
        // The backend store shows the new password saved and the expiry flag removed.
        assertEquals("new456", account("13900139002").get("_password").asString)
        assertFalse(account("13900139002").has("_passwordExpired"))
    }

    /** WeChat's answer as its SDK hands it to the app's entry activity. */
    private fun wechatAnswers(code: String) {
        login.v<View>(R.id.iv_wechat).performClick()
        assertEquals("请先安装微信!", ShadowToast.getTextOfLatestToast()) // the served SDK finds no WeChat here
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // onResp is called directly with an auth response: the state value wx_login_state, and a
        // code that selects the backend's WeChat user. The entry activity is expected to finish
        // after passing it on.
        entry.onResp(SendAuth.Resp().apply { state = "wx_login_state"; this.code = code })
        assertTrue(entry.isFinishing)
    }

    @Test
    fun wechatOfABoundAccountLogsIn() {
        // The account is given the unionId that the flow for code wx-bound expects to find, so the
        // WeChat login resolves to it.
        account("13900139000").addProperty("_unionId", "union-wx-bound")
        wechatAnswers("wx-bound")
        opensRiskCheck()
    }

    /** The bind screen that WeChat's [code] of an unbound user opens, with [mobile] and its SMS code entered and 绑定 tapped. */
    private fun bindTo(code: String, mobile: String): Pair<android.content.Intent, BindAccountActivity> {
        wechatAnswers(code)
        assertTrue(until { shadowOf(login).peekNextStartedActivity() != null })
        val intent = shadowOf(login).nextStartedActivity
        val bind = Robolectric.buildActivity(BindAccountActivity::class.java, intent).setup().get()
        bind.v<EditText>(R.id.ed_mobile).setText(mobile)
        Session.click(bind.window.decorView, "获取验证码")
        // The send button turning disabled marks the countdown after sending. Waiting for both
        // conditions avoids typing before a code exists.
        assertTrue(until { store.lastCode(mobile) != null && !bind.v<View>(R.id.tv_verification_code).isEnabled })
        bind.v<VerificationCodeEditView>(R.id.layout_code).setText(store.lastCode(mobile))
        bind.v<View>(R.id.btn_login).performClick()
        return intent to bind
    }

    @Test
    fun wechatOfANewUserIsBoundToTheAccountThenLogsIn() {
        val (intent, bind) = bindTo("wx-new", "13900139001")
        assertTrue(until { bind.isFinishing })
        assertEquals("union-wx-new", account("13900139001").get("_unionId").asString)
        // The bind screen finished with a result. Handing it to LoginActivity with receiveResult
        // lets the login continue to the risk check.
        shadowOf(login).receiveResult(intent, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
        opensRiskCheck()
    }

    @Test
    fun wechatBindOfAnAccountBoundElsewhereRebindsItOnceConfirmed() {
        account("13900139002").addProperty("_unionId", "union-wx-old")
        val (_, bind) = bindTo("wx-rebind", "13900139002")
        // Binding an account already linked to another WeChat asks for confirmation first.
        // Confirming replaces its unionId with the new one, which the last assertion checks.
        assertTrue(okOnHint().let { it.contains("该账号已绑定其他微信") && it.contains("解绑并绑定当前微信") })
        assertTrue(until { bind.isFinishing })
        assertEquals("union-wx-rebind", account("13900139002").get("_unionId").asString)
    }
}
