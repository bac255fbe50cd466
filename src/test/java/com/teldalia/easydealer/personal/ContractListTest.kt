package com.teldalia.easydealer.personal

import android.content.Intent
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.personal.view.ContractListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.teldalia.easydealer.login.OwnBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The contract list, filtered by sign state, and a contract's downloaded PDF. */
@RunWith(RobolectricTestRunner::class)
class ContractListTest {
    @get:Rule val own = OwnBackend()

    /** The list comes from the stand-in; the 待签 tab filters on the client. */
    @Test
    fun contractsListAndFilterBySignState() {
        val a = Session.menu(own, "合约中心")
        Session.waitFor { Session.texts(a).contains("平台入驻服务协议") }
        assertTrue(Session.texts(a).containsAll(listOf("合约中心", "平台入驻服务协议", "仓储配送服务合同")))
        Session.click(a.window.decorView, "待签")
        assertTrue(Session.waitFor { !Session.texts(a).contains("平台入驻服务协议") })
        assertTrue(Session.texts(a).contains("仓储配送服务合同"))
        assertFalse(Session.texts(a).contains("2023年度返利协议"))
    }

    /** 查看详情 of an effective contract downloads its PDF and hands it to a viewer through the app's FileProvider. */
    @Test
    fun detailOpensTheDownloadedPdf() {
        StandInBackend.start() // the PDF's host is the stand-in on port 443
        val a = Session.menu(own, "合约中心")
        Session.waitFor { Session.texts(a).contains("查看详情") }
        Session.click(a.window.decorView, "查看详情")
        var view: Intent? = null
        Session.waitFor { view = generateSequence { shadowOf(a).nextStartedActivity }.lastOrNull { it.action == Intent.ACTION_VIEW } ?: view; view != null }
        assertEquals("application/pdf", view!!.type)
        assertEquals("com.mirito.dealer.file.provider", view!!.data!!.authority)
        assertEquals("%PDF", a.contentResolver.openInputStream(view!!.data!!)!!.use { String(it.readNBytes(4)) })
    }
}
