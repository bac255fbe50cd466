/*
 * Covers the settlement account's running water, recharge by bank transfer and by WeChat, arrears
 * records, the deposit screen with its description and QR recharge, and the public account,
 * reached as a user would: tab 我的, a menu row, then the screens each click opens. Session.next
 * builds each screen a click asked for, so one entry clicked twice yields two fresh screens.
 * Payments the screens write are read back from own.b.store() to check amount and client IP.
 */
package com.teldalia.easydealer.personal

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.login.OwnBackend
import com.teldalia.easydealer.personal.view.DepositDesActivity
import com.teldalia.easydealer.personal.view.PaymentRecordListActivity
import com.teldalia.easydealer.personal.view.RechargeActivity
import com.teldalia.easydealer.personal.view.WithdrawalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Running water, recharge, arrears records, deposit (with its description and recharge) and the public account. */
@RunWith(RobolectricTestRunner::class)
class MoneyScreensTest {
    @get:Rule val own = OwnBackend()

    /** 我的钱包 → the row [label] (结算账户 or 保证金). */
    private fun fromWallet(label: String): Activity = Session.go(Session.menu(own, "我的钱包"), label)

    /** The flow lists the stand-in's records; 支出 filters them; 提现, 充值 and 待扣款 open their screens. */
    @Test
    fun runningWaterFiltersAndOpensItsScreens() {
        // Opens 我的钱包 and then its 结算账户 row, which is the running-water screen.
        val a = fromWallet("结算账户")
        assertTrue(Session.waitFor { Session.texts(a).contains("订单收入") && a.findViewById<TextView>(R.id.tv_account_balance).text.isNotEmpty() })
        assertEquals("¥12580.50", a.findViewById<TextView>(R.id.tv_account_balance).text.toString())
        Session.click(a.window.decorView, "支出")
        // Waiting for 订单收入 to vanish proves the 支出 filter ran; 提现 must still be listed afterwards.
        assertTrue(Session.waitFor { !Session.texts(a).contains("订单收入") })
        assertTrue(Session.texts(a).contains("提现"))
        a.findViewById<TextView>(R.id.tv_withdrawal).performClick()
        assertTrue(Session.next(a) is WithdrawalActivity)
        // The second click reuses the same screen; next() takes the newly queued start, not the
        // one already consumed.
        a.findViewById<TextView>(R.id.tv_recharge).performClick()
        assertTrue(Session.next(a) is RechargeActivity)
    }

    /** Bank transfer only confirms; WeChat looks up the client IP, then the stand-in records the payment. */
    @Test
    fun rechargeByTransferAndByWechat() {
        StandInBackend.start() // ip-api.com is reached through stubs/hosts on port 80
        val water = fromWallet("结算账户")
        // performClick on a view with no listener does nothing, so the test waits until the
        // recharge entry has one.
        Session.waitFor { water.findViewById<TextView>(R.id.tv_recharge).hasOnClickListeners() }
        water.findViewById<TextView>(R.id.tv_recharge).performClick()
        val a = Session.next(water)
        assertTrue(Session.waitFor { a.findViewById<TextView>(R.id.tv_bank_card).text.isNotEmpty() })
        Session.click(a.window.decorView, "银行转账")
        val ok = a.findViewById<Button>(R.id.btn_recharge_ok)
        assertEquals("转账完成", ok.text.toString())
        ok.performClick()
        // Asserted without waiting: the bank-transfer confirm shows its toast and finishes at
        // once.
        assertEquals("充值成功！", Session.toast())
        assertTrue(a.isFinishing)
        water.findViewById<TextView>(R.id.tv_recharge).performClick()
        val b = Session.next(water)
        Session.click(b.window.decorView, "微信支付")
        b.findViewById<EditText>(R.id.tv_recharge_amount).setText("100")
        b.findViewById<Button>(R.id.btn_recharge_ok).performClick()
        // The device has no WeChat, so the screen ends on this toast, yet the payment has already
        // been recorded, as checked below.
        Session.waitFor { Session.toast() == "您还没有安装微信!" }
        assertEquals("您还没有安装微信!", Session.toast())
        // single() also fails if the bank-transfer confirm had written a payment, so it proves
        // that path recorded none.
        val pay = own.b.store().all("payments").single()
        assertEquals(100, pay.get("amount").asInt)
        // The client IP stored with the payment comes from the lookup that StandInBackend.start()
        // makes reachable.
        assertEquals("127.0.0.1", pay.get("clientIp").asString)
    }

