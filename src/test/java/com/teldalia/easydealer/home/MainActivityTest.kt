package com.teldalia.easydealer.home

import android.view.View
import backend.Backend
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.view.MainActivity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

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

    @Test
    fun aServerWhoseCertificateTheJvmDoesNotTrustIsRefused() {
        val port = ServerSocket(0).use { it.localPort }
        val trustStore = System.clearProperty("javax.net.ssl.trustStore") // so this stand-in makes a certificate of its own
        val b = try { Backend.start(0, port) } finally { System.setProperty("javax.net.ssl.trustStore", trustStore) }
        val ua = BaseUrl.Eniveroment.Online.url
        BaseUrl.Eniveroment.Online.url = "https://localhost:$port/himalaya-ApiService-UA2/"
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val toast = { ShadowToast.getLatestToast()?.view?.let { StandInBackend.texts(it).joinToString("") } } // utilcode's own toast view
            assertTrue(StandInBackend.waitFor { toast() == "未知错误" }) // the UA call fails: no business host, no menu
            assertEquals(0, activity.findViewById<CommonTabLayout>(R.id.navTab).childCount)
        } finally {
            BaseUrl.Eniveroment.Online.url = ua
            b.stop()
        }
    }
}
