/*
 * Tests the native side of the applet bridge. applet() opens the registration menu item through
 * MenuItemType.invokeAction, then builds the H5Activity from the intent that call started. call()
 * sends a JS action through the top H5 page's bridge and reads the result field of what
 * sendToNative returns. The tests check getNativeUserInfo against the cached login, nativeRoute's
 * page codes against the activities they start, and the title bar's back control.
 */
package com.teldalia.easydealer.base.plugin

import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.h5container.service.H5ServiceImpl
import com.alipay.mobile.nebulacore.ui.H5Activity
import com.mpaas.nebula.adapter.api.MPTinyHelper
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.view.ContractListActivity
import com.teldalia.easydealer.personal.view.DepositActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData.MenuItemData.MenuItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The JS user-info and route calls and the TinyNavigationBar: an applet started as the menu router starts one, its JS calls sent through the container's bridge. */
@RunWith(RobolectricTestRunner::class)
class JSApiPluginTest {
    @get:Rule val be = OwnBackend()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun applet(): H5Activity {
        MPTinyHelper.getInstance().setLoadingViewClass(null) // a shell test may have left the shell's in the static container stand-in
        // The registration type must be handled and must start an intent, which the next line
        // takes from the application's queue.
        assertTrue(MenuItemType.invokeAction(MenuItemType.注册.type))
        return Robolectric.buildActivity(H5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun call(action: String, param: JSONObject? = null): JSONObject? =
        H5ServiceImpl.getInstance().topH5Page.bridge.sendToNative(action, param).result

    @Test
    fun userInfoIsTheCachedLoginOrEmpty() {
        val data = be.loginAs("dealer01")
        applet()
        val reply = call("getNativeUserInfo")!!
        assertEquals(data.token, reply.getString("token"))
        assertEquals(data.dealerBaseId, reply.getString("dealerBaseId"))
        // Once the cache is cleared, the same call replies with an empty JSON object.
        SysCache.clearData()
        assertEquals(JSONObject(), call("getNativeUserInfo"))
    }

    @Test
    fun routeOpensContractsOrDepositByPageCode() {
        applet()
        // pageCode 1 replies with an empty object and starts ContractListActivity with a true from
        // extra.
        assertEquals(JSONObject(), call("nativeRoute", JSONObject().fluentPut("funcName", "x").fluentPut("pageCode", 1)))
        val contracts = shadowOf(app).nextStartedActivity
        assertEquals(ContractListActivity::class.java.name, contracts.component!!.className)
        assertTrue(contracts.getBooleanExtra("from", false))
        call("nativeRoute", JSONObject().fluentPut("pageCode", 2))
        assertEquals(DepositActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // An unlisted page code still replies with an empty object and starts nothing.
        assertEquals(JSONObject(), call("nativeRoute", JSONObject().fluentPut("pageCode", 3)))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun titleBarBackClosesTheApplet() {
        val a = applet()
        val page = H5ServiceImpl.getInstance().topH5Page
        // The title bar is found by its h5_titlebar tag, and its second child is clicked as the
        // back control.
        val bar = a.window.decorView.findViewWithTag<android.view.View>("h5_titlebar") as android.view.ViewGroup
        bar.getChildAt(1).performClick()
        // Back both exits the page and finishes the hosting activity.
        assertTrue(page.isExited)
        assertTrue(a.isFinishing)
    }
}
