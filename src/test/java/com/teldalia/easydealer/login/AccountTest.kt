package com.teldalia.easydealer.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.login.view.ForgetPassActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.login.view.UpdateLoginNameActivity
import com.teldalia.easydealer.login.view.UpdatePassActivity
import com.teldalia.easydealer.login.view.UpdatePhoneActivity
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.personal.view.AccountSecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Forgotten password, password, phone and login-name changes and the session's end, against the stand-in backend, with their checks. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val own = OwnBackend()
    /**
     * The toast shown whenever a password breaks the 6 to 14 character rule; the length tests
     * compare against it.
     */
    private val rule = "密码长度为6-14位，支持数字、大小写字母和标点符号，不允许空格"

    private fun <A : Activity> open(c: Class<A>, phone: String? = null): A =
        Robolectric.buildActivity(c, Intent(App.getInstance(), c).apply { phone?.let { putExtra("orgPhone", it) } }).setup().get()

    /** Opens the screen the way the app does: from a row of Setting → 账户与安全 (or Login's 忘记密码). */
    private fun <A : Activity> via(from: Activity, row: Int, c: Class<A>): A = via(from, c) { from.click(row) }
    /** The same, tapping the row that shows [label]. */
    private fun <A : Activity> via(from: Activity, label: String, c: Class<A>): A = via(from, c) { Session.click(from.window.decorView, label) }
    /**
     * The tap must start exactly the expected activity, and that same intent builds it, so its
     * extras arrive as in the app.
     */
    private fun <A : Activity> via(from: Activity, c: Class<A>, tap: () -> Unit): A {
        tap()
        // Reads the intent the source activity started, not the application's.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(c.name, next.component?.className)
        return Robolectric.buildActivity(c, next).setup().get()
    }
    private fun security() = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()

    private fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.enabled(id: Int) = findViewById<View>(id).isEnabled
    /**
     * Waits up to waitFor's 30 s for the toast, then asserts it, so a timeout fails showing the
     * last toast.
     */
    private fun waitToast(text: String) { StandInBackend.waitFor { own.toast() == text }; assertEquals(text, own.toast()) }
    /**
     * The code most recently sent to this number, as recorded in the store; only valid after a
     * send has succeeded.
     */
    private fun code() = own.b.store().lastCode("13800138000")
    /**
     * Drains every intent the application started and says whether any of them opened
     * LoginActivity.
     */
    private fun loginOpened() = generateSequence { shadowOf(App.getInstance()).nextStartedActivity }
        .any { it.component?.className == LoginActivity::class.java.name }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        // Reaches the screen through LoginActivity's forgotten-password link.
        val act = via(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), R.id.tv_forget_pwd, ForgetPassActivity::class.java)
        assertFalse(act.findViewById<View>(R.id.login_type).isShown) // the shell's 找回密码 heading
        act.type(R.id.edit_forget_phone, "13800138000")
        act.click(R.id.tv_getverification_code)
        waitToast("验证码发送成功！")
        // The code row shows only after a successful send.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_verification_code).visibility)
        act.type(R.id.edit_forget_new_pwd, "newpass88")
        act.type(R.id.edit_forget_again_pwd, "newpass88")
        act.type(R.id.edit_verification_code, code())
        act.click(R.id.btn_submit)
        assertTrue(StandInBackend.waitFor { act.isFinishing })
        assertEquals("密码重置成功！", own.toast())
        // The stored password confirms the reset, not just the toast.
        assertEquals("newpass88", own.password("dealer01"))
    }

    @Test
    fun forgetChecksPhoneAndPasswordLength() {
        val act = open(ForgetPassActivity::class.java)
        // The send button stays disabled for this ten-digit number and enables for the
        // eleven-digit one below.
        act.type(R.id.edit_forget_phone, "1380013800")
        assertFalse(act.enabled(R.id.tv_getverification_code))
        act.type(R.id.edit_forget_phone, "13800138000")
        assertTrue(act.enabled(R.id.tv_getverification_code))
        // abc12 has five characters: it passes the button's enabling check but fails the length
        // rule on submit.
        act.type(R.id.edit_forget_new_pwd, "abc12")
        act.type(R.id.edit_forget_again_pwd, "abc12")
        act.type(R.id.edit_verification_code, "123456")
        assertTrue(act.enabled(R.id.btn_submit))
        act.click(R.id.btn_submit)
        assertEquals(rule, own.toast())
        // The rule is checked before any request, so forgetPass is never sent.
        assertFalse(own.b.store().requests().contains("POST applets-user/v1002/forgetPass"))
    }

    @Test
    fun passwordChangeAsksForANewLogin() {
        own.loginAs("dealer01")
        val act = via(security(), "登录密码", UpdatePassActivity::class.java)
        // the fields from the top down, each eye icon in its field's row
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        val rows = listOf(R.id.edit_update_org_pwd to R.id.img_update_org_hiden, R.id.edit_update_new_pwd to R.id.img_update_pwd_hiden,
            R.id.edit_update_again_pwd to R.id.img_update_again_pwd_hiden).map { (f, eye) -> act.findViewById<EditText>(f) to act.findViewById<View>(eye) }
        // Sorting the fields by y checks that the hints read top to bottom in this order.
        assertEquals(listOf("请输入原密码", "请输入新密码", "请再次输入新密码"), rows.sortedBy { top(it.first) }.map { it.first.hint.toString() })
        // Each eye icon's vertical span must overlap its field's span, i.e. sit in the same row.
        for ((field, eye) in rows) assertTrue(field.hint.toString(), top(eye) < top(field) + field.height && top(field) < top(eye) + eye.height)
        // abc123456 is dealer01's current password in the store, as the token-error test's last
        // check shows.
        act.type(R.id.edit_update_org_pwd, "abc123456")
        act.type(R.id.edit_update_new_pwd, "newpass88")
        act.type(R.id.edit_update_again_pwd, "newpass88")
        act.click(R.id.btn_update_submit)
        waitToast("密码修改成功，请重新登录！")
        assertEquals("newpass88", own.password("dealer01"))
        // A successful change clears the cached login and opens LoginActivity.
        assertNull(own.cache.loadLoginData())
        assertTrue(loginOpened())
    }

    @Test
    fun passwordChangeChecksBothLengths() {
        own.loginAs("dealer01")
        val act = open(UpdatePassActivity::class.java)
        // The five-character old password alone is enough to trigger the rule.
        act.type(R.id.edit_update_org_pwd, "abc12")
        act.type(R.id.edit_update_new_pwd, "newpass88")
        act.type(R.id.edit_update_again_pwd, "x")
        act.click(R.id.btn_update_submit)
        assertEquals(rule, own.toast())
        act.type(R.id.edit_update_org_pwd, "abc123456")
        // newpass88newpas has 15 characters, one over the limit, while the old password is now
        // valid.
        act.type(R.id.edit_update_new_pwd, "newpass88newpas")
        act.click(R.id.btn_update_submit)
        assertEquals(rule, own.toast())
        // Neither attempt reaches changePwd.
        assertFalse(own.b.store().requests().contains("POST applets-base/v1002/changePwd"))
    }

    @Test
    fun tokenErrorClearsTheCacheAndOpensLogin() {
        own.loginAs("dealer01")
        // A token the backend does not accept makes the change request come back as a token error.
        own.cache.saveToken("expired")
        val act = open(UpdatePassActivity::class.java)
        act.type(R.id.edit_update_org_pwd, "abc123456")
        act.type(R.id.edit_update_new_pwd, "newpass88")
        act.type(R.id.edit_update_again_pwd, "newpass88")
        act.click(R.id.btn_update_submit)
        // The token-error path clears the login data, token and login flag, and opens
        // LoginActivity.
        assertTrue(StandInBackend.waitFor { own.cache.loadLoginData() == null })
        assertEquals("", own.cache.loadToken())
        assertFalse(own.cache.loadIsLogin())
        assertTrue(loginOpened())
        // The password is unchanged because the request was refused.
        assertEquals("abc123456", own.password("dealer01"))
    }

    @Test
    fun phoneIsRebound() {
        own.loginAs("dealer01")
        val act = via(security(), R.id.tv_phone, UpdatePhoneActivity::class.java)
        // The current phone is shown masked.
        assertEquals("138****8000", act.findViewById<TextView>(R.id.tv_update_old_phone).text.toString())
        // The new-phone field and submit button stay hidden until btn_update_phone is clicked.
        assertFalse(act.findViewById<View>(R.id.edit_update_phone).isShown || act.findViewById<View>(R.id.btn_update_phone_submit).isShown)
        act.click(R.id.btn_update_phone)
        act.type(R.id.edit_update_phone, "13700137000")
        act.click(R.id.tv_update_phone_verification_code)
        waitToast("验证码发送成功！")
        act.type(R.id.edit_verification_code, code())
        act.click(R.id.btn_update_phone_submit)
        assertTrue(StandInBackend.waitFor { act.isFinishing })
        assertEquals("用户手机绑定成功！", own.toast())
        // Both the cached login and the backend account carry the new number.
        assertEquals("13700137000", own.cache.loadLoginData().loginUserMobile)
        assertEquals("13700137000", own.b.store().account("dealer01").get("loginUserMobile").asString)
    }

    @Test
    fun phoneChangeNeedsAValidNewPhone() {
        own.loginAs("dealer01")
        val act = open(UpdatePhoneActivity::class.java, "13800138000")
        act.click(R.id.btn_update_phone)
        // Eleven digits but not accepted as a phone, so both the send and submit buttons stay
        // disabled.
        act.type(R.id.edit_update_phone, "23700137000")
        act.type(R.id.edit_verification_code, "123456")
        assertFalse(act.enabled(R.id.tv_update_phone_verification_code))
        assertFalse(act.enabled(R.id.btn_update_phone_submit))
        // Calls the submit method directly to reach the check behind the disabled button.
        act.getMU().changeBindMobile()
        assertEquals("请输入正确的手机号码！", own.toast())
    }

    @Test
    fun loginNameIsChangedOnce() {
        own.loginAs("dealer01")
        val act = via(security(), R.id.tv_account, UpdateLoginNameActivity::class.java)
        act.click(R.id.btn_update_login_name)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_login_name_edit).visibility)
        act.type(R.id.edit_update_login_name, "dealer88")
        act.click(R.id.tv_update_login_name_verification_code)
        waitToast("验证码发送成功！")
        act.type(R.id.edit_verification_code, code())
        act.click(R.id.btn_update_login_name_submit)
        assertTrue(StandInBackend.waitFor { act.isFinishing })
        assertEquals("用户名修改成功！", own.toast())
        assertEquals("dealer88", own.cache.loadLoginUser())
        // After one change, changeName is false in the cached login.
        assertEquals(false, own.cache.loadLoginData().changeName)
        // The backend account now sits under the new name and keeps its userId.
        assertEquals("U10001", own.b.store().account("dealer88").get("userId").asString)
    }

    @Test
    fun loginNameWithoutChangeNameCannotBeEdited() {
        own.loginAs("dealer01")
        // The cached login is given changeName false before the screen opens.
        own.cache.saveLoginData(own.cache.loadLoginData().apply { changeName = false })
        val act = open(UpdateLoginNameActivity::class.java, "13800138000")
        // Opening the screen with changeName false shows the only-once toast at once.
        assertEquals("用户名是账户的重要凭证，只可修改一次!", own.toast())
        assertEquals("暂无修改权限", act.findViewById<TextView>(R.id.btn_update_login_name).text.toString())
        act.click(R.id.btn_update_login_name)
        // Clicking the no-permission button leaves the edit row hidden.
        assertEquals(View.GONE, act.findViewById<View>(R.id.ll_login_name_edit).visibility)
        assertFalse(act.findViewById<View>(R.id.edit_update_login_name).isShown || act.findViewById<View>(R.id.btn_update_login_name_submit).isShown)
    }

    /** A staff account (personalType 5) sees neither its user name and phone rows nor 支付密码 in 账户与安全. */
    @Test
    fun staffAccountHidesNamePhoneAndPayPassword() {
        // Per the test's comment, this login is the staff account.
        own.loginAs("13900139000")
        val sec = security()
        assertFalse(sec.findViewById<View>(R.id.tv_account).isShown || sec.findViewById<View>(R.id.tv_phone).isShown)
        // The 支付密码 row is absent from the view tree, not just hidden, while 登录密码 is still shown.
        assertNull(Session.find(sec.window.decorView, "支付密码"))
        assertTrue(Session.find(sec.window.decorView, "登录密码")!!.isShown)
    }
}
