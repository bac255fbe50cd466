/*
 * Sets its content through mu in onCreateLayout and leaves the loading, error and success layout
 * hooks empty, so those state changes alter nothing here. Once the base onDestroy has run, it
 * calls mu's cancelCountDownTimer.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.PayPasswordViewModel

import org.jetbrains.anko.setContentView

class PayPasswordActivity : BaseActivity<PayPasswordViewModel, PayPasswordActivityUI>() {

    override fun onCreateLayout() {
        mu.setContentView(this)
    }


    override fun showLoadingLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
    }

    override fun showSuccessLayout() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mu.cancelCountDownTimer()
    }


}
