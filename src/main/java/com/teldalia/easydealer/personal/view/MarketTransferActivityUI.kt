/*
 * Builds the screen that moves money from the market account to the settlement account and reacts
 * to three view-model results. initData observes the account-load, password-check and transfer
 * results. On a successful account load, fillWalletDataToUI shows the balance and wires the amount
 * field to the shared marketTransferRequest. The confirm button opens a password dialog; six
 * characters start verification, a successful check runs marketTransfer, and a successful transfer
 * closes the activity. marketTransfer's balance check depends on mMarketAccountData, which only a
 * successful account load assigns.
 */
package com.teldalia.easydealer.personal.view

import android.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.core.vmObserver
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.request.MarketAccountRequest
import com.teldalia.easydealer.personal.bean.request.MarketTransferRequest
import com.teldalia.easydealer.personal.bean.request.VerifyPaymentPasswordRequest
import com.teldalia.easydealer.personal.bean.result.MarketAccountData
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText
import com.teldalia.easydealer.personal.vm.MarketTransferViewModel

import java.math.BigDecimal
import java.util.Locale

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

/**
 * 转账到结算账户
 */
class MarketTransferActivityUI : BaseAnkoComponentUI<MarketTransferViewModel, MarketTransferActivity>() {

     /**
      * Assigned only in fillWalletDataToUI; if it is read before that, the access throws, and
      * marketTransfer's catch then reports insufficient balance.
      */
     lateinit var mMarketAccountData: MarketAccountData

    override fun initData() {
        //提现账户钱包数据   获取市场账户信息
        mVM.marketAccountResult.observe(owner as BaseActivity<*, *>, object : Observer<VmState<MarketAccountData>> {
            override fun onChanged(it: VmState<MarketAccountData>) {
                when (it) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                        owner.showLoadingLayout()
                    }
                    is VmState.Success -> {
                        val data = (it as VmState.Success<MarketAccountData>).data
                        fillWalletDataToUI(data)
                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()

                    }
                    is VmState.Error -> {
                        // An error whose message equals this exact string is handled like a token
                        // error and sends the user to log in again instead of showing the error
                        // layout.
                        if (it.error.errorMsg.equals("100102009")) {
                            owner.reLogin()
                        } else {
                            owner.showToast((it as VmState.Error).error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout((it as VmState.Error).error.errorMsg)
                        }
                    }
                }

            }

        })

        // Verification success is what triggers the transfer, so a transfer request is sent only
        // after the password check passes.
        mVM.verifyPaymentPasswordResult.vmObserver(owner) {
            onAppLoading = { owner.showLoadingDialog() }
            onAppSuccess = {
                owner.dismissLoadingDialog()
                marketTransfer()
            }
            onAppError = {
                owner.dismissLoadingDialog()
                toast("支付密码错误！")
            }

        }

