package com.teldalia.easydealer.personal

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
import com.teldalia.easydealer.personal.view.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** T-COMPANY-INFO, T-SETTING, T-ABOUT. */
@RunWith(RobolectricTestRunner::class)
class PersonalScreensTest {
    @Test
    fun companyInfoShowsCompanyAndOperator() {
        val a = Session.open(CompanyInfoActivity::class.java)
        val name = a.findViewById<TextView>(R.id.ll_company_base_info_name)
        StandInBackend.waitFor { name.text.isNotEmpty() }
        assertEquals("武汉示例酒水商贸有限公司", name.text.toString())
        assertEquals("王建国", a.findViewById<TextView>(R.id.ll_company_agent_name).text.toString())
        a.findViewById<TextView>(R.id.ll_company_agent_change).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(OperatorEditActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra(OperatorEditActivity.UI_PARAM_IS_EDIT, false))
    }

    /** 账户与安全 opens its screen; 退出登录 asks, then clears the session and opens Login. */
    @Test
    fun settingOpensAccountSecurityAndLogsOut() {
        val a = Session.open(SettingActivity::class.java)
        a.findViewById<android.view.View>(R.id.ll_setting_account).performClick()
        assertEquals(AccountSecurityActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<TextView>(R.id.tv_setting_logout).performClick()
        Session.pick("退出登录")
        StandInBackend.waitFor { SysCache.getInstance(a).loadLoginData() == null }
        assertNull(SysCache.getInstance(a).loadLoginData())
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutOpensTheAgreements() {
        val a = Session.open(AboutActivity::class.java)
        assertTrue(a.findViewById<TextView>(R.id.tv_about_setting).text.startsWith("v"))
        a.findViewById<android.view.View>(R.id.ll_setting_protocol).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(BaseWebViewActivity::class.java.name, i.component!!.className)
        assertEquals("http://web.release.example/userAgreement/index.html", i.getStringExtra("url"))
    }
}
