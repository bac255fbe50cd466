package com.teldalia.easydealer.personal

import com.teldalia.easydealer.personal.view.ContractListActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.teldalia.easydealer.login.OwnBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T-CONTRACTS. */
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
        Session.waitFor { !Session.texts(a).contains("平台入驻服务协议") }
        assertTrue(Session.texts(a).contains("仓储配送服务合同"))
        assertFalse(Session.texts(a).contains("2023年度返利协议"))
    }
}
