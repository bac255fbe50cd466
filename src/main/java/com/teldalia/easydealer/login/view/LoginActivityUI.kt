/*
 * Drives the login screen: it inflates the login layout, wires its inputs and buttons, and
 * observes two LiveData results from LoginViewModel. Tapping the login button first requests the
 * gateway list through uaApis(); on success the first gateway is cached and login() sends mRequest
 * to the view model. A successful login saves the result, starts MainActivity and closes this
 * screen. mRequest is kept in step with the phone and password fields by text watchers, and
 * checkLoginBtn() re-runs on every edit to keep the button and clear icons in step.
 */
package com.teldalia.easydealer.login.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.mirito.component.developmode.config.DevelopMode
import com.mirito.component.developmode.config.OnSystemApiSwitchListener
import com.mirito.component.developmode.config.model.SystemApiModel
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.appupdate.UABaseRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.bean.LoginRequest
import com.teldalia.easydealer.login.vm.LoginViewModel
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Screen component for LoginActivity; mVM and owner come from BaseAnkoComponentUI and are used
 * throughout to reach the view model and the activity's views.
 */
class LoginActivityUI : BaseAnkoComponentUI<LoginViewModel, LoginActivity>() {
    /**
     * Holds the account and password sent to mVM.login(); it is filled only by the text watchers,
     * so it mirrors whatever the two fields show.
     */
    var mRequest: LoginRequest = LoginRequest()

    /**
     * The layout must be included before initUI() runs, because initUI() looks up every view with
     * owner.findViewById.
     */
    override fun createYjpView(ui: AnkoContext<LoginActivity>) = with(ui) {
        include<View>(R.layout.activity_login)
        initUI()
        return@with ui.view
    }

