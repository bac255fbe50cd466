/*
 * Hosts the phone-update screen. onCreateLayout sets mU as the content view, and onDestroy cancels
 * mU's countdown timer after the base teardown.
 */
package com.teldalia.easydealer.login.view

import android.view.View
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.login.vm.UpdatePhoneViewModel

import org.jetbrains.anko.setContentView

class UpdatePhoneActivity : BaseActivity<UpdatePhoneViewModel, UpdatePhoneActivityUI>() {


    companion object {
        val UI_PARAM_ORG_PHONE = "orgPhone"
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        // On error, this only hides the verification tips text and does not display errorMsg.
        findViewById<TextView>(R.id.tv_update_phone_verification_tips).visibility = View.GONE
    }

    override fun showSuccessLayout() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mU.cancelCountDownTimer()
    }
}
