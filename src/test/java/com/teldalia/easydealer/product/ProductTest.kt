package com.teldalia.easydealer.product

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.StandInBackend.texts
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.product.view.ProductActivity
import com.teldalia.easydealer.product.view.ProductInventoryActivity
import com.teldalia.easydealer.product.view.ProductSortActivity
import com.teldalia.easydealer.product.view.adapter.ProductInventoryItemAdapter
import com.teldalia.easydealer.product.view.adapter.ProductItemAdapter
import com.teldalia.easydealer.product.view.adapter.ProductSortItemAdapter
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import com.zensatra.base.state.VmState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens what the router (or a screen) asked for last. */
internal fun next(): Activity {
    val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
}

/**
 * The 商品管理 list once both answers for its first page have come (it asks on create and again on resume), so that a
 * late one can't replace the list of a tab opened next. One of them may have come while the screen opened.
 */
internal fun ProductActivity.settled(): ProductActivity {
    val list = getVM().skuProductListDataList
    val first = list.value
    val need = if (first is VmState.Loading) 2 else 1
    var more = 0
    list.observeForever { if (it is VmState.Success && it !== first) more++ }
    val end = System.currentTimeMillis() + if (need == 2) 30_000 else 3_000 // the one that came may be the second
    while (more < need && System.currentTimeMillis() < end) Session.waitFor { true }
    return this
}

/** The screens the router opens for 商品管理 and 库存管理, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ProductTest {
    @get:Rule val own = OwnBackend()

    private fun skus(a: Activity) = (a.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductItemAdapter).mData.map { it.data.productSkuId }

    /** The state tabs, then the filter drawer's category (饮料) narrows the 下架 tab. */
    @Test
    fun productListByState() {
        own.loginAs("dealer01")
        assertTrue(MenuItemType.invokeAction(MenuItemType.商品管理.type))
        val a = (next() as ProductActivity).settled()
        assertEquals("商品管理", a.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("SKU7001", "SKU7003"), skus(a))
        assertTrue(texts(a.window.decorView).containsAll(listOf("示例老窖特曲 52度 500ml", "库存：20箱0瓶", "¥168.00/瓶")))
        a.findViewById<View>(R.id.tv_off_shelf_menu).performClick()
        StandInBackend.waitFor { skus(a).contains("SKU7002") }
        assertEquals(listOf("SKU7002", "SKU7005"), skus(a))
        a.findViewById<View>(R.id.tv_filter_menu).performClick()
        val menu = a.findViewById<View>(R.id.left_menu)
        val categories = menu.findViewById<RecyclerView>(R.id.rvCategory)
        Session.waitFor { (categories.adapter?.itemCount ?: 0) > 1 }
        Session.click(categories, "饮料")
        menu.findViewById<View>(R.id.btnComplete).performClick()
        StandInBackend.waitFor { skus(a) == listOf("SKU7005") }
        assertEquals(listOf("SKU7005"), skus(a))
    }

    /** The list's 库存 dialog: more than the stock off, or nothing, is refused; an increase is stored. */
    @Test
    fun stockChangeChecks() {
        own.loginAs("dealer01")
        val a = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        StandInBackend.waitFor { skus(a).isNotEmpty() }
        val sku = (a.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductItemAdapter).mData.first().data
        a.mU.updateFLYStock(false, 0, 21, sku)
        assertEquals("要减少的库存数量不能超过当前商品的库存数量", own.toast())
        a.mU.updateFLYStock(true, 0, 0, sku)
        assertEquals("请填写要修改的库存数量", own.toast())
        a.mU.updateFLYStock(true, 6, 1, sku)
        val stock = { own.b.store().find("products", "productSkuId", "SKU7001").get("totalInventory").asInt }
        StandInBackend.waitFor { stock() == 132 }
        assertEquals(132, stock())
    }

    /** 商品排序: pin one product, then give another a number by hand; the hand-set number is stored, not a second pin. */
    @Test
    fun sortByHandAfterAPin() {
        own.loginAs("dealer01")
        val a = Robolectric.buildActivity(ProductSortActivity::class.java).setup().get()
        val rows = { (a.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductSortItemAdapter).mData }
        StandInBackend.waitFor { rows().size == 4 }
        val sequence = { sku: String -> own.b.store().find("products", "productSkuId", sku).get("sequence").asInt }
        a.mU.getItemSortClickListener().setTop(rows().first { it.data.productSkuId == "SKU7003" })
        StandInBackend.waitFor { sequence("SKU7003") == 5 }
        a.mU.showEditSortDialog(rows().first { it.data.productSkuId == "SKU7001" }.data)
        a.mU.sortDialog!!.findViewById<EditText>(R.id.et_sort_value).setText("2")
        a.mU.sortDialog!!.findViewById<View>(R.id.btn_sort_ok).performClick()
        StandInBackend.waitFor { sequence("SKU7001") != 4 }
        assertEquals(2, sequence("SKU7001"))
    }

    @Test
    fun inventoryList() {
        own.loginAs("dealer01")
        assertTrue(MenuItemType.invokeAction(MenuItemType.库存管理.type))
        val a = next() as ProductInventoryActivity
        val list = { (a.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductInventoryItemAdapter).mData }
        StandInBackend.waitFor { list().isNotEmpty() }
        assertEquals("库存管理", a.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(texts(a.window.decorView).containsAll(listOf("示例老窖特曲 52度 500ml", "仓库：武汉东西湖云仓", "仓库库存：20箱0瓶", "待入库数量：10箱0瓶")))
    }
}
