/*
 * Builds the forgotten-password screen from an inflated layout and runs a two-step reset: the user
 * enters a valid mobile number and asks for a verification code, then submits a new password with
 * that code. Text watchers copy each field into the one shared mRequest as the user types, and
 * they re-check whether the code link and the submit button are enabled. initData observes two
 * view-model results. A successful code send stores the returned identifyingCodeId in mRequest and
 * starts a countdown on the code link, and a successful reset closes the screen. Both results
 * drive the owner's loading dialog and layout states.
 */
package com.teldalia.easydealer.login.view

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.CountDownTimerUtils
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.login.bean.request.ForgetPassRequest
import com.teldalia.easydealer.login.bean.request.ForgetPassSendCodeRequest
import com.teldalia.easydealer.login.vm.ForgetPassViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Screen logic for the owner activity; every view lookup goes through getOwner().findViewById, so
 * the layout must already be attached when these methods run.
 */
class ForgetPassActivityUI : BaseAnkoComponentUI<ForgetPassViewModel, ForgetPassActivity>() {

    /**
     * Created only after a successful code send, so it stays null until then and
     * cancelCountDownTimer does nothing before that.
     */
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * One request object collects fields from several watchers and from the code response;
     * forgetPass receives it exactly as it stands at submit time.
     */
    var mRequest: ForgetPassRequest=ForgetPassRequest()

    override fun createYjpView(ui: AnkoContext<ForgetPassActivity>): View {
        val manager: ViewManager = ui
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null root means the layout's root params are not applied here; the view
        // gets its params when addView attaches it.
        val view = inflater.inflate(R.layout.activity_forget_pass_activity, null)
        AnkoInternals.addView(manager, view)
        // Called only after addView, because initUI finds its views through the owner.
        initUI()
        return ui.view
    }

