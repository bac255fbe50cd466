/*
 * Drives a screen where a user can change their login name once, depending on a cached changeName
 * flag, and confirms the change with a verification code sent to their phone. createYjpView
 * inflates the layout, copies the phone number from the intent into mRequest, wires the widgets
 * and requests company info, while initData observes three view-model results. mRequest is the
 * shared state: text watchers fill loginUserName and validateCode, a successful code send fills
 * identifyingCodeId, and the submit button sends the whole object. isEdit switches between the
 * detail and edit panels through switchLayout.
 */
package com.teldalia.easydealer.login.view

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.CountDownTimerUtils
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.login.bean.request.ChangeLoginNameRequest
import com.teldalia.easydealer.login.bean.request.SendCodeRequest
import com.teldalia.easydealer.login.vm.UpdateLoginNameViewModel
import com.teldalia.easydealer.personal.bean.result.SendCodeData
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class UpdateLoginNameActivityUI : BaseAnkoComponentUI<UpdateLoginNameViewModel, UpdateLoginNameActivity>() {
    /**
     * Collects every field of the change request across separate callbacks; nothing in this class
     * resets it, so earlier values stay until overwritten.
     */
    var mRequest = ChangeLoginNameRequest()

    /**
     * A new timer is created on each successful code send and kept here so cancelCountDownTimer
     * can stop it.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * True while the edit panel is shown, so the back button returns to the detail panel instead
     * of finishing the activity.
     */
    var isEdit = false

    override fun createYjpView(ui: AnkoContext<UpdateLoginNameActivity>): View {
        ui.include<View>(R.layout.activity_update_login_name)
        // initIntent must run before initUI, because hidePhonePart and the code button's click
        // handler both read mRequest.mobileNo.
        initIntent()
        initUI()
        getCompanyInfo()
        return ui.view
    }

    override fun initData() {

        val vm = mvm

        // All three observers handle Loading, TokenError and Error the same way and differ only in
        // their Success branch.
        vm.sendCodeResult.observe(owner) { it ->
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data: SendCodeData = it.data
                    toast("验证码发送成功！")
                    owner.findViewById<LinearLayout>(R.id.ll_update_login_name_verification_code).visibility =
                        View.VISIBLE

                    // Saving identifyingCodeId links the later changeLoginName call to this
                    // particular code send.
                    mRequest.identifyingCodeId = data.identifyingCodeId

                    // 60000 ms in total with a tick every 1000 ms, which gives 60 ticks shown on
                    // the send-code TextView.
                    mCountDownTimerUtils = CountDownTimerUtils(
                        owner.findViewById<TextView>(R.id.tv_update_login_name_verification_code),
                        60000,
                        1000
                    )
                    mCountDownTimerUtils?.start()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // An error whose message equals this exact code is handled like a token error
                    // and sends the user back to login; any other message is shown as a toast and
                    // as the error layout.
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        }

        vm.changeLoginNameResult.observe(owner) {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("更换用户名...")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    it.data
                    owner.toast("用户名修改成功！")
                    //缓存登录用户数据
                    val loginData = SysCache.getInstance(owner).loginData
                    loginData.loginUserName = mRequest.loginUserName;
                    loginData.changeName = false
                    SysCache.getInstance(owner).saveLoginData(loginData)
                    SysCache.getInstance(owner).saveLoginUser(mRequest.loginUserName)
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
        }
        vm.companyInfoResult.observe(owner) { it ->
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data = it.data

                    // When data is null, no logo is loaded, but the dialog is still dismissed and
                    // the success layout shown.
                    data?.let {
                        Glide.with(owner).load(it.shopLogo)
                            .into(owner.findViewById<ImageView>(R.id.img_shop_icon))
                    }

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
        }
    }

    fun initIntent() {
        // With no extras, mobileNo stays null, so hidePhonePart returns null and the code button's
        // click does nothing.
        val extras = owner.intent.extras
        extras?.let {
            mRequest.mobileNo = it.getString(UpdatePhoneActivity.UI_PARAM_ORG_PHONE)
        }
    }

    fun initUI() {
        owner.apply {

            // Called first so the starting panel and button text match the cached changeName flag.
            switchLayout()

            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                if (isEdit) {
                    isEdit = false
                    switchLayout()
                } else {
                    finish()
                }
            }

            findViewById<Button>(R.id.btn_update_login_name).setOnClickListener {
                // Only enters edit mode when the cached changeName is true; otherwise the click is
                // ignored, and the button already reads as having no permission.
                if (SysCache.getInstance(owner).loginData.changeName == true) {
                    isEdit = true
                    switchLayout()
                }
            }

            findViewById<TextView>(R.id.tv_update_old_login_name).text = hidePhonePart()

            findViewById<TextView>(R.id.tv_update_login_name_tips).text =
                SysCache.getInstance(owner).loginData.loginUserName

            // Every change to the name field updates the request and then re-evaluates both the
            // code button and the submit button.
            findViewById<EditText>(R.id.edit_update_login_name).onAfterTextChanged {
                mRequest.loginUserName = it

                handleVerificationView()
                checkLoginBtn()
            }

            findViewById<EditText>(R.id.edit_verification_code).onAfterTextChanged {
                mRequest.validateCode = it
                checkLoginBtn()
            }
            //1.验证码
            findViewById<TextView>(R.id.tv_update_login_name_verification_code).setOnClickListener {
                //人为获取验证码点击事件
                hideInputWindow()

                // The tip masks the shown number again; it is usually already masked by
                // hidePhonePart, and masking positions 3 to 6 once more keeps the same result, for
                // example "138****5678".
                mRequest.mobileNo?.let { mobileNo ->
                    findViewById<TextView>(R.id.tv_update_login_name_verification_tips).text =
                        "验证码将发送到 " + findViewById<TextView>(R.id.tv_update_old_login_name).text.toString()
                            .let {
                                if (it.length > 7) {
                                    "${it.substring(0, 3)}****${it.substring(7, it.length)}"
                                } else {
                                    it
                                }
                            }
                    //获取验证码
                    getVerification(mobileNo)
                }
            }
            //提交按钮
            findViewById<Button>(R.id.btn_update_login_name_submit).setOnClickListener {
                changeBindMobile()
            }
        }
    }

    /**
     * For a value longer than seven characters, keeps the first three characters and everything
     * from index 7 on, and puts four asterisks in place of indices 3 to 6, so "13812345678"
     * becomes "138****5678"; shorter values and null are returned unchanged.
     */
    fun hidePhonePart(): String? {
        return if (mRequest.mobileNo != null) {
            var p = mRequest.mobileNo
            if (p!!.length > 7) {
                p = p.substring(0, 3) + "****" + p.substring(7, p.length)
            }
            p
        } else {
            mRequest.mobileNo
        }
    }


    /**
     * When changeName is true, isEdit decides the title and which of the edit and detail panels is
     * visible; otherwise a toast says the name can be changed only once, the detail panel is
     * forced on and the button reads as having no permission. Because initUI calls this, that
     * toast also appears when the screen opens.
     */
    fun switchLayout() {
        if (SysCache.getInstance(owner).loginData.changeName == true) {
            owner.findViewById<TextView>(R.id.tv_title).text = if (isEdit) "用户名" else "修改用户名"
            owner.findViewById<LinearLayout>(R.id.ll_login_name_edit).visibility =
                if (isEdit) View.VISIBLE else View.GONE
            owner.findViewById<LinearLayout>(R.id.ll_login_name_detail).visibility =
                if (isEdit) View.GONE else View.VISIBLE
            owner.findViewById<Button>(R.id.btn_update_login_name).text = "修改用户名"
        } else {
            owner.toast("用户名是账户的重要凭证，只可修改一次!")
            owner.findViewById<LinearLayout>(R.id.ll_login_name_edit).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.ll_login_name_detail).visibility = View.VISIBLE
            owner.findViewById<Button>(R.id.btn_update_login_name).text = "暂无修改权限"
        }
    }

    /**
     * The send-code button is enabled only when the name field is not empty and mobileNo passes
     * ValidateUtils.Mobile; an empty or null mobileNo disables it without calling the validator.
     */
    fun handleVerificationView() {
        val nameEnable: Boolean = !TextUtils.isEmpty(
            owner.findViewById<EditText>(R.id.edit_update_login_name).text.toString()
        )
        val phoneEnable: Boolean = if (TextUtils.isEmpty(mRequest.mobileNo)) {
            false
        } else {
            ValidateUtils.Mobile(mRequest.mobileNo ?: "")
        }


        if (phoneEnable && nameEnable) {
            owner.findViewById<TextView>(R.id.tv_update_login_name_verification_code).setTextColor(owner.resources.getColor(R.color.blue2))
            owner.findViewById<TextView>(R.id.tv_update_login_name_verification_code).isEnabled =
                true
        } else {
            owner.findViewById<TextView>(R.id.tv_update_login_name_verification_code).setTextColor(owner.resources.getColor(R.color.color999999))
            owner.findViewById<TextView>(R.id.tv_update_login_name_verification_code).isEnabled =
                false
        }
    }


    /**
     * Does nothing when no code has been sent yet, because the timer is still null.
     */
    fun cancelCountDownTimer() {
        mCountDownTimerUtils?.cancel()
    }

    /**
     * 检测是否绑定/保存按钮
     */
    fun checkLoginBtn() {

        // Submit is enabled only when both the name field and the code field are non-empty; each
        // failed check disables the button and returns early.
        if (!checkPhone()) {
            owner.findViewById<Button>(R.id.btn_update_login_name_submit).isEnabled = false
            return
        }

        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.edit_verification_code).text.toString())) {
            owner.findViewById<Button>(R.id.btn_update_login_name_submit).isEnabled = false
            return
        }
        owner.findViewById<Button>(R.id.btn_update_login_name_submit).isEnabled = true
    }

    /**
     * 判断用户名是否已输入
     */
    fun checkPhone(): Boolean {
        // Despite the method name, this reads the login-name field, not a phone number.
        val phone = owner.findViewById<EditText>(R.id.edit_update_login_name).text

        return phone.isNullOrEmpty().not()
    }

    fun getVerification(phone: String) {
        mvm.sendCode(SendCodeRequest(phone))
    }

    fun changeBindMobile() {
        // Only loginUserName is checked here; validateCode and identifyingCodeId are sent as they
        // stand, and the submit button's enabled state is what keeps an empty code from being
        // sent.
        if (TextUtils.isEmpty(mRequest.loginUserName)) {
            toast("请输入用户名！")
            return
        }
        mvm.changeLoginName(mRequest)
    }

    fun getCompanyInfo() {
        val map = HashMap<String, String>()
        // The request carries only dealerBaseId from SysCache; on success the returned shopLogo is
        // loaded into the shop icon.
        map["dealerBaseId"] = SysCache.getDealerBaseId()
        mvm.getCompanyInfo(map)
    }
}
