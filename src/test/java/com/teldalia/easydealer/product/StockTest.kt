/*
 * Drives the inventory screens under Robolectric: each test logs in as dealer01 through the
 * router's 库存管理 entry, clicks through the activities that open, and checks both what they show and
 * what the backend store holds afterwards. Moving to a new screen goes through next(), which
 * builds the activity started last. answer() also replays a startActivityForResult, so the calling
 * screen receives the consignee or product that was picked. row() polls until a list child with
 * the wanted text has been laid out, because lists fill asynchronously and only attached children
 * are searched; the tall-screen qualifier keeps every row attached.
 */
package com.teldalia.easydealer.product

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.product.view.ConsigneerAddEditActivity
import com.teldalia.easydealer.product.view.ConsigneerSelectActivity
import com.teldalia.easydealer.product.view.InStockActivity
import com.teldalia.easydealer.product.view.InventoryChangesActivity
import com.teldalia.easydealer.product.view.InventoryDetailActivity
import com.teldalia.easydealer.product.view.InventoryRecordsActivity
import com.teldalia.easydealer.product.view.ProductInventoryActivity
import com.teldalia.easydealer.product.view.ProductSelectActivity
import com.teldalia.easydealer.product.view.adapter.InventoryChangesItemAdapter
import com.teldalia.easydealer.product.view.adapter.InventoryRecordsItemAdapter
import com.teldalia.easydealer.product.view.widget.FLYProductInventoryRecordsView
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Stock in and out, consignees, stock records and details, and inventory changes: from the 库存管理 screen the router opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen: the lists lay out all their rows
class StockTest {
    @get:Rule val own = OwnBackend()
    /**
     * A getter, so each use reads the store through the rule at that moment and sees what the
     * screens have written, and nothing is read while the test class is being constructed.
     */
    private val store get() = own.b.store()

    private fun inventory(): ProductInventoryActivity {
        // Logging in comes before routing, so the screen that opens loads dealer01's inventory.
        own.loginAs("dealer01")
        assertTrue(MenuItemType.invokeAction(MenuItemType.库存管理.type))
        return next() as ProductInventoryActivity
    }

    /** The first row of the list [id] in [a] that shows [text], once it is there. */
    private fun row(a: Activity, text: String, id: Int = R.id.swipe_target): View {
        val rv = a.findViewById<RecyclerView>(id)
        var r: View? = null
        // Matches a substring of any text in the row, so "示例老窖特曲" also finds the full product
        // name. Only attached children are scanned, and r is reassigned on every poll; if the row
        // never appears, r!! below throws and fails the test.
        Session.waitFor { r = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { v -> Session.texts(v).any { text in it } }; r != null }
        return r!!
    }

    /** Follows a startActivityForResult of [from]: opens the screen, lets [act] answer, hands the answer back. */
    private fun answer(from: Activity, act: (Activity) -> Unit) {
        // Peeks without consuming, because next() takes the started intent off the queue, and
        // receiveResult needs this same request intent to match it to its request code.
        val ask = shadowOf(from).peekNextStartedActivityForResult()
        val to = next()
        act(to)
        // Calls from's onActivityResult with whatever the opened screen passed to setResult.
        shadowOf(from).receiveResult(ask.intent, shadowOf(to).resultCode, shadowOf(to).resultIntent)
    }

    /** 筛选 → 重置 → 完成: no warehouse chosen, the list falls back to the first one. */
    private fun resetFilter(a: Activity) {
        a.findViewById<View>(R.id.tv_filter_menu).performClick()
        val menu = a.findViewById<View>(R.id.left_menu_wareHouse_brand)
        menu.findViewById<View>(R.id.btn_reset).performClick()
        menu.findViewById<View>(R.id.btn_complete).performClick()
        // Waits for the refreshed list so the caller does not act on the list from before the
        // reset.
        row(a, "示例老窖特曲 52度 500ml")
    }

    private fun pickToday(a: InStockActivity) {
        a.findViewById<View>(R.id.tv_in_stock_info_time).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog button delivers its click through a handler message, so the looper is idled
        // to let the time field be set before the next commit.
        ShadowLooper.idleMainLooper()
    }