    override fun initData() {
        // The observer is tied to the owner's lifecycle; the cast throws if the owner is not a
        // BaseActivity.
        getMVM<ForgetPassViewModel>().forgetPassSendCodeResult.observe(getOwner() as BaseActivity<*, *>, {
            when(it){
                is VmState.Loading -> {
                    getOwner().showLoadingDialog("验证码发送中...")
                    getOwner().showLoadingLayout()
                }
                is VmState.Success -> {
                    val data=it.data
                    toast(getOwner(),"验证码发送成功！")
                    // The code input row is hidden until the first code is sent successfully.
                    getOwner().findViewById<LinearLayout>(R.id.ll_verification_code).visibility = View.VISIBLE
                    // This id links the later reset request to the code that was just sent.
                    mRequest.identifyingCodeId=data.identifyingCodeId
                    // 60000 ms in total with a 1000 ms tick gives 60 ticks on the code link.
                    mCountDownTimerUtils= CountDownTimerUtils(
                        getOwner().findViewById(R.id.tv_getverification_code) as TextView,
                        60000,
                        1000
                    )
                    mCountDownTimerUtils?.start()
                    getOwner().dismissLoadingDialog()
                    getOwner().showSuccessLayout()
                }
                is VmState.TokenError->{
                    getOwner().reLogin()
                }
                is VmState.Error->{
                    // this error code leads to a new login
                    if(it.error.errorMsg=="100102009"){
                        getOwner().reLogin()
                    }else{
                        // Other errors show their message both as a toast and in the error layout.
                        getOwner().showToast(it.error.errorMsg)
                        getOwner().dismissLoadingDialog()
                        getOwner().showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })

        // Same state handling as the code-send observer, but success ends the flow by finishing
        // the activity.
        getMVM<ForgetPassViewModel>().forgetPassResult.observe(getOwner() as BaseActivity<*, *>, {
            when(it){
                is VmState.Loading -> {
                    getOwner().showLoadingDialog("密码重置中...")
                    getOwner().showLoadingLayout()
                }
                is VmState.Success -> {
                    toast(getOwner(),"密码重置成功！")
                    getOwner().finish()
                    getOwner().dismissLoadingDialog()
                    getOwner().showSuccessLayout()
                }
                is VmState.TokenError->{
                    getOwner().reLogin()
                }
                is VmState.Error->{
                    // this error code leads to a new login
                    if(it.error.errorMsg=="100102009"){
                        getOwner().reLogin()
                    }else{
                        getOwner().showToast(it.error.errorMsg)
                        getOwner().dismissLoadingDialog()
                        getOwner().showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
    }

    fun initUI(){
        getOwner().findViewById<TextView>(R.id.tv_title).text="忘记密码"
        getOwner().findViewById<ImageView>(R.id.layout_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getOwner().finish()
            }
        })
        // The phone number fills both mobileNo and loginUserName. Each keystroke re-checks the
        // code link and the submit button.
        getOwner().findViewById<EditText>(R.id.edit_forget_phone).onAfterTextChanged {
            mRequest.mobileNo=it
            mRequest.loginUserName=it
            handleVerificationView()
            checkLoginBtn()
        }
        getOwner().findViewById<EditText>(R.id.edit_forget_new_pwd).onAfterTextChanged {
            mRequest.userPassword=it
            checkLoginBtn()
        }
        getOwner().findViewById<EditText>(R.id.edit_forget_again_pwd).onAfterTextChanged {
            mRequest.userPasswordAgain=it
            checkLoginBtn()
        }

        getOwner().findViewById<EditText>(R.id.edit_verification_code).onAfterTextChanged {
            mRequest.validateCode=it
            checkLoginBtn()
        }
        // A second watcher on the repeat-password field only re-runs checkLoginBtn; the watcher
        // above also stores the value.
        getOwner().findViewById<EditText>(R.id.edit_forget_again_pwd).onAfterTextChanged {
            checkLoginBtn()
        }
        getOwner().findViewById<ImageView>(R.id.ev_forget_pwd_close).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getOwner().findViewById<LinearLayout>(R.id.ll_forget_pwd_tips).visibility=View.GONE
            }
        })
        // Each eye icon toggles masking for its own field and keeps its state in that field's tag.
        getOwner().findViewById<ImageView>(R.id.img_forget_pwd_hiden).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showOrHidenPwd(getOwner().findViewById(R.id.edit_forget_new_pwd),getOwner().findViewById(R.id.img_forget_pwd_hiden))
            }

        })
        getOwner().findViewById<ImageView>(R.id.img_forget_again_pwd_hiden).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showOrHidenPwd(getOwner().findViewById(R.id.edit_forget_again_pwd),getOwner().findViewById(R.id.img_forget_again_pwd_hiden))
            }
        })
        getOwner().findViewById<TextView>(R.id.tv_getverification_code).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getOwner().hideInputWindow()
                // The tip shows the phone number as it reads at the moment of the tap.
                getOwner().findViewById<TextView>(R.id.tv_verification_tips).text="验证码将发送到 ${getOwner().findViewById<EditText>(R.id.edit_forget_phone).text}"
                // Sends the field's current text rather than mRequest.mobileNo; the watcher keeps
                // the two the same.
                getVerification(getOwner().findViewById<EditText>(R.id.edit_forget_phone).text.toString())
            }

        })
        getOwner().findViewById<Button>(R.id.btn_submit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                resetPwd()
            }
        })
    }



    /**
     * The code link is blue and tappable only while the phone passes checkUserName, and grey and
     * disabled otherwise.
     */
    fun handleVerificationView(){
        if(checkUserName()){
            getOwner().findViewById<TextView>(R.id.tv_getverification_code).setTextColor(getOwner().resources.getColor(R.color.blue2))
            getOwner().findViewById<TextView>(R.id.tv_getverification_code).isEnabled=true
        }else{
            getOwner().findViewById<TextView>(R.id.tv_getverification_code).setTextColor(getOwner().resources.getColor(R.color.color999999))
            getOwner().findViewById<TextView>(R.id.tv_getverification_code).isEnabled=false
        }
        getOwner().findViewById<TextView>(R.id.tv_getverification_code)
    }

    fun cancelCountDownTimer(){
        mCountDownTimerUtils?.cancel()
    }

    /**
     * The guards run in order and the first failure disables submit. Example: a valid phone and
     * both passwords typed but an empty code field stops at the third check, so the button stays
     * disabled.
     */
    fun checkLoginBtn(){
        if(!checkUserName()){
            getOwner().findViewById<Button>(R.id.btn_submit).isEnabled=false
            return
        }
        val pwd=getOwner().findViewById<EditText>(R.id.edit_forget_new_pwd).text
        val pwdRepeat=getOwner().findViewById<EditText>(R.id.edit_forget_again_pwd).text
        if(TextUtils.isEmpty(pwd)||TextUtils.isEmpty(pwdRepeat)){
            getOwner().findViewById<Button>(R.id.btn_submit).isEnabled=false
            return
        }
        val password=getOwner().findViewById<EditText>(R.id.edit_verification_code).text.toString()
        if(TextUtils.isEmpty(password)){
            getOwner().findViewById<Button>(R.id.btn_submit).isEnabled=false
            return
        }
        getOwner().findViewById<Button>(R.id.btn_submit).isEnabled=true
    }

    /**
     * The tag holds the state after the previous tap. Trace: null on the first tap gives hidePwd
     * false and shows plain text. The next tap sees false and masks the text, and the one after
     * sees true and shows it again.
     */
    fun showOrHidenPwd(ev: EditText, hiden:ImageView){
        // the tag keeps whether the password is hidden
        val lastHidden=ev.tag
        var hidePwd=false
        hidePwd= if(lastHidden==null){
            false
        }else{
            lastHidden is Boolean && !lastHidden
        }
        ev.tag = hidePwd
        if (!hidePwd) {
            ev.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Moves the cursor to the end after changing the transformation, so it stays after the
            // last character.
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(ContextCompat.getDrawable(getOwner(), R.mipmap.ic_denglu_kejian))
        } else {
            ev.transformationMethod = PasswordTransformationMethod.getInstance()
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(ContextCompat.getDrawable(getOwner(), R.mipmap.ic_denglu_bukejian))
        }


    }

    /**
     * True only for non-empty text that ValidateUtils.Mobile accepts. Both the code link and the
     * submit button depend on this check.
     */
    fun checkUserName():Boolean{
        val name=getOwner().findViewById<EditText>(R.id.edit_forget_phone).text
        if(name==null||name.isEmpty()){
            return false
        }else if(!ValidateUtils.Mobile(name.toString())){//手机号校验
            return false
        }
        return true
    }


    /**
     * True when the new-password field holds any text at all; its length is not checked here.
     */
    fun checkPwd():Boolean{
        val pwd=getOwner().findViewById<EditText>(R.id.edit_forget_new_pwd).text
        if(pwd==null||pwd.isEmpty()){
            return false
        }
        return true
    }


    fun getVerification(phone:String){
        getMVM<ForgetPassViewModel>().forgetPassSendCode(ForgetPassSendCodeRequest(phone))
    }

    /**
     * Checks only the stored password length, and a null password counts as 0. Example: 5 or 15
     * characters shows the toast and stops. 6 to 14 characters sends the whole mRequest, including
     * the code id stored at send time.
     */
    fun resetPwd(){
        if((mRequest.userPassword?.length?:0)<6||(mRequest.userPassword?.length?:0)>14){
            toast("密码长度为6-14位，支持数字、大小写字母和标点符号，不允许空格")
            return
        }
        getMVM<ForgetPassViewModel>().forgetPass(mRequest)
    }
}
