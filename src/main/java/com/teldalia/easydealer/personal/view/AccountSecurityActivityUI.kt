/*
 * Renders the account and security screen. createYjpView includes the layout and sets the title
 * and back button. refresh fills the account name and a masked phone number from the SysCache
 * login data and wires rows to the login-name, phone, login-password and pay-password screens.
 * createYjpView does not call refresh; the activity calls it from onResume, so the values are read
 * again and the listeners are set again whenever the screen comes back to the foreground. Whether
 * the phone, account and pay-password rows show depends on the cached personalType.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.LinearLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.login.view.UpdateLoginNameActivity
import com.teldalia.easydealer.login.view.UpdatePassActivity
import com.teldalia.easydealer.login.view.UpdatePhoneActivity
import com.teldalia.easydealer.personal.vm.SettingViewModel
import kotlinx.android.synthetic.main.activity_account_security.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class AccountSecurityActivityUI : BaseAnkoComponentUI<SettingViewModel, AccountSecurityActivity>() {

    override fun createYjpView(ui: AnkoContext<AccountSecurityActivity>) = with(ui) {
        include<LinearLayout>(R.layout.activity_account_security)
        initIntent()
        initUI()
        view
    }

    /**
     * 初始化标题
     */
    fun initUI() {

        owner.tv_title.let {
            it.text = "账户与安全"
        }
        owner.layout_back.setOnClickListener {
            owner.finish()
        }
    }

    override fun initData() {

    }

    fun initIntent() {

    }

    /**
     * 初始化数据的UI
     */
    public fun refresh() {
        owner.tv_account.let {
            it.text = SysCache.getInstance(owner).loginData.loginUserName
            it.setOnClickListener {

                // The login-name screen is given the cached mobile number under the phone screen's
                // key constant.
                owner.startActivity<UpdateLoginNameActivity>(UpdatePhoneActivity.UI_PARAM_ORG_PHONE to SysCache.getInstance(owner).getLoginData().loginUserMobile)
            }
        }
        owner.tv_phone.let {
            // Masking keeps the first three characters and everything from index 7 on, so
            // 12345678901 becomes 123****8901. A number of seven characters or fewer, or null, is
            // passed to the view unchanged.
            var loginUserMobile = SysCache.getInstance(owner).getLoginData().loginUserMobile
            loginUserMobile?.let {
                if (it.length > 7)
                    loginUserMobile = it.substring(0, 3) + "****" + it.substring(7, it.length)
            }
            it.text = loginUserMobile
            it.setOnClickListener {
                // The unmasked number from the cache is passed on, not the masked text shown on
                // screen.
                owner.startActivity<UpdatePhoneActivity>(UpdatePhoneActivity.UI_PARAM_ORG_PHONE to SysCache.getInstance(owner).getLoginData().loginUserMobile)
            }
        }
        owner.ll_account_security_login_pwd.let {
            it.setOnClickListener {
                owner.startActivity<UpdatePassActivity>()
            }
        }
        owner.ll_phone.let {
            val personalType = SysCache.getInstance(owner).loginData.personalType
            // Type 2 shows the row and type 5 hides it. Any other value, including null, leaves
            // the visibility set by the layout. The account and pay-password rows below follow the
            // same rule.
            if (personalType != null && personalType == 2) {

                it.visibility = View.VISIBLE
            } else if (personalType != null && personalType == 5) {
                it.visibility = View.GONE
            }
        }
        owner.ll_account.let {
            val personalType = SysCache.getInstance(owner).loginData.personalType
            if (personalType != null && personalType == 2) {

                it.visibility = View.VISIBLE
            } else if (personalType != null && personalType == 5) {
                it.visibility = View.GONE
            }
        }
        //支付密码
        owner.ll_account_security_pay_pwd.let {
            val personalType = SysCache.getInstance(owner).loginData.personalType
            if (personalType != null && personalType == 2) {

                it.visibility = View.VISIBLE
            } else if (personalType != null && personalType == 5) {
                it.visibility = View.GONE
            }
            // The listener is attached whatever the row's visibility is.
            it.setOnClickListener {
                owner.startActivity<PayPasswordActivity>()
            }
        }
    }

}
