/*
 * Hosts the food license editing screen built by FoodLicenseEditActivityUI (mU) and routes
 * image-picker results back to it. Only results carrying REQUEST_CODE_FOOD_LICENSE_IMG are
 * forwarded, and all other request codes are ignored after the base call. The loading, error and
 * success hooks do nothing.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.FoodLicenseEditViewModel
import org.jetbrains.anko.setContentView

class FoodLicenseEditActivity : BaseActivity<FoodLicenseEditViewModel, FoodLicenseEditActivityUI>() {
    companion object {
        const val REQUEST_CODE_FOOD_LICENSE_IMG = 0x1001
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The request code is passed along unchanged together with the result code and the
            // returned intent.
            REQUEST_CODE_FOOD_LICENSE_IMG -> mU.handlerImageSelect(
                requestCode,
                resultCode,
                data
            )
        }
    }

    override fun showLoadingLayout() {
    }

    override fun showErrorLayout(errorMsg: String) {
    }

    override fun showSuccessLayout() {
    }

}