    override fun initData() {
        // First stage of the two-step login: only a successful gateway lookup goes on to login().
        mVM.uaApisResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    //保存uaApis返回的微服务网关
                    SysCache.getInstance(owner).saveBaseUrl(it.data[0])
                    login()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // This one error code is handled the same way as a token error, by sending the
                    // user back to log in again; any other message is toasted and shown in the
                    // error layout.
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })

        // Second stage: the result of mVM.login(mRequest), which is only triggered from the
        // success branch above.
        mVM.loginData.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("登录中...")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    var loginData = it.data
                    // The login result is saved together with the request that produced it, before
                    // push is set up and the main screen opens.
                    mVM.saveLoginResult(owner, mRequest, loginData)
                    owner.toast("登录成功！")
                    App.getInstance().initPush()
                    // The main screen is started before this one finishes, so the back stack never
                    // ends up empty in between.
                    owner.startActivity<MainActivity>()
                    owner.finish()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
    }

    /**
     * 初始化所有控件
     */
    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = ""
        // Closes only this screen when others remain beneath it; if it is the last one,
        // YUtil.toMain() is called instead.
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            if (!ExitApplication.getInstance().isLastActivity()) {
                owner.finish()
            } else {
                YUtil.toMain()
            }
        }

        //D模式开关监听
        DevelopMode.getInstance().setUpDevelopMode(owner.findViewById<TextView>(R.id.tv_version), object : OnSystemApiSwitchListener {
            // On a switch, cached data is cleared first, and then the app version and environment
            // are taken from the chosen model.
            override fun onSwitch(model: SystemApiModel?) {
                SysCache.clearData()
                YUtil.setAppVersion(model!!.appCode)
                BaseUrl.setEnv(BaseUrl.Eniveroment.get(model!!.type))
            }
        })


        // The same version view that DevelopMode was attached to above also shows the version
        // text.
        owner.findViewById<TextView>(R.id.tv_version).text = YUtil.getAppVersionDesc()


        owner.findViewById<TextView>(R.id.tv_register).setOnClickListener { WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.注册.type) }

        //登录按钮
        owner.findViewById<TextView>(R.id.btn_login).setOnClickListener {
            //点击登录
            uaApis()
        }
        owner.findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
        }
        owner.findViewById<ImageView>(R.id.img_pwd_hiden).setOnClickListener {
            //密码显示或隐藏
            showOrHidenPwd()
        }
        owner.findViewById<ImageView>(R.id.img_close_phone).setOnClickListener {
            //清除输入框内容
            owner.findViewById<EditText>(R.id.edit_phone).setText("")
        }
        owner.findViewById<ImageView>(R.id.img_close_pwd).setOnClickListener {
            //清除输入框内容
            owner.findViewById<EditText>(R.id.edit_pwd).setText("")
        }
        owner.findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener {
            //跳转到忘记密码
            owner.startActivity<ForgetPassActivity>()
        }
        owner.findViewById<LinearLayout>(R.id.relativelayout_main_view).setOnClickListener {
            owner.hideInputWindow()
        }

        owner.findViewById<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            // afterTextChanged runs last for each edit, so mRequest.account always ends up holding
            // the field's current text, and the button state is re-checked.
            override fun afterTextChanged(s: Editable) {
                mRequest.account = s.toString()
                checkLoginBtn()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mRequest.account = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        owner.findViewById<EditText>(R.id.edit_pwd).addTextChangedListener(object : TextWatcher {
            // Same pattern for the password: the value set here replaces the one written in
            // beforeTextChanged.
            override fun afterTextChanged(s: Editable) {
                mRequest.password = s.toString()
                checkLoginBtn()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mRequest.password = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // setText fires the watchers, so pre-filling the fields also fills mRequest and refreshes
        // the button. For example, a cached user fills both edit_phone and mRequest.account.
        if (!TextUtils.isEmpty(SysCache.getInstance(owner).loadLoginUser())) {
            owner.findViewById<EditText>(R.id.edit_phone).setText("" + SysCache.getInstance(owner).loadLoginUser())
        } else {
            owner.findViewById<EditText>(R.id.edit_phone).setText("" + owner.findViewById<EditText>(R.id.edit_phone).text.toString())
        }
        // The saved password is restored only while the cache reports a logged-in state; otherwise
        // the field's current text is set again.
        if (SysCache.getInstance(owner).loadIsLogin()) {
            owner.findViewById<EditText>(R.id.edit_pwd).setText("" + SysCache.getInstance(owner).loadPassword())
        } else {
            owner.findViewById<EditText>(R.id.edit_pwd).setText("" + owner.findViewById<EditText>(R.id.edit_pwd).text.toString())
        }
        // Puts the cursor at the end of each pre-filled field.
        owner.findViewById<EditText>(R.id.edit_pwd).setSelection(owner.findViewById<EditText>(R.id.edit_pwd).text.length)
        owner.findViewById<EditText>(R.id.edit_phone).setSelection(owner.findViewById<EditText>(R.id.edit_phone).text.length)
        // Final check so the button and icons match the fields, even when neither field changed.
        checkLoginBtn()
    }

    /**
     * 验证按钮状态
     */
    fun checkLoginBtn() {
        // Both checks only test for non-empty text; the phone number's format is not validated
        // here.
        val isPhone = checkUserName()
        val isPwd = checkPwd()
        owner.findViewById<TextView>(R.id.btn_login).isEnabled = isPhone && isPwd
        // The error text is cleared only when both fields are filled; otherwise any existing
        // message is kept.
        if (isPhone && isPwd) {
            owner.findViewById<TextView>(R.id.tv_error_msg).text = ""
        }

        // Each clear icon is shown only while its own field has text.
        if (owner.findViewById<EditText>(R.id.edit_phone).text.toString().isEmpty()) {
            owner.findViewById<ImageView>(R.id.img_close_phone).visibility = View.GONE
        } else {
            owner.findViewById<ImageView>(R.id.img_close_phone).visibility = View.VISIBLE
        }
        if (owner.findViewById<EditText>(R.id.edit_pwd).text.toString().isEmpty()) {
            owner.findViewById<ImageView>(R.id.img_close_pwd).visibility = View.GONE
        } else {
            owner.findViewById<ImageView>(R.id.img_close_pwd).visibility = View.VISIBLE
        }
    }

    fun showOrHidenPwd() {
        var select = false;
        // The field's tag stores the last state and starts out unset. First tap: tag is null,
        // select becomes false, and the password is shown in plain text. Second tap: tag is false,
        // select becomes true, and the password is masked again. After that the state keeps
        // alternating.
        if (owner.findViewById<EditText>(R.id.edit_pwd).tag is Boolean) {
            select = !(owner.findViewById<EditText>(R.id.edit_pwd).tag as Boolean)
        } else {
            select = false
        }
        owner.findViewById<EditText>(R.id.edit_pwd).tag = select
        if (!select) {
            owner.findViewById<EditText>(R.id.edit_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Changing the transformation method can move the cursor, so it is put back at the
            // end.
            owner.findViewById<EditText>(R.id.edit_pwd).setSelection(owner.findViewById<EditText>(R.id.edit_pwd).text.length)
            owner.findViewById<ImageView>(R.id.img_pwd_hiden).setImageDrawable(ContextCompat.getDrawable(owner, R.mipmap.ic_denglu_kejian))
        } else {
            owner.findViewById<EditText>(R.id.edit_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
            owner.findViewById<EditText>(R.id.edit_pwd).setSelection(owner.findViewById<EditText>(R.id.edit_pwd).text.length)
            owner.findViewById<ImageView>(R.id.img_pwd_hiden).setImageDrawable(ContextCompat.getDrawable(owner, R.mipmap.ic_denglu_bukejian))
        }
    }

    fun checkUserName(): Boolean {
        return owner.findViewById<EditText>(R.id.edit_phone).text.isNotEmpty()
    }

    fun checkPwd(): Boolean {
        return owner.findViewById<EditText>(R.id.edit_pwd).text.isNotEmpty()
    }


    //region ========================================================================网络请求

    /**
     * 获取UA-APIS及产品网关
     */
    fun uaApis() {
        // Sends a fresh UABaseRequest each time; the result arrives through mVM.uaApisResult,
        // which is observed in initData().
        mVM.uaApis(UABaseRequest())
    }

    /**
     * 登录
     */
    fun login() {
        //点击登录 先隐藏键盘
        owner.hideInputWindow()

        // These checks repeat the button's enabled rule, since login() is reached from the gateway
        // callback and not from the button itself.
        if (TextUtils.isEmpty(mRequest.account)) {
            owner.toast("请输入登录手机号码")
            return
        }

        if (TextUtils.isEmpty(mRequest.password)) {
            owner.toast("请输入登录密码")
            return
        }

        // The result is delivered through mVM.loginData, which is observed in initData().
        mVM.login(mRequest)
    }

    //endregion
}
