/*
 * Hosts the operator edit screen and forwards lifecycle events to its UI component: it sets the
 * content from that component, passes gallery results back to it and cancels its count-down timer
 * on destroy.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.OperatorEditViewModel

import org.jetbrains.anko.setContentView

class OperatorEditActivity : BaseActivity<OperatorEditViewModel, OperatorEditActivityUI>() {

    companion object{
        /** 请求码 - 选择相册 */
        const val REQUEST_CODE_OPERATOR_IMG: Int = 0x1003
        val UI_PARAM_IS_EDIT = "isEdit"
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is forwarded; the result code and data reach the UI
            // unchecked, and other codes are ignored here.
            REQUEST_CODE_OPERATOR_IMG -> {
                getMU().handlerImageSelect(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getMU().cancelCountDownTimer()
    }

    /**
     * Empty overrides, so the base success, loading and error calls leave this screen unchanged.
     */
    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }
}
