/*
 * Builds the withdrawal screen and ties it to WithdrawalViewModel through two LiveData observers,
 * one for the wallet query and one for the withdrawal request. getMyWallet asks the view model for
 * wallet data keyed by the cached dealer id. On success, fillWalletDataToUI fills the bank and
 * balance labels, stores the balance in the shared applyWithdrawalRequest, and installs a
 * validator that turns the confirm button on or off. Confirming opens a password dialog. Once six
 * characters are entered, the password goes into the same request, applyWithdrawal adds the typed
 * amount and submits it, and a successful result closes the activity.
 */
package com.teldalia.easydealer.personal.view

import android.app.AlertDialog
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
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
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.request.ApplyWithdrawalRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.view.widget.ValidateCodeEditText
import com.teldalia.easydealer.personal.vm.WithdrawalViewModel

import java.math.BigDecimal
import java.util.HashMap
import java.util.Locale

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.textColor

class WithdrawalActivityUI : BaseAnkoComponentUI<WithdrawalViewModel, WithdrawalActivity>() {
    /**
     * Keeps the dialog shown last so the text watcher can dismiss it after submitting; it is
     * assigned only after show, before the user can type.
     */
    var whitdrawalPwdDialog: AlertDialog? = null
    /**
     * One request object is shared by the whole screen: the balance, the password and the amount
     * are written into it at separate steps before it is sent.
     */
    var applyWithdrawalRequest: ApplyWithdrawalRequest? = ApplyWithdrawalRequest()
    /**
     * initUI runs right after the layout is included, so its view lookups and click listeners
     * target the views of activity_withdrawal.
     */
    override fun createYjpView(ui: AnkoContext<WithdrawalActivity>) = ui.apply {
        include<LinearLayout>(R.layout.activity_withdrawal) {}
        initIntent()
        initUI()
    }.view

    override fun initData() {
        // Loading shows both the loading dialog and the loading layout; Success and the
        // non-relogin Error path each dismiss the dialog and swap in the matching layout.
        getMVM<WithdrawalViewModel>().getMyWalletResult.observe(getOwner<WithdrawalActivity>(), Observer {
            when (it) {
                is VmState.Loading -> {
                    getOwner<WithdrawalActivity>().showLoadingDialog("加载中")
                    getOwner<WithdrawalActivity>().showLoadingLayout()
                }
                is VmState.Success -> {
                    fillWalletDataToUI(it.data)
                    getOwner<WithdrawalActivity>().dismissLoadingDialog()
                    getOwner<WithdrawalActivity>().showSuccessLayout()
                }
                is VmState.TokenError -> {
                    getOwner<WithdrawalActivity>().reLogin()
                }
                is VmState.Error -> {
                    // An error whose message equals this exact string is handled like a token
                    // error, so the user is sent to log in again instead of seeing the error
                    // layout.
                    if (it.error.errorMsg == "100102009") {
                        getOwner<WithdrawalActivity>().reLogin()
                    } else {
                        showToast(getOwner<WithdrawalActivity>(), it.error.errorMsg)
                        getOwner<WithdrawalActivity>().dismissLoadingDialog()
                        getOwner<WithdrawalActivity>().showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })

        // The withdrawal result only drives the loading dialog and toasts; the screen layout is
        // left unchanged here.
        getMVM<WithdrawalViewModel>().applyWithdrawalResult.observe(getOwner<WithdrawalActivity>(), Observer {
            when (it) {
                is VmState.Loading -> {
                    getOwner<WithdrawalActivity>().showLoadingDialog("加载中")
                }
                is VmState.Success -> {
                    toast("提现成功")
                    getOwner<WithdrawalActivity>().finish()
                    getOwner<WithdrawalActivity>().dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    getOwner<WithdrawalActivity>().reLogin()
                }
                is VmState.Error -> {
                    showToast(getOwner<WithdrawalActivity>(), it.error.errorMsg)
                    getOwner<WithdrawalActivity>().dismissLoadingDialog()
                }
            }
        })
    }

    fun initIntent() {}

    fun initUI() {
        getOwner<WithdrawalActivity>().findViewById<TextView>(R.id.tv_title).text = "提现"
        getOwner<WithdrawalActivity>().findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            getOwner<WithdrawalActivity>().finish()
        }

        getOwner<WithdrawalActivity>().findViewById<Button>(R.id.btn_withdrawal_ok).setOnClickListener {
            if (getOwner<WithdrawalActivity>().findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked)
                if (!getOwner<WithdrawalActivity>().findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked) {
                    val toast = Toast.makeText(getOwner<WithdrawalActivity>(), "充值成功！", Toast.LENGTH_SHORT)
                    toast.show()
                    getOwner<WithdrawalActivity>().finish()
                    return@setOnClickListener
                }


            if (!getOwner<WithdrawalActivity>().findViewById<CheckBox>(R.id.cb_recharge_wechat).isChecked) {
                if (getOwner<WithdrawalActivity>().findViewById<CheckBox>(R.id.cb_recharge_yl).isChecked) {
                }
            }
        }
        // The confirm button only opens the password dialog; the withdrawal is sent later, from
        // the dialog's text watcher.
        getOwner<WithdrawalActivity>().findViewById<Button>(R.id.btn_withdrawal_ok).setOnClickListener {
            showWhitdrawalPwdDialog()
        }
    }

    fun showWhitdrawalPwdDialog() {
        val itemPayPassDialog = LayoutInflater.from(getOwner<WithdrawalActivity>())
            .inflate(R.layout.dialog_whitdrawal_pwd_layout, null, false)
        val dialogBuilder =
            AlertDialog.Builder(getOwner<WithdrawalActivity>(), R.style.TransparentDialog).setView(itemPayPassDialog).create()
        itemPayPassDialog.findViewById<ImageView>(R.id.img_dialog_withdrawal_close).setOnClickListener {
            dialogBuilder.dismiss()
        }
        val validCode =
            itemPayPassDialog.findViewById<ValidateCodeEditText>(R.id.validate_code)

        // The watcher is handed to ValidateCodeEditText, and only afterTextChanged does work; the
        // other two callbacks are required by TextWatcher but empty.
        validCode?.setRemoteTextWater(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires once the entered text reaches six characters: the password is stored
                // first, because applyWithdrawal sends the same request object right after.
                if (null != s && s.toString().length >= 6) {
                    applyWithdrawalRequest?.payPass = s.toString()
                    applyWithdrawal()
                    whitdrawalPwdDialog?.dismiss()
                }
            }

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
        })
        dialogBuilder.show()
        whitdrawalPwdDialog = dialogBuilder
    }


