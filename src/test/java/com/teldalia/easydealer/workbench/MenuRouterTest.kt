/*
 * Checks the menu router by calling MenuItemType.invokeAction with a code and extras, then reading
 * back the intent Robolectric recorded. Each next-started intent is consumed on reading, so every
 * call to go() sees only the screen its own routing opened. Codes that route nowhere return false
 * and start nothing, and pages that need a user are sent to login when the cached login flag is
 * false.
 */
package com.teldalia.easydealer.workbench

import android.content.Intent
import com.alipay.mobile.nebulacore.ui.H5Activity
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.home.view.RankingListActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.order.view.OrderDetailActivity
import com.teldalia.easydealer.order.view.ReturnDetailActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import com.teldalia.easydealer.workbench.view.WorkbenchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The menu router: each MenuItemType code opens the screen it names with the extras that screen reads. */
@RunWith(RobolectricTestRunner::class)
class MenuRouterTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Takes the recorded intent off the queue, so a later call returns the next one, or null if
     * nothing was started.
     */
    private fun opened(): Intent? = shadowOf(app).nextStartedActivity

    private fun go(type: MenuItemType, vararg p: Pair<String, String>): Intent {
        // Fails at once if the code was not routed, then returns the intent it started.
        assertTrue(MenuItemType.invokeAction(type.type, hashMapOf(*p)))
        return opened()!!
    }

    @Test
    fun codesOpenTheirScreens() {
        // The codes are 0 followed by 100 through 113, fifteen in all, in declaration order.
        assertEquals(listOf(0) + (100..113).toList(), MenuItemType.values().map { it.type })
        assertEquals(WorkbenchActivity::class.java.name, go(MenuItemType.全部).component!!.className)
        assertEquals(RankingListActivity::class.java.name, go(MenuItemType.快销品热销榜).component!!.className)
        // Some screens are compared by class name as a string rather than by class reference.
        assertEquals("com.teldalia.easydealer.product.view.ProductActivity", go(MenuItemType.商品管理, "shopId" to "S30001").also {
            assertEquals("S30001", it.getStringExtra("shopId")) }.component!!.className)
        assertEquals("com.teldalia.easydealer.product.view.ProductInventoryActivity", go(MenuItemType.库存管理).component!!.className)
        assertEquals("com.teldalia.easydealer.personal.view.ShopManagerActivity", go(MenuItemType.店铺管理).component!!.className)
        val order = go(MenuItemType.销售订单详情, "orderId" to "O40001")
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        assertEquals("O40001", order.getStringExtra("orderId"))
        val ret = go(MenuItemType.退货单详情, "returnId" to "R50001")
        assertEquals(ReturnDetailActivity::class.java.name, ret.component!!.className)
        assertEquals("R50001", ret.getStringExtra("returnId"))
        // The return detail is always opened with order type 1, an extra the caller did not pass.
        assertEquals(1, ret.getIntExtra("orderType", 0))
        // The fallback of true means a false result can only come from the extra, so type "2" must
        // be routed as an out-stock detail.
        assertFalse(go(MenuItemType.出入库详情, "orderId" to "CK9101", "type" to "2").getBooleanExtra("isInStock", true))
        // The native route takes a context and reaches the same screen as the action route.
        assertTrue(MenuItemType.invokeNative(MenuItemType.全部.type, app))
        assertEquals(WorkbenchActivity::class.java.name, opened()!!.component!!.className)
    }

    @Test
    fun defaultAndUnknownOpenNothingAndTinyPagesAskForLogin() {
        assertFalse(MenuItemType.invokeAction(MenuItemType.默认.type))
        assertFalse(MenuItemType.invokeAction(999))
        assertFalse(MenuItemType.invokeNative(MenuItemType.注册.type, app))
        // None of the three refused calls above left a started intent behind.
        assertNull(opened())
        // Marks the user as logged out, so the next route has to decide between login and a public
        // page.
        SysCache.getInstance(app).saveIsLogin(false)
        assertEquals(LoginActivity::class.java.name, go(MenuItemType.申请服务).component!!.className)
        // Registration opens its web page even without a login.
        assertEquals(H5Activity::class.java.name, go(MenuItemType.注册).component!!.className)
    }
}
