/*
 * Opens the workbench as dealer01, checks the groups and app lists built from the backend, then
 * enters edit mode and adds an app. shownBadges counts the add or remove badges that are actually
 * visible, which shows whether edit mode is on. Adding waits until the UI's list of my apps grows
 * and then checks where the new id was placed.
 */
package com.teldalia.easydealer.workbench

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.StandInBackend.texts
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.Session
import com.teldalia.easydealer.workbench.view.WorkbenchActivity
import com.teldalia.easydealer.workbench.view.adapter.WorkBenchMenuAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The workbench: my apps and all apps; in edit mode a tap adds an app to my apps on the server. */
@RunWith(RobolectricTestRunner::class)
class WorkbenchTest {
    @get:Rule val own = OwnBackend()

    /**
     * Walks the whole view tree; isShown also requires every ancestor to be visible, so badges in
     * a hidden section do not count.
     */
    private fun shownBadges(v: View): Int = when {
        v.id == R.id.tv_edit_icon -> if (v.isShown) 1 else 0
        v is ViewGroup -> (0 until v.childCount).sumOf { shownBadges(v.getChildAt(it)) }
        else -> 0
    }

    @Test
    fun editModeAddsAnAppToMyApps() {
        own.loginAs("dealer01")
        val a = Robolectric.buildActivity(WorkbenchActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.workbench_menu_rv)
        // The adapter is only set once the menu data has arrived, so reading texts before this
        // would find nothing.
        StandInBackend.waitFor { rv.adapter != null }
        assertTrue(texts(rv).containsAll(listOf("我的应用", "商品管理")))
        val groups = (rv.adapter as WorkBenchMenuAdapter).mData
        // Four groups: the first two have titles, the other two do not.
        assertEquals(listOf("我的应用", "全部应用", null, null), groups.map { it.title })
        // Lists the first list of 全部应用 by icon name.
        assertEquals(listOf("商品管理", "店铺管理"), groups[1].data.list!!.map { it.iconName })
        val ui = a.getMU()
        assertEquals(listOf("M01", "M02", "M06", ""), ui.myApps) // my apps end with the 全部 tile
        // Outside edit mode no badge is visible.
        assertEquals(0, shownBadges(rv))
        Session.click(rv, "全部") // enters edit mode, where the add/remove badges show
        assertTrue(Session.waitFor { shownBadges(rv) > 0 })
        Session.click(rv, "店铺管理")
        // A fifth entry shows that the server accepted the addition and the list was rebuilt.
        StandInBackend.waitFor { ui.myApps.size == 5 }
        // The added M05 goes in after the first app, not at the end, and the 全部 tile stays last.
        assertEquals(listOf("M01", "M05", "M02", "M06", ""), ui.myApps)
    }
}
