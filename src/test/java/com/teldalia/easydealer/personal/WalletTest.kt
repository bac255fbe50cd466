package com.teldalia.easydealer.personal

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.personal.view.PayPasswordActivity
import com.teldalia.easydealer.personal.view.RunningWaterActivity
import com.teldalia.easydealer.personal.view.WalletActivity
import com.teldalia.easydealer.personal.view.WithdrawalActivity
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** T-WALLET, T-WITHDRAW, T-PAYPWD against the stand-in's wallet and pay password. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private fun money(a: android.app.Activity, id: Int) = BigDecimal(a.findViewById<TextView>(id).text.toString())

    @Test
    fun walletShowsBalancesAndCard() {
        val w = Session.open(WalletActivity::class.java)
        StandInBackend.waitFor { w.findViewById<TextView>(R.id.tv_bank_number).text.isNotEmpty() }
        assertEquals("6225880112345678", w.findViewById<TextView>(R.id.tv_bank_number).text.toString())
        assertEquals("138****8000", w.findViewById<TextView>(R.id.tv_account_phone).text.toString())
        assertEquals(money(w, R.id.tv_account_balance) + money(w, R.id.tv_deposit_balance), money(w, R.id.tv_wallet_amount))
        w.findViewById<android.view.View>(R.id.rl_account_balance).performClick()
        assertEquals(RunningWaterActivity::class.java.name, shadowOf(w).nextStartedActivity.component!!.className)
    }

    /** Amount checks enable the button; the 6-digit dialog submits; a wrong pay password is refused, the right one withdraws. */
    @Test
    fun withdrawChecksAmountAndPayPassword() {
        val a = Session.open(WithdrawalActivity::class.java)
        val label = a.findViewById<TextView>(R.id.tv_withdrawal_account_balance)
        StandInBackend.waitFor { label.text.startsWith("可取金额") }
        val amount = a.findViewById<EditText>(R.id.tv_withdrawal_amount)
        val ok = a.findViewById<Button>(R.id.btn_withdrawal_ok)
        a.findViewById<TextView>(R.id.tv_withdrawal_all).performClick()
        val balance = BigDecimal(amount.text.toString())
        assertTrue(ok.isEnabled)
        amount.setText(balance.add(BigDecimal("0.01")).toPlainString())
        assertFalse(ok.isEnabled)
        assertEquals("输入金额超过可取余额", a.findViewById<TextView>(R.id.tv_withdrawal_all).text.toString())
        amount.setText("0"); assertFalse(ok.isEnabled)
        amount.setText("abc"); assertFalse(ok.isEnabled)
        amount.setText("1.00"); assertTrue(ok.isEnabled)
        fun pay(pwd: String) {
            ok.performClick()
            val d: Dialog = ShadowDialog.getLatestDialog()
            d.findViewById<ValidateCodeEditText>(R.id.validate_code).text = pwd
        }
        pay("000000")
        StandInBackend.waitFor { Session.toast() == "支付密码错误" }
        assertEquals("支付密码错误", Session.toast())
        assertFalse(a.isFinishing)
        pay("123456")
        StandInBackend.waitFor { a.isFinishing }
        assertEquals("提现成功", Session.toast())
        val again = Session.start(WithdrawalActivity::class.java)
        StandInBackend.waitFor { again.findViewById<TextView>(R.id.tv_withdrawal_account_balance).text.startsWith("可取金额") }
        again.findViewById<TextView>(R.id.tv_withdrawal_all).performClick()
        assertEquals(balance.subtract(BigDecimal.ONE), BigDecimal(again.findViewById<EditText>(R.id.tv_withdrawal_amount).text.toString()))
    }

    /** Submit needs both passwords and the code; a repeat that differs leaves payPass unset and the server refuses it. */
    @Test
    fun payPasswordIsSetWithSmsCode() {
        val a = Session.open(PayPasswordActivity::class.java)
        assertEquals("13800138000", a.findViewById<TextView>(R.id.edit_pay_phone).text.toString())
        a.findViewById<TextView>(R.id.tv_pay_getverification_code).performClick()
        StandInBackend.waitFor { Session.toast() == "验证码发送成功！" }
        val code = StandInBackend.instance!!.store().lastCode("13800138000")
        val submit = a.findViewById<Button>(R.id.btn_submit)
        a.findViewById<EditText>(R.id.edit_pay_pwd).setText("123456")
        a.findViewById<EditText>(R.id.edit_pay_again_pwd).setText("123457")
        assertFalse(submit.isEnabled)
        a.findViewById<EditText>(R.id.edit_pay_verification_code).setText(code)
        assertTrue(submit.isEnabled)
        submit.performClick()
        StandInBackend.waitFor { Session.toast() == "两次输入的支付密码不一致" }
        assertEquals("两次输入的支付密码不一致", Session.toast())
        a.findViewById<EditText>(R.id.edit_pay_again_pwd).setText("123456")
        submit.performClick()
        StandInBackend.waitFor { a.isFinishing }
        assertEquals("支付密码设置成功！", Session.toast())
    }
}
