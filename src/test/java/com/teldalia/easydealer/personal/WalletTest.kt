package com.teldalia.easydealer.personal

import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.personal.view.BindBankCardActivity
import com.teldalia.easydealer.personal.view.BindBankCardActivityUI
import com.teldalia.easydealer.personal.view.PayPasswordActivity
import com.teldalia.easydealer.personal.view.PublicAccountEditActivity
import com.teldalia.easydealer.personal.view.RunningWaterActivity
import com.teldalia.easydealer.personal.view.WalletActivity
import com.teldalia.easydealer.personal.view.WithdrawalActivity
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import com.teldalia.easydealer.login.OwnBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** Wallet, withdrawal, pay password, card binding and the company account's signing page against the stand-in's wallet and pay password. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule val own = OwnBackend()

    /**
     * Parses the view's text as a BigDecimal, so a blank or non-numeric text such as "--" throws
     * NumberFormatException; callers read only fields that already show a number. The scale
     * follows the text: "100.50" gives scale 2.
     */
    private fun money(a: android.app.Activity, id: Int) = BigDecimal(a.findViewById<TextView>(id).text.toString())

    @Test
    fun walletShowsBalancesAndCard() {
        val w = Session.menu(own, "我的钱包")
        // The card number arrives with the backend reply, so its text turning non-empty is the
        // signal that the wallet reply has been shown.
        StandInBackend.waitFor { w.findViewById<TextView>(R.id.tv_bank_number).text.isNotEmpty() }
        assertEquals("6225880112345678", w.findViewById<TextView>(R.id.tv_bank_number).text.toString())
        assertEquals("138****8000", w.findViewById<TextView>(R.id.tv_account_phone).text.toString())
        // BigDecimal equality also compares scale, so the total must be displayed with as many
        // decimals as the larger of the two balances: 100.50 plus 20.00 must show as 120.50, not
        // 120.5.
        assertEquals(money(w, R.id.tv_account_balance) + money(w, R.id.tv_deposit_balance), money(w, R.id.tv_wallet_amount))
        Session.click(w.window.decorView, "结算账户")
        // The click only records the start, so the next started intent is checked for its target
        // class.
        assertEquals(RunningWaterActivity::class.java.name, shadowOf(w).nextStartedActivity.component!!.className)
    }

    /** Without a deposit balance the total is the account balance. */
    @Test
    fun walletWithoutDepositBalanceShowsAccountBalance() {
        // The null must be written before the menu opens, because the wallet reads the store when
        // it loads.
        own.b.store().obj("deposit").add("marginBalance", com.google.gson.JsonNull.INSTANCE)
        val w = Session.menu(own, "我的钱包")
        StandInBackend.waitFor { w.findViewById<TextView>(R.id.tv_bank_number).text.isNotEmpty() }
        // The total is compared as text, so the two-decimal format of the stored balance is
        // checked too.
        assertEquals("12580.50", w.findViewById<TextView>(R.id.tv_wallet_amount).text.toString())
        assertEquals("--", w.findViewById<TextView>(R.id.tv_deposit_balance).text.toString())
    }

    /** Amount checks enable the button; the 6-digit dialog submits; a wrong pay password is refused, the right one withdraws. */
    @Test
    fun withdrawChecksAmountAndPayPassword() {
        val a = Session.open(own, WithdrawalActivity::class.java)
        val label = a.findViewById<TextView>(R.id.tv_withdrawal_account_balance)
        // Waiting for the prefix makes sure the available amount is loaded before 全部提现 copies it
        // into the field.
        StandInBackend.waitFor { label.text.startsWith("可取金额") }
        val amount = a.findViewById<EditText>(R.id.tv_withdrawal_amount)
        val ok = a.findViewById<Button>(R.id.btn_withdrawal_ok)
        Session.click(a.window.decorView, "全部提现")
        // The available amount as the screen copied it; it is reused at the end to check the 1.00
        // withdrawal.
        val balance = BigDecimal(amount.text.toString())
        assertTrue(ok.isEnabled)
        // One cent above the available amount (500.00 gives 500.01) must disable the button and
        // show the over-limit hint; toPlainString keeps exponent notation out of the text.
        amount.setText(balance.add(BigDecimal("0.01")).toPlainString())
        assertFalse(ok.isEnabled)
        assertEquals("输入金额超过可取余额", a.findViewById<TextView>(R.id.tv_withdrawal_all).text.toString())
        // Zero and non-numeric text are both refused on the client, since the assertions follow at
        // once with no wait.
        amount.setText("0"); assertFalse(ok.isEnabled)
        amount.setText("abc"); assertFalse(ok.isEnabled)
        amount.setText("1.00"); assertTrue(ok.isEnabled)
        // Each call opens a fresh pay dialog and types the whole password at once; the latest
        // dialog is read after the click, so it is the one this click opened.
        fun pay(pwd: String) {
            ok.performClick()
            val d: Dialog = ShadowDialog.getLatestDialog()
            d.findViewById<ValidateCodeEditText>(R.id.validate_code).text = pwd
        }
        // A wrong six-digit password is refused, and the screen must stay open for another try.
        pay("000000")
        StandInBackend.waitFor { Session.toast() == "支付密码错误" }
        assertEquals("支付密码错误", Session.toast())
        assertFalse(a.isFinishing)
        pay("123456")
        assertTrue(StandInBackend.waitFor { a.isFinishing })
        assertEquals("提现成功", Session.toast())
        val again = Session.start(WithdrawalActivity::class.java)
        StandInBackend.waitFor { again.findViewById<TextView>(R.id.tv_withdrawal_account_balance).text.startsWith("可取金额") }
        again.findViewById<TextView>(R.id.tv_withdrawal_all).performClick()
        // Withdrawing 1.00 must lower the amount by exactly one, so 500.00 becomes 499.00.
        // Subtracting BigDecimal.ONE keeps scale 2, so the screen must still show two decimals.
        assertEquals(balance.subtract(BigDecimal.ONE), BigDecimal(again.findViewById<EditText>(R.id.tv_withdrawal_amount).text.toString()))
    }

    /** Submit needs both passwords and the code; a repeat that differs leaves payPass unset and the server refuses it. */
    @Test
    fun payPasswordIsSetWithSmsCode() {
        val a = Session.open(own, PayPasswordActivity::class.java)
        // The phone comes prefilled from the logged-in account.
        assertEquals("13800138000", a.findViewById<TextView>(R.id.edit_pay_phone).text.toString())
        a.findViewById<TextView>(R.id.tv_pay_getverification_code).performClick()
        assertTrue(StandInBackend.waitFor { Session.toast() == "验证码发送成功！" })
        val code = own.b.store().lastCode("13800138000")
        val submit = a.findViewById<Button>(R.id.btn_submit)
        a.findViewById<EditText>(R.id.edit_pay_pwd).setText("123456")
        a.findViewById<EditText>(R.id.edit_pay_again_pwd).setText("123457")
        // The button depends on all three fields being filled, not on the passwords matching; the
        // next assertion shows it on while they still differ.
        assertFalse(submit.isEnabled)
        a.findViewById<EditText>(R.id.edit_pay_verification_code).setText(code)
        assertTrue(submit.isEnabled)
        submit.performClick()
        StandInBackend.waitFor { Session.toast() == "两次输入的支付密码不一致" }
        assertEquals("两次输入的支付密码不一致", Session.toast())
        // The retry reuses the same code, so the test needs the code to stay valid after a refused
        // submission.
        a.findViewById<EditText>(R.id.edit_pay_again_pwd).setText("123456")
        submit.performClick()
        assertTrue(StandInBackend.waitFor { a.isFinishing })
        assertEquals("支付密码设置成功！", Session.toast())
    }

    /** A password edited after the two fields matched is not sent with the old value; the server refuses it. */
    @Test
    fun payPasswordEditedAfterMatchIsRefused() {
        val a = Session.open(own, PayPasswordActivity::class.java)
        a.findViewById<TextView>(R.id.tv_pay_getverification_code).performClick()
        assertTrue(StandInBackend.waitFor { Session.toast() == "验证码发送成功！" })
        a.findViewById<EditText>(R.id.edit_pay_verification_code).setText(own.b.store().lastCode("13800138000"))
        a.findViewById<EditText>(R.id.edit_pay_pwd).setText("111111")
        a.findViewById<EditText>(R.id.edit_pay_again_pwd).setText("111111")
        a.findViewById<EditText>(R.id.edit_pay_pwd).setText("222222")
        a.findViewById<Button>(R.id.btn_submit).performClick()
        assertTrue(StandInBackend.waitFor { Session.toast() == "两次输入的支付密码不一致" })
        assertFalse(a.isFinishing)
        // The account's stored pay password is still 123456 after the refusal.
        assertEquals("123456", own.b.store().account("dealer01").get("_payPassword").asString)
    }

    /** Wallet without a card → add card → the bind choice [label]. */
    private fun bindChoice(label: String): android.app.Activity {
        // The state is written before the menu opens so the wallet loads it; the rest of the
        // helper relies on the add-card entry the screen then offers.
        own.b.store().obj("wallet").addProperty("state", 4)
        val w = Session.menu(own, "我的钱包")
        // Waiting for a listener, not just for the view, ensures the click below has a handler to
        // run.
        Session.waitFor { w.findViewById<android.view.View>(R.id.ll_bankcard_add).hasOnClickListeners() }
        Session.click(w.window.decorView, "添加银行卡")
        val sel = Session.next(w)
        // The labels come from the backend, so the helper waits for the asked-for one. It must
        // match exactly, including the double space in the callers' labels.
        Session.waitFor { Session.texts(sel).contains(label) }
        return Session.go(sel, label)
    }

    /** The cascade picker: province, city and bank sheets, then a branch in the bank popup. */
    private fun pickBank(a: android.app.Activity, ids: IntArray, popup: () -> android.widget.PopupWindow?) {
        // Items are matched to ids by index: ids[0] province, ids[1] city, ids[2] bank type.
        // Callers must pass the four ids in that order.
        listOf("湖北省", "武汉市", "招商银行").forEachIndexed { i, item ->
            Session.waitFor { a.findViewById<TextView>(ids[i]).hasOnClickListeners() }
            a.findViewById<TextView>(ids[i]).performClick(); Session.pick(item)
        }
        Session.waitFor { a.findViewById<TextView>(ids[3]).hasOnClickListeners() }
        // ids[3] opens the branch popup rather than a sheet, so the branch is clicked inside the
        // popup's content view.
        a.findViewById<TextView>(ids[3]).performClick()
        // popup is a lambda so the field is read only after the tap above could create it; the !!
        // fails the test if it is still null.
        Session.click(popup()!!.contentView, "招商银行武汉江汉支行")
    }

    /** Wallet without a card → 法人银行卡 → cascade bank picker; the button needs a valid mobile; the stand-in refuses a bad
     *  card number; signing returns the pay password (result 17, "payPwd") and binding stores the card. */
    @Test
    fun bindCardChecksAndBinds() {
        // bindChoice returns a plain Activity; the cast fails the test if the label opened another
        // screen.
        val a = bindChoice("法人银行卡  王建国") as BindBankCardActivity
        pickBank(a, intArrayOf(R.id.et_bind_card_province, R.id.et_bind_card_city, R.id.et_bind_card_bank_type, R.id.et_bind_card_bank)) {
            (a.mu as BindBankCardActivityUI).mBankPopupWindow }
        val ok = a.findViewById<Button>(R.id.btn_bind_card)
        a.findViewById<EditText>(R.id.et_bind_card_cardholder).setText("王建国")
        a.findViewById<EditText>(R.id.et_bind_card_number).setText("62258801")
        a.findViewById<EditText>(R.id.et_bind_card_id_card).setText("420102198001011234")
        // A seven-digit phone keeps the button off while every other field is filled; the
        // eleven-digit one turns it on.
        a.findViewById<EditText>(R.id.et_bind_card_phone).setText("1380013")
        assertFalse(ok.isEnabled)
        a.findViewById<EditText>(R.id.et_bind_card_phone).setText("13800138000")
        assertTrue(ok.isEnabled)
        ok.performClick()
        // The short number passes the client checks, so its refusal arrives as a toast that must
        // be waited for; the same screen then retries with a sixteen-digit number.
        Session.waitFor { Session.toast() == "请输入正确的银行卡号" }
        assertEquals("请输入正确的银行卡号", Session.toast())
        a.findViewById<EditText>(R.id.et_bind_card_number).setText("6214830299990001")
        ok.performClick()
        // The signing page starts only after the protocol preview data has arrived, so this wait
        // comes before Session.next reads the started screen.
        Session.waitFor { (a.mu as BindBankCardActivityUI).previewBindBankProtocolData != null }
        val web = Session.next(a)
        Session.click(web.window.decorView, "同意")
        ShadowDialog.getLatestDialog().findViewById<ValidateCodeEditText>(R.id.pay_validate_code).text = "123456"
        // The bind screen only finishes after the signing page hands back to it, so going back
        // must precede the wait on isFinishing.
        Session.back(web, a)
        assertTrue(Session.waitFor { a.isFinishing })
        assertEquals("绑卡成功", Session.toast())
        val card = own.b.store().obj("wallet")
        // The wallet stores the second, accepted number and the branch picked in the popup.
        assertEquals("6214830299990001", card.get("bankCardCode").asString)
        assertEquals("招商银行武汉江汉支行", card.get("bankName").asString)
    }

    /** The bind button turns on when the branch is the last field picked. */
    @Test
    fun bindCardEnablesWhenBranchIsPickedLast() {
        val a = bindChoice("法人银行卡  王建国") as BindBankCardActivity
        // All text fields are filled before any pick, so the button's state must be rechecked when
        // the branch is chosen, not only on text changes.
        a.findViewById<EditText>(R.id.et_bind_card_cardholder).setText("王建国")
        a.findViewById<EditText>(R.id.et_bind_card_number).setText("6214830299990001")
        a.findViewById<EditText>(R.id.et_bind_card_id_card).setText("420102198001011234")
        a.findViewById<EditText>(R.id.et_bind_card_phone).setText("13800138000")
        pickBank(a, intArrayOf(R.id.et_bind_card_province, R.id.et_bind_card_city, R.id.et_bind_card_bank_type, R.id.et_bind_card_bank)) {
            (a.mu as BindBankCardActivityUI).mBankPopupWindow }
        assertTrue(a.findViewById<Button>(R.id.btn_bind_card).isEnabled)
    }

    /** 对公账户: the company account form checks the card number, then opens the signing page with the apply. */
    @Test
    fun companyAccountOpensTheSigningPage() {
        val a = bindChoice("对公账户  武汉示例酒水商贸有限公司")
        pickBank(a, intArrayOf(R.id.et_public_account_province, R.id.et_public_account_city, R.id.et_public_account_type, R.id.et_public_account_bank)) {
            (a as PublicAccountEditActivity).mu.mBankPopupWindow }
        val card = a.findViewById<EditText>(R.id.et_public_account_bank_card)
        val ok = a.findViewById<TextView>(R.id.btn_public_account_commit)
        card.setText("1279")
        ok.performClick()
        // The toast is asserted with no wait, so this form checks the card number within the
        // click, before any backend call.
        assertEquals("请输入正确的银行卡号", Session.toast())
        card.setText("127900012310002")
        ok.performClick()
        val web = Session.next(a)
        assertEquals("更换对公账号", web.findViewById<TextView>(R.id.tv_title).text.toString())
        val url = shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl
        assertTrue(url.startsWith(own.b.baseUrl() + "sign/index.html?dealerId=DB10001&token="))
        // The apply travels in the query as percent-encoded JSON, so the URL is decoded before
        // looking for the card number field.
        assertTrue(android.net.Uri.decode(url).contains("\"bankCardCode\":\"127900012310002\""))
    }
}
