/*
 * Builds the wallet screen from an included layout, wires its navigation, and fills balances and
 * bank card details from the WalletData that the view model delivers. initData subscribes to the
 * wallet and unbind results. getMyWallet sends the request, and its Success state drives
 * fillDataToUI. Replacing a card chains a notice dialog, a payment password dialog and an unbind
 * request. Either unbind result, success or failure, asks for the wallet again so the view shows
 * the current account state.
 */
package com.teldalia.easydealer.personal.view

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.core.vmObserver
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.personal.bean.request.UnBingAccountRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText
import com.teldalia.easydealer.personal.vm.WalletViewModel
import com.teldalia.easydealer.product.bean.enum_.AccountStateType
import com.teldalia.easydealer.product.bean.enum_.AccountTypeType
import com.teldalia.easydealer.product.bean.enum_.ArrearsStateType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * @Description: 我的钱包
 */
class WalletActivityUI : BaseAnkoComponentUI<WalletViewModel, WalletActivity>() {

    /**
     * Holds the most recently shown password dialog so that the password callback can dismiss it
     * once the unbind request has been sent.
     */
    var payPwdDialog: AlertDialog? = null

    var walletData: WalletData? = null

    /**
     * The layout is included before initIntent and initUI run, because initUI looks up views by id
     * and needs them to exist.
     */
    override fun createYjpView(ui: AnkoContext<WalletActivity>): View = with(ui) {
        include<RelativeLayout>(R.layout.activity_my_wallet).apply {
            initIntent()
            initUI()
        }
        view
    }

    override fun initData() {
        // Loading shows both the blocking dialog and the loading layout. Success first fills the
        // views and then removes both.
        mVM.getMyWalletResult.observe(owner, {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    fillDataToUI(it.data)
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // An error whose message equals this fixed code is handled like a token error
                    // and forces a re-login. Any other error shows a toast and the error layout.
                    if ("100102009" == it.error.errorMsg) {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })

        mVM.unBingAccountResult.vmObserver(owner) {
            onAppLoading = {
                owner.showLoadingDialog()
            }
            // Success and failure both dismiss the dialog and reload the wallet, so the card
            // section always reflects the server's state.
            onAppSuccess = {
                owner.dismissLoadingDialog()
                toast("解绑成功！")
                getMyWallet()
            }
            onAppError = {
                owner.dismissLoadingDialog()
                toast("解绑失败！")
                getMyWallet()
            }
        }

    }

    fun initUI() = with(owner) {
        findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }

        //账户余额
        findViewById<RelativeLayout>(R.id.rl_account_balance).setOnClickListener {
            startActivity<RunningWaterActivity>()
        }

        //保证金余额
        findViewById<RelativeLayout>(R.id.rl_deposit_balance).setOnClickListener {
            startActivity<DepositActivity>()
        }
    }

    fun initIntent() {}

