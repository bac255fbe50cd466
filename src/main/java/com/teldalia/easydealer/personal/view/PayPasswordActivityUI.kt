/*
 * Runs a screen for setting a payment password: it inflates the layout, wires the field listeners
 * and buttons, and observes two view-model results. Text typed into the two password fields and
 * the code field is written into the shared mRequest, and each change re-evaluates the submit
 * button. The code button asks the view model to send a code to the cached login mobile. A
 * successful send stores identifyingCodeId in mRequest and starts a countdown on that button.
 * Submit sends mRequest with the mobile added, and both observers map Loading, Success, TokenError
 * and Error onto the activity's dialog and layout methods.
 */
package com.teldalia.easydealer.personal.view

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.CountDownTimerUtils
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.personal.bean.request.PayPwdSendCodeRequest
import com.teldalia.easydealer.personal.bean.request.SetPayPassRequest
import com.teldalia.easydealer.personal.vm.PayPasswordViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 个人中心
 **/
class PayPasswordActivityUI : BaseAnkoComponentUI<PayPasswordViewModel, PayPasswordActivity>() {
    /**
     * Filled piecemeal: payPass and validateCode by the text listeners, identifyingCodeId by a
     * successful code send, and mobile at each submit.
     */
    var mRequest = SetPayPassRequest()

