/*
 * Hosts the bank-card binding screen. The loading and success states forward to the UI component's
 * loadCompleted, and a result from the pay-password screen starts the bind. The companion holds
 * the bind-type key and its values, plus the pay-password request code and result key.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.BindBankCardViewModel
import org.jetbrains.anko.setContentView

class BindBankCardActivity : BaseActivity<BindBankCardViewModel, BindBankCardActivityUI>() {

    companion object {
        val UI_PARAM_BIND_TYPE = "bindType"
        val UI_PARAM_BIND_TYPE_VALUE_LEGAL = 0
        val UI_PARAM_BIND_TYPE_VALUE_COMPANY = 1
        //支付密码意图key值
        const val UI_PAYPWD_INTENT_KEY = "payPwd"
        //支付密码跳转请求码
        const val UI_REQUEST_CODE_PAYPWD = 0x10

    }

    override fun showLoadingLayout() {
        mu.loadCompleted(false)
    }

    override fun showSuccessLayout() {
        mu.loadCompleted()
    }

    override fun showErrorLayout(errorMsg: String) {
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 0x10 with result code 17 and a non-null payPwd extra reaches
        // confirmBindBank; any other result is ignored. The literal key matches
        // UI_PAYPWD_INTENT_KEY.
        if (requestCode == UI_REQUEST_CODE_PAYPWD && resultCode == 17) {
            val payPwd = data?.getStringExtra("payPwd")
            payPwd?.let {
                getMU().confirmBindBank(it)
            }
        }
    }


}
