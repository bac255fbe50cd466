package com.teldalia.easydealer.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.StandInBackend.texts
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.view.HomeNewFragment
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.home.view.RankingListActivity
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.shop.view.ComingSoonActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.widget.EditText
import com.teldalia.easydealer.personal.view.HomeSearchActivity
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.message.view.MessageFragment
import com.teldalia.easydealer.message.vm.MessageViewModel
import com.zensatra.base.state.VmState
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab shows the index, hot list and messages, and the arrears prompt when owed; apps (also found by search) open their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val own = OwnBackend()

    @Suppress("UNCHECKED_CAST")
    private fun apps(main: android.app.Activity) = main.findViewById<RecyclerView>(R.id.rv_home_mid_menu_apps).adapter as CommonAdapter<WorkbenchMenuData.MenuItemData>

    @Test
    fun homeShowsTheIndexAndAppsOpenTheirScreens() {
        val main = AppStart.main(own)
        // The two lists are filled separately, so the wait covers both before any texts are read.
        assertTrue(StandInBackend.waitFor { apps(main).mData.isNotEmpty() && main.findViewById<RecyclerView>(R.id.rv_home_mid_hot).adapter!!.itemCount > 0 })
        assertEquals(listOf("商品管理", "库存管理", "快销品热销榜", "易久批商学院"), apps(main).mData.map { it.iconName })
        val shown = texts(main.window.decorView)
        assertTrue(shown.containsAll(listOf("店铺", "供应商", "新订单提醒")))
        // With the default store no alert has been shown; owedArrearsShowThePrompt changes the
        // store to get one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val app = { name: String -> apps(main).mData.first { it.iconName == name } }
        // Positions passed with each item match their places in the list asserted above.
        apps(main).itemClickListener!!.onItemClick(app("易久批商学院"), 3)
        // This app's screen is started from the main activity, so next() is given that activity.
        assertTrue(AppStart.next(main) is ComingSoonActivity)
        apps(main).itemClickListener!!.onItemClick(app("快销品热销榜"), 2)
        // This screen is started through the application, so next() is called without an activity.
        val ranking = AppStart.next() as RankingListActivity
        val list = ranking.findViewById<RecyclerView>(R.id.swipe_target)
        // The ranking list loads asynchronously; if the wait times out, the assertion below fails
        // on an empty list.
        StandInBackend.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue(list.adapter!!.itemCount > 0)
    }

    /** A guest's start stays on the home tab: the message tab's first tab is already selected, so no guest's messages load and no token error opens login. */
    @Test
    fun guestStartStaysOnTheHomeTab() {
        val main = AppStart.main(own, null)
        val fragments = main.supportFragmentManager.fragments
        // getMU and getMVM reach the message fragment's view model, so the wait can watch its
        // message state.
        val messages = fragments.filterIsInstance<MessageFragment>().single().getMU()!!.getMVM<MessageViewModel>().message
        StandInBackend.waitFor { messages.value !is VmState.Loading }
        // Once the message state has left Loading, idling the looper lets any posted token-error
        // handling run before the checks.
        ShadowLooper.idleMainLooper()
        // generateSequence stops at the first null, so this drains every intent started from the
        // application.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.contains(LoginActivity::class.java.name))
        assertFalse(main.isFinishing)
        // Exactly one HomeNewFragment exists, and it is not hidden.
        assertEquals(listOf(false), fragments.filter { it is HomeNewFragment }.map { it.isHidden })
    }

    /** A saved login without a password still requests the menu, so the tab bar fills. */
    @Test
    fun savedLoginWithoutPasswordStillShowsTheTabs() {
        own.loginAs("dealer01")
        // Unlike AppStart.main, no password or emptied token is saved here, so the tab bar must
        // fill from the saved login alone.
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = a.findViewById<CommonTabLayout>(R.id.navTab)
        assertTrue(StandInBackend.waitFor { tabs.childCount > 0 })
    }

    @Test
    fun cityPickerSetsTheCityLabel() {
        val main = AppStart.main(own, null)
        val label = main.findViewById<TextView>(R.id.tv_home_shop_address)
        // 武汉 is the label before any pick.
        assertEquals("武汉", label.text.toString())
        label.performClick()
        val list = ShadowAlertDialog.getLatestAlertDialog().listView
        // Picking list position 3 (the last two arguments are position and id) sets the label to
        // 上海.
        list.performItemClick(list, 3, 3)
        assertEquals("上海", label.text.toString())
        label.performClick()
        // Cancelling the picker shows the 取消选择 toast once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        ShadowLooper.idleMainLooper()
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun owedArrearsShowThePrompt() {
        // Before start, the store's first arrears record gets _state 1, which the test expects to
        // produce a prompt for one arrears of ¥120.
        own.b.store().all("arrears")[0].addProperty("_state", 1)
        val main = AppStart.main(own)
        StandInBackend.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val text = ShadowAlertDialog.getLatestAlertDialog().findViewById<TextView>(R.id.tv_content).text.toString()
        // Only the start of the text is checked; the rest of the message is left open.
        assertTrue(text.startsWith("您有1笔欠款共¥120"))
    }

    @Test
    fun searchFindsAppsThatOpenTheirScreens() {
        own.loginAs("dealer01")
        val a = Robolectric.buildActivity(HomeSearchActivity::class.java).setup().get()
        // Of the apps listed in the first test, 热销 matches only 快销品热销榜.
        a.findViewById<EditText>(R.id.et_home_search_search).setText("热销")
        a.findViewById<android.view.View>(R.id.tx_search).performClick()
        @Suppress("UNCHECKED_CAST")
        val found = { a.findViewById<RecyclerView>(R.id.rv_search_app_list).adapter as CommonAdapter<WorkbenchMenuData.MenuItemData> }
        StandInBackend.waitFor { found().mData.isNotEmpty() }
        assertEquals(listOf("快销品热销榜"), found().mData.map { it.iconName })
        found().itemClickListener!!.onItemClick(found().mData[0], 0)
        // A found app's screen is started from the search activity itself.
        assertTrue(AppStart.next(a) is RankingListActivity)
    }
}
