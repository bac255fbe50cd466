package com.teldalia.easydealer.home

import android.view.View
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app starts, resolves its business host through the UA call and shows the bottom menu's tabs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsTheBottomMenuTabs() {
        StandInBackend.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<CommonTabLayout>(R.id.navTab)
        StandInBackend.waitFor { tabs.childCount > 0 }
        assertEquals(listOf("首页", "店铺", "消息", "我的"), StandInBackend.texts(tabs).filter { it.isNotEmpty() })
        // activity_main serves both apps: the shell's icon and 退出 are not shown here
        assertEquals(listOf(true, false, false), listOf(R.id.navTab, R.id.iv_icon, R.id.tv_close).map { activity.findViewById<View>(it).isShown })
    }
}
