/*
 * Drives the marketing account screens and the deposit records under Robolectric, each opened
 * directly with Session.open after the app's saved-login start. Each test seeds or tweaks the
 * backend store through own.b.store(), opens the screen, waits with Session.waitFor for the loaded
 * text, acts by clicks and text entry, then checks both the views and the store. The expected
 * figures come from the store's seeded data, so they change when that data does.
 */
package com.teldalia.easydealer.personal

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.view.DepositRecordsActivity
import com.teldalia.easydealer.personal.view.MarketAmountActivity
import com.teldalia.easydealer.personal.view.MarketAmountRechargeActivity
import com.teldalia.easydealer.personal.view.MarketTransferActivity
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The marketing account (balances, records, recharge, transfer) and the deposit records: screens nothing in the app starts. */
@RunWith(RobolectricTestRunner::class)
class MarketAccountTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method; the screens load
     * from and write to own.b.store().
     */
    @get:Rule val own = OwnBackend()

    /** Balances follow the stand-in's records; a tab filters them; 充值 opens the recharge screen. */
    @Test
    fun marketAccountShowsBalancesAndRecords() {
        val a = Session.open(own, MarketAmountActivity::class.java)
        // Both conditions are awaited so the exact balance checks below never read a screen whose
        // records or balance have not arrived yet.
        assertTrue(Session.waitFor { Session.texts(a).contains("促销活动费用（待结算）") && a.findViewById<TextView>(R.id.tv_marketing_account_balance).text.isNotEmpty() })
        assertEquals("¥3000.00", a.findViewById<TextView>(R.id.tv_marketing_account_balance).text.toString())
        assertEquals("可用余额：¥2800.00", a.findViewById<TextView>(R.id.tv_with_marketing_usable).text.toString())
        // The three figures agree: 2800.00 usable plus 200.00 frozen makes the 3000.00 balance.
        assertEquals("冻结款：¥200.00", a.findViewById<TextView>(R.id.tv_marketing_account_freeze_paragraph).text.toString())
        Session.click(a.window.decorView, "转账")
        assertTrue(Session.waitFor { !Session.texts(a).contains("促销活动费用（待结算）") })
        assertTrue(Session.texts(a).contains("500.00"))
        // texts() matches whole strings, so the header's "¥3000.00" does not count; only a record
        // row showing 3000.00 would fail this.
        assertFalse(Session.texts(a).contains("3000.00"))
        a.findViewById<TextView>(R.id.tv_marketing_account_recharge).performClick()
        assertTrue(Session.next(a) is MarketAmountRechargeActivity)
    }

    /** With the switch off, the bank transfer order comes at once, with the transfers that reached it. */
    @Test
    fun rechargeShowsTheStandingBankTransfer() {
        StandInBackend.start() // ip-api.com is reached through stubs/hosts on port 80
        // Changed before the screen opens, so its first load already reads the switch as off.
        own.b.store().obj("market").addProperty("switchCode", false)
        val a = Session.open(own, MarketAmountRechargeActivity::class.java)
        // The wait's result is not asserted; if the load never arrived, the exact checks below
        // fail instead.
        Session.waitFor { Session.texts(a).contains("金额：800.0元") }
        assertEquals("127900012399999", a.findViewById<TextView>(R.id.tv_market_account_bank_card).text.toString())
        assertEquals("示例平台营销资金专户", a.findViewById<TextView>(R.id.tv_market_account_bank_account).text.toString())
        assertEquals("累计转账金额: ¥ 800.0元", a.findViewById<TextView>(R.id.tv_market_recharge_need_pay).text.toString())
        assertEquals("完成支付", a.findViewById<Button>(R.id.btn_recharge_ok).text.toString())
        assertEquals(1, own.b.store().all("bankPays").size)
    }

    /** The pay password is checked first; the amount then moves to the settlement account. */
    @Test
    fun transferMovesTheAmountToTheSettlementAccount() {
        val a = Session.open(own, MarketTransferActivity::class.java)
        val label = a.findViewById<TextView>(R.id.tv_market_transfer)
        Session.waitFor { label.text.isNotEmpty() }
        assertEquals("账户可用金额：¥2800.00，", label.text.toString())
        val ok = a.findViewById<Button>(R.id.btn_market_transfer_ok)
        a.findViewById<TextView>(R.id.tv_market_transfer_all).performClick()
        assertEquals("2800.00", a.findViewById<EditText>(R.id.tv_market_transfer_amount).text.toString())
        a.findViewById<EditText>(R.id.tv_market_transfer_amount).setText("100")
        assertTrue(ok.isEnabled)
        // Each attempt clicks confirm, which opens the password dialog, then sets the code text;
        // nothing else is clicked, so setting the text alone is what submits it.
        fun pay(pwd: String) {
            ok.performClick()
            ShadowDialog.getLatestDialog().findViewById<ValidateCodeEditText>(R.id.validate_code).text = pwd
        }
        pay("000000")
        assertTrue(Session.waitFor { Session.toast() == "支付密码错误！" })
        assertFalse(a.isFinishing)
        pay("123456")
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("转账成功", Session.toast())
        // The settlement balance of 12580.50 shown in MoneyScreensTest plus the 100 moved gives
        // 12680.5; BigDecimal equality also compares scale, so the expected value is written with
        // one decimal.
        assertEquals(BigDecimal("12680.5"), own.b.store().obj("wallet").get("accountBalance").asBigDecimal)
        // Only marketType 3 records are counted, so other record types in the store do not change
        // the expected two.
        assertEquals(2, own.b.store().where("marketRecords") { it.get("marketType").asInt == 3 }.size)
    }

    /** The occupied deposit (type 8, state 1) among the stand-in's deposit flows. */
    @Test
    fun depositRecordsListTheOccupiedDeposits() {
        // New rows are copies of the first seeded deposit so they carry every field the list
        // reads; deepCopy leaves the seed itself unchanged.
        val seed = own.b.store().all("deposits").first()
        own.b.store().add("deposits", seed.deepCopy().apply { addProperty("depositType", 8); addProperty("orderNo", "BZ0001"); addProperty("depositAmount", 300) })
        // Same type 8 but state 4: the row that must stay out of the list.
        own.b.store().add("deposits", seed.deepCopy().apply { addProperty("depositType", 8); addProperty("state", 4); addProperty("orderNo", "BZ0002") })
        val a = Session.open(own, DepositRecordsActivity::class.java)
        assertTrue(Session.waitFor { Session.texts(a).contains("BZ0001") })
        assertTrue(Session.texts(a).containsAll(listOf("保证金占用明细", "已录入", "收支金额：300.00")))
        assertFalse(Session.texts(a).contains("BZ0002"))
    }
}
