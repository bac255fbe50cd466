/*
 * Shows a company's public bank account details: the layout is inflated from XML into the Anko
 * context, its title, back and edit controls are wired, and the company fields are filled from the
 * view model. createYjpView inflates and attaches the layout, then calls initUI. initData observes
 * companyAccountInfoResult and maps each VmState to a loading display, filled fields, re-login or
 * an error display. companyAccountInfo starts the request that feeds that LiveData, keyed by the
 * cached dealer base id, so the observer must already be registered to see its result.
 */
package com.teldalia.easydealer.personal.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.request.AddStaffInfoRequest
import com.teldalia.easydealer.personal.vm.PublicAccountViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class PublicAccountActivityUI : BaseAnkoComponentUI<PublicAccountViewModel, PublicAccountActivity>() {
    var mRequest = AddStaffInfoRequest()
    override fun createYjpView(ui: AnkoContext<PublicAccountActivity>): View {
        return with(ui){
            // A theme id of 0 makes Anko leave the context unwrapped, so the inflater comes from
            // the plain Anko context.
            val layoutInflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with a null parent, so it is not attached here; addView below puts it into
            // the Anko context.
            val inflate = layoutInflater.inflate(R.layout.activity_public_account_activity, null)
            AnkoInternals.addView(this, inflate)
            // initUI runs only after the layout has been inflated and added.
            initUI()
            // Returns the Anko context's root view, which now holds the inflated layout.
            view
        }
    }

    override fun initData() {
        // The observer is tied to owner's lifecycle, so updates stop once the activity is
        // destroyed.
        mvm.companyAccountInfoResult.observe(owner, Observer {
            when(it){
                is VmState.Loading -> {
                    // Loading shows both the dialog and the loading layout; the Success and Error
                    // branches dismiss the dialog, but TokenError does not.
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data = it.data
                    owner.findViewById<TextView>(R.id.tv_public_account_name).text = data.companyName
                    owner.findViewById<TextView>(R.id.tv_public_account_license).text = data.companyCode
                    owner.findViewById<TextView>(R.id.tv_public_account_bank_number).text = data.bankCardCode
                    owner.findViewById<TextView>(R.id.tv_public_account_bank).text = data.bankName
                    // The dialog is dismissed only after every field has been set from the result.
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // this error code means the user has to log in again
                    if(it.error.errorMsg == "100102009"){
                        owner.reLogin()
                    }else{
                        // Any other error shows the same message twice, first as a toast and then
                        // in the error layout.
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                       owner.showErrorLayout(it.error.errorMsg)
                    }

                }
            }
        })

    }

    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "对公账号"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
        // The edit control only shows a toast and opens no other screen.
        owner.findViewById<TextView>(R.id.tv_edit_public_account).setOnClickListener{
            Toast.makeText(owner, "该功能正在开发中，请移步易经销门户！", Toast.LENGTH_SHORT).show()
        }

    }

    fun checkLoginBtn() {
        // TextUtils.isEmpty treats null as empty, so the button is disabled unless nickName and
        // mobile hold text and state and dealerType are both non-null.
        if (TextUtils.isEmpty(mRequest.nickName)
            || TextUtils.isEmpty(mRequest.mobile)
            || mRequest.state == null
            || mRequest.dealerType == null
        ) {
            owner.findViewById<Button>(R.id.btn_submit).isEnabled = false
        } else {
            owner.findViewById<Button>(R.id.btn_submit).isEnabled = true
        }
    }

    fun companyAccountInfo() {
        // One-entry map whose only key is dealerBaseId, read from SysCache.
        val params = HashMap<String, String>()
        params.put("dealerBaseId", SysCache.getDealerBaseId())
        mvm.companyAccountInfo(params)
    }
}
