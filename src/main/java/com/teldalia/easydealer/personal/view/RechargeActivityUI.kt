/*
 * Builds the recharge screen from an inflated layout. The user picks WeChat payment or bank
 * transfer, and the screen shows the wallet balance, the minimum amount owed and the settlement
 * account details. getMyWallet and accountInfo send requests through the view model, and the
 * observers registered in initData fill the screen from the results. A WeChat recharge is a chain:
 * the confirm button calls getIP, the IP result calls wechatRecharge, that sends an app-pay
 * request, and the pay result opens the WeChat mini program with the returned key.
 */
package com.teldalia.easydealer.personal.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.PayUtils
import com.teldalia.easydealer.personal.bean.request.AccountInfoRequest
import com.teldalia.easydealer.personal.bean.request.ApplyAPPPayRequest
import com.teldalia.easydealer.personal.bean.result.AccountInfoData
import com.teldalia.easydealer.personal.bean.result.ApplyAPPPayData
import com.teldalia.easydealer.personal.bean.result.IPData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.vm.RechargeViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import java.util.Locale

class RechargeActivityUI:BaseAnkoComponentUI<RechargeViewModel, RechargeActivity>() {
    /**
     * The layout is included before initUI runs, because initUI finds every view by id on the
     * owner and attaches its listeners to those views.
     */
    override fun createYjpView(ui: AnkoContext<RechargeActivity>): View {
        ui.include<LinearLayout>(R.layout.activity_recharge) {}
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        (getOwner() as BaseActivity<*, *>).run {
            // Wallet results drive both the loading dialog and the page-level loading, success and
            // error layouts; a success fills the balance and minimum-amount views through
            // fillWalletDataToUI.
            getMVM().getMyWalletResult.observe(this, Observer { o ->

                when (o) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.Success -> {
                        val walletData: WalletData = o.data as WalletData
                        fillWalletDataToUI(walletData)
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.TokenError -> reLogin()
                    is VmState.Error -> {
                        // An error whose message equals this code string is handled like a token
                        // error and sends the user to log in again; any other message is shown as
                        // a toast and as the error layout text.
                        if (o.error.errorMsg == "100102009"){
                            reLogin()
                        }else{
                            showToast(this, o.error.errorMsg)
                            dismissLoadingDialog()
                            showErrorLayout(o.error.errorMsg)
                        }
                    }
                }
            })
            // Same state handling as the wallet observer, but a success fills the bank transfer
            // account views through fillAccountInfoDataToUI.
            getMVM().accountInfoResult.observe(this, Observer { o ->

                when (o) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.Success -> {
                        val accountInfoData: AccountInfoData = o.data as AccountInfoData
                        fillAccountInfoDataToUI(accountInfoData)
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.TokenError -> reLogin()
                    is VmState.Error -> {
                        if (o.error.errorMsg == "100102009"){
                            reLogin()
                        }else{
                            showToast(this, o.error.errorMsg)
                            dismissLoadingDialog()
                            showErrorLayout(o.error.errorMsg)
                        }
                    }
                }
            })

            // Second step of the WeChat chain. Only the dialog is toggled here, not the page
            // layouts, so a failure leaves the screen as it was. The returned query value is
            // passed as the client IP.
            getMVM().ipDataResult.observe(this, Observer { o ->

                when (o) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                    }
                    is VmState.Success -> {
                        var ipData: IPData = o.data as IPData
                        wechatRecharge(ipData.query)
                        dismissLoadingDialog()
                    }
                    is VmState.TokenError -> reLogin()
                    is VmState.Error -> {
                        showToast(this, o.error.errorMsg)
                        dismissLoadingDialog()
                    }
                }
            })
            // Last step of the WeChat chain. The returned appTpAppletKey is put into the mini
            // program page path as a query parameter, and PayUtils opens that path.
            getMVM().applyAPPPayResult.observe(this, Observer { o ->

                when (o) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                    }
                    is VmState.Success -> {
                        val appOrderData: ApplyAPPPayData = o.data as ApplyAPPPayData
                        Log.e("RechargeActivityUI", "appTpAppletKey received")
                        PayUtils.startWXMiniApp(getOwner() as Context,"/pages/user/menu/wechatPay/wechatPay?appTpAppletKey=${appOrderData.appTpAppletKey}")
                        dismissLoadingDialog()
                    }
                    is VmState.TokenError -> reLogin()
                    is VmState.Error -> {
                        showToast(this, o.error.errorMsg)
                        dismissLoadingDialog()
                    }
                }
            })
        }
    }

    /**
     * Reads the amount typed by the user and sends the app-pay request; it is called from the IP
     * observer once the client IP is known.
     */
    fun wechatRecharge(ip: String?) {
        val getApplyAPPPay = ApplyAPPPayRequest()
        try {
            var tv_recharge_amount = getOwner()!!.findViewById<EditText>(R.id.tv_recharge_amount)
            // If the field is empty or not a number, toBigDecimal throws, the catch shows a toast,
            // and no request is sent.
            var rechargeAmount = tv_recharge_amount.text.toString()
            getApplyAPPPay.amount = rechargeAmount.toBigDecimal()
        }catch (e:Exception){
            Toast.makeText(getOwner(), "请输入正确的充值金额", Toast.LENGTH_SHORT).show()
            return
        }

        getApplyAPPPay.appId = "YOUR_WECHAT_MINI_APP_ID"
        // ip can be null if the IP result carried no query value; it is passed on unchanged.
        getApplyAPPPay.clientIp = ip
        getMVM().applyAPPPay(getApplyAPPPay)
    }

    /**
     * Starts the WeChat chain; the result arrives in the ipDataResult observer, which then calls
     * wechatRecharge.
     */
    fun getIP() {
        var params : HashMap<String,String> = hashMapOf(
            "dealerBaseId" to SysCache.getDealerBaseId()
        )
        getMVM().getIp(params)
    }

    fun initIntent() {
    }

    fun initUI(){
        getOwner()!!.findViewById<TextView>(R.id.tv_title).text = "充值"
        getOwner()!!.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            getOwner().finish()
        }

        // Tapping a row only ever checks its box and never unchecks it, so a row tap cannot leave
        // both payment options unchecked.
        getOwner()!!.findViewById<LinearLayout>(R.id.ll_recharge_wechat).setOnClickListener {
            if (!getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked) {
                getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked = true
            }
        }

        getOwner()!!.findViewById<LinearLayout>(R.id.ll_yl_wechat).setOnClickListener {
            if (!getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked) {
                getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked = true
            }
        }

        getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_wechat).setOnCheckedChangeListener { buttonView, isChecked ->
            getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked = !isChecked
            getOwner()!!.findViewById<LinearLayout>(R.id.ll_wechat).visibility =if (isChecked) View.VISIBLE else View.GONE
            getOwner()!!.findViewById<LinearLayout>(R.id.ll_bank).visibility =if (isChecked) View.GONE else View.VISIBLE
            getOwner()!!.findViewById<Button>(R.id.btn_recharge_ok).text = "确认充值"
        }

        // Mirror of the WeChat listener: checking this box unchecks WeChat, shows the bank panel
        // and sets the button to the transfer text.
        getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_yl).setOnCheckedChangeListener { buttonView, isChecked ->
            getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked = !isChecked
            getOwner()!!.findViewById<LinearLayout>(R.id.ll_wechat).visibility =if (isChecked) View.GONE else View.VISIBLE
            getOwner()!!.findViewById<LinearLayout>(R.id.ll_bank).visibility =if (isChecked) View.VISIBLE else View.GONE
            getOwner()!!.findViewById<Button>(R.id.btn_recharge_ok).text = "转账完成"
        }

        // With bank transfer selected, the screen only shows a success toast and closes, and no
        // request is sent. With WeChat selected, the payment chain starts. If neither box is
        // checked, the tap does nothing.
        getOwner()!!.findViewById<Button>(R.id.btn_recharge_ok).setOnClickListener {
            if (getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked) {
                if (!getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked){
                    val toast = Toast.makeText(getOwner(), "充值成功！", Toast.LENGTH_SHORT)
                    toast.show()
                    getOwner().finish()
                    return@setOnClickListener
                }
            }
            if (!getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked) {
                if (getOwner()!!.findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked) {
                    getIP()
                }
            }
        }
    }


    /**
     * Puts content on the system clipboard as plain text with a null label, then confirms with a
     * toast.
     */
    fun copy(label: String, content: String) {
        val manager: ClipboardManager =
            getOwner().getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
        //创建ClipData对象
        //第一个参数只是一个标记，随便传入。
        //第二个参数是要复制到剪贴板的文本。
        val clipData = ClipData.newPlainText(null, content)
        //传入clipdata对象.
        manager.setPrimaryClip(clipData)
        val toast = Toast.makeText(getOwner(), "复制成功！", Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Switches between the content area and the empty view; the default argument shows the
     * content.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        getOwner()!!.findViewById<LinearLayout>(R.id.ll_content).visibility =
            if (isCompleted) View.VISIBLE else View.GONE
        getOwner()!!.findViewById<View>(R.id.v_empty).visibility =
            if (isCompleted) View.GONE else View.VISIBLE
    }
    /**
     * Each new account result replaces the copy listeners, so every copy button copies the values
     * of the latest result.
     */
    fun fillAccountInfoDataToUI(accountInfoData: AccountInfoData) {
        run {
            getOwner()!!.findViewById<TextView>(R.id.tv_bank_account).text =
                accountInfoData.ehkPayAccountName
            getOwner()!!.findViewById<TextView>(R.id.tv_bank_card).text =
                accountInfoData.payAccountBankNo
            getOwner()!!.findViewById<TextView>(R.id.tv_account_bank_name).text =
                accountInfoData.ehkPayAccountBankName
        }
        getOwner()!!.findViewById<TextView>(R.id.tv_bank_type).text = "结算账户充值"
        getOwner()!!.findViewById<ImageView>(R.id.img_account_copy).setOnClickListener{
            copy("recharge_account", accountInfoData.ehkPayAccountName)
        }
        getOwner()!!.findViewById<ImageView>(R.id.img_account_num_copy).setOnClickListener{
            copy("recharge_account_num", accountInfoData.payAccountBankNo)
        }
        getOwner()!!.findViewById<ImageView>(R.id.img_bank_copy).setOnClickListener{
            copy("recharge_bank_num", accountInfoData.ehkPayAccountBankName)
        }
        getOwner()!!.findViewById<ImageView>(R.id.img_type_copy).setOnClickListener{
            copy("recharge_type", "结算账户充值")
        }

    }

    /**
     * 填充数据
     */
    fun fillWalletDataToUI(walletData: WalletData) {
        getOwner()!!.findViewById<TextView>(R.id.tv_recharge_account_balance)
            .text = "¥".plus(walletData.accountBalance?.toDouble()?.let { String.format("%.2f", it) } ?: "0.00")
        val minimumAmountOwed = getMinimumAmountOwed(walletData)
        val awaitBuckle = getAwaitBuckle(walletData)
        // Pending deductions show the deduction amount and the payment record link, and put the
        // minimum amount on its own line; with none pending, both are hidden. For example,
        // awaitBuckle 30 shows "待扣款：\n¥30.00".
        if (awaitBuckle.toDouble() != 0.0) {
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_minimum_amount_owedt)
                .text = "最低充值金额：\n¥${String.format("%.2f", minimumAmountOwed.toDouble())}"
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_need_pay)
                .visibility = View.VISIBLE
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_record)
                .visibility = View.VISIBLE
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_need_pay)
                .text = "待扣款：\n¥${String.format("%.2f", awaitBuckle.toDouble())}"
        } else {
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_minimum_amount_owedt)
                .text = "最低充值金额：¥${String.format("%.2f", minimumAmountOwed.toDouble())}"
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_need_pay)
                .visibility = View.GONE
            getOwner()!!.findViewById<TextView>(R.id.tv_recharge_record)
                .visibility = View.GONE
        }
        getOwner()!!.findViewById<TextView>(R.id.tv_recharge_record).setOnClickListener {
            (getOwner() as Context).startActivity<PaymentRecordListActivity>()
        }
        getOwner()!!.findViewById<EditText>(R.id.tv_recharge_amount)
            .hint = "最低充值金额" + "${String.format("%.2f", minimumAmountOwed.toDouble())}"
        getOwner()!!.findViewById<TextView>(R.id.tv_recharge_minimum_amount)
            .setOnClickListener {
                // Locale.US always gives a dot as the decimal separator, which toBigDecimal in
                // wechatRecharge can parse. For example, a minimum of 12.5 is filled in as
                // "12.50".
                getOwner()!!.findViewById<EditText>(R.id.tv_recharge_amount).setText("${String.format(Locale.US, "%.2f", minimumAmountOwed.toDouble())}")
            }
    }

    /**
     * Returns arrears minus balance only when arrears are strictly greater, with a null balance
     * counted as zero; otherwise it returns zero. For example, arrears 150 and balance 100 give
     * 50, while arrears 80 and balance 100 give 0. BigDecimal.compareTo returns only -1, 0 or 1,
     * so the check for 1 means "greater than".
     */
    fun getMinimumAmountOwed(walletData: WalletData): BigDecimal {
        if ((walletData.arrearsAmount != null)&&(walletData.arrearsAmount!!.compareTo(walletData.accountBalance ?: BigDecimal.valueOf(0)) == 1))
            return (walletData.arrearsAmount ?: BigDecimal.valueOf(0)).subtract(
                walletData.accountBalance ?: BigDecimal.valueOf(0)
            )
        return BigDecimal.valueOf(0)

    }

    /**
     * A null awaitBuckle becomes zero, so fillWalletDataToUI takes the branch that hides the
     * pending views.
     */
    fun getAwaitBuckle(walletData: WalletData): BigDecimal {
        return walletData.awaitBuckle ?: BigDecimal.valueOf(0)
    }

    /*********
     * 请求
     */

    // 获取我的账户
    fun getMyWallet() {
        // Sends the dealer base id from SysCache; the result is handled by the getMyWalletResult
        // observer in initData.
        var params : HashMap<String,String> = hashMapOf(
            "dealerBaseId" to SysCache.getDealerBaseId()
        )
        getMVM().getMyWallet(params)
    }
    fun accountInfo() {
        // Sends an empty request; the answer fills the bank transfer details through the
        // accountInfoResult observer.
        val accountInfoRequest = AccountInfoRequest()
        getMVM().accountInfo(accountInfoRequest)
    }

     }
