/*
 * Drives the shop home page from the index-loading states. Loading shows a dialog. Success fills
 * the ShopFragmentUI sections from ShopIndexData and switches to the success layout. TokenError
 * triggers re-login. Error dismisses the dialog, may toast, and shows the error layout with the
 * message.
 */
package com.teldalia.easydealer.shop.view

import android.widget.ScrollView
import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.shop.bean.result.ShopIndexData

/**
 * Description: ShopFragment 获取首页信息观察者
 */

class ShopFragmentUIInitDataMainObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val tips: Boolean?,
    private val ui: ShopFragmentUI
) : Observer<T> {

    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
                // When the fragment is already in SUCCESS status, the full-screen loading layout
                // is skipped, so a reload keeps the current page visible under the dialog.
                if (fragment.baseViewStatus != EBaseViewStatus.SUCCESS) {
                    fragment.showLoadingLayout()
                }
            }
            is VmState.Success<*> -> {
                (t.data as ShopIndexData).let {
                    ui.initInfoLl(it)
                    // Each section is filled only when its list is non-null; a null list leaves
                    // whatever an earlier fill put there.
                    it.applications?.let { applications -> ui.fillApps(applications) }
                    it.advertisings?.let { advertisings -> ui.fillInfo(advertisings) }
                    it.assistants?.let { assistants -> ui.fillTask(assistants) }
                    it.helps?.let { helps -> ui.fillHelp(helps) }
                    // Scrolls sv_main_shop back to the top after refilling. view!! throws if the
                    // fragment's view is gone when the data arrives.
                    ui.owner.view!!.let { view ->
                        view.findViewById<ScrollView>(R.id.sv_main_shop).smoothScrollTo(0, 0)
                    }
                }
                fragment.dismissLoadingDialog()
                fragment.showSuccessLayout()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                fragment.dismissLoadingDialog()

                if (tips == true) {
                    if (t.error.errorMsg != "100102009") {
                        fragment.context!!.showToast(t.error.errorMsg)
                    }
                }

                // The error layout is shown whatever tips is, so a failure with tips false or null
                // still replaces the page, only without the toast.
                fragment.showErrorLayout(t.error.errorMsg)

            }
            else -> {

            }
        }
    }

}
