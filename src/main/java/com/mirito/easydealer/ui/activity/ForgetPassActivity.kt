/*
 * Drives a forgot-password screen in which text watchers copy the phone number, new password,
 * repeated password and code into mRequest and re-check which controls are enabled. Getting a code
 * needs a passed challenge: a tap with no stored mGeetestInfo starts mGeetestManager's flow, whose
 * onInitGeetest callback fetches parameters through initGeetest and whose onCheckTwiceGeetest
 * callback stores the result and calls sendVerifyCode. A sent code puts codeId into mRequest and
 * starts a 60-second countdown. Submit runs resetPwd, which checks the password length, posts
 * mRequest and opens LoginActivity on success. mGeetestManager is created in initDatas and later
 * dereferenced with !!, so initDatas must run before any event uses it.
 */
package com.mirito.easydealer.ui.activity

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.mirito.core.basic.base.BaseActivity
import com.mirito.core.basic.bean.result.RSBase
import com.mirito.core.basic.delegate.BaseActivityDelegate
import com.mirito.core.basic.util.JsonUtils
import com.mirito.easydealer.R
import com.mirito.easydealer.base.bean.param.RequestBaseDTO
import com.mirito.easydealer.base.bean.param.VerifyCodeDTO
import com.mirito.easydealer.base.call.GeetestCallback
import com.mirito.easydealer.base.constant.ApiConstants
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl
import com.mirito.easydealer.base.manager.GeetestManager
import com.mirito.easydealer.base.network.BusinessDialogImpl
import com.mirito.easydealer.base.util.CountDownTimerUtils
import com.mirito.easydealer.base.util.ValidateUtils
import com.mirito.easydealer.bean.param.ForgetPassDTO
import com.mirito.easydealer.bean.result.RSQueryCode
import com.mirito.easydealer.ui.vh.ForgetPassVH
import com.mirito.network.AbstractResponse
import com.mirito.network.request.IRequest

import org.json.JSONException
import org.json.JSONObject

/**
 * 功    能：忘记密码
 */
class ForgetPassActivity : BaseActivity<ForgetPassVH>() {

    /**
     * Shared form state: the text watchers fill it field by field, sendVerifyCode adds codeId, and
     * resetPwd posts the whole object.
     */
    var mRequest: ForgetPassDTO = ForgetPassDTO()
    var mGeetestManager: GeetestManager? = null
    /**
     * Replaced with a new timer on each successful code request, and onDestroy cancels only the
     * latest one.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Null until a challenge passes. Once set, the shown code never clears it, so later taps on
     * the code button skip the challenge.
     */
    var mGeetestInfo: LoginActivity.GeetestInfo? = null
    /**
     * Keeps the data of the last successful challenge-parameter response from initGeetest.
     */
    var mRSQueryCode: RSQueryCode? = null

    override fun initDelegate(): BaseActivityDelegate {
        return BaseActivityDelegateImpl(false)
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_forget_pass_activity
    }

    override fun initDatas() {
        // The first callback supplies challenge parameters on demand and the second receives the
        // solved challenge and continues straight into sending the code.
        mGeetestManager = GeetestManager(this, object : GeetestCallback {
            override fun onInitGeetest() {
                initGeetest()
            }
            override fun onCheckTwiceGeetest(geetest_challenge: String, geetest_seccode: String, geetest_validate: String) {
                mGeetestManager!!.showGeetestSuccessDialog()
                mGeetestInfo = LoginActivity.GeetestInfo(geetest_challenge,geetest_seccode,geetest_validate)
                sendVerifyCode()
            }
        })
    }

    private fun initGeetest() {
        // A GET with a blocking loading dialog; its data is handed to mGeetestManager to start the
        // challenge.
        IRequest.get(this, ApiConstants.MMS.极验.url).loading(true).loadingImpl(BusinessDialogImpl()).execute(object : AbstractResponse<RSBase<RSQueryCode?>>() {
            override fun onSuccess(result: RSBase<RSQueryCode?>) {
                try {
                    if (result.isSuccess) {
                        // The data is serialized by JsonUtils and parsed back into a JSONObject,
                        // so a payload that does not parse lands in the JSONException branch,
                        // which shows the failure dialog.
                        mGeetestManager!!.getGeetest(JSONObject(JsonUtils.string(result.data)))
                        mRSQueryCode = result.data
                    } else {
                        IShowToast(result.desc)
                        mGeetestManager!!.showGeetestFailedDialog()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    mGeetestManager!!.showGeetestFailedDialog()
                    IShowToast(e.message)
                }
            }

            override fun onFailed(exception: Exception) {
                // The base response handles the failure first, then the challenge dialog is
                // switched to its failure state.
                super.onFailed(exception)
                mGeetestManager!!.showGeetestFailedDialog()
            }
        })
    }

    /**
     * 隐藏键盘
     */
    fun hideInputWindow() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs the window token of the decor view, so nothing is done when there is no
        // window or decor view.
        if (window != null && window.decorView != null) {
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }

    }