    /** 出库 of one product: the quantity and time checks; the default pick-up person edited, a new one added and chosen; the request stored. */
    @Test
    fun outStockWithNewConsignee() {
        val a = inventory()
        row(a, "示例老窖特曲 52度 500ml").findViewById<View>(R.id.product_inventory_item_out_stork).performClick()
        val s = next() as InStockActivity
        val commit = s.findViewById<View>(R.id.tv_in_stock_commit)
        // The row's second pv_stock child is the package field; entering 2 there is stored below
        // as a count of 12 single items.
        val packages = (row(s, "示例老窖特曲", R.id.rv_in_stock_info).findViewById<ViewGroup>(R.id.pv_stock)).getChildAt(1) as EditText
        // 21 is one package more than the 20 in stock, so the quantity check refuses the commit
        // before the time check is reached.
        packages.setText("21")
        commit.performClick()
        assertEquals("出库数量不能超过当前商品的库存数量", Session.toast())
        // Once the quantity is within stock, the next refusal is the missing time.
        packages.setText("2")
        commit.performClick()
        assertEquals("请选择出库时间", Session.toast())
        assertTrue(Session.texts(s).contains("赵师傅 13600136000")) // the default pick-up person
        pickToday(s)
        s.findViewById<View>(R.id.tv_in_stock_info_consigneer).performClick()
        answer(s) { c ->
            c as ConsigneerSelectActivity
            // Edits the existing 赵师傅, whose store id is CG1, through the row's edit icon.
            row(c, "赵师傅").findViewById<View>(R.id.tv_consigneer_select_item_edit).performClick()
            val edit = next() as ConsigneerAddEditActivity
            edit.findViewById<EditText>(R.id.et_consigneer_phone).setText("13600136001")
            edit.findViewById<View>(R.id.tv_consigneer_commit).performClick()
            // The edit screen finishes only after the save has gone through, so the store can be
            // checked right after.
            assertTrue(Session.waitFor { edit.isFinishing })
            assertEquals("提货人编辑成功", Session.toast())
            assertEquals("13600136001", store.find("consignees", "consigneerId", "CG1").get("phone").asString)
            c.findViewById<View>(R.id.tv_consigneer_bottom_add).performClick()
            val add = next() as ConsigneerAddEditActivity
            add.findViewById<EditText>(R.id.et_consigneer_name).setText("钱师傅")
            add.findViewById<EditText>(R.id.et_consigneer_phone).setText("13700137000")
            add.findViewById<View>(R.id.tv_consigneer_commit).performClick()
            assertTrue(Session.waitFor { add.isFinishing })
            assertEquals("提货人添加成功", Session.toast())
            // c is not driven back through its lifecycle after the add screen closes, so its list
            // is reloaded by hand or the new row would never appear.
            c.mu.findConsigneerList() // as its onResume does
            // Tapping a row picks it and sets the result that answer() hands back to s.
            row(c, "钱师傅").performClick()
        }
        assertTrue(Session.texts(s).contains("钱师傅 13700137000"))
        commit.performClick()
        assertTrue(Session.waitFor { s.isFinishing })
        assertEquals("您的出库申请已提交，你可以在【出/入库记录】-【入库】模块查看申请进度", Session.toast())
        // The last outStocks record is the request just committed.
        val out = store.all("outStocks").last()
        assertEquals(12, out.getAsJsonArray("infoList")[0].asJsonObject.get("count").asInt)
        // The request refers to the newly added consignee by its generated id, not to the default
        // one.
        assertEquals(store.find("consignees", "consigneerName", "钱师傅").get("consigneerId"), out.get("_consigneerId"))
    }

