package com.mirito.easydealer.ui.activity

import android.content.Intent
import android.net.Uri
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.alipay.mobile.h5container.service.H5ServiceImpl
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirito.component.developmode.config.DevelopMode
import com.mirito.easydealer.R
import com.mirito.easydealer.ShellSession
import com.mirito.easydealer.base.constant.SystemApi
import com.mpaas.nebula.adapter.api.MPNebula
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo
import com.teldalia.easydealer.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The mini-program list as Main's version label opens it, against the backend's applets and the container stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.mirito.dealer.Application::class, qualifiers = "h1200dp") // both rows on screen
class MPaaSListActivityTest {
    @Before
    fun setUp() {
        // Installs 1.1.20 and 2.0.1, while the backend offers 1.1.26 and 2.0.3, so both rows start
        // with an update offer.
        ShellSession.login()
        // older packages installed (as the splash presets one); the mPaaS host's release platform has the versions the backend lists
        MPNebula.loadOfflineNebula("h5_json.json", MPNebulaOfflineInfo("cs.amr", CS, "1.1.20"), MPNebulaOfflineInfo("wb.amr", WB, "2.0.1"))
    }

    /** The screen as MainActivity's version label starts it (IStartActivity: a plain intent). */
    private fun open(): MPaaSListActivity {
        val app = RuntimeEnvironment.getApplication()
        // setup() drives create, start and resume, which starts the list loading.
        return Robolectric.buildActivity(MPaaSListActivity::class.java, Intent(app, MPaaSListActivity::class.java)).setup().get()
    }

    /** Each row's texts: name, update offer, installed version. */
    private fun rows(a: MPaaSListActivity): List<List<String>> {
        val list = a.findViewById<RecyclerView>(R.id.swipe_target)
        // texts returns a row's visible strings in tree order: name, offer, installed version.
        return (0 until list.childCount).map { StandInBackend.texts(list.getChildAt(it)) }
    }

    /**
     * There are four rows: the two installed applets plus two more the backend lists.
     */
    private fun listed(a: MPaaSListActivity) = assertTrue(StandInBackend.waitFor { rows(a).size == 4 })

    @Test
    fun listShowsTheBackendsAppletsWithTheirUpdates() {
        val a = open()
        listed(a)
        assertEquals(listOf(listOf("客服中心", "更新至v1.1.26.0", "版本v1.1.20"), listOf("经销商工作台", "更新至v2.0.3.0", "版本v2.0.1")), rows(a).take(2))
    }

    @Test
    fun updatingOneRowInstallsThatAppletAndTheRowShowsIt() {
        val a = open()
        listed(a)
        a.findViewById<RecyclerView>(R.id.swipe_target).getChildAt(0).findViewById<View>(R.id.ll_item).performClick()
        // Clicking the first row updates only that applet. The second applet stays at 2.0.1 in the
        // container.
        StandInBackend.waitFor { rows(a)[0][2] == "版本v1.1.26" }
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(listOf("客服中心", "已是最新版本", "版本v1.1.26"), listOf("经销商工作台", "更新至v2.0.3.0", "版本v2.0.1")), rows(a).take(2))
        assertEquals("2.0.1", MPNebula.getAppVersion(WB))
    }

    @Test
    fun updateAllInstallsEveryApplet() {
        val a = open()
        listed(a)
        val all = a.findViewById<View>(R.id.tv_update) // the header's, first in the tree
        assertEquals(View.VISIBLE, all.visibility) // test environment
        all.performClick()
        // Waits until every row reports that it is up to date.
        StandInBackend.waitFor { rows(a).all { it[1] == "已是最新版本" } }
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(listOf("客服中心", "已是最新版本", "版本v1.1.26"), listOf("经销商工作台", "已是最新版本", "版本v2.0.3"),
            listOf("示例云主体", "已是最新版本", "版本v1.0.0"), listOf("示例云主体", "已是最新版本", "版本v1.0.0")), rows(a))
    }

    @Test
    fun debugScanStartsTheScannedAppletAtTheEntrysPage() {
        val a = open()
        a.findViewById<View>(R.id.rl_scan_main).performClick()
        MPScan.deliverResult(Intent().setData(Uri.parse("mpaas://ide?appId=$WB")))
        ShadowLooper.idleMainLooper()
        val params = H5ServiceImpl.getInstance().topSession.params
        assertEquals(WB, params.getString("appId"))
        assertEquals("/pages/main/index", params.getString("page"))
    }

    @Test
    fun productionWithoutDevelopModeHidesUpdateAllAndScans() {
        // The production system type, with no environment listener, hides update-all and both scan
        // entries. The finally block restores the test type.
        SystemApi.SystemType = SystemApi.ApiSystemType.生产.type
        // no environment picked in the developer window (an earlier test in this JVM may have picked one)
        DevelopMode::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(DevelopMode.getInstance(), null)
        try {
            val a = open()
            for (id in intArrayOf(R.id.tv_update, R.id.rl_scan, R.id.rl_scan_main)) assertEquals(View.GONE, a.findViewById<View>(id).visibility)
        } finally {
            SystemApi.SystemType = SystemApi.ApiSystemType.测试.type
        }
    }

    companion object {
        const val CS = "2022110200000003"
        const val WB = "2022110200000005"
    }
}
