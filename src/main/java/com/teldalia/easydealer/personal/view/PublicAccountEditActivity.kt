/*
 * Hosts the public account edit screen. Layout is delegated to PublicAccountEditActivityUI, and
 * the base loading and success states map to mu.loadCompleted. A pay password returned by another
 * screen is passed on to mu.confirmBindBank.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.PublicAccountEditViewModel
import org.jetbrains.anko.setContentView

class PublicAccountEditActivity : BaseActivity<PublicAccountEditViewModel, PublicAccountEditActivityUI>() {

    companion object {
        /**
         * Hex 0x00010 equals 16; onActivityResult matches incoming results against it.
         */
        const val UI_REQUEST_CODE_PAYPWD = 0x00010
        const val UI_PAYPWD_INTENT_KEY = "payPwd"
    }

    override fun onCreateLayout() {
        mu.setContentView(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showLoadingLayout() {
       // false marks loading as not yet complete.
       mu.loadCompleted(false)
    }

    override fun showSuccessLayout() {
        mu.loadCompleted()
    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass; the result code is the literal 17, not Activity.RESULT_OK.
        if(requestCode == PublicAccountEditActivity.UI_REQUEST_CODE_PAYPWD &&resultCode == 17){
            val payPwd = data?.getStringExtra(PublicAccountEditActivity.UI_PAYPWD_INTENT_KEY)
            // A missing Intent or extra gives null, and binding is then skipped.
            payPwd?.let {
                mu.confirmBindBank(payPwd)
            }
        }
    }
}
