/*
 * Builds its view with the Anko setContentView extension on the UI object returned by getMU().
 * Success, loading and error leave the layout unchanged, and onDestroy calls that UI object's
 * cancelCountDownTimer.
 */
package com.teldalia.easydealer.login.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.login.vm.UpdatePassViewModel
import org.jetbrains.anko.setContentView

/**
 *     desc   : 修改密码
 */
class UpdatePassActivity : BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>() {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        getMU().cancelCountDownTimer()
    }
}
