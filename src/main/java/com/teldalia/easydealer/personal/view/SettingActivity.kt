package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.personal.vm.SettingViewModel
import org.jetbrains.anko.setContentView

class SettingActivity : BaseActivity<SettingViewModel, SettingActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {
    }

    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg: String?) {
    }
}
