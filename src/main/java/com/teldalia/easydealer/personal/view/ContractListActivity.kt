/*
 * Hosts the contract list, handing its layout and empty view to ContractListActivityUI. The list
 * reloads on every resume, the success and loading hooks do nothing, and errors go to the empty
 * helper. Back is handled here: when the UI's isFromTiny is set, MainActivity is started in a
 * fresh task.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import android.view.KeyEvent

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.personal.vm.ContractListViewModel

import org.jetbrains.anko.setContentView

class ContractListActivity : BaseActivity<ContractListViewModel, ContractListActivityUI>(){

    companion object {
        const val REQUEST_PARAM_FROM = "from"
    }

    override fun onResume() {
        super.onResume()
        // The list is requested in onResume, so it also refreshes when the user returns from
        // another screen.
        mU.contractList()
    }

    override fun showSuccessLayout() {

    }

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String) {
        emptyHelper?.handle()
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        return mU.getDefaultEmptyHelper()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            if (mU.isFromTiny) {
                finish()
                val intent = Intent(this, MainActivity::class.java)
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so MainActivity becomes
                // the only activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            } else {
                finish()
            }
            // Returning true consumes the back press, so the default handling does not run after
            // finish.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
