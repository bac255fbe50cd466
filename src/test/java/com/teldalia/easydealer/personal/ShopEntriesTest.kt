/*
 * Reaches the help center and the assistant from the 店铺 tab: shopTab starts the app, switches to
 * that tab, finds the ShopFragment, waits until its help entry has a listener, then returns the
 * fragment's root view for clicks. Screens started from there are built with AppStart.next on the
 * fragment's host activity; later hops use Session.next. The store is tweaked beforehand so the
 * assistant has tasks to list, and read around each tap to check counts.
 */
package com.teldalia.easydealer.personal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.home.AppStart
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.view.AssistantActivity
import com.teldalia.easydealer.personal.view.BindTypeSelectorActivity
import com.teldalia.easydealer.personal.view.HelpCenterActivity
import com.teldalia.easydealer.personal.view.HelpCenterWebViewActivity
import com.teldalia.easydealer.personal.view.DepositRechargeActivity
import com.teldalia.easydealer.shop.view.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Help center and assistant: the personal screens the 店铺 tab opens. */
@RunWith(RobolectricTestRunner::class)
class ShopEntriesTest {
    @get:Rule val own = OwnBackend()

    private fun shopTab(): View {
        val main = AppStart.main(own)
        AppStart.tab(main, "店铺")
        val f = main.supportFragmentManager.fragments.filterIsInstance<ShopFragment>().first()
        assertTrue(Session.waitFor { f.requireView().findViewById<View>(R.id.ll_shop_help_more).hasOnClickListeners() })
        return f.requireView()
    }

    /** 帮助 更多 lists the shop's manual grouped; a tap opens its HTML and counts the read. */
    @Test
    fun helpCenterListsAndOpensManual() {
        val shop = shopTab()
        Session.click(shop, "更多")
        val a = AppStart.next(shop.context as android.app.Activity) as HelpCenterActivity
        val rv = a.findViewById<RecyclerView>(R.id.rv_help_center)
        Session.waitFor { (rv.adapter?.itemCount ?: 0) > 0 && Session.texts(a).contains("经营手册") }
        Session.click(a.window.decorView, "经营手册")
        // The first outer row holds the 经营手册 group, and its nested list holds the manual entries.
        val inner = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_help_center_group)
        assertEquals(5, inner.adapter!!.itemCount)
        // The read count is taken before the tap, so the check below needs exactly one increment.
        val read = own.b.store().find("helps", "helpId", "H1").get("readNum").asInt
        inner.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = Session.next(a)
        assertTrue(web is HelpCenterWebViewActivity)
        assertEquals("<p>在商品管理点击导入，选择商品后设置价格即可。</p>", web.intent.getStringExtra(HelpCenterWebViewActivity.UI_HELP_HTML_PARM))
        Session.waitFor { own.b.store().find("helps", "helpId", "H1").get("readNum").asInt > read }
        assertEquals(read + 1, own.b.store().find("helps", "helpId", "H1").get("readNum").asInt)
    }

    /** The to-do scan groups the store's open tasks; 未绑定银行卡 goes to the bind choice, low deposit to its top-up. */
    @Test
    fun assistantListsTasksAndOpensThem() {
        // State 4 on the wallet is what the deposit test calls no bank card; here it yields
        // 未绑定银行卡, and a margin of 5000, below the 10000.00 threshold seen there, yields 保证金余额不足.
        own.b.store().obj("wallet").addProperty("state", 4)
        own.b.store().obj("deposit").addProperty("marginBalance", 5000)
        val shop = shopTab()
        // The task count in the label depends on the store, so the label is matched by pattern.
        val label = Regex("查看\\d+项待处理任务")
        Session.waitFor { Session.texts(shop).any(label::matches) }
        Session.click(shop, Session.texts(shop).first(label::matches))
        val a = AppStart.next(shop.context as android.app.Activity) as AssistantActivity
        Session.waitFor { Session.texts(a).contains("未绑定银行卡") }
        assertTrue(Session.texts(a).containsAll(listOf("智能助手", "资金账户", "保证金余额不足")))
        Session.click(a.window.decorView, "未绑定银行卡")
        var bind = false // the bind choice among the screens started since
        // Each wait drains every start queued so far; generateSequence stops at the first null,
        // and the bind choice counts if any drained intent targets BindTypeSelectorActivity.
        Session.waitFor { generateSequence { org.robolectric.Shadows.shadowOf(a).nextStartedActivity }.forEach { if (it.component?.className == BindTypeSelectorActivity::class.java.name) bind = true }; bind }
        assertTrue(bind)
        Session.click(a.window.decorView, "保证金余额不足")
        assertTrue(Session.next(a) is DepositRechargeActivity)
    }
}