    /**
     * Only the two matched states toggle the card and add-card views; for any other state both
     * keep their layout defaults. The total amount adds the deposit to the account balance, for
     * example 100.5 + 20 gives "120.50". With no deposit it shows the account balance alone, and
     * with no account balance it shows "--" even if a deposit exists.
     */
    fun fillDataToUI(walletData: WalletData) = with(owner) {
        if (walletData.state == AccountStateType.未开通账户.value) {//添加银行卡
            findViewById<RelativeLayout>(R.id.ll_bankcard).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bankcard_add).visibility = View.VISIBLE
        } else if (walletData.state == AccountStateType.已审.value) {//显示银行卡
            findViewById<RelativeLayout>(R.id.ll_bankcard).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bankcard_add).visibility = View.GONE
        }

        //添加银行卡
        findViewById<LinearLayout>(R.id.ll_bankcard_add).setOnClickListener {
            // A payment password must exist before binding, so the unset value routes to the
            // set-password prompt instead.
            if (walletData.payPass == ArrearsStateType.未设置支付密码.value) {
                showBindCardTips()
            } else {
                startActivity<BindTypeSelectorActivity>()
            }
        }

        //账户余额
        findViewById<TextView>(R.id.tv_wallet_amount).text = if (walletData.accountBalance != null) String.format(
            "%.2f",
            (walletData.depositBalance?.let { walletData.accountBalance?.add(it) } ?: walletData.accountBalance)?.toDouble()
        ) else "--"
        // Listeners above are registered again on every fill, so they always capture the latest
        // walletData.
        findViewById<TextView>(R.id.tv_account_balance).text = if (walletData.accountBalance != null) String.format(
            "%.2f",
            walletData.accountBalance?.toDouble()
        ) else "--"

        //保证金余额
        findViewById<TextView>(R.id.tv_deposit_balance).text = if (walletData.depositBalance != null) String.format(
            "%.2f",
            walletData.depositBalance?.toDouble()
        ) else "--"

        //更换银行卡
        findViewById<TextView>(R.id.tv_replace_bankcard).visibility =
            if (walletData.state == AccountStateType.已审.value) View.VISIBLE else View.GONE
        //账户类型
        findViewById<TextView>(R.id.tv_account_type).text = getAccountStr(walletData.accountType)
        //开户名称
        findViewById<TextView>(R.id.tv_account_name).text = walletData.companyName
        //银行卡号
        findViewById<TextView>(R.id.tv_bank_number).text = walletData.bankCardCode
        //银行名称
        findViewById<TextView>(R.id.tv_bank_name).text = walletData.bankName
        //身份证号
        findViewById<TextView>(R.id.tv_bank_id_card).text = walletData.legalIdno
        // Keeps the first three characters and everything from index 7 onward, only when the
        // length is over 7.
        findViewById<TextView>(R.id.tv_account_phone).text = walletData.legalMobile?.let {
            if (it.length > 7) {
                val startA = it.substring(0, 3)
                val startB = it.substring(7, it.length)
                "$startA" + "****" + "$startB"
            } else it
        }
        //预留手机
        findViewById<TextView>(R.id.tv_account_phone).text = handleMobile(walletData.legalMobile)
        //更换绑定银行卡
        findViewById<TextView>(R.id.tv_replace_bankcard).setOnClickListener {
            if (walletData.payPass == ArrearsStateType.未设置支付密码.value) {
                showBindCardTips()
            } else {
                // Confirming the notice opens the password dialog, and a complete password
                // triggers the unbind and closes that dialog.
                showChangeCardTips {//解绑后重新绑卡
                    showWhitdrawalPwdDialog {
                        unBingAccount(it)
                        payPwdDialog?.dismiss()
                    }
                }
            }
        }
    }

    //解绑银行卡
    fun unBingAccount(pwd: String) {
        // The request carries only the payment password entered in the dialog.
        mVM.unBingAccount(UnBingAccountRequest().also {
            it.payPass = pwd
        })
    }

    /**
     * Masks characters 3 to 6, so "12345678901" becomes "123****8901". A null mobile gives an
     * empty string.
     */
    fun handleMobile(mobile: String?): String {
        return try {
            // replaceRange throws when the text is shorter than 7 characters; the catch then
            // returns the mobile unmasked.
            mobile?.replaceRange(3, 7, "****")?.toString() ?: ""
        } catch (e: Exception) {
            mobile ?: ""
        }
    }

    /**
     * 提示更换银行卡
     * @param sure Function0<Unit>
     */
    fun showChangeCardTips(sure: () -> Unit): Unit = with(owner) {
        // The sure callback runs only from the confirm button.
        DefaultNoticeDialog(owner).apply {
            titleTV?.text = "温馨提示"
            setContent("更换银行卡前，会先解除与原有银行卡的绑定，请确定是否要更换")
            showContent()
            setSureClick("确定", View.OnClickListener {
                sure()
            })
            show()
        }
    }

    /**
     * 显示绑卡提示
     */
    fun showBindCardTips(): Unit = with(owner) {
        DefaultNoticeDialog(owner).apply {
            titleTV?.text = "温馨提示"
            setContent("您尚未设置支付密码，请先去设置")
            showContent()
            setSureClick("设置", View.OnClickListener {
                // Opens the payment password setup screen instead of continuing the bind.
                startActivity<PayPasswordActivity>()
            })
            show()
        }
    }

    /**
     * 提现密码弹出框
     * @param action Function1<String, Unit>
     */
    fun showWhitdrawalPwdDialog(action: (String) -> Unit): Unit = with(owner) {
        val dialogView =
            LayoutInflater.from(owner).inflate(R.layout.dialog_pay_pwd_layout, null, false)
        // The dialog uses the transparent style, so the inflated layout supplies all visible
        // framing.
        val dialog = AlertDialog.Builder(owner, R.style.TransparentDialog)
            .setView(dialogView)
            .create()
        dialogView.findViewById<ImageView>(R.id.img_dialog_pay_pwd_close).setOnClickListener {
            dialog.dismiss()

        }
        // The safe call means that if the code field is missing, no watcher is attached and no
        // password is ever submitted.
        dialogView.findViewById<ValidateCodeEditText>(R.id.pay_validate_code)?.setRemoteTextWater(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Once the text reaches six characters, every further change passes the whole
                    // text to action again.
                    if (s.toString().length >= 6) {
                        action(s.toString())
                    }
                }
            })
        dialog.show()
        // Assigned after show. The callback can fire only after typing, so the field is set by the
        // time it is used.
        payPwdDialog = dialog
    }

    /**
     * 加载接口之后是否需要隐藏布局
     *
     * @param isCompleted 加载接口之后是否需要隐藏布局,默认为true需要隐藏布局
     */
    fun loadCompleted(isCompleted: Boolean = true) = with(owner) {
        // True hides the empty layout and false shows it.
        findViewById<View>(R.id.empty_ll).visibility = if (isCompleted) View.GONE else View.VISIBLE
    }


    /**
     * 获取账户类型字符串
     * @param accountType Int?
     * @return String
     */
    fun getAccountStr(accountType: Int?): String {
        // Null or any unmatched type keeps "--".
        var accountStatusStr = "--"

        if (accountType == AccountTypeType.对私.value) {
            accountStatusStr = "法人个人账户"
        } else if (accountType == AccountTypeType.对公.value) {
            accountStatusStr = "本企业对公账户"
        } else if (accountType == AccountTypeType.第三方公司.value) {
            accountStatusStr = "委托对公账户"
        } else if (accountType == AccountTypeType.第三方私人.value) {
            accountStatusStr = "委托个人账户"
        }
        return accountStatusStr
    }

    fun getMyWallet() {
        val params = HashMap<String, String>()
        // The dealer id comes from the system cache, so that cache must already be populated
        // before this request is made.
        params["dealerBaseId"] = SysCache.getDealerBaseId()
        mVM.getMyWallet(params)
    }

}