    /** 多商品入库: time and product checks, a product picked in 商品库, the request stored. */
    @Test
    fun inStockOfPickedProducts() {
        val a = inventory()
        // Waits for the first list before resetting, so the reset is not overwritten by the
        // initial load.
        row(a, "示例老窖特曲 52度 500ml")
        resetFilter(a)
        a.findViewById<View>(R.id.tv_inventory_multi_in_stock).performClick()
        val s = next() as InStockActivity
        s.findViewById<View>(R.id.tv_in_stock_info_detail_edit).performClick() // 编辑, 全选, 删除 with no products yet
        s.findViewById<CheckBox>(R.id.ll_in_stock_info_select_all).isChecked = true
        s.findViewById<View>(R.id.ll_in_stock_info_delete).performClick()
        // Deleting with nothing selected still ends edit mode, so the label reads 编辑 again.
        assertEquals("编辑", s.findViewById<TextView>(R.id.tv_in_stock_info_detail_edit).text.toString())
        // With the filter reset and no warehouse chosen, the in-stock screen takes the first
        // warehouse.
        assertEquals("武汉东西湖云仓", s.findViewById<TextView>(R.id.tv_in_stock_info_warehouse).text.toString())
        val commit = s.findViewById<View>(R.id.tv_in_stock_commit)
        // The checks run in order: the time before the products, so each commit is refused for one
        // reason only.
        commit.performClick()
        assertEquals("请选择入库时间", Session.toast())
        pickToday(s)
        commit.performClick()
        assertEquals("请选择入库商品", Session.toast())
        s.findViewById<View>(R.id.tv_in_stock_info_add).performClick()
        answer(s) { p ->
            p as ProductSelectActivity
            row(p, "示例老窖特曲 52度 500ml").findViewById<View>(R.id.product_storage_item_add_btn).performClick()
            // Confirms the pick; answer() passes the product back and it appears as a row in s.
            p.findViewById<View>(R.id.tv_select_product).performClick()
        }
        ((row(s, "示例老窖特曲", R.id.rv_in_stock_info).findViewById<ViewGroup>(R.id.pv_stock)).getChildAt(1) as EditText).setText("3")
        // Counting first proves that this commit adds exactly one record.
        val before = store.all("inStocks").size
        commit.performClick()
        assertTrue(Session.waitFor { s.isFinishing })
        assertEquals("您的入库申请已提交，你可以在【出/入库记录】-【入库】模块查看申请进度", Session.toast())
        assertEquals(before + 1, store.all("inStocks").size)
        // Three packages are stored as text that is split into packages and bottles, here 3箱0瓶.
        assertEquals("3箱0瓶", store.all("inStocks").last().getAsJsonArray("infoList")[0].asJsonObject.get("countStr").asString)
    }

    /** 出入库记录, opened after 重置: a pending in-stock request is cancelled; its detail, and its traces from the state. */
    @Test
    fun recordsCancelAndDetail() {
        val a = inventory()
        row(a, "示例老窖特曲 52度 500ml")
        resetFilter(a)
        a.findViewById<View>(R.id.tv_inventory_his).performClick()
        val r = next() as InventoryRecordsActivity
        // RK9001 is still pending, so its row offers the cancel button.
        row(r, "RK9001").findViewById<View>(R.id.product_inventory_record_cancel).performClick()
        // The cancel asks for confirmation first; nothing changes until 确定 is picked.
        Session.pick("确定")
        assertTrue(Session.waitFor { Session.toast() == "取消成功！" })
        // The cancel is confirmed in the stored state as well as by the toast.
        assertEquals(12, store.find("inStocks", "orderId", "RK9001").get("state").asInt)
        row(r, "RK9001").performClick()
        val d = next() as InventoryDetailActivity
        // The detail loads asynchronously, so the test waits for the order number before reading
        // the title.
        Session.waitFor { Session.texts(d).any { "RK9001" in it } }
        assertEquals("入库单详情", d.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(Session.texts(d).any { "RK9001" in it })
        d.findViewById<View>(R.id.tv_inventory_detail_state).performClick()
        // Reads the texts of whatever dialog was opened last, or nothing if none is open yet, so
        // it can be polled.
        val traces = { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Session.texts(it) }.orEmpty() }
        assertTrue(Session.waitFor { traces().any { "申请已取消" in it } })
        // The trace list keeps the original submission, with its operator, next to the
        // cancellation.
        assertTrue(traces().any { "提交入库申请（操作人：dealer01）" in it })
    }

