/*
 * Screen that sets its content through Anko and calls toCall when permission request 17 is
 * granted. An empty grantResults array gives null from firstOrNull, so no call is made.
 */
package com.teldalia.easydealer.personal.view

import android.content.pm.PackageManager
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.SettingViewModel
import org.jetbrains.anko.setContentView

class SettingActivity : BaseActivity<SettingViewModel, SettingActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 17: 客服电话's CALL_PHONE request
        if (requestCode == 17 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) mU.toCall()
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
    }
}
