/*
 * Tests the order and return screens against the backend store. Each test first calls loginAs,
 * which caches a dealer01 session in SysCache. Lists are read from the adapters' mData as order or
 * return numbers. Every filter (state menu, search text, warehouse tab) and every paging call is
 * followed by waitFor on the expected list before asserting. Detail screens are reached by
 * MenuItemType.invokeAction with a type and a parameter map, after which next() builds whatever
 * activity was started from its intent.
 */
package com.teldalia.easydealer.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.StandInBackend.texts
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.order.bean.result.ReturnDetailData
import com.teldalia.easydealer.order.view.OrderActivity
import com.teldalia.easydealer.order.view.OrderDetailActivity
import com.teldalia.easydealer.order.view.ReturnActivity
import com.teldalia.easydealer.order.view.ReturnDetailActivity
import com.teldalia.easydealer.order.view.adapter.OrderItemAdapter
import com.teldalia.easydealer.order.view.adapter.ReturnItemAdapter
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import com.zensatra.base.state.VmState
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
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

/** Order and return lists and details: lists by warehouse, state and search key, paging, and the details reached through the router. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    @get:Rule val own = OwnBackend()

    /**
     * Both helpers re-read the adapter on each call so they can be polled, and they cast
     * swipe_target's adapter to the class each screen uses.
     */
    private fun orders(a: OrderActivity) = (a.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as OrderItemAdapter).mData.map { it.orderNo }
    private fun returns(a: ReturnActivity) = (a.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ReturnItemAdapter).mData.map { it.returnOrderNo }

    /** Opens what the router asked for last. */
    private fun next(): android.app.Activity {
        // Reads from the application's shadow, so intents started from any context in the app are
        // seen; if none was started, the component lookup fails.
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Class.forName loads the activity by name so any screen type can be built; the cast is
        // unchecked.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<android.app.Activity>, i).setup().get()
    }

    @Test
    fun orderListByWarehouseStateAndSearch() {
        own.loginAs("dealer01")
        val a = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        StandInBackend.waitFor { orders(a).isNotEmpty() }
        assertEquals("订单管理", a.findViewById<TextView>(R.id.tv_title).text.toString())
        // The default list leaves out O40003, which appears only under the self-warehouse tab at
        // the end.
        assertEquals(listOf("O40001", "O40002", "O40004"), orders(a))
        assertTrue(texts(a.window.decorView).contains("订单编号 ：O40001"))
        val unread = a.findViewById<TextView>(R.id.tv_sale_order_wait_unread)
        StandInBackend.waitFor { unread.text.toString() == "1" } // the count comes by its own request
        assertEquals("1", unread.text.toString())
        // The deliver menu narrows the list to O40002 alone; the all menu then brings back the
        // three.
        a.findViewById<View>(R.id.tv_sale_order_deliver_menu).performClick()
        StandInBackend.waitFor { orders(a) == listOf("O40002") }
        assertEquals(listOf("O40002"), orders(a))
        a.findViewById<View>(R.id.tv_sale_order_all_menu).performClick()
        assertTrue(StandInBackend.waitFor { orders(a).size == 3 })
        // A search key that matches only O40004.
        a.findViewById<EditText>(R.id.ed_search).setText("郑家")
        a.findViewById<View>(R.id.tx_search).performClick()
        StandInBackend.waitFor { orders(a) == listOf("O40004") }
        assertEquals(listOf("O40004"), orders(a))
        // The search text is cleared first so the warehouse switch lists by warehouse alone.
        a.findViewById<EditText>(R.id.ed_search).setText("")
        a.findViewById<View>(R.id.tv_order_self_warehouse).performClick()
        StandInBackend.waitFor { orders(a) == listOf("O40003") }
        assertEquals(listOf("O40003"), orders(a))
    }

    @Test
    fun orderListPagesByTen() {
        own.loginAs("dealer01")
        val seed = own.b.store().all("orders")[0]
        // Nine copies of the first order with new orderNo and orderId. A first page of 10 and a
        // second page bringing the rest give 12, so the store held three before.
        for (n in 1..9) own.b.store().add("orders", seed.deepCopy().apply { addProperty("orderNo", "P$n"); addProperty("orderId", "P$n") })
        val a = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val swipe = a.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        StandInBackend.waitFor { orders(a).isNotEmpty() }
        assertEquals(10, orders(a).size)
        assertTrue(swipe.isLoadMoreEnabled)
        // getMU() gives the load-more and refresh handlers, so paging is driven without a swipe.
        a.getMU().onLoadMore()
        StandInBackend.waitFor { orders(a).size > 10 }
        assertEquals(12, orders(a).size)
        assertFalse(swipe.isLoadMoreEnabled)
        // A refresh must go back to page one (10 rows). After paging again, the warehouse switch
        // must still yield just O40003, so the page reached by paging does not carry into the new
        // list.
        a.getMU().onRefresh()
        StandInBackend.waitFor { orders(a).size == 10 }
        assertEquals(10, orders(a).size)
        a.getMU().onLoadMore()
        StandInBackend.waitFor { orders(a).size > 10 }
        a.findViewById<View>(R.id.tv_order_self_warehouse).performClick()
        assertTrue(StandInBackend.waitFor { orders(a) == listOf("O40003") })
    }

    @Test
    fun saleOrderDetailOpensThroughTheRouter() {
        own.loginAs("dealer01")
        // The router call must report true; orderId in the map picks the order shown.
        assertTrue(MenuItemType.invokeAction(MenuItemType.销售订单详情.type, hashMapOf("orderId" to "O40001")))
        val a = next() as OrderDetailActivity
        val tips = a.findViewById<TextView>(R.id.tv_order_detail_tips)
        // The tips text fills once the detail loads, so the wait keys on it before reading the
        // title and tips.
        StandInBackend.waitFor { tips.text.isNotEmpty() }
        assertEquals("订单详情", a.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(tips.text.toString().startsWith("买家已付款，请在"))
        assertEquals(View.VISIBLE, tips.visibility)
    }

    @Test
    fun returnListByStateAndWarehouse() {
        own.loginAs("dealer01")
        val a = Robolectric.buildActivity(ReturnActivity::class.java).setup().get()
        StandInBackend.waitFor { returns(a).isNotEmpty() }
        val all = returns(a)
        assertTrue(all.containsAll(listOf("R50001", "R50002")))
        // Selecting 退货待审核 must narrow the list to R50001.
        Session.click(a.window.decorView, "退货待审核")
        StandInBackend.waitFor { returns(a) == listOf("R50001") }
        assertEquals(listOf("R50001"), returns(a))
        val unread = a.findViewById<TextView>(R.id.tv_return_order_wait_unread)
        // Like the order screen's badge, this count arrives separately from the list, so it has
        // its own wait.
        StandInBackend.waitFor { unread.text.toString() == "1" }
        assertEquals("1", unread.text.toString())
    }

    @Test
    fun returnDetailOpensThroughTheRouterWithItsId() {
        own.loginAs("dealer01")
        assertTrue(MenuItemType.invokeAction(MenuItemType.退货单详情.type, hashMapOf("returnId" to "R50001")))
        val a = next() as ReturnDetailActivity
        // Reads the view model's result rather than the screen, so the wait can end on a Success
        // state and the data's orderNo can be checked.
        val result = a.getMU().getMVM<com.teldalia.easydealer.order.vm.ReturnDetailViewModel>().returnDetailResult
        StandInBackend.waitFor { result.value is VmState.Success<*> }
        assertEquals("R50001", ((result.value as VmState.Success<*>).data as ReturnDetailData).orderNo)
        // The rendered labels must then include these lines, with the amount shown as ¥ and two
        // decimals.
        assertTrue(texts(a.window.decorView).containsAll(listOf("退货单号：R50001", "状态：待审核", "退货原因：包装破损", "客户名称：陈记", "退货金额：¥336.00")))
    }
}
