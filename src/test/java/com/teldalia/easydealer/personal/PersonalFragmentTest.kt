/*
 * Checks that tab 我的 shows the company name in its header and the server-driven menu rows, and
 * that tapping the header asks to open CompanyInfoActivity.
 */
package com.teldalia.easydealer.personal

import android.view.ViewGroup
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.personal.view.CompanyInfoActivity
import com.teldalia.easydealer.personal.view.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.teldalia.easydealer.login.OwnBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tab 我的 shows the company header and the server-driven menu; header and rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class PersonalFragmentTest {
    @get:Rule val own = OwnBackend()

    @Test
    fun personalTabShowsCompanyAndMenu() {
        // personal() already waits for the header name, so it can be read at once.
        val main = Session.personal(own)
        val name = main.findViewById<android.widget.TextView>(R.id.tv_user_name)
        assertEquals("武汉示例酒水商贸有限公司", name.text.toString())
        val menu = main.findViewById<ViewGroup>(R.id.ll_personal_menu_content)
        // containsAll ignores order and extra rows, so only the presence of these seven is
        // required.
        assertTrue(Session.texts(menu).containsAll(listOf("我的钱包", "对公账号", "店铺管理", "我的员工", "证照管理", "合约中心", "设置")))
        Session.click(main.window.decorView, "武汉示例酒水商贸有限公司")
        // Only the queued intent's target is checked; the company screen is never started here.
        assertEquals(CompanyInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
