/*
 * Builds the company information screen from an XML layout and fills it from the view model's
 * companyInfoResult LiveData. createYjpView inflates the layout, then wires the title and back
 * button. initData registers one observer whose VmState branches drive the owner activity: Loading
 * shows the loading dialog and layout, Success fills the fields and switches the operator entries,
 * TokenError re-logs in, and Error shows a toast and the error layout. getCompanyInfo sends the
 * cached dealerBaseId to the view model, whose result reaches that observer.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.vm.CompanyInfoViewModel
import com.teldalia.easydealer.product.bean.enum_.AgentIdTypeEnum
import com.teldalia.easydealer.product.bean.enum_.UserType

import java.util.HashMap

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class CompanyInfoActivityUI : BaseAnkoComponentUI<CompanyInfoViewModel, CompanyInfoActivity>() {

    override fun createYjpView(ui: AnkoContext<CompanyInfoActivity>): View {
        // The layout is inflated before initUI so that the ids looked up on owner already exist.
        ui.include<LinearLayout>(R.layout.activity_company_info)
        initIntent()
        initUI()
        return ui.view
    }

    fun initIntent(){}

    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "企业信息"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener { owner.finish() }
    }

    fun getCompanyInfo() {
        val map = HashMap<String, String>()
        // The request carries a single entry, dealerBaseId, read from SysCache at call time.
        map["dealerBaseId"] = SysCache.getDealerBaseId()
        mvm.getCompanyInfo(map)
    }

    override fun initData() {
        // The observer is bound to owner's lifecycle, so LiveData delivers states only while the
        // activity is active.
        mvm.companyInfoResult.observe(owner, object : Observer<VmState<CompanyInfoData>> {
            override fun onChanged(it: VmState<CompanyInfoData>?) {
                when (it) {
                    // A null state is ignored, which leaves the screen as it was.
                    null -> {}
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                        owner.showLoadingLayout()
                    }
                    is VmState.Success -> {
                        val data = it.data
                        //初始化添加或更换入口
                        owner.findViewById<LinearLayout>(R.id.ll_add_operator).run {
                            // An authDataState of 0 shows only the add entry and hides the
                            // operator block and its change link; any other value, for example 1,
                            // does the reverse.
                            visibility = if (data.authDataState == 0) View.VISIBLE else View.GONE
                            setOnClickListener {
                                // OperatorEditActivity is opened with UI_PARAM_IS_EDIT false from
                                // the add entry and true from the change link below.
                                owner.startActivity<OperatorEditActivity>(OperatorEditActivity.UI_PARAM_IS_EDIT to false)
                            }
                        }
                        owner.findViewById<LinearLayout>(R.id.ll_show_operator).visibility = if (data.authDataState == 0) View.GONE else View.VISIBLE
                        owner.findViewById<TextView>(R.id.ll_company_agent_change).run {
                            visibility = if (data.authDataState == 0) View.GONE else View.VISIBLE
                            setOnClickListener { owner.startActivity<OperatorEditActivity>(OperatorEditActivity.UI_PARAM_IS_EDIT to true) }
                        }
                        //填充数据
                        owner.findViewById<TextView>(R.id.ll_company_base_info_name).text = data.companyName
                        owner.findViewById<TextView>(R.id.ll_company_base_info_code).text = data.companyOrganCode
                        owner.findViewById<TextView>(R.id.ll_company_base_info_legal).text = data.legalName
                        //经办人
                        owner.findViewById<TextView>(R.id.ll_company_agent_name).text = if (data.userType == UserType.法人注册.value) data.legalName else data.agentName
                        owner.findViewById<TextView>(R.id.ll_company_agent_phone).text = if (data.userType == UserType.法人注册.value) data.legalMobile else data.agentMobile
                        // The stored id type value is turned into display text through
                        // AgentIdTypeEnum.getByValue.
                        owner.findViewById<TextView>(R.id.ll_company_agent_code_type).text = if (data.userType == UserType.法人注册.value) AgentIdTypeEnum.getByValue(data.legalIdType) else AgentIdTypeEnum.getByValue(data.agentIdType)
                        owner.findViewById<TextView>(R.id.ll_company_agent_code).text = if (data.userType == UserType.法人注册.value) data.legalIdNo else data.agentIdNo
                        // The dialog is dismissed and the success layout shown only after every
                        // field has been filled.
                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        // This errorMsg value is handled like a token error, and the return skips
                        // the toast, the dialog dismissal and the error layout.
                        if (it.error.errorMsg == "100102009") {
                            owner.reLogin()
                            return
                        }
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
    }

}