    /**
     * Shows the content and hides the empty view when true, and the reverse when false; the
     * default argument means a bare call marks loading as done.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        getOwner<WithdrawalActivity>().findViewById<LinearLayout>(R.id.ll_content).visibility =
            if (isCompleted) View.VISIBLE else View.GONE
        getOwner<WithdrawalActivity>().findViewById<View>(R.id.v_empty).visibility =
            if (isCompleted) View.GONE else View.VISIBLE
    }

    /**
     * 将钱包的数据回填到ui上
     */
    fun fillWalletDataToUI(walletData: WalletData) {
        // The balance is copied into the request so that the amount validator below can compare
        // against it on every edit.
        applyWithdrawalRequest?.accountBalance = walletData.accountBalance

        getOwner<WithdrawalActivity>().findViewById<EditText>(R.id.tv_withdrawal_amount).onAfterTextChanged { it ->
            var isNumber = false
            try {
                BigDecimal(it)
                isNumber = true
            } catch (e: Exception) {
            }
            // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero; text that fails
            // to parse is also treated as zero.
            var isZero = false
            try {
                isZero = BigDecimal(it).compareTo(BigDecimal.valueOf(0)) == 0
            } catch (e: Exception) {
                isZero = true
            }
            // Example: with a balance of 100.00, typing "150" gives compareTo 1, so the label
            // turns red and the button is disabled. A parse failure, or a null balance that makes
            // compareTo throw, also counts as too big.
            var isBig = false
            try {
                isBig = BigDecimal(it).compareTo(applyWithdrawalRequest?.accountBalance) == 1
            } catch (e: Exception) {
                isBig = true
            }

            getOwner<WithdrawalActivity>().findViewById<TextView>(R.id.tv_withdrawal_all).text = if (isBig) "输入金额超过可取余额" else "全部提现"
            getOwner<WithdrawalActivity>().findViewById<TextView>(R.id.tv_withdrawal_all).textColor = Color.parseColor(if (isBig) "#FF351C" else "#4978BC")

            // The button is enabled only when all four checks pass. For example, "50" with a
            // balance of 100 enables it, while "", "0" or "abc" leave it disabled.
            getOwner<WithdrawalActivity>().findViewById<Button>(R.id.btn_withdrawal_ok).isEnabled =
                !TextUtils.isEmpty(it) && isNumber && !isZero && !isBig
        }

        getOwner<WithdrawalActivity>().findViewById<TextView>(R.id.tv_withdrawal_bank).text =
            "到账银行卡：${walletData.bankNameIdNo}"

        // A null balance shows "0.00"; otherwise the balance is converted to double and formatted
        // with two decimals in the default locale.
        getOwner<WithdrawalActivity>().findViewById<TextView>(R.id.tv_withdrawal_account_balance).text =
            "可取金额：¥${
                walletData.accountBalance?.let {
                    String.format(
                        "%.2f",
                        walletData.accountBalance?.toDouble()
                    )
                } ?: "0.00"
            }， "

        // Fills the amount field with the whole balance, which fires the validator above.
        // Locale.US keeps a dot as the decimal separator, so BigDecimal can parse the text again.
        getOwner<WithdrawalActivity>().findViewById<TextView>(R.id.tv_withdrawal_all).setOnClickListener {
            getOwner<WithdrawalActivity>().findViewById<EditText>(R.id.tv_withdrawal_amount).setText(
                walletData.accountBalance?.let {
                    String.format(
                        Locale.US,
                        "%.2f",
                        walletData.accountBalance?.toDouble()
                    )
                } ?: 0.00.toString()
            )
        }
    }

    /**
     * The wallet response does not come back from this call; it arrives through getMyWalletResult,
     * which initData observes.
     */
    fun getMyWallet() {
        val model = HashMap<String, String>()
        model["dealerBaseId"] = SysCache.getDealerBaseId()
        getMVM<WithdrawalViewModel>().getMyWallet(model)
    }

    fun applyWithdrawal() {
        applyWithdrawalRequest?.let {

            // The amount is parsed from the field at submit time. The confirm button is enabled
            // only after this text passed the BigDecimal check in the validator.
            it.amount =
                BigDecimal(getOwner<WithdrawalActivity>().findViewById<EditText>(R.id.tv_withdrawal_amount).text.toString())

            getMVM<WithdrawalViewModel>().applyWithdrawal(it)
        }

    }

}
