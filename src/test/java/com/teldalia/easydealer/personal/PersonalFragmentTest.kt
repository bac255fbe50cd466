package com.teldalia.easydealer.personal

import android.view.ViewGroup
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.personal.view.CompanyInfoActivity
import com.teldalia.easydealer.personal.view.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T-PERSONAL: tab 我的 shows the company header and the server-driven menu; header and rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class PersonalFragmentTest {
    @Test
    fun personalTabShowsCompanyAndMenu() {
        val main = Session.main()
        val tabs = main.findViewById<CommonTabLayout>(R.id.navTab)
        tabs.getChildAt(Session.texts(tabs).filter { it.isNotEmpty() }.indexOf("我的")).performClick()
        val name = main.findViewById<android.widget.TextView>(R.id.tv_user_name)
        StandInBackend.waitFor { name.text.isNotEmpty() }
        assertEquals("武汉示例酒水商贸有限公司", name.text.toString())
        val menu = main.findViewById<ViewGroup>(R.id.ll_personal_menu_content)
        assertTrue(Session.texts(menu).containsAll(listOf("我的钱包", "对公账号", "店铺管理", "我的员工", "证照管理", "合约中心", "设置")))
        main.findViewById<android.view.View>(R.id.ll_company_info).performClick()
        assertEquals(CompanyInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        fun row(label: String) = (0 until menu.childCount).map { menu.getChildAt(it) as ViewGroup }.flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }
            .first { Session.texts(it).contains(label) }.findViewById<android.view.View>(R.id.ll_personal_menu)
        row("我的钱包").performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
