/*
 * Builds its view with the Anko setContentView extension on the UI object returned by getMU(). On
 * error it hides the verification-code row, and on destroy it calls that UI object's
 * cancelCountDownTimer.
 */
package com.teldalia.easydealer.login.view

import android.view.View
import android.widget.LinearLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.login.vm.ForgetPassViewModel
import org.jetbrains.anko.setContentView

/**
 *     desc   : 忘记密码
 */
class ForgetPassActivity : BaseActivity<ForgetPassViewModel, ForgetPassActivityUI>() {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    /**
     * errorMsg is ignored; hiding ll_verification_code is the only visible change on error.
     */
    override fun showErrorLayout(errorMsg: String?) {
        findViewById<LinearLayout>(R.id.ll_verification_code).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        getMU().cancelCountDownTimer()
    }

}
