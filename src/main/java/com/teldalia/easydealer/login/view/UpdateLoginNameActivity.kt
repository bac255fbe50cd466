/*
 * Builds its view with the Anko setContentView extension on the UI object returned by getMU().
 * Success and loading change nothing, an error hides the verification tips text, and destruction
 * calls cancelCountDownTimer on that UI object.
 */
package com.teldalia.easydealer.login.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.login.vm.UpdateLoginNameViewModel
import org.jetbrains.anko.setContentView

/**
 *     desc   : 修改登录手机号
 */
class UpdateLoginNameActivity : BaseActivity<UpdateLoginNameViewModel, UpdateLoginNameActivityUI>() {

    companion object {
        /**
         * The private setter lets other classes read this key string, but only code inside this
         * class can reassign it.
         */
        var UI_PARAM_ORG_PHONE = "orgPhone"
            private set
    }

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {
        findViewById<TextView>(R.id.tv_update_login_name_verification_tips)
                .visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        getMU().cancelCountDownTimer()
    }

}