    /**
     * Stays null until the first successful code send, so cancelCountDownTimer does nothing before
     * then.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    override fun createYjpView(ui: AnkoContext<PayPasswordActivity>): View {
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(
            R.layout.activity_pay_pass_activity,
            null
        )
        // The view must be attached before initUI, because initUI looks up every widget through
        // owner.findViewById.
        AnkoInternals.addView(ui, view)
        initUI()
        return ui.view
    }

    override fun initData() {
        val newLoginViewModel = mVM
        val activity = owner as BaseActivity<*, *>
        // reLogin on the token error code when set
        val tips = true
        // Error states go to reLogin instead of the error layout only when tips is true and
        // errorMsg equals exactly "100102009". Any other message is toasted and passed to
        // showErrorLayout.
        newLoginViewModel.payPwdSendCodeDataResult.observe(activity) {
            when (it) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("验证码发送中...")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val payPwdSendCodeData = it.data
                    (owner as Context).toast("验证码发送成功！")
                    // The submit request depends on this value, which is set only here, so it is
                    // filled only after a send has succeeded.
                    mRequest.identifyingCodeId = payPwdSendCodeData.identifyingCodeId
                    // Each successful send builds a fresh timer bound to the code TextView with
                    // the values 60000 and 1000, and the field keeps only the latest one.
                    mCountDownTimerUtils = CountDownTimerUtils(
                        owner.findViewById<TextView>(R.id.tv_pay_getverification_code),
                        60000, 1000
                    )
                    mCountDownTimerUtils!!.start()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError ->
                    activity.reLogin()
                is VmState.Error ->
                    if (!(tips && it.error.errorMsg == "100102009")) {
                        showToast(activity, it.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(it.error.errorMsg)
                    } else {
                        activity.reLogin()
                    }
            }
        }

        // Uses the same state mapping as the send-code observer, but a Success finishes the
        // activity after the toast.
        newLoginViewModel.setPayPassResult.observe(activity) {
            when (it) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("支付密码设置中...")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    (owner as Context).toast("支付密码设置成功！")
                    owner.finish()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError ->
                    activity.reLogin()
                is VmState.Error ->
                    if (!(tips && it.error.errorMsg == "100102009")) {
                        showToast(activity, it.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(it.error.errorMsg)
                    } else {
                        activity.reLogin()
                    }
            }
        }
    }

    fun initUI() {
        val activity = owner
        activity.findViewById<TextView>(R.id.tv_title).text = "设置支付密码"
        activity.findViewById<ImageView>(R.id.layout_back).setOnClickListener { activity.finish() }
        activity.findViewById<TextView>(R.id.edit_pay_phone).text =
            SysCache.getInstance(activity).loadLoginData().loginUserMobile

        activity.findViewById<EditText>(R.id.edit_pay_pwd)
            .onAfterTextChanged { text ->
                val againPwd = activity.findViewById<EditText>(R.id.edit_pay_again_pwd).text.toString()
                // Example: with pwd "1234" and the confirmation holding "123", payPass becomes "".
                // Once the confirmation is also "1234", the other listener sets payPass to "1234".
                mRequest.payPass = if (againPwd == text) text else ""
                checkLoginBtn()
            }

        activity.findViewById<EditText>(R.id.edit_pay_again_pwd)
            .onAfterTextChanged { text ->
                val pwd = activity.findViewById<EditText>(R.id.edit_pay_pwd).text.toString()
                // The password is copied into the request only when both fields hold the same
                // text; a mismatch clears it, so the server refuses the submit.
                mRequest.payPass = if (pwd == text) text else ""
                checkLoginBtn()
            }

        activity.findViewById<EditText>(R.id.edit_pay_verification_code)
            .onAfterTextChanged { text ->
                mRequest.validateCode = text
                // The raw text is stored as typed, so clearing the field stores an empty string.
                checkLoginBtn()
            }

        activity.findViewById<ImageView>(R.id.img_pay_pwd_hiden)
            .setOnClickListener {
                // Each eye icon toggles only its own EditText and swaps only its own image.
                showOrHidenPwd(
                    activity.findViewById(R.id.edit_pay_pwd),
                    activity.findViewById(R.id.img_pay_pwd_hiden)
                )
            }

        activity.findViewById<ImageView>(R.id.img_pay_again_pwd_hiden)
            .setOnClickListener {
                showOrHidenPwd(
                    activity.findViewById(R.id.edit_pay_again_pwd),
                    activity.findViewById(R.id.img_pay_again_pwd_hiden)
                )
            }

        activity.findViewById<TextView>(R.id.tv_pay_getverification_code)
            .setOnClickListener {
                // The keyboard is hidden before the send-code request starts its loading dialog.
                activity.hideInputWindow()
                getVerification()
            }

        activity.findViewById<Button>(R.id.btn_submit)
            .setOnClickListener {
                resetPwd()
            }
    }

    /**
     * Submit is enabled only when both password fields and the code field are all non-empty. The
     * two passwords are not compared here, so differing entries still enable the button.
     */
    fun checkLoginBtn() {
        val activity = owner
        val pwd = activity.findViewById<EditText>(R.id.edit_pay_pwd).text
        val againPwd = activity.findViewById<EditText>(R.id.edit_pay_again_pwd).text
        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(againPwd)) {
            if (TextUtils.isEmpty(activity.findViewById<EditText>(R.id.edit_pay_verification_code).text.toString())) {
                activity.findViewById<Button>(R.id.btn_submit).isEnabled = false
            } else {
                activity.findViewById<Button>(R.id.btn_submit).isEnabled = true
            }
        } else {
            activity.findViewById<Button>(R.id.btn_submit).isEnabled = false
        }
    }

    fun showOrHidenPwd(ev: EditText, hiden: ImageView) {
        val activity = owner
        // The EditText tag stores the visibility state. Trace: the tag starts null, so loction
        // stays false and the first click shows plain text. The tag is then false, so the next
        // click makes loction true and hides the text again.
        val isPwd = ev.tag
        var loction = false
        if (isPwd != null && isPwd is Boolean) {
            loction = !isPwd
        }
        ev.tag = loction
        if (!loction) {
            //显示密码
            //设置EditText文本为可见的
            ev.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Moves the cursor back to the end, since swapping the transformation method would
            // otherwise leave it elsewhere.
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.mipmap.ic_denglu_kejian
                )
            )
        } else {
            //隐藏密码
            //设置EditText文本为隐藏的
            ev.transformationMethod = PasswordTransformationMethod.getInstance()
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    R.mipmap.ic_denglu_bukejian
                )
            )
        }
    }

    fun checkUserName(): Boolean {
        val editable = owner.findViewById<EditText>(R.id.edit_forget_phone).text
        // Returns true only when the field is non-empty and ValidateUtils.Mobile accepts its text.
        return !(editable.isNullOrEmpty() || !ValidateUtils.Mobile(editable.toString()))
    }

    fun checkPwd(): Boolean {
        val editable = owner.findViewById<EditText>(R.id.edit_pay_pwd).text
        return !(editable.isNullOrEmpty())
    }

    fun cancelCountDownTimer() {
        // Callable at any time, including before a code has been requested.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils!!.cancel()
        }
    }

    fun getVerification() {
        val newLoginViewModel = mVM
        val mobile =
            SysCache.getInstance(owner as Context)
                .loadLoginData().loginUserMobile
        // The number comes from the cached login data rather than from the edit_pay_phone view,
        // although initUI fills that view from the same cache.
        val forgonPasswordRequest = PayPwdSendCodeRequest(mobileNo = mobile)
        newLoginViewModel.sendCode(forgonPasswordRequest)
    }

    fun resetPwd() {
        val newLoginViewModel = mVM
        newLoginViewModel.setPayPass(
            mRequest.apply {
                // The mobile is refreshed from the cache on every submit, while the other request
                // fields keep whatever the listeners and the send-code observer last wrote.
                mobile =
                    SysCache.getInstance(owner as Context)
                        .loadLoginData().loginUserMobile
            }
        )
    }
}
