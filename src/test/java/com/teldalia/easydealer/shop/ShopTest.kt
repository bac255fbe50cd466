/*
 * Checks the shop screen in two places: as the 店铺 tab of the main screen and as a stand-alone
 * activity built from intent extras. Both wait on the backend until the waiting-delivery count
 * reads 1 before asserting. A guest who taps the tab is sent to the join page with the tab's item
 * type.
 */
package com.teldalia.easydealer.shop

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.shop.view.ShopActivity
import org.robolectric.Robolectric
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.home.AppStart
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.shop.view.ComingSoonActivity
import com.teldalia.easydealer.shop.view.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The 店铺 tab shows its figures and apps; for a guest it opens the join page. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule val own = OwnBackend()

    @Test
    fun shopTabShowsTheShopAndItsFigures() {
        // Starts the main screen logged in through the rule; the 店铺 tab then hosts a ShopFragment.
        val main = AppStart.main(own)
        AppStart.tab(main, "店铺")
        val f = main.supportFragmentManager.fragments.filterIsInstance<ShopFragment>().first()
        // Nullable lookup, so polling before the fragment's view has this field returns null
        // instead of failing.
        val waiting = { f.requireView().findViewById<TextView?>(R.id.tv_wait_delivery_num) }
        StandInBackend.waitFor { waiting()?.text?.toString() == "1" }
        assertEquals("店铺", f.requireView().findViewById<TextView>(R.id.tv_home_shop_top_title).text.toString())
        assertEquals("1", waiting()!!.text.toString())
        assertTrue(StandInBackend.texts(f.requireView()).containsAll(listOf("商品管理", "全部")))
    }

    @Test
    fun shopActivityHostsTheBusinessTab() {
        own.loginAs("dealer01")
        // The title, item type and business id extras decide what the hosted fragment shows.
        val a = Robolectric.buildActivity(ShopActivity::class.java, Intent().putExtra(ShopActivity.UI_PARAM_TITLE, "供应商")
            .putExtra(ShopActivity.UI_PARAM_ITEM_TYPE, 1).putExtra(ShopActivity.UI_PARAM_BUSINESS_ID, "D20001")).setup().get()
        val f = a.supportFragmentManager.fragments.filterIsInstance<ShopFragment>().first()
        StandInBackend.waitFor { f.requireView().findViewById<TextView?>(R.id.tv_wait_delivery_num)?.text?.toString() == "1" }
        assertEquals("供应商", f.requireView().findViewById<TextView>(R.id.tv_home_shop_top_title).text.toString())
        // Only when the shop is hosted in its own activity is the back button shown.
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.img_shop_layout_back).visibility)
    }

    @Test
    fun guestBusinessTabOpensComingSoon() {
        // Started with no user, so the tab opens the join page instead of loading a shop.
        val main = AppStart.main(own, null)
        AppStart.tab(main, "店铺")
        val c = AppStart.next(main)
        assertTrue(c is ComingSoonActivity)
        // The join page gets the tab's item type, 1, and not the default of 0.
        assertEquals(1, c.intent.getIntExtra("itemType", 0))
    }
}
