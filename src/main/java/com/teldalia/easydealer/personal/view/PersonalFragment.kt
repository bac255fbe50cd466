/*
 * Hosts the personal tab as a fragment whose view the Anko UI object mU creates and then
 * initialises with that view. The loading, error, success and dialog hooks are all empty, so this
 * screen shows no state layouts or loading dialogs.
 */
package com.teldalia.easydealer.personal.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.personal.vm.PersonalViewModel
import org.jetbrains.anko.AnkoContext

class PersonalFragment: BaseFragment<PersonalViewModel, PersonalFragmentUI>() {

    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        mU?.createView(AnkoContext.create(context!!, this))!!

    override fun initView(view: View) {
        mU?.initUI(view)

    }
    override fun onResume() {
        super.onResume()
    }
    override fun showSuccessLayout() {
    }

    override fun showErrorLayout(errorMsg : String){
    }

    override fun showLoadingLayout() {
    }

    override fun showLoadingDialog(content: String) {
    }

    override fun dismissLoadingDialog() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Log.e("PersonalFragment", "onHiddenChanged:2 ")
            // Company info is reloaded each time the fragment becomes visible again after being
            // hidden.
            mU?.getCompanyInfo()
        }
    }
}
