/*
 * Drives the password login screen under Robolectric against the backend that the OwnBackend rule
 * starts for each test, then reads back its recorded requests, stored sessions and the app's
 * SysCache. Each test builds LoginActivity itself, or, in the first test, reaches it from
 * MainActivity's tab bar by replaying the intent Main started. It then types into the two fields,
 * clicks or calls login, and waits on toasts before asserting. The checks cover the cached session
 * after success, the single JPush alias broadcast, client-side field checks, a refused password,
 * the double-back exit guard, which views show, and the environment list on the version label.
 */
package com.teldalia.easydealer.login

import android.view.View
import android.widget.EditText
import cn.jpush.android.service.JPushMessageReceiver
import com.mirito.component.developmode.config.DevelopMode
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Password login (reached from Main's 我的 tab), its checks, double-back and the environment switch on the version label. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val own = OwnBackend()

    /**
     * Uses the default intent and runs setup, so the screen is created, started and resumed before
     * any field is touched.
     */
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Sets both fields in one step; an empty string clears a field, which the field checks below
     * rely on.
     */
    private fun LoginActivity.type(account: String, pwd: String) {
        findViewById<EditText>(R.id.edit_phone).setText(account)
        findViewById<EditText>(R.id.edit_pwd).setText(pwd)
    }

    @Test
    fun loginFromTheMineTabCachesTheSessionAndOpensMain() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<CommonTabLayout>(R.id.navTab)
        // The tab bar fills its children after Main starts, so the test waits for any children
        // before looking for the one whose texts include 我的.
        StandInBackend.waitFor { tabs.childCount > 0 }
        (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { "我的" in StandInBackend.texts(it) }.performClick()
        // The login screen is built from the very intent Main started, so it gets whatever extras
        // Main sent with it.
        val toLogin = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
        val act = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        act.type("dealer01", "abc123456")
        act.findViewById<View>(R.id.btn_login).performClick()
        // Main's logged-out loads may meanwhile send the app to login (token error), finishing this screen too: wait for the login's answer
        StandInBackend.waitFor { ShadowToast.showedToast("登录成功！") }
        assertTrue(ShadowToast.showedToast("登录成功！"))
        // generateSequence drains the started intents in order until nextStartedActivity returns
        // null, and any() passes if one of them opens MainActivity.
        assertTrue(generateSequence { shadowOf(act).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })
        val reqs = own.b.store().requests()
        // indexOf gives -1 for a missing entry, so the range 0 until loginIndex is empty (and
        // fails) if the login request is absent, and fails too if apiUrl was never sent or came
        // after login.
        assertTrue(reqs.indexOf("POST app/apiUrl") in 0 until reqs.indexOf("POST applets-user/v1002/login"))
        // Identity (===), not equality: the token cached on the device must map in the store to
        // the same account object as dealer01.
        assertTrue(own.b.store().session(own.cache.loadToken()) === own.b.store().account("dealer01"))
        assertEquals("dealer01", own.cache.loadLoginUser())
        assertEquals("abc123456", own.cache.loadPassword())
        assertEquals("DB10001", own.cache.loadLoginData().dealerBaseId)
        // The login call must also appear in DevelopMode's log of network calls.
        assertTrue(DevelopMode.getInstance().logModels.any { it.url.endsWith("applets-user/v1002/login") })
    }

    /** Push at login: the account's pushId becomes the JPush alias at the first try, with no retry. */
    @Test
    fun loginSetsThePushAliasOnce() {
        val act = open()
        val app = RuntimeEnvironment.getApplication()
        // Broadcasts are counted before the login, so only those the login causes are examined.
        val before = shadowOf(app).broadcastIntents.size
        act.type("dealer01", "abc123456")
        act.findViewById<View>(R.id.btn_login).performClick()
        assertTrue(StandInBackend.waitFor { ShadowToast.showedToast("登录成功！") })
        repeat(8) { ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) } // past five retries' 3 s delays
        // Keeps only JPush result broadcasts for the alias operation; expecting exactly one pair
        // (alias push_U10001, errorCode 0, with -1 if the extra is missing) proves a single
        // successful try.
        val alias = shadowOf(app).broadcastIntents.drop(before).filter { it.action == JPushMessageReceiver.ACTION_RESULT && it.getStringExtra("operation") == "alias" }
        assertEquals(listOf("push_U10001" to 0), alias.map { it.getStringExtra("alias") to it.getIntExtra("errorCode", -1) })
    }

    @Test
    fun loginChecksWrongPasswordAndDoubleBack() {
        val act = open()
        act.type("dealer01", "")
        // The button is disabled with an empty password, so login() is called through getMU() to
        // reach the field checks directly.
        assertFalse(act.findViewById<View>(R.id.btn_login).isEnabled)
        // Each call leaves exactly one field empty, so the toast names that field.
        act.getMU().login()
        assertEquals("请输入登录密码", own.toast())
        act.type("", "abc123456")
        act.getMU().login()
        assertEquals("请输入登录手机号码", own.toast())
        act.type("dealer01", "wrong99")
        act.findViewById<View>(R.id.btn_login).performClick()
        // The wrong password is refused by the backend; after its toast, no token may be cached
        // and the screen must stay open.
        StandInBackend.waitFor { own.toast() == "账号或密码错误" }
        assertEquals("账号或密码错误", own.toast())
        assertEquals("", own.cache.loadToken())
        assertFalse(act.isFinishing)
        // The first needExit() call returns false and shows the hint toast; the second returns
        // true. The order of these asserts follows that.
        assertFalse(act.needExit())
        assertEquals("再按一次返回键退出程序", own.toast())
        assertTrue(act.needExit())
    }

    /** activity_login serves both apps: only the native app's views show here. */
    @Test
    fun showsNoneOfTheShellsViews() {
        val act = open()
        // A predicate for all and any: isShown is true only when the view and every ancestor are
        // visible.
        val shown = { id: Int -> act.findViewById<View>(id).isShown }
        assertTrue(listOf(R.id.edit_phone, R.id.edit_pwd, R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_version, R.id.btn_login).all(shown))
        assertFalse(listOf(R.id.ed_mobile, R.id.ed_pass, R.id.login_forget_pwd, R.id.tv_login, R.id.login_switch_type, R.id.iv_protocol, R.id.iv_wechat).any(shown))
    }

    @Test
    fun versionLabelSwitchesTheEnvironment() {
        val act = open()
        own.cache.saveToken("t")
        // The token is saved first so that switching environment can be seen to clear it.
        act.findViewById<View>(R.id.tv_version).performLongClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog lists six environments; item 1 must select Test.
        assertEquals(6, dialog.listView.adapter.count)
        shadowOf(dialog).clickOnItem(1)
        assertEquals(BaseUrl.Eniveroment.Test, BaseUrl.currentEnvironment)
        assertEquals("", own.cache.loadToken())
    }
}