    /** 出入库记录: the 出库 tab's rows name their 出库仓库; in the 入库 list the drawer's search key (number or goods) and dates narrow the rows, 重置 shows all. */
    @Test
    fun recordsOutStockAndDrawerSearch() {
        val a = inventory()
        row(a, "示例老窖特曲 52度 500ml")
        a.findViewById<View>(R.id.tv_inventory_his).performClick()
        val r = next() as InventoryRecordsActivity
        // Waits for the in-stock tab to load before switching tabs.
        row(r, "RK9001")
        r.findViewById<View>(R.id.tv_stock_list_top_tab_out_stock).performClick()
        val out = row(r, "CK9101")
        // An out-stock row shows where the goods leave from and hides the in-stock warehouse
        // field.
        assertEquals(View.VISIBLE, out.findViewById<View>(R.id.tv_inventory_record_out_stock_warehouse).visibility)
        assertEquals(View.GONE, out.findViewById<View>(R.id.tv_inventory_record_in_stock_warehouse).visibility)
        r.findViewById<View>(R.id.tv_stock_list_top_tab_in_stock).performClick()
        row(r, "RK9002")
        // Reads the adapter's data rather than views, so rows off screen also count.
        val orders = { (r.findViewById<RecyclerView>(R.id.swipe_target).adapter as InventoryRecordsItemAdapter).mData.map { it.orderNo } }
        // Formats a date n days back in the drawer's format; day(0) is today.
        val day = { n: Long -> java.time.LocalDate.now().minusDays(n).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")) }
        val menu = r.findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu)
        // The drawer has to know its hosting warehouses before the filter is opened, because
        // opening it picks the first of them.
        Session.waitFor { menu.mHostingHouse.isNotEmpty() }
        fun search(key: String, from: String, to: String, expected: List<String>) {
            r.findViewById<View>(R.id.tv_filter_menu).performClick() // picks the first 托管仓
            menu.findViewById<EditText>(R.id.ed_search).setText(key)
            menu.findViewById<TextView>(R.id.et_inventory_record_start_time).text = from // as the date picker writes it
            menu.findViewById<TextView>(R.id.et_inventory_record_end_time).text = to
            menu.findViewById<View>(R.id.btn_complete).performClick()
            Session.waitFor { orders() == expected }
            assertEquals(expected, orders())
        }
        // The prefix RK with a range from three days ago to today leaves only RK9001.
        search("RK", day(3), day(0), listOf("RK9001"))
        // With empty dates there is no date bound, and the key alone narrows the list.
        search("RK9002", "", "", listOf("RK9002"))
        // The key also matches goods names, so both orders holding that product come back.
        search("示例老窖", "", "", listOf("RK9001", "RK9002")) // the goods' name
        // Searching by number again after the goods search narrows the list once more, so nothing
        // is left over from the earlier search.
        search("RK9002", "", "", listOf("RK9002"))
        r.findViewById<View>(R.id.tv_filter_menu).performClick()
        menu.findViewById<View>(R.id.btn_reset).performClick() // no warehouse chosen: every record again
        Session.waitFor { orders() == listOf("RK9001", "RK9002") }
        assertEquals(listOf("RK9001", "RK9002"), orders())
    }

    /** 出入库记录 of a dealer with no 自有仓: choosing that type in the drawer leaves no warehouse chosen. */
    @Test
    fun recordsDrawerWithoutSelfWarehouse() {
        val a = inventory()
        row(a, "示例老窖特曲 52度 500ml")
        // Removes the dealer's own warehouse before the records screen loads, so the 自有仓 type has
        // nothing to offer.
        store.remove("warehouses", store.find("warehouses", "rid", "1002"))
        a.findViewById<View>(R.id.tv_inventory_his).performClick()
        val r = next() as InventoryRecordsActivity
        val menu = r.findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu)
        Session.waitFor { menu.mHostingHouse.isNotEmpty() }
        r.findViewById<View>(R.id.tv_filter_menu).performClick()
        Session.click(menu.findViewById(R.id.rv_warehouse_type), "自有仓")
        // With no warehouse of that type, the selection is cleared to null rather than keeping the
        // previous one.
        assertNull(menu.mStockWareHouse)
    }

    /**
     * Opens the change history of the first product and checks every change in list order, each
     * signed and split into packages and bottles.
     */
    @Test
    fun inventoryChanges() {
        val a = inventory()
        row(a, "示例老窖特曲 52度 500ml").findViewById<View>(R.id.product_inventory_item_his).performClick()
        val c = next() as InventoryChangesActivity
        // Waits for the first change to be laid out before reading the whole list from the
        // adapter.
        row(c, "-2箱0瓶")
        assertEquals(listOf("-2箱0瓶", "-0箱3瓶", "+20箱0瓶"), (c.findViewById<RecyclerView>(R.id.swipe_target).adapter as InventoryChangesItemAdapter).mData.map { it.stockCount })
    }
}
