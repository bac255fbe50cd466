/*
 * Tests the shop manager reached from menu row 店铺管理: each field opens its own edit screen, and
 * edit() clicks it, lets the lambda fill and confirm, requires that screen to finish, then hands
 * its result back with Session.back. Values returned this way show on the manager screen, and its
 * confirm button saves them to the store, which the tests read back by shop id. A second test
 * switches to another shop's tab, and a third follows the warehouse list to one warehouse's
 * detail.
 */
package com.teldalia.easydealer.personal

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.view.ShopManagerActivity
import com.teldalia.easydealer.personal.view.ShopManagerWarehouseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Shop manager (its edit screens return their values by result) and the shop's warehouses. */
@RunWith(RobolectricTestRunner::class)
class ShopManagerTest {
    @get:Rule val own = OwnBackend()

    private fun shopManager(): ShopManagerActivity {
        val a = Session.menu(own, "店铺管理") as ShopManagerActivity
        // Waiting for the name means the shop data has arrived before any test reads or edits the
        // screen.
        assertTrue(Session.waitFor { a.findViewById<TextView>(R.id.tx_shop_manager_name).text.isNotEmpty() })
        return a
    }

    /** Opens the edit screen behind [id], lets [edit] change it and confirm, and hands its result back. */
    private fun edit(a: Activity, id: Int, edit: (Activity) -> Unit) {
        a.findViewById<TextView>(id).performClick()
        val e = Session.next(a)
        edit(e)
        // A confirm that passes its checks finishes the edit screen; the refused input inside the
        // phone edit is asserted before this.
        assertTrue(e.isFinishing)
        // Passes the edit screen's result intent to the manager as it would receive it on return.
        Session.back(e, a)
    }

    @Test
    fun shopIsEditedThroughItsSubScreens() {
        val a = shopManager()
        assertEquals("示例酒水托管店", a.findViewById<TextView>(R.id.tx_shop_manager_name).text.toString())
        edit(a, R.id.tx_shop_manager_name) {
            it.findViewById<EditText>(R.id.tv_shop_manager_edit_name).setText("示例酒水旗舰店")
            it.findViewById<TextView>(R.id.btn_shop_manager_bottom).performClick()
        }
        edit(a, R.id.tx_shop_manager_service_phone) {
            val rows = it.findViewById<LinearLayout>(R.id.ll_shop_manager_item_list)
            // The phone editor opens with two rows.
            assertEquals(2, rows.childCount)
            rows.getChildAt(1).findViewById<EditText>(R.id.et_shop_manager_edit_phone).setText("1390013")
            it.findViewById<TextView>(R.id.btn_shop_manager_bottom_commit_phone).performClick()
            // 1390013 has seven digits, so the check refuses it and the editor stays open.
            assertEquals("请输入正确的手机号码", Session.toast())
            assertFalse(it.isFinishing)
            rows.getChildAt(0).findViewById<EditText>(R.id.et_shop_manager_edit_phone).setText("13800138000")
            rows.getChildAt(1).findViewById<EditText>(R.id.et_shop_manager_edit_phone).setText("13900139000")
            // With both rows valid they come back joined by a comma, as asserted below.
            it.findViewById<TextView>(R.id.btn_shop_manager_bottom_commit_phone).performClick()
        }
        edit(a, R.id.tx_shop_manager_des) {
            it.findViewById<EditText>(R.id.tv_shop_manager_edit_describe).setText("名酒直供")
            it.findViewById<TextView>(R.id.btn_shop_manager_edit_describe_bottom).performClick()
        }
        edit(a, R.id.tx_shop_manager_bulletin) {
            it.findViewById<EditText>(R.id.tv_shop_manager_edit_bulletin).setText("周末满300包邮")
            it.findViewById<TextView>(R.id.btn_shop_manager_edit_bulletin_bottom).performClick()
        }
        val images = a.findViewById<RecyclerView>(R.id.et_edit_shop_images)
        val n = images.adapter!!.itemCount
        // The list is measured and laid out at 1080 wide so its view holders exist;
        // findViewHolderForAdapterPosition returns null for items not laid out.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        images.layout(0, 0, 1080, images.measuredHeight)
        // The last item is the one that opens the image picker.
        images.findViewHolderForAdapterPosition(n - 1)!!.itemView.performClick()
        Session.pickImage(a)
        // pickImage returns bytes of no image format, so the screen rejects them with this message
        // and the item count stays n.
        assertEquals("最多上传5张，仅支持(JPG,PNG,GIF)格式", Session.toast())
        assertEquals(n, images.adapter!!.itemCount)
        assertEquals("示例酒水旗舰店", a.findViewById<TextView>(R.id.tx_shop_manager_name).text.toString())
        assertEquals("13800138000,13900139000", a.findViewById<TextView>(R.id.tx_shop_manager_service_phone).text.toString())
        a.findViewById<TextView>(R.id.btn_food_shop_manager_ok).performClick()
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("店铺编辑成功!", Session.toast())
        // Saved values are read back from the store's shop S30001, the shop shown first.
        val shop = own.b.store().find("shops", "shopId", "S30001")
        assertEquals("示例酒水旗舰店", shop.get("shopName").asString)
        assertEquals("13800138000,13900139000", shop.get("serviceTelephone").asString)
        val set = shop.getAsJsonObject("dealerPcShopSetting")
        assertEquals("名酒直供", set.get("shopIntroduction").asString)
        assertEquals("周末满300包邮", set.get("announcementDetail").asString)
        // The list holds a single URL under the backend's static path; the rejected pick added
        // nothing.
        assertEquals(listOf(own.b.baseUrl() + "static/shop_intro1.png"), set.getAsJsonArray("imgIntroductionList").map { it.asString })
    }

