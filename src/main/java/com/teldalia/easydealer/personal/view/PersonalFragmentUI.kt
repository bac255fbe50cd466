/*
 * Builds the personal-center screen from the fragment_personal layout and fills it with menu
 * groups taken from the cached login data. Tapping the company block or a menu entry first checks
 * login, which sends the user to login if needed, and then opens the matching screen. The menu
 * link string picks that screen in handlerMenuAction. initData watches the view model's
 * company-info state, drives the loading dialog and writes the name and account fields.
 * getCompanyInfo starts the request, and its result comes back through that observer.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.mPaas.PageRequest
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.vm.PersonalViewModel
import com.teldalia.easydealer.product.bean.enum_.MenuType
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

import java.util.HashMap

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class PersonalFragmentUI : BaseAnkoComponentUI<PersonalViewModel, PersonalFragment>() {
    /**
     * Inflates fragment_personal into the Anko context and returns its root view. The other
     * methods later reach that view through getOwner().requireView().
     */
    override fun createYjpView(ui: AnkoContext<PersonalFragment>): View = with(ui) {
        include<RelativeLayout>(R.layout.fragment_personal)
        view
    }

    /**
     * Must run after the fragment's view exists, because requireView() throws otherwise. The view
     * parameter is not read.
     */
    fun initUI(view: View) {

        getOwner().requireView().findViewById<LinearLayout>(R.id.ll_company_info).setOnClickListener {
            if (checkLogin()) {
                getOwner().startActivity(Intent(getOwner().context, CompanyInfoActivity::class.java))
            }
        }
        fillPersonalMenu()
    }

    /**
     * 动态填充个人中心菜单列表
     */
    fun fillPersonalMenu() {

        // Clearing first means a repeat call rebuilds the menu instead of adding a second copy
        // under the first.
        getOwner().requireView().findViewById<LinearLayout>(R.id.ll_personal_menu_content).removeAllViews()

        // If no login data or no menu list is cached, the content area stays empty.
        val loginData = SysCache.getInstance(getOwner().context).loadLoginData()
        if (loginData != null) {
            val menuList = loginData.menuList
            if (menuList != null) {
                for (menuGroup in menuList) {
                    // Each outer list entry becomes one group card. A null group still adds an
                    // empty card, along with its top margin.
                    val groupView: ViewGroup = LayoutInflater.from(getOwner().context).inflate(R.layout.fragment_personal_group, null, false) as ViewGroup
                    if (menuGroup != null) {
                        for ((index, menuItem) in menuGroup.withIndex()) {

                            val menuItemView: View = LayoutInflater.from(getOwner().context).inflate(R.layout.fragment_personal_group_item, null, false)
                            val menuNameView: TextView = menuItemView.findViewById(R.id.img_personal_menu_name)
                            menuNameView.text = menuItem.label

                            val menuLineView: View = menuItemView.findViewById(R.id.v_personal_menu_line)
                            // With 3 items, indexes 0 and 1 show the divider line and index 2
                            // hides it.
                            menuLineView.visibility = if (index == menuGroup.size - 1) View.GONE else View.VISIBLE
                            // 最后一个没有分割线

                            menuItemView.findViewById<LinearLayout>(R.id.ll_personal_menu).setOnClickListener {
                                // The item's link string picks the destination in
                                // handlerMenuAction.
                                handlerMenuAction(menuItem.link)
                            }

                            // The context!! call throws if the fragment has no context when the
                            // menu is built.
                            Glide.with(getOwner().context!!).load(menuItem.appicon).into(menuItemView.findViewById<ImageView>(R.id.img_personal_menu_icon))
                            groupView.addView(menuItemView)
                        }
                    }

                    val menuParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val resources = getOwner().context?.resources
                    if (resources != null) {
                        // The 12-space top margin is set only when resources are available.
                        // Otherwise the groups stack with no gap.
                        menuParams.topMargin = resources.getDimension(R.dimen.space_12).toInt()
                    }
                    getOwner().requireView().findViewById<LinearLayout>(R.id.ll_personal_menu_content).addView(groupView, menuParams)
                }
            }
        }
    }

    /**
     * Compares the link with the MenuType values in order, and the first match wins. A null or
     * unknown link does nothing. Every branch runs checkLogin before it navigates.
     */
    fun handlerMenuAction(actionType: String?){
        if (actionType == MenuType.证照管理.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,PaperworkActivity::class.java))
            }
        }else if (actionType == MenuType.我的合约.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,ContractListActivity::class.java))
            }
        }else if (actionType == MenuType.我的钱包.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,WalletActivity::class.java))
            }
        }else if (actionType == MenuType.设置.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,SettingActivity::class.java))
            }
        }else if (actionType == MenuType.证照管理.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,PaperworkActivity::class.java))
            }
        }else if (actionType == MenuType.对公账号.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,PublicAccountActivity::class.java))
            }
        }else if (actionType == MenuType.店铺管理.value){
            if (checkLogin()){
                // Shop management runs the workbench menu item's action with a new PageRequest
                // instead of starting an activity here.
                WorkbenchMenuData.MenuItemData.MenuItemType.店铺管理.action.invoke(PageRequest())
            }
        }else if (actionType == MenuType.我的员工.value){
            if (checkLogin()){
                getOwner().startActivity(Intent(getOwner().context,EmployeeListActivity::class.java))
            }
        }
    }

    /**
     * When the user is not logged in, this calls YUtil.toLogin() and returns false, so callers
     * simply skip their navigation.
     */
    fun checkLogin(): Boolean {
        val sysCache = SysCache.getInstance(getOwner().context)
        if (!sysCache.isLogged()) {
            YUtil.toLogin()
            return false
        }
        return true
    }


    override fun initData() {
        // The observer is bound to the owner's lifecycle, so it only delivers updates while the
        // fragment is active.
        getMVM().companyInfoResult.observe(getOwner(), Observer<VmState<CompanyInfoData>> {
            when (it) {
                is VmState.Loading -> {
                    getOwner().showLoadingDialog()
                }
                is VmState.Success -> {
                    var data = it.data
                    getOwner().requireView().findViewById<TextView>(R.id.tv_user_name).text = data.companyName
                    // The account line takes the form code(legalName). For example, code A1 and
                    // legal name Wang give "A1(Wang)".
                    getOwner().requireView().findViewById<TextView>(R.id.tv_user_account).text = data.companyOrganCode
                            .plus("(")
                            .plus(data.legalName)
                            .plus(")")
                    getOwner().dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // Token errors are passed to reLogin instead of showing a toast.
                    getOwner().reLogin()
                }
                is VmState.Error -> {
                    // A toast is skipped for one specific error message. The loading dialog is
                    // dismissed in both cases.
                    if (it.error.errorMsg != "100102009") {
                        getOwner().context!!.showToast(it.error.errorMsg)
                    }
                    getOwner().dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * 获取企业信息
     */
    fun getCompanyInfo() {
        // The request carries only the cached dealerBaseId. The result reaches the view through
        // the observer registered in initData.
        var params = HashMap<String,String>()
        params["dealerBaseId"] = SysCache.getDealerBaseId()
        getMVM().getCompanyInfo(params)
    }

}
