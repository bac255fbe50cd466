/*
 * Follows the screens behind tab 我的: company info and the operator change, settings with account
 * security, logout and the service call, and about. Each test navigates through Session as a user
 * would, waits for loaded text, then checks the views, the intents a click queued, toasts, and
 * what own.b.store() holds after a submit. Some starts are checked only by their intent and never
 * built, so those screens do not run.
 */
package com.teldalia.easydealer.personal

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.personal.view.AboutActivity
import com.teldalia.easydealer.personal.view.AccountSecurityActivity
import com.teldalia.easydealer.personal.view.CompanyInfoActivity
import com.teldalia.easydealer.personal.view.OperatorEditActivity
import com.teldalia.easydealer.personal.view.PayPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.teldalia.easydealer.login.OwnBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Company info, operator change, settings, account security and about. */
@RunWith(RobolectricTestRunner::class)
class PersonalScreensTest {
    @get:Rule val own = OwnBackend()

    @Test
    fun companyInfoShowsCompanyAndOperator() {
        val main = Session.personal(own)
        Session.click(main.window.decorView, "武汉示例酒水商贸有限公司")
        val a = Session.next(main)
        val name = a.findViewById<TextView>(R.id.ll_company_base_info_name)
        StandInBackend.waitFor { name.text.isNotEmpty() }
        assertEquals("武汉示例酒水商贸有限公司", name.text.toString())
        assertEquals("王建国", a.findViewById<TextView>(R.id.ll_company_agent_name).text.toString())
        a.findViewById<TextView>(R.id.ll_company_agent_change).performClick()
        // The operator screen is not started; its intent must carry UI_PARAM_IS_EDIT as true, and
        // a missing extra reads as false and fails.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(OperatorEditActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(OperatorEditActivity.UI_PARAM_IS_EDIT, false))
    }

    /** 变更经办人: the ID photo is uploaded and read by OCR; the send-code and submit checks; the stand-in stores the operator. */
    @Test
    fun operatorIsChangedWithIdOcr() {
        val main = Session.personal(own)
        Session.click(main.window.decorView, "武汉示例酒水商贸有限公司")
        val info = Session.next(main)
        val change = info.findViewById<TextView>(R.id.ll_company_agent_change)
        Session.waitFor { change.hasOnClickListeners() }
        change.performClick()
        val a = Session.next(info) as OperatorEditActivity
        assertEquals("变更经办人", a.findViewById<TextView>(R.id.tv_title).text.toString())
        a.findViewById<android.view.View>(R.id.img_operator_icon_edit).performClick()
        // The picked file holds 64 bytes of no image format, so the name and ID number filled in
        // below come from the backend's OCR reply, not from the picture.
        Session.pickImage(a)
        val name = a.findViewById<android.widget.EditText>(R.id.tv_operator_name)
        Session.waitFor { name.text.isNotEmpty() }
        assertEquals("王建国", name.text.toString())
        assertEquals("420102198001011234", a.findViewById<TextView>(R.id.tv_operator_code).text.toString())
        val send = a.findViewById<TextView>(R.id.tv_operator_get_verification_code)
        send.performClick()
        // Sending with an empty mobile is refused at once with a toast.
        assertEquals("请输入手机号码！", Session.toast())
        a.findViewById<android.widget.EditText>(R.id.tv_operator_mobile).setText("13900139001")
        a.findViewById<android.view.View>(R.id.btn_operator_edit_ok).performClick()
        // Submitting with a mobile but no code fails on the code check.
        assertEquals("请输入正确的验证码", Session.toast())
        send.performClick()
        assertTrue(Session.waitFor { Session.toast() == "验证码发送成功！" })
        // lastCode reads the code the backend issued for this number, as the user would read it
        // from the message.
        a.findViewById<android.widget.EditText>(R.id.et_operator_verification_code).setText(own.b.store().lastCode("13900139001"))
        a.findViewById<android.view.View>(R.id.btn_operator_edit_ok).performClick()
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("经办人更改成功！", Session.toast())
        assertEquals("13900139001", own.b.store().obj("company").get("legalMobile").asString)
    }

    /** 账户与安全 shows the account and opens 支付密码; 客服电话 calls its number; 退出登录 asks, then clears the session and opens Login. */
    @Test
    fun settingOpensAccountSecurityAndLogsOut() {
        val a = Session.menu(own, "设置")
        val sec = Session.go(a, "账户与安全") as AccountSecurityActivity
        assertEquals("dealer01", sec.findViewById<TextView>(R.id.tv_account).text.toString())
        // The phone is shown masked: first three and last four digits with four stars between.
        assertEquals("138****8000", sec.findViewById<TextView>(R.id.tv_phone).text.toString())
        Session.click(sec.window.decorView, "支付密码")
        assertEquals(PayPasswordActivity::class.java.name, shadowOf(sec).nextStartedActivity.component!!.className)
        // Logout is on the settings screen a, not on the security screen still in front of it.
        a.findViewById<TextView>(R.id.tv_setting_logout).performClick()
        Session.pick("退出登录")
        // Loading the saved login returns null once logout has cleared it.
        StandInBackend.waitFor { SysCache.getInstance(a).loadLoginData() == null }
        assertNull(SysCache.getInstance(a).loadLoginData())
        // Login is started from the application rather than an activity, so the application's
        // shadow holds the intent.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    /** 客服电话 asks for CALL_PHONE (request 17); the grant calls the number shown. */
    @Test
    fun serviceCallRunsOnTheGrant() {
        val a = Session.menu(own, "设置")
        // The number is read from the string resource the screen shows, so the test follows that
        // resource.
        val phone = a.getString(R.string.customer_service_phone)
        Session.click(a.window.decorView, phone)
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(17, asked.requestCode)
        assertEquals(android.Manifest.permission.CALL_PHONE, asked.requestedPermissions.single())
        // The test delivers the grant itself by calling the result callback with the same request
        // code and permissions.
        a.onRequestPermissionsResult(17, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:$phone", call.data.toString())
    }

    @Test
    fun aboutOpensTheAgreements() {
        val set = Session.menu(own, "设置")
        val a = Session.go(set, "关于")
        // Only the v prefix of the version label is checked, not the version itself.
        assertTrue(a.findViewById<TextView>(R.id.tv_about_setting).text.startsWith("v"))
        Session.click(a.window.decorView, "用户协议")
        val i = shadowOf(a).nextStartedActivity
        assertEquals(BaseWebViewActivity::class.java.name, i.component!!.className)
        // The agreement opens in the base web view with its page passed as the url extra.
        assertEquals("http://web.release.example/userAgreement/index.html", i.getStringExtra("url"))
    }
}
