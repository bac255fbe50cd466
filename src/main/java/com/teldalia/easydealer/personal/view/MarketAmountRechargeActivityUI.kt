/*
 * Builds and drives the marketing account recharge screen, where the user pays either through
 * WeChat or by bank transfer. initData binds each view-model result to one of six observers, and
 * each observer calls back into the methods here. In the resulting chain, the switch result sets
 * mIsSwitchCode and the checkboxes, and the IP lookups lead to wechatRecharge or bankeRecharge. A
 * generated bank payment then fills the account panel and, outside switch mode, requests the paid
 * details. fillUIBySwitchCodeResult maps the selected method and the flags onto panel visibility
 * and the confirm button's action.
 */
package com.teldalia.easydealer.personal.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.request.ApplyAPPPayRequest
import com.teldalia.easydealer.personal.bean.request.BankPayDetailRequest
import com.teldalia.easydealer.personal.bean.request.GenerateBankPayRequest
import com.teldalia.easydealer.personal.bean.request.SwitchCodeRequest
import com.teldalia.easydealer.personal.bean.result.GenerateBankPayData
import com.teldalia.easydealer.personal.vm.MarketAmountRechargeViewModel

import java.math.BigDecimal

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class MarketAmountRechargeActivityUI :
    BaseAnkoComponentUI<MarketAmountRechargeViewModel, MarketAmountRechargeActivity>() {

    /**
     * Set true only by GenerateBankPayObserver in switch mode. While it is true and bank transfer
     * is selected, fillUIBySwitchCodeResult hides everything but the bank panel.
     */
    var mOnlyShowBankDetail = false
    /**
     * Stays true until SwitchCodeObserver writes the flag received from the server.
     */
    var mIsSwitchCode = true
    /**
     * True means WeChat is selected and false means bank transfer. The row clicks, the checkbox
     * listeners and SwitchCodeObserver keep it in step with the boxes.
     */
    var mIsWeChar = true

    /**
     * The layout is included before initUI, which looks up and wires views by their ids from
     * activity_market_recharge.
     */
    override fun createYjpView(ui: AnkoContext<MarketAmountRechargeActivity>): View {
        ui.include<LinearLayout>(R.layout.activity_market_recharge) {}
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        // All six observers get tips true, so Error states show a toast. For the switch and bank
        // payment results, tips also enables the relogin error code.
        mVM.switchCodeResult.observe(owner, SwitchCodeObserver(owner, "加载中", true, this))
        mVM.getIP2YlPayResult.observe(owner, IpYlPayObserver(owner, "加载中", true, this))
        mVM.getIP2WeCharPayResult.observe(owner, WeChatPayObserver(owner, "加载中", true, this))
        mVM.applyAPPPayResult.observe(owner, WxMiniAppObserver(owner, "加载中", true, this))
        mVM.generateBankPayResult.observe(owner, GenerateBankPayObserver(owner, "加载中", true, this))
        mVM.bankPayDetailResult.observe(owner, BankPayDetailObserver(owner, "加载中", true, this))
    }

    fun initUI() {
        owner.apply {
            // 设置标题
            findViewById<TextView>(R.id.tv_title).text = "充值"
            // 返回按钮
            findViewById<ImageView>(R.id.layout_back).setOnClickListener { finish() }
            // 微信选择
            findViewById<LinearLayout>(R.id.ll_market_recharge_wechat).setOnClickListener {
                // Only an unchecked box is changed, so tapping the already selected row does
                // nothing. Checking the box fires the checkbox listener below, which unchecks the
                // other box and redraws.
                if (!findViewById<CheckBox>(R.id.cb_merket_recharge_wechat).isChecked) {
                    findViewById<CheckBox>(R.id.cb_merket_recharge_wechat).isChecked = true
                    mIsWeChar = true
                }
            }
            // 银联选择
            findViewById<LinearLayout>(R.id.ll_market_yl_wechat).setOnClickListener {
                if (!findViewById<CheckBox>(R.id.cb_market_recharge_yl).isChecked) {
                    findViewById<CheckBox>(R.id.cb_market_recharge_yl).isChecked = true
                    mIsWeChar = false
                }
            }
            // cb联动
            findViewById<CheckBox>(R.id.cb_merket_recharge_wechat).setOnCheckedChangeListener { _, checked ->
                findViewById<CheckBox>(R.id.cb_market_recharge_yl).apply {
                    // Setting the other box to the opposite value fires its listener, which writes
                    // this box back to the value it already has. A CompoundButton only notifies on
                    // a real change, so the exchange stops there. Example: checking WeChat
                    // unchecks bank, and the bank listener runs with false, sets mIsWeChar true
                    // and redraws. Control then returns here and redraws again.
                    isChecked = !checked
                    mIsWeChar = checked
                    fillUIBySwitchCodeResult()
                }
            }
            // cb联动
            findViewById<CheckBox>(R.id.cb_market_recharge_yl).setOnCheckedChangeListener { _, checked ->
                findViewById<CheckBox>(R.id.cb_merket_recharge_wechat).apply {
                    isChecked = !checked
                    // Bank checked means WeChat is off, so mIsWeChar is the inverse of checked
                    // here.
                    mIsWeChar = !checked
                    fillUIBySwitchCodeResult()
                }
            }
        }
    }


    /**
     * 根据开关结果
     */
    fun fillUIBySwitchCodeResult() {
        with(owner) {
            // There are four layouts. With WeChat selected, the selector and amount input show,
            // and the button starts the WeChat IP lookup. With bank in switch mode, the same
            // panels show with a button for the bank IP lookup, or only the bank panel once
            // mOnlyShowBankDetail is set. With bank outside switch mode, the selector, bank panel
            // and paid list show, and the button closes the screen.
            if (findViewById<CheckBox>(R.id.cb_market_recharge_yl).isChecked) {
                if (mIsSwitchCode) {
                    if (mOnlyShowBankDetail) {
                        findViewById<LinearLayout>(R.id.ll_pay_type_select).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_market_recharge).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_market_bank).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_market_recharge_recount).visibility =
                            View.GONE
                        findViewById<Button>(R.id.btn_recharge_ok).apply {
                            text = "完成支付"
                            // Each call replaces the button's click listener, so its action always
                            // matches the last layout drawn.
                            findViewById<Button>(R.id.btn_recharge_ok).setOnClickListener { finish() }
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.ll_pay_type_select).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_market_recharge).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_market_bank).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_market_recharge_recount).visibility =
                            View.GONE
                        findViewById<Button>(R.id.btn_recharge_ok).apply {
                            text = "确认支付"
                            setOnClickListener { getIP2YlPay() }
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_pay_type_select).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_market_recharge).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_market_bank).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_market_recharge_recount).visibility =
                        View.VISIBLE
                    findViewById<Button>(R.id.btn_recharge_ok).apply {
                        text = "完成支付"
                        setOnClickListener { finish() }
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_pay_type_select).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_market_recharge).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_market_bank).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_market_recharge_recount).visibility = View.GONE
                findViewById<Button>(R.id.btn_recharge_ok).apply {
                    text = "确认支付"
                    setOnClickListener {
                        getIP2WeCharPay()
                    }
                }
            }
        }
    }


    fun copy(label: String, content: String) {
        val cmb =
            owner.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The content goes to the clipboard as plain text, and a short toast confirms the copy.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content))
        val toast = Toast.makeText(
            owner,
            "复制成功！",
            Toast.LENGTH_SHORT
        )
        toast.show()
    }

    /**
     * 加载完成时显示内容，否则显示空白页
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        with(owner) {
            // Content and the empty view are always opposite. With the default true the content
            // shows and v_empty is gone; false swaps them.
            findViewById<LinearLayout>(R.id.ll_market_content).visibility =
                if (isCompleted) View.VISIBLE else View.GONE
            findViewById<View>(R.id.v_empty).visibility = if (isCompleted) View.GONE else View.VISIBLE
        }
    }

    fun fillAccountInfoDataToUI(generateBankPayData: GenerateBankPayData) {
        with(owner) {
            // 显示 账户支付 数据页面
            findViewById<LinearLayout>(R.id.ll_market_recharge_account_balance).visibility =
                View.VISIBLE
            // 需充值金额
            findViewById<TextView>(R.id.tv_market_recharge_account_need_recharge).text =
                generateBankPayData.paymentAmount?.toDouble().toString()
            // 剩余转账金额
            findViewById<TextView>(R.id.tv_market_recharge_minimum_amount_owedt).text =
                "剩余转账金额: ¥ ${generateBankPayData.remainingAmount?.toDouble().toString()}元"
            // 累计转账金额
            findViewById<TextView>(R.id.tv_market_recharge_need_pay).text =
                "累计转账金额: ¥ ${generateBankPayData.hasPaidAmount?.toDouble().toString()}元"
            // 下面是三个银行卡的信息
            // 账户
            findViewById<TextView>(R.id.tv_market_account_bank_account).text =
                generateBankPayData.accountName
            // 银行卡号
            findViewById<TextView>(R.id.tv_market_account_bank_card).text =
                generateBankPayData.bankAccountNo

            // 开户行
            findViewById<TextView>(R.id.tv_market_account_bank_name).text =
                generateBankPayData.openAccountBankName
            // 户口类型
            findViewById<TextView>(R.id.tv_market_account_bank_type).text = "营销账户充值"

            // Each copy button captures this payment's data, and every call rebinds the buttons,
            // so they always copy the latest account fields. The type button copies the fixed
            // label shown above.
            findViewById<ImageView>(R.id.img_account_copy).setOnClickListener {
                copy("recharge_account", generateBankPayData.accountName)
            }

            findViewById<ImageView>(R.id.img_account_num_copy).setOnClickListener {
                copy("recharge_account_num", generateBankPayData.bankAccountNo)
            }

            findViewById<ImageView>(R.id.img_bank_copy).setOnClickListener {
                copy("recharge_bank_num", generateBankPayData.openAccountBankName)
            }

            findViewById<ImageView>(R.id.img_type_copy).setOnClickListener {
                copy("recharge_type", "营销账户充值")
            }

        }
    }


    fun getIP2YlPay(){
        // Sends the dealer id from SysCache as dealerBaseId. The reply reaches IpYlPayObserver,
        // which follows up with bankeRecharge.
        mVM.getIP2YlPay(HashMap<String, String>().apply {
            put("dealerBaseId", SysCache.getDealerBaseId())
        })
    }


    fun getIP2WeCharPay(){
        // Uses the same request shape as getIP2YlPay, but the reply reaches WeChatPayObserver and
        // leads to wechatRecharge.
        mVM.getIP2WeCharPay(HashMap<String, String>().apply {
            put("dealerBaseId", SysCache.getDealerBaseId())
        })
    }

    /**
     * Reads the amount field and asks the view model for a WeChat app payment that carries ip; the
     * reply goes to WxMiniAppObserver. Example: field text 50 gives amount 50, while 5,0 throws
     * and stops the call.
     */
    fun wechatRecharge(ip: String?) {
        mVM.applyMarketingAPPPay(ApplyAPPPayRequest().apply {
            // If the amount field is empty or not a number, BigDecimal throws. The user is then
            // told and no request is sent.
            try {
                this.amount =
                    owner.findViewById<EditText>(R.id.tv_market_recharge_amount).text.toString()
                        .let { BigDecimal(it) }
            } catch (e: Exception) {
                Toast.makeText(owner, "请输入正确的金额", Toast.LENGTH_SHORT).show()
                // Because apply is inline, this return leaves wechatRecharge itself, so
                // applyMarketingAPPPay is skipped.
                return
            }
            this.appId = "WECHAT_MINI_PROGRAM_ID"
            this.clientIp = ip
        })
    }


    /**
     * Builds the bank transfer request from the given amount and ip. IpYlPayObserver passes zero
     * outside switch mode and the parsed field value inside it. The reply goes to
     * GenerateBankPayObserver.
     */
    fun bankeRecharge(ip: String?, amount: BigDecimal) {
        mVM.generateBankPay(GenerateBankPayRequest().apply {
            try {
                this.amount =
                    amount
            } catch (e: Exception) {
            }
            this.clientIp = ip
        })
    }

    /**
     * The reply goes to BankPayDetailObserver, which fills the paid list.
     */
    fun bankPayDetail(paymentNo: String?) {
        mVM.bankPayDetail(BankPayDetailRequest().apply {
            this.paymentNo = paymentNo
        })
    }

    /**
     * 开关
     */
    fun switchCode() {
        // The Boolean reply, handled by SwitchCodeObserver, sets mIsSwitchCode and starts the rest
        // of the flow.
        mVM.switchCode(SwitchCodeRequest())
    }

    fun initIntent() {

    }

}