    /** After a switch to the second shop's tab, its edits start from its own data: saving keeps its own settings and images. */
    @Test
    fun secondShopIsSavedWithItsOwnData() {
        val a = shopManager()
        val name = a.findViewById<TextView>(R.id.tx_shop_manager_name)
        // 虚仓联营 is the tab of the second shop; the name field changes once its data loads.
        Session.click(a.window.decorView, "虚仓联营")
        assertTrue(Session.waitFor { name.text.toString() == "示例酒水自营店" })
        assertEquals(1, a.findViewById<RecyclerView>(R.id.et_edit_shop_images).adapter!!.itemCount)
        a.findViewById<TextView>(R.id.btn_food_shop_manager_ok).performClick()
        assertTrue(Session.waitFor { a.isFinishing })
        val set = own.b.store().find("shops", "shopId", "S30002").getAsJsonObject("dealerPcShopSetting")
        // The save keeps this shop's own empty introduction and image list instead of carrying
        // over the first shop's values.
        assertEquals("", set.get("shopIntroduction").asString)
        assertEquals(0, set.getAsJsonArray("imgIntroductionList").size())
    }

    /** 关联仓库 lists the shop's warehouses; one opens its address and sale regions from the stand-in. */
    @Test
    fun warehouseShowsItsSaleRegions() {
        val a = shopManager()
        Session.click(a.window.decorView, "关联仓库")
        val list = Session.next(a)
        val rv = list.findViewById<RecyclerView>(R.id.rv_shop_manager_warehouse)
        Session.click(list.window.decorView, "武汉东西湖云仓")
        val d = Session.next(list) as ShopManagerWarehouseDetailActivity
        val area = d.findViewById<TextView>(R.id.tx_shop_manager_warehouse_area)
        Session.waitFor { area.text.isNotEmpty() }
        // The warehouse list holds one entry.
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("走马岭街道示例物流园3号库", d.findViewById<TextView>(R.id.tx_shop_manager_warehouse_address).text.toString())
        // Only the start of the region text is checked.
        assertTrue(area.text.toString().startsWith("江汉区"))
    }
}
