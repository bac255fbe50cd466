package com.teldalia.easydealer.product

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.product.view.EditRegionPriceActivity
import com.teldalia.easydealer.product.view.ProductActivity
import com.teldalia.easydealer.product.view.ProductDetailActivity
import com.teldalia.easydealer.product.view.SelectAreaActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import com.zensatra.base.state.VmState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A product's detail and sale settings, opened from the 商品管理 list. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {
    @get:Rule val own = OwnBackend()
    /**
     * Called after each save, so it reads the store as it is at that moment.
     */
    private fun sku(id: String) = own.b.store().find("products", "productSkuId", id)
    /**
     * The safe call gives null when the record has no _detail object; callers use !! and so fail
     * if the policy was never written.
     */
    private fun policy(id: String) = sku(id).getAsJsonObject("_detail")?.getAsJsonObject("policy")

    /** 商品管理, then a tap on the row [name] ([edit]: its 编辑 button) in the list or its 已下架 tab. */
    private fun detail(name: String, edit: Boolean, offShelf: Boolean = false): ProductDetailActivity {
        // Logs in on every call, so a test may call detail twice, as editSaleInfo does.
        own.loginAs("dealer01")
        // invokeAction reports whether the menu type ran an action; asserting it stops the test
        // before next() looks for a screen that was never started.
        assertTrue(MenuItemType.invokeAction(MenuItemType.商品管理.type))
        val list = next() as ProductActivity
        val rv = list.findViewById<RecyclerView>(R.id.swipe_target)
        if (offShelf) list.settled().findViewById<View>(R.id.tv_off_shelf_menu).performClick()
        // Only attached children are searched, so the row must be laid out; the name must equal
        // one whole text of the row, not part of it.
        val row = { (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { name in Session.texts(it) } }
        var r: View? = null
        // The list loads asynchronously, so the lookup is retried until a row shows the name; r
        // keeps the match for use after the wait.
        Session.waitFor { r = row(); r != null }
        if (edit) r!!.findViewById<View>(R.id.product_item_edit_btn).performClick() else r!!.performClick()
        val d = next() as ProductDetailActivity
        // The SKU name fills only when the detail reply arrives, so an empty name means the screen
        // is not ready to read.
        assertTrue(Session.waitFor { d.findViewById<TextView>(R.id.tv_product_detail_sku_name).text.isNotEmpty() })
        return d
    }

    @Test
    fun detailAndSalesChart() {
        val d = detail("示例老窖特曲 52度 500ml", false)
        // Opened by tapping the row rather than its edit button, the detail hides the editing bar.
        assertEquals(View.GONE, d.findViewById<View>(R.id.ll_edit_product_bottom_btn).visibility)
        assertTrue(Session.texts(d).containsAll(listOf("示例老窖特曲 52度 500ml", "168.00元/瓶")))
        // The chart data is taken from the view model's state rather than from the chart view.
        val chart = d.mu.getMVM<com.teldalia.easydealer.product.vm.ProductDetailViewModel>().productSpecSaleCountMapResult
        d.findViewById<View>(R.id.ll_product_spec_sale_count_map_tab_30).performClick()
        // The 30-day tab starts a new request; the state becomes Success only when that reply
        // arrives, and its list must then hold 30 entries.
        Session.waitFor { (chart.value as? VmState.Success)?.data?.size == 30 }
        assertEquals(30, (chart.value as VmState.Success).data!!.size)
    }

    /** On shelf: sale info can't be edited. Off shelf: a new unified price and promotion are saved. */
    @Test
    fun editSaleInfo() {
        val on = detail("示例老窖特曲 52度 500ml", true)
        on.findViewById<View>(R.id.tv_edit_area_price).performClick()
        // The refusal is checked at once with no wait, so it happens on the client.
        assertEquals("已上架商品不能编辑销售信息", Session.toast())
        val d = detail("示例酱酒 53度 500ml", true, offShelf = true)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.ll_edit_product_bottom_btn).visibility)
        d.findViewById<View>(R.id.tv_edit_area_price).performClick()
        // The unified price dialog is the latest dialog after the tap; its OK only puts 388 into
        // the form, and btn_edit_product sends it.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_unified_price_value).setText("388")
        dialog.findViewById<View>(R.id.btn_unified_price_ok).performClick()
        d.findViewById<EditText>(R.id.et_edit_product_advertising).setText("买六送一")
        d.findViewById<View>(R.id.btn_edit_product).performClick()
        assertTrue(Session.waitFor { d.isFinishing })
        assertEquals("商品信息编辑成功！", Session.toast())
        // The one save must store both the new price and the promotion on the same product.
        assertEquals(388, sku("SKU7002").get("sellingPrice").asInt)
        assertEquals("买六送一", policy("SKU7002")!!.getAsJsonObject("salePolicyRuleDTO").get("promotionInfo").asString)
    }

    /** 销售规格: a new sale quantity, confirmed after the warning, is saved. */
    @Test
    fun saleSpecification() {
        val d = detail("示例酱酒 53度 500ml", true, offShelf = true)
        d.findViewById<View>(R.id.tx_edit_product_sale_specification).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The field is cleared first so the empty case holds whatever value was prefilled.
        dialog.findViewById<EditText>(R.id.et_sale_num_value).setText("")
        dialog.findViewById<View>(R.id.btn_sale_ok).performClick() // an empty quantity keeps the dialog open
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_sale_num_value).setText("2")
        dialog.findViewById<View>(R.id.btn_sale_ok).performClick()
        // Taps the warning's confirm button; the saved toast is then waited for because it follows
        // a backend reply.
        Session.pick("确定")
        assertTrue(Session.waitFor { Session.toast() == "销售规格修改成功！" })
        assertEquals(2, sku("SKU7002").get("saleQuantity").asInt)
    }

    /** The limit-rule popup's checks, then a permanent rule that the backend stores and the row shows. */
    @Test
    fun limitRule() {
        val d = detail("示例酱酒 53度 500ml", true, offShelf = true)
        d.findViewById<View>(R.id.tv_limit_setting).performClick()
        val pop = d.mu.intervalPopupWindow!!.contentView
        val done = pop.findViewById<View>(R.id.btnComplete)
        // The popup checks one thing at a time in a fixed order (effective time, then days, then
        // quantity), each reported as a toast on Complete.
        done.performClick()
        assertEquals("请设置生效时间", Session.toast())
        // Ticking the interval checkbox satisfies the effective-time check, so the days check
        // shows next.
        pop.findViewById<android.widget.CheckBox>(R.id.tv_product_edit_interval_cb).isChecked = true
        done.performClick()
        assertEquals("请限购天数", Session.toast())
        pop.findViewById<EditText>(R.id.et_interval_date_num).setText("3")
        done.performClick()
        assertEquals("请限购数量", Session.toast())
        pop.findViewById<EditText>(R.id.et_interval_num).setText("2")
        done.performClick()
        // A valid rule closes the popup and fills the detail row, whose summary is built from both
        // numbers: every 3 days, 2 items.
        assertTrue(Session.waitFor { d.findViewById<View>(R.id.ll_interval_day).visibility == View.VISIBLE })
        assertEquals("每3天限购2件", d.findViewById<TextView>(R.id.tv_limit_name).text.toString())
        d.findViewById<View>(R.id.btn_edit_product).performClick()
        assertTrue(Session.waitFor { d.isFinishing })
        // The rule is sent only by the detail's save, so the store is read after the screen
        // finishes.
        val rule = policy("SKU7002")!!.getAsJsonObject("salePolicyRuleDTO")
        assertEquals(3, rule.get("intervalDay").asInt)
        assertEquals(2, rule.get("limitationNum").asInt)
    }

    /** 添加区域价格: price and region checks, a price above 10, a city picked in the area picker, save; then the row's
     *  edit (it opens with the city's province) and delete. */
    @Test
    fun regionPrice() {
        val d = detail("示例酱酒 53度 500ml", true, offShelf = true)
        // The area price tab is selected before its add button is tapped.
        d.findViewById<View>(R.id.product_detail_edit_price_tab_area_price).performClick()
        d.findViewById<View>(R.id.add_area_price).performClick()
        val e = next() as EditRegionPriceActivity
        val add = e.findViewById<View>(R.id.btn_area_price_add)
        // Save checks the price first and the region second, each as a toast with no wait.
        add.performClick()
        assertEquals("未填写区域批发价格", Session.toast())
        e.findViewById<EditText>(R.id.ev_product_edit_area_price_rule).setText("12.5")
        add.performClick()
        assertEquals("未选择区域", Session.toast())
        e.findViewById<View>(R.id.et_area_price_edit).performClick()
        // The pending request is peeked before next() opens the picker, so its intent can route
        // the picker's result back.
        val ask = shadowOf(e).peekNextStartedActivityForResult()
        val s = next() as SelectAreaActivity
        Session.waitFor { Session.find(s.window.decorView, "湖北省") != null }
        Session.click(s.window.decorView, "湖北省")
        Session.click(s.window.decorView, "宜昌市")
        // Picking one city of one province makes the summary count one province and one city.
        assertTrue(s.findViewById<TextView>(R.id.tv_select_describe).text.startsWith("已选择1个省的1个市"))
        s.findViewById<View>(R.id.btn_select_ok).performClick()
        // The picker's result code and intent are handed to the edit screen by hand, matched to
        // the peeked request.
        shadowOf(e).receiveResult(ask.intent, shadowOf(s).resultCode, shadowOf(s).resultIntent)
        add.performClick()
        assertTrue(Session.waitFor { e.isFinishing })
        assertEquals("区域价格添加成功！", Session.toast())
        val rows = policy("SKU7002")!!.getAsJsonArray("regionSalePriceList")
        // The price typed as 12.5 is stored as a number; the 0.0 delta demands exactly 12.5.
        assertEquals(12.5, rows[0].asJsonObject.get("wholesalePrice").asDouble, 0.0)
        val rv = d.findViewById<RecyclerView>(R.id.rv_area_price)
        d.mu.getProductSkuDetail() // as its onResume does
        assertTrue(Session.waitFor { rv.childCount == 1 })
        // The first row's edit opens a second edit screen; waiting for its region list makes sure
        // its data arrived before saving.
        rv.getChildAt(0).findViewById<View>(R.id.tv_item_edit_area_price).performClick()
        val edit = next() as EditRegionPriceActivity
        assertTrue(Session.waitFor { edit.findViewById<RecyclerView>(R.id.rv_area_price).adapter!!.itemCount > 0 })
        edit.findViewById<EditText>(R.id.ev_product_edit_area_price_rule).setText("350")
        edit.findViewById<View>(R.id.btn_area_price_add).performClick()
        assertTrue(Session.waitFor { edit.isFinishing })
        assertEquals("区域价格修改成功！", Session.toast())
        // Editing replaces the price of the same row, still at index 0, now 350.
        assertEquals(350, policy("SKU7002")!!.getAsJsonArray("regionSalePriceList")[0].asJsonObject.get("wholesalePrice").asInt)
        d.mu.getProductSkuDetail()
        // A reload is needed again to show the edited price; any row text containing 350 counts.
        assertTrue(Session.waitFor { Session.texts(rv).any { "350" in it } })
        rv.getChildAt(0).findViewById<View>(R.id.tv_item_limit_delete).performClick()
        assertTrue(Session.waitFor { Session.toast() == "区域价格删除成功！" })
        // Deleting the only row leaves an empty list in the stored policy.
        assertEquals(0, policy("SKU7002")!!.getAsJsonArray("regionSalePriceList").size())
    }
}
