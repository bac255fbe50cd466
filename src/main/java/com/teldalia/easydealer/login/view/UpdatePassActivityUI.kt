/*
 * Builds the change-password screen for UpdatePassActivity: createYjpView inflates the layout, and
 * initUI wires up the fields, the visibility toggles and the submit button. Each password field
 * writes its text into the shared mRequest and reruns checkLoginBtn. Submitting runs the length
 * checks in updatePwd and then mVM.changePwd(mRequest). initData observes changePwdResult and uses
 * each VmState to drive the loading dialog, the toasts, the result layouts and reLogin.
 */
package com.teldalia.easydealer.login.view

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.CountDownTimerUtils
import com.teldalia.easydealer.login.bean.request.ChangePwdRequest
import com.teldalia.easydealer.login.vm.UpdatePassViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class UpdatePassActivityUI : BaseAnkoComponentUI<UpdatePassViewModel, UpdatePassActivity>() {
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * One request object is filled in place by the three text watchers and passed as it is to
     * changePwd. It is never reset, so it holds the latest text of each field.
     */
    var mRequest: ChangePwdRequest = ChangePwdRequest()
    override fun createYjpView(ui: AnkoContext<UpdatePassActivity>): View {
        with(ui) {
            include<View>(R.layout.activity_update_pass_activity)
            // initUI runs after include so that the views it looks up by id belong to this
            // inflated layout.
            initUI()
        }
        return ui.view
    }


    override fun initData() {
        // The observer is bound to the owning activity's lifecycle, and each VmState emitted by
        // changePwdResult maps to one branch.
        mVM.changePwdResult.observe(owner as BaseActivity<*, *>, Observer {
            when(it){
                is VmState.Loading -> {
                    (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).showLoadingDialog("修改密码...")
                    (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).showLoadingLayout()
                }
                is VmState.Success ->{
                    it.data
                    // A successful change leads to reLogin rather than back to the previous
                    // screen. The dialog is dismissed only after reLogin is called.
                    owner!!.toast("密码修改成功，请重新登录！")
                    owner.reLogin()
                    (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).dismissLoadingDialog()
                    (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).showSuccessLayout()
                }
                is VmState.TokenError ->{
                    (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).reLogin()
                }
                is VmState.Error -> {
                    // This one exact message value is treated like TokenError and sends the user
                    // to reLogin. Any other message is toasted and also passed to the error
                    // layout.
                    if (it.error.errorMsg == "100102009") {
                        (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).reLogin()
                    } else {
                        owner!!.showToast(it.error.errorMsg)
                        (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).dismissLoadingDialog()
                        (owner as BaseActivity<UpdatePassViewModel, UpdatePassActivityUI>).showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })

    }

    fun initUI() {
        owner!!.findViewById<TextView>(R.id.tv_title).text = "修改登录密码"

        owner!!.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }

        owner!!.findViewById<TextView>(R.id.tv_update_to_forget_page).setOnClickListener {
            owner!!.startActivity<ForgetPassActivity>()
        }

        // Each watcher copies its field's text into the matching mRequest property and rechecks
        // the button, so mRequest mirrors the fields after every edit.
        owner!!.findViewById<EditText>(R.id.edit_update_org_pwd).onAfterTextChanged {
            mRequest.usedPassword = it
            checkLoginBtn()
        }

        owner!!.findViewById<EditText>(R.id.edit_update_new_pwd).onAfterTextChanged {
            mRequest.userPassword = it
            checkLoginBtn()
        }

        owner!!.findViewById<EditText>(R.id.edit_update_again_pwd).onAfterTextChanged {
            mRequest.userPasswordAgain = it
            checkLoginBtn()
        }

        // All three eye icons share showOrHidenPwd with their own field and icon, so each field
        // keeps its own visible state in its tag.
        owner!!.findViewById<ImageView>(R.id.img_update_org_hiden).setOnClickListener {
            val edit = owner!!.findViewById<EditText>(R.id.edit_update_org_pwd)
            val hiden = owner!!.findViewById<ImageView>(R.id.img_update_org_hiden)
            showOrHidenPwd(edit, hiden)
        }

        owner!!.findViewById<ImageView>(R.id.img_update_pwd_hiden).setOnClickListener {
            val edit = owner!!.findViewById<EditText>(R.id.edit_update_new_pwd)
            val hiden = owner!!.findViewById<ImageView>(R.id.img_update_pwd_hiden)
            showOrHidenPwd(edit, hiden)
        }

        owner!!.findViewById<ImageView>(R.id.img_update_again_pwd_hiden).setOnClickListener {
            val edit = owner!!.findViewById<EditText>(R.id.edit_update_again_pwd)
            val hiden = owner!!.findViewById<ImageView>(R.id.img_update_again_pwd_hiden)
            showOrHidenPwd(edit, hiden)
        }


        owner!!.findViewById<Button>(R.id.btn_update_submit).setOnClickListener {
            updatePwd()
        }
    }

    fun cancelCountDownTimer() {
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils!!.cancel()
        }
    }

    /**
     * Submit is enabled only when the old-password field, usedPassword, userPassword and
     * userPasswordAgain are all non-empty. For example, an old password and a new password with an
     * empty confirmation leaves the button disabled.
     */
    fun checkLoginBtn() {
        if (!checkUserName()) {
            owner!!.findViewById<Button>(R.id.btn_update_submit).isEnabled = false
        } else if (TextUtils.isEmpty(mRequest.usedPassword)) {
            owner!!.findViewById<Button>(R.id.btn_update_submit).isEnabled = false
        } else if (TextUtils.isEmpty(mRequest.userPassword)
            || TextUtils.isEmpty(mRequest.userPasswordAgain)
        ) {
            owner!!.findViewById<Button>(R.id.btn_update_submit).isEnabled = false
        } else {
            owner!!.findViewById<Button>(R.id.btn_update_submit).isEnabled = true
        }
    }


    fun showOrHidenPwd(ev: EditText, hiden: ImageView) {
        val activity = owner

        // The view tag holds the current visibility state and is toggled on each click
        val tag = ev.tag
        // Trace: on the first click the tag is null, so flag is false and the text is shown
        // plainly. On the second click the tag is false, so flag is true and the text is masked
        // again.
        val flag = if (tag != null && tag is Boolean) {
            !tag
        } else {
            false
        }

        ev.tag = flag
        if (!flag) {
            ev.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Changing the transformation can move the cursor, so it is put back at the end of the
            // text.
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_denglu_kejian))
        } else {
            ev.transformationMethod = PasswordTransformationMethod.getInstance()
            ev.setSelection(ev.text.length)
            hiden.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_denglu_bukejian))
        }
    }


    fun checkUserName(): Boolean {
        // This reads the old-password field directly rather than mRequest. It returns true when
        // that field holds at least one character.
        val text: CharSequence? = owner!!.findViewById<EditText>(R.id.edit_update_org_pwd).text
        return text != null && text.isNotEmpty()
    }

    fun updatePwd() {
        // The !! depends on checkLoginBtn having enabled the button only after both values were
        // non-empty. Lengths from 6 to 14 pass, while 5 or 15 characters shows the toast and stops
        // before any request is made.
        if (mRequest.usedPassword!!.length < 6 || mRequest.usedPassword!!.length > 14) {
            toast("密码长度为6-14位，支持数字、大小写字母和标点符号，不允许空格")
            return
        }

        if (mRequest.userPassword!!.length < 6 || mRequest.userPassword!!.length > 14) {
            toast("密码长度为6-14位，支持数字、大小写字母和标点符号，不允许空格")
            return
        }

        // The outcome arrives through changePwdResult and is handled in initData.
        mVM.changePwd(mRequest)
    }

}