        // The activity finishes only on success; on failure the screen stays so the user can
        // retry.
        mVM.marketTransferResult.vmObserver(owner) {
            onAppLoading = { owner.showLoadingDialog() }
            onAppSuccess = {
                owner.dismissLoadingDialog()
                toast("转账成功")
                owner.finish()
            }
            onAppError = {
                owner.dismissLoadingDialog()
                toast("转账失败！")
            }

        }
    }

    fun initIntent() {


    }

    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "转账至结算账户"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }

        // The button's enabled state is kept by the amount watcher in fillWalletDataToUI, so the
        // dialog opens only for a usable amount.
        owner.findViewById<Button>(R.id.btn_market_transfer_ok).setOnClickListener {
            showWhitdrawalPwdDialog()
        }
    }

    /**
     * Holds the most recently shown dialog so the text watcher can dismiss it after the password
     * is entered.
     */
    var whitdrawalPwdDialog: AlertDialog? = null

    /**
     * 显示提现密码弹窗
     */
    fun showWhitdrawalPwdDialog() {
        val dialogView =
            LayoutInflater.from(owner).inflate(R.layout.dialog_whitdrawal_pwd_layout, null, false)
        val dialog = AlertDialog.Builder(owner, R.style.TransparentDialog).setView(dialogView).create()

        dialogView.findViewById<ImageView>(R.id.img_dialog_withdrawal_close).setOnClickListener {
            dialog.dismiss()
        }

        dialogView.findViewById<ValidateCodeEditText>(R.id.validate_code)?.setRemoteTextWater(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val verifyCode = s.toString()
                // Verification starts as soon as six characters are present. The dialog is closed
                // right away, so verification is not requested again from the same dialog.
                if (verifyCode.length >= 6) {
                    verifyPaymentPassword(
                        VerifyPaymentPasswordRequest().apply {
                            payPass = verifyCode
                        }
                    )
                    whitdrawalPwdDialog?.dismiss()
                }
            }

        })
        dialog.show()
        // Assigned after show, before any text can be typed, so the watcher above finds this
        // dialog.
        whitdrawalPwdDialog = dialog

    }


    override fun createYjpView(ui: AnkoContext<MarketTransferActivity>): View {
        ui.include<LinearLayout>(R.layout.activity_market_transfer)
        // initUI runs after the layout is included because it looks up views from
        // activity_market_transfer.
        initIntent()
        initUI()
        return ui.view
    }

    /**
     * Shows or hides the main content block; with no argument it shows it.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        owner.findViewById<LinearLayout>(R.id.ll_content).visibility =
            if (isCompleted) View.VISIBLE else View.GONE
    }

    fun fillWalletDataToUI(marketAccountData: MarketAccountData) {
        with(owner) {
            mMarketAccountData = marketAccountData

            findViewById<EditText>(R.id.tv_market_transfer_amount).onAfterTextChanged {
                var drawPrice = false
                try {
                    var newAmount =   BigDecimal(it)
                    marketAccountData.availableAmount?.let { value -> drawPrice = newAmount.compareTo(value) > 0
                    }
                } catch (e: Exception) {
                }
                // Enabled only when the text is non-empty, parses as a BigDecimal and is not zero.
                // "abc" and "0.00" disable it, while "12.5" enables it.
                findViewById<Button>(R.id.btn_market_transfer_ok).isEnabled = !TextUtils.isEmpty(it) && !try {
                    BigDecimal(it)
                    false
                } catch (e: Exception) {
                    true
                } && !try {
                    BigDecimal(it).compareTo(BigDecimal.valueOf(0)) == 0
                } catch (e: Exception) {
                    true
                }

                // The request amount is updated only while the button is enabled, so text that
                // fails these checks leaves the earlier amount in place.
                if ( findViewById<Button>(R.id.btn_market_transfer_ok).isEnabled )
                {
                    marketTransferRequest.amount = BigDecimal.valueOf(it.toDouble())
                }
            }

            // Shown with two decimals, so 80 prints as "80.00". A null amount prints as "0.00".
            findViewById<TextView>(R.id.tv_market_transfer).text =
                "账户可用金额：¥${marketAccountData.availableAmount?.let {
                    String.format(
                        "%.2f",
                        it.toDouble()
                    )
                } ?: "0.00"}，"

            findViewById<TextView>(R.id.tv_market_transfer_all).setOnClickListener {

                // Locale.US forces a dot as the decimal separator, so BigDecimal can parse the
                // text, for example "80.00". A null balance falls back to the Double 0.00, which
                // prints as "0.0" and so disables the button.
                findViewById<EditText>(R.id.tv_market_transfer_amount).setText(

                    "${marketAccountData.availableAmount?.let {
                        String.format(
                            Locale.US,
                            "%.2f",
                            it.toDouble()
                        )
                    }?:0.00}"
                )



            }
        }
    }

    /**
     * Sends an empty request; the answer arrives through marketAccountResult, which initData
     * observes.
     */
    fun marketAccount() {
        mVM.marketAccount(MarketAccountRequest(

        ))
    }

    fun marketTransfer() {
        var drawPrice = false
        try {
            // If the amount is greater than the balance, for example 120 against 100, compareTo
            // gives 1 and the transfer is blocked. A null balance makes the !! throw, and the
            // catch also blocks it.
            marketTransferRequest.amount?.compareTo(mMarketAccountData.availableAmount!!)?.let {
                if (it.compareTo(0) == 1) {
                    drawPrice = true;
                }
            }
        } catch (e: Exception) {
            drawPrice = true;
        }
        if (drawPrice) {
            toast("可用余额不足")
        } else {
            mVM.marketTransfer(
                marketTransferRequest
            )
        }
    }

    /**
     * A single request object is shared by the amount watcher, which writes the amount, and
     * marketTransfer, which sends it.
     */
    var marketTransferRequest = MarketTransferRequest()
    fun verifyPaymentPassword(request: VerifyPaymentPasswordRequest) {
        mVM.verifyPaymentPassword(request)
    }

}