    /**
     * The code button is tappable and coloured blue only while checkUserName passes, e.g. an empty
     * or invalid phone number greys it out and disables it.
     */
    fun handleVerificationView() {
        if (checkUserName()) {
            mVH.tv_getverification_code.setTextColor(resources.getColor(R.color.blue2))
            mVH.tv_getverification_code.isEnabled = true
        } else {
            mVH.tv_getverification_code.setTextColor(resources.getColor(R.color.color999999))
            mVH.tv_getverification_code.isEnabled = false
        }
    }

    fun cancelCountDownTimer() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils!!.cancel()
        }
    }

    /**
     * Each check disables submit and returns early, so all of them must pass. For example, a valid
     * phone and both password fields filled but an empty code field still leaves submit disabled.
     */
    fun checkLoginBtn() {
        if (!checkUserName()) {
            mVH.btn_submit.isEnabled = false
            return
        }
        if (TextUtils.isEmpty(mVH.edit_forget_new_pwd.text) || TextUtils.isEmpty(mVH.edit_forget_again_pwd.text)) {
            mVH.btn_submit.isEnabled = false
            return
        }
        if (TextUtils.isEmpty(mVH.edit_verification_code.text.toString())) {
            mVH.btn_submit.isEnabled = false
            return
        }
        mVH.btn_submit.isEnabled = true
    }

    /**
     * The EditText's tag holds the state between taps. The first tap has a null tag, so hidden
     * becomes false and the text is shown. The next tap flips the stored false to true and masks
     * it again.
     */
    fun showOrHidenPwd(ev: EditText, hiden: ImageView) {
        // 标签为 true 表示当前密码处于隐藏状态
        val hidden: Boolean = if (ev.tag != null && ev.tag is Boolean) {
            !(ev.tag as Boolean)
        } else {
            false
        }
        ev.tag = hidden
        if (!hidden) {    // 显示
            // 设置EditText文本为可见的    TransformationMethod
            ev.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the cursor back at the end of the text after the transformation is swapped.
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.entrance_ic_pass_show))
        } else {                    // 隐藏
            ev.transformationMethod = PasswordTransformationMethod.getInstance()
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.entrance_ic_pass_hide))
        }
    }

    /**
     * Returns false for an empty field, otherwise whatever ValidateUtils.mobile says about the
     * text.
     */
    fun checkUserName(): Boolean {
        val userName = mVH.edit_forget_phone.text
        if (userName == null || userName.isEmpty()) {
            return false
        }
        return if (!ValidateUtils.mobile(userName.toString())) {
            false
        } else true

    }

    /**
     * Only tests that the new-password field is non-empty.
     */
    fun checkPwd(): Boolean {
        val password = mVH.edit_forget_new_pwd.text
        return !(password == null || password.isEmpty())
    }

    fun resetPwd() {
        // A null password counts as length 0. Lengths 6 through 14 pass, so 5 or 15 characters
        // stop here with the toast and send nothing.
        if ((mRequest.newPassword?.length ?: 0) < 6 ||
                (mRequest.newPassword?.length ?: 0) > 14) {
            IShowToast("密码长度为6-14位，支持数字、大小写字母和标点符号，不允许空格")
            return
        }
        // mRequest is sent inside a RequestBaseDTO wrapper, carrying the phone, login name,
        // passwords, code and codeId gathered so far.
        IRequest.post(this, ApiConstants.MMS.修改密码.url, RequestBaseDTO<ForgetPassDTO>(mRequest))
                .loading(true).loadingImpl(BusinessDialogImpl()).execute(object : AbstractResponse<RSBase<String?>>() {
            override fun onSuccess(result: RSBase<String?>) {
                if (result.isSuccess) {
                    IShowToast("密码修改成功！")
                    // Finishing after opening the login screen removes this screen from the back
                    // stack.
                    IStartActivity(LoginActivity::class.java)
                    finish()
                } else {
                    IShowToast(result.desc)
                }
            }
        })
    }

    fun sendVerifyCode() {
        // Both checks must pass before any request is made. The phone check here only tests for
        // emptiness, not format.
        if (mGeetestInfo == null) {
            IShowToast("请通过人机检测！")
            return
        }
        if (TextUtils.isEmpty(mRequest.mobileNo)) {
            IShowToast("请输入正确的手机号！")
            return
        }
        val dto = VerifyCodeDTO()
        dto.mobile = mRequest.mobileNo
        val requestBase = RequestBaseDTO<VerifyCodeDTO>(dto)
        IRequest.post(this, ApiConstants.MMS.其它验证码.url, requestBase).loading(true).loadingImpl(BusinessDialogImpl()).execute(object : AbstractResponse<RSBase<String?>>() {
            override fun onSuccess(result: RSBase<String?>) {
                if (result.isSuccess) {
                    IShowToast("验证码已发送！")
                    // 60000 ms total with 1000 ms ticks gives 60 ticks, driving the label of
                    // tv_getverification_code.
                    mCountDownTimerUtils = CountDownTimerUtils(60000, 1000, mVH.tv_getverification_code)
                    mCountDownTimerUtils!!.start()
                    // The response data is stored as codeId and submitted later with the reset
                    // request.
                    mRequest.codeId = result.data
                } else {
                    IShowToast(result.desc)
                }
            }
        })
    }

    override fun initEvents() {
        mVH.edit_forget_phone.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // The same phone text fills both mobileNo and loginName, so the account is
                // identified by the phone number.
                mRequest.mobileNo = text
                mRequest.loginName = text
                // Phone changes affect both the code button and the submit button, so both are
                // refreshed.
                handleVerificationView()
                checkLoginBtn()
            }
        })

        mVH.edit_forget_new_pwd.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                mRequest.newPassword = s.toString()
                checkLoginBtn()
            }
        })

        mVH.edit_forget_again_pwd.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                mRequest.userPasswordAgain = s.toString()
                checkLoginBtn()
            }
        })

        mVH.edit_verification_code.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                mRequest.code = s.toString()
                checkLoginBtn()
            }
        })

        // A second watcher on the repeat-password field; it only re-runs checkLoginBtn, and the
        // value is stored by the earlier watcher.
        mVH.edit_forget_again_pwd.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val forgetAgainPwd = s.toString()
                checkLoginBtn()
            }
        })

        mVH.ev_forget_pwd_close.setOnClickListener(View.OnClickListener {
            // INVISIBLE hides the tips row but keeps its space in the layout.
            mVH.ll_forget_pwd_tips.visibility = View.INVISIBLE
        })

        // 显示隐藏新密码
        mVH.img_forget_pwd_hiden.setOnClickListener(View.OnClickListener {
            showOrHidenPwd(mVH.edit_forget_new_pwd, mVH.img_forget_pwd_hiden)
        })
        // 显示隐藏再次输入密码
        mVH.img_forget_again_pwd_hiden.setOnClickListener(View.OnClickListener {
            showOrHidenPwd(mVH.edit_forget_again_pwd, mVH.img_forget_again_pwd_hiden)
        })

        // 获取验证码
        mVH.tv_getverification_code.setOnClickListener(View.OnClickListener {
            // The keyboard is hidden and the tip text is updated with the current phone field
            // before either branch runs.
            hideInputWindow()
            mVH.tv_verification_tips.text = "验证码将发送到 " + mVH.edit_forget_phone.text
            // A stored challenge result is reused directly; otherwise the challenge flow starts
            // and sends the code itself once it succeeds.
            if (mGeetestInfo != null) {
                sendVerifyCode()
            } else {
                mGeetestManager!!.startCustomFlow()
            }
        })

        mVH.btn_submit.setOnClickListener(View.OnClickListener { resetPwd() })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not keep ticking and updating the code button after the
        // activity is gone.
        cancelCountDownTimer()
    }

    fun getVerification(phone: String) {
    }

}