    /**
     * 待扣款 on the running-water screen opens the arrears list, whose record O39001 must show with
     * its 已扣款 status.
     */
    @Test
    fun arrearsRecordsListTheDebts() {
        val water = fromWallet("结算账户")
        Session.waitFor { water.findViewById<TextView>(R.id.tv_need_deduct).hasOnClickListeners() }
        water.findViewById<TextView>(R.id.tv_need_deduct).performClick()
        val a = Session.next(water)
        assertTrue(a is PaymentRecordListActivity)
        Session.waitFor { Session.texts(a).contains("O39001") }
        assertTrue(Session.texts(a).containsAll(listOf("欠款记录", "O39001", "已扣款")))
    }

    /** Balance and threshold; 扣款 filters on the client; 说明 and 充值 (a QR code of the stand-in's payment, none without a bank card) open. */
    @Test
    fun depositShowsFiltersAndRechargesByQrCode() {
        StandInBackend.start()
        val a = fromWallet("保证金")
        assertTrue(Session.waitFor { Session.texts(a).contains("入驻保证金") })
        // The 12000.00 balance sits above the 10000.00 threshold shown beside it.
        assertEquals("12000.00", a.findViewById<TextView>(R.id.tv_deposit_balance).text.toString())
        assertEquals("保证金阀值：¥10000.00", a.findViewById<TextView>(R.id.tv_with_drawable_amount).text.toString())
        Session.click(a.window.decorView, "扣款")
        // The 扣款 filter works on the client, so the 入驻保证金 row disappears without another load.
        assertTrue(Session.waitFor { !Session.texts(a).contains("入驻保证金") })
        a.findViewById<TextView>(R.id.tv_deposit_des).performClick()
        val des = Session.next(a)
        assertTrue(des is DepositDesActivity && Session.texts(des).any { it.contains("保证金阀值") })
        a.findViewById<TextView>(R.id.tv_deposit_recharge).performClick()
        val r = Session.next(a)
        val btn = r.findViewById<Button>(R.id.btn_deposit_recharge_ok)
        assertEquals("生成支付二维码", btn.text.toString())
        // The click records a payment in the store and shows its QR code: the button text changes
        // and the image view gets a drawable.
        btn.performClick()
        assertTrue(Session.waitFor { btn.text.toString() == "支付完成后请返回" })
        assertNotNull(r.findViewById<ImageView>(R.id.img_deposit_recharge_code).drawable)
        assertEquals("127.0.0.1", own.b.store().all("payments").single().get("clientIp").asString)
        own.b.store().obj("wallet").addProperty("state", 4) // no bank card: the stand-in gives no QR code
        // A new recharge screen reads the changed wallet state, so this attempt ends in the
        // bank-card toast instead of a code.
        a.findViewById<TextView>(R.id.tv_deposit_recharge).performClick()
        Session.next(a).findViewById<Button>(R.id.btn_deposit_recharge_ok).performClick()
        Session.waitFor { Session.toast() == "请先绑定银行卡！" }
        assertEquals("请先绑定银行卡！", Session.toast())
    }

    @Test
    fun publicAccountShowsTheCompanyAccount() {
        val a = Session.menu(own, "对公账号")
        val card = a.findViewById<TextView>(R.id.tv_public_account_bank_number)
        Session.waitFor { card.text.isNotEmpty() }
        assertEquals("127900012310001", card.text.toString())
        assertEquals("武汉示例酒水商贸有限公司", a.findViewById<TextView>(R.id.tv_public_account_name).text.toString())
        a.findViewById<TextView>(R.id.tv_edit_public_account).performClick()
        // Editing is not available in the app: only the toast shows and the screen stays open.
        assertEquals("该功能正在开发中，请移步易经销门户！", Session.toast())
        assertFalse(a.isFinishing)
    }
}
