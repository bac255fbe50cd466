/*
 * Runs the screen for changing the bound phone number, switching between a view of the masked
 * current number and an edit view for the new one. Text watchers validate input and enable
 * buttons, a tap requests a code for the current number, and submit sends the change. Results
 * arrive through two observed view-model state streams. mRequest is shared state filled by the
 * intent (mobileNo), the watchers (bindMobile, validateCode) and the code response
 * (identifyingCodeId).
 */
package com.teldalia.easydealer.login.view

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.CountDownTimerUtils
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.login.bean.request.ChangeBindMobileRequest
import com.teldalia.easydealer.login.bean.request.SendCodeRequest
import com.teldalia.easydealer.login.vm.UpdatePhoneViewModel
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.personal.bean.result.SendCodeData
import kotlinx.android.synthetic.main.activity_update_phone.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class UpdatePhoneActivityUI : BaseAnkoComponentUI<UpdatePhoneViewModel, UpdatePhoneActivity>() {

    /**
     * One request object collects fields from the intent, the text watchers and the code response,
     * and is sent whole by changeBindMobile.
     */
    var mRequest = ChangeBindMobileRequest()
    /**
     * A new timer replaces this on each successful code send, so cancelCountDownTimer stops only
     * the most recent one.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * False shows the detail layout and true the edit layout; the back button in edit mode returns
     * to detail instead of finishing.
     */
    var isEdit: Boolean = false

    override fun createYjpView(ui: AnkoContext<UpdatePhoneActivity>): View = with(ui) {
        include<View>(R.layout.activity_update_phone)
        // initIntent must run before initUI, because initUI masks mobileNo into the labels right
        // away.
        initIntent()
        initUI()
        view
    }


    override fun initData() {
        // 出错提示为 true 时，错误码 100102009 需要重新登录
        val tips = true

        // The send-code and change-number observers follow the same Loading, Success, TokenError,
        // Error pattern, differing only in their success work.
        val sendActivity: BaseActivity<*, *> = owner
        mVM.sendCodeResult.observe(sendActivity, Observer<VmState<SendCodeData>> { state ->
            when (state) {
                is VmState.Loading -> {
                    sendActivity.showLoadingDialog("加载中")
                    sendActivity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data = state.data
                    toast("验证码发送成功！")
                    // The code input row stays hidden until a code has actually been sent.
                    owner.ll_update_phone_verification_code.visibility = View.VISIBLE
                    // Kept so the later change request carries the id of the code the user types.
                    mRequest.identifyingCodeId = data.identifyingCodeId
                    mCountDownTimerUtils =
                        CountDownTimerUtils(owner.tv_update_phone_verification_code, 60000, 1000)
                    mCountDownTimerUtils?.start()
                    sendActivity.dismissLoadingDialog()
                    sendActivity.showSuccessLayout()
                }
                is VmState.TokenError -> sendActivity.reLogin()
                is VmState.Error -> {
                    // Since tips is fixed true, an error message equal to this code always leads
                    // to reLogin, and its toast and error layout are skipped.
                    if (tips && state.error.errorMsg == "100102009") {
                        sendActivity.reLogin()
                    } else {
                        sendActivity.showToast(state.error.errorMsg)
                        sendActivity.dismissLoadingDialog()
                        sendActivity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

        val changeActivity: BaseActivity<*, *> = owner
        mVM.changeBindMobileResult.observe(changeActivity, Observer<VmState<Any>> { state ->
            when (state) {
                is VmState.Loading -> {
                    changeActivity.showLoadingDialog("更换绑定手机...")
                    changeActivity.showLoadingLayout()
                }
                is VmState.Success -> {
                    owner.toast("用户手机绑定成功！")
                    val mResult = SysCache.getInstance(owner).loginData
                    // The cached login record takes the number held in mRequest when the result
                    // arrives, then is saved back before the screen closes.
                    mResult.loginUserMobile = mRequest.bindMobile
                    SysCache.getInstance(owner).saveLoginData(mResult)
                    owner.finish()
                    changeActivity.dismissLoadingDialog()
                    changeActivity.showSuccessLayout()
                }
                is VmState.TokenError -> changeActivity.reLogin()
                is VmState.Error -> {
                    if (tips && state.error.errorMsg == "100102009") {
                        changeActivity.reLogin()
                    } else {
                        changeActivity.showToast(state.error.errorMsg)
                        changeActivity.dismissLoadingDialog()
                        changeActivity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
    }

    /**
     * 初始化intent
     */
    fun initIntent() {
        owner.intent.extras?.let {
            // Without extras, mobileNo keeps whatever value ChangeBindMobileRequest starts with.
            mRequest.mobileNo = it.getString(UpdatePhoneActivity.UI_PARAM_ORG_PHONE)
        }
    }


    fun initUI() = with(owner) {

        switchLayout()

        layout_back.setOnClickListener {
            if (isEdit) {
                isEdit = false
                switchLayout()
            } else {
                finish()
            }
        }

        btn_update_phone.setOnClickListener {
            isEdit = true
            switchLayout()
        }

        // Both labels use the masked form, so the full current number never appears on screen.
        tv_update_old_phone.text = hidePhonePart()
        tv_update_phone_tips.text = "当前绑定手机号：${hidePhonePart()}"

        edit_update_phone.onAfterTextChanged {
            mRequest.bindMobile = it
            // Each edit of the new number refreshes both the code button and the submit button.
            handleVerificationView()
            checkLoginBtn()
        }

        edit_verification_code.onAfterTextChanged {
            mRequest.validateCode = it
            checkLoginBtn()
        }

        tv_update_phone_verification_code.setOnClickListener {
            hideInputWindow()
            // The code goes to the current number (mobileNo), not the new one; with mobileNo null
            // the tap does nothing. The label is already masked, so masking it again leaves it
            // unchanged, e.g. "138****5678" stays "138****5678".
            mRequest.mobileNo?.let { phone ->
                tv_update_phone_verification_tips.text = "验证码将发送到 ${
                if (tv_update_old_phone.text.toString().length > 7) {
                    "${tv_update_old_phone.text.toString().substring(0, 3)}****${
                    tv_update_old_phone.text.toString().substring(
                        7,
                        tv_update_old_phone.text.toString().length
                    )
                    }"
                } else tv_update_old_phone.text.toString()
                }"
                getVerification(phone)
            }
        }

        btn_update_phone_submit.setOnClickListener {
            changeBindMobile()
        }
    }

    /**
     * 隐藏旧手机号中间四位
     */
    fun hidePhonePart(): String? {
        // Keeps the first three characters and everything from index 7, replacing indexes 3 to 6
        // with "****": "13812345678" becomes "138****5678". Numbers of seven or fewer characters
        // come back unmasked, and null comes back as null.
        val phone = mRequest.mobileNo
        return if (phone != null) {
            if (phone.length > 7)
                StringBuilder().append(phone.substring(0, 3)).append("****")
                    .append(phone.substring(7, phone.length)).toString()
            else phone
        } else mRequest.mobileNo
    }

    fun switchLayout() {
        // The title and the two layouts are driven only by isEdit, so every mode change must call
        // this.
        owner.tv_title.text = if (isEdit) "绑定手机号码" else "修改绑定手机"
        owner.ll_phone_edit.visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.ll_phone_detail.visibility = if (isEdit) View.GONE else View.VISIBLE
    }


    fun handleVerificationView() {
        val isEmpty = TextUtils.isEmpty(owner.edit_update_phone.text)
        // The code button is enabled only when both the new number and the stored current number
        // pass ValidateUtils.Mobile.
        val isPhoneNo = if (isEmpty) false else ValidateUtils.Mobile(owner.edit_update_phone.text.toString())

        val isOrgEmpty = TextUtils.isEmpty(mRequest.mobileNo)
        val isOrgPhoneNo = if (isOrgEmpty) false else ValidateUtils.Mobile(mRequest.mobileNo ?: "")

        if (isOrgPhoneNo && isPhoneNo) {
            owner.tv_update_phone_verification_code.setTextColor(owner.resources.getColor(R.color.blue2))
            owner.tv_update_phone_verification_code.isEnabled = true
        } else {
            owner.tv_update_phone_verification_code.setTextColor(owner.resources.getColor(R.color.color999999))
            owner.tv_update_phone_verification_code.isEnabled = false
        }
    }

    /**
     * 取消倒计时
     */
    fun cancelCountDownTimer() {
        // Does nothing if no code has been sent yet.
        mCountDownTimerUtils?.cancel()
    }

    /**
     * 验证手机号码和验证码
     */
    fun checkLoginBtn() {
        // Submit needs a valid new number and a non-empty code; whether a code was requested is
        // not checked here.
        if (!checkPhone()) {
            owner.btn_update_phone_submit.isEnabled = false
            return
        }
        if (TextUtils.isEmpty(owner.edit_verification_code.text.toString())) {
            owner.btn_update_phone_submit.isEnabled = false
            return
        }
        owner.btn_update_phone_submit.isEnabled = true
    }

    /**
     * 检查手机号是否符合格式要求
     * 返回值为true表示符合，否则不符合
     */
    fun checkPhone(): Boolean {
        val text = owner.edit_update_phone.text
        if (text.isNullOrEmpty()) {
            return false
        }
        return ValidateUtils.Mobile(text.toString())
    }

    /**
     * 获取验证码
     */
    fun getVerification(phone: String) {
        // Its result reaches the sendCodeResult observer set up in initData.
        mVM.sendCode(SendCodeRequest(phone))
    }

    /**
     *变更绑定手机号码
     */
    fun changeBindMobile() {
        // The new number is checked again here, but the code is not; the view model receives
        // mRequest as it stands.
        if (TextUtils.isEmpty(mRequest.bindMobile) || !ValidateUtils.Mobile(mRequest.bindMobile ?: "")) {
            toast("请输入正确的手机号码！")
            return
        }
        mVM.changeBindMobile(mRequest)
    }

}
