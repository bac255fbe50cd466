/*
 * Builds a screen that either adds a staff member or shows an existing one, depending on whether
 * the launching intent carries an "employee" extra. createYjpView inflates the layout, then
 * initIntent sets myEmployeeData and isDetail, and only then does initUI read them, so this order
 * matters. In add mode, text edits and bottom-sheet picks fill mRequest and re-check whether
 * submit may be enabled. Submit checks the mobile number and sends mRequest through the view
 * model. In detail mode the fields are locked, and a reset-password link asks for confirmation
 * before requesting a password reset. initData observes both view-model results and drives the
 * loading, success and error states of the owning activity.
 */
package com.teldalia.easydealer.personal.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.release.alert.Alert
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.personal.bean.request.AddStaffInfoRequest
import com.teldalia.easydealer.personal.bean.request.InitPassRequest
import com.teldalia.easydealer.personal.bean.result.MyEmployeeData
import com.teldalia.easydealer.personal.vm.EmployeeAddViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class EmployeeAddActivityUI : BaseAnkoComponentUI<EmployeeAddViewModel, EmployeeAddActivity>(){

    /**
     * Set to true only when an employee was passed in, which switches the screen to read-only
     * detail mode.
     */
    var isDetail : Boolean = false
    var myEmployeeData : MyEmployeeData? = null
    /**
     * Filled field by field from user input; state and dealerType remain null until picked, which
     * keeps submit disabled.
     */
    var mRequest : AddStaffInfoRequest = AddStaffInfoRequest()

    override fun createYjpView(ui: AnkoContext<EmployeeAddActivity>): View {
        ui.include<View>(R.layout.activity_employee_add_activity)
        // initIntent has to run before initUI, because initUI reads isDetail and myEmployeeData.
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        var mvm = getMVM()

        // The observer is bound to the activity's lifecycle, so its callbacks follow that
        // activity.
        val owner = getOwner() as BaseActivity<*, *>
        mvm.addStaffInfoResult.observe(owner,Observer{
            when(it){
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success ->{
                    it.data
                    Toast.makeText(getOwner() as Context,"员工添加成功！",Toast.LENGTH_SHORT).show()
                    // On success the activity is finished, and the dialog and layout calls after
                    // it still run within this callback.
                    getOwner().finish()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // An error whose message equals this code is handled like a token error: it
                    // triggers re-login instead of showing the message.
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

        val passOwner = getOwner() as BaseActivity<*, *>
        // Same state handling as for adding, except that success leaves the screen open, so the
        // detail view stays visible after a reset.
        mvm.initPassResult.observe(passOwner,Observer{
            when(it){
                is VmState.Loading -> {
                    passOwner.showLoadingDialog("加载中")
                    passOwner.showLoadingLayout()
                }
                is VmState.Success ->{
                    it.data
                    Toast.makeText(getOwner() as Context,"员工密码初始化成功！",Toast.LENGTH_SHORT).show()
                    passOwner.dismissLoadingDialog()
                    passOwner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    passOwner.reLogin()
                }
                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        passOwner.reLogin()
                    } else {
                        passOwner.showToast(it.error.errorMsg)
                        passOwner.dismissLoadingDialog()
                        passOwner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
    }

    fun initIntent(){
        val intent = getOwner().intent
        val extras = intent.extras
        // Only a non-null serializable under "employee" turns on detail mode, and the cast expects
        // it to be a MyEmployeeData.
        if (extras?.getSerializable("employee") != null) {
            val serializable = extras.getSerializable("employee")
            myEmployeeData = serializable as MyEmployeeData
            isDetail = true
        }
    }

    fun initUI(){
        var tv_title = getOwner().findViewById<TextView>(R.id.tv_title)
        tv_title.text =if (isDetail) "员工信息" else "添加员工"

        getOwner().findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            getOwner().finish()
        }

        // Add mode shows the phone hint and the submit button; detail mode hides both and shows
        // only the reset-password link.
        getOwner().findViewById<TextView>(R.id.tv_phone_top_tips).visibility = if(isDetail) View.GONE else View.VISIBLE
        getOwner().findViewById<Button>(R.id.btn_submit).visibility = if(isDetail) View.GONE else View.VISIBLE
        getOwner().findViewById<TextView>(R.id.tv_reset_login_pwd).visibility = if(isDetail) View.VISIBLE else View.GONE
        getOwner().findViewById<TextView>(R.id.tv_reset_login_pwd).setOnClickListener {
            showBindCardTips()
        }

        getOwner().findViewById<EditText>(R.id.et_employee_name).run {
            this.isEnabled = !isDetail
            // Each edit copies the text into mRequest and re-evaluates whether submit can be
            // enabled.
            this.onAfterTextChanged {
                mRequest.nickName = it
                checkLoginBtn()
            }
            this@EmployeeAddActivityUI.myEmployeeData?.let {
                this.setText(it.nickName)
            }
        }

        getOwner().findViewById<EditText>(R.id.et_employee_phone).run {
            this.isEnabled = !isDetail
            this.onAfterTextChanged {
                mRequest.mobile = it
                checkLoginBtn()
            }
            this@EmployeeAddActivityUI.myEmployeeData?.let {
                this.setText(it.mobile)
            }
        }

        getOwner().findViewById<TextView>(R.id.et_employee_state).run {

            this@EmployeeAddActivityUI.myEmployeeData?.let {
                // A state of 1 is shown as enabled, and any other value is shown as disabled.
                text = if (it.state == 1) "已启用" else "已停用"
            }
            // The dropdown arrow appears only in add mode, where tapping the field opens the
            // picker.
            var drawable = if(!this@EmployeeAddActivityUI.isDetail){
                getOwner().resources.getDrawable(R.drawable.ic_unfold)
            }else null
            drawable?.run {
                // setCompoundDrawables draws nothing without bounds, so a fixed 30 by 30 pixel box
                // is given.
                this.setBounds(0, 0, 30,30);///设置图标的位置
            }
            this.setCompoundDrawables(null , null, drawable, null)

            this.setOnClickListener {
                // Taps are ignored in detail mode, so the shown value cannot be changed.
                if(this@EmployeeAddActivityUI.isDetail){
                    return@setOnClickListener
                }
                val items = arrayOf("禁用", "启用")
                Alert(getOwner() as Context).builder(Alert.Type.BOTTOM).addItem(items)
                    .setOnItemClickListener { alertView, position ->
                        mRequest.state = if(position == 0) 0 else 1
                        text = items[position]
                        checkLoginBtn()
                    }.show()
            }
        }

        getOwner().findViewById<TextView>(R.id.et_employee_role).run {
            this@EmployeeAddActivityUI.myEmployeeData?.let { text = it.dealerType }
            var drawable = if(!this@EmployeeAddActivityUI.isDetail){
                getOwner().resources.getDrawable(R.drawable.ic_unfold)
            }else null
            drawable?.run {
                this.setBounds(0, 0, 30,30);///设置图标的位置
            }
            this.setCompoundDrawables(null , null, drawable, null)

            this.setOnClickListener {
                if(this@EmployeeAddActivityUI.isDetail){
                    return@setOnClickListener
                }
                val items = arrayOf("普通员工", "配送员")
                Alert(getOwner() as Context).builder(Alert.Type.BOTTOM).addItem(items)
                    .setOnItemClickListener { alertView, position ->
                        mRequest.dealerType = if(position == 0) 5 else 4
                        text = items[position]
                        checkLoginBtn()
                    }.show()
            }
        }

        getOwner().findViewById<Button>(R.id.btn_submit).run {
            // Starts disabled; checkLoginBtn enables it once name, mobile, state and role are all
            // set.
            this.isEnabled = false
            this.setOnClickListener {
                addStaffInfo()
            }
        }
    }

    /**
     * Only the confirm button leads to initStaffPwd; cancel just closes the dialog.
     */
    fun showBindCardTips() {
        var dialog =  DefaultNoticeDialog(getOwner() as Context).apply {
            setTitle("恢复初始密码")
            setContent("确定恢复该员工的初始密码吗?")
            showContent()
            setCancelClick("取消") {
                this.dismiss()
            }
            setSureClick("确定") {
                initStaffPwd()
            }
        }
        dialog.show()
    }

    fun checkLoginBtn() {
        // Needs non-empty name and mobile and a value from both pickers; for example, a name and
        // mobile with no role chosen leaves submit disabled.
        if (!TextUtils.isEmpty(mRequest.nickName)
            && !TextUtils.isEmpty(mRequest.mobile)
            && mRequest.state != null && mRequest.dealerType != null) {
            getOwner().findViewById<Button>(R.id.btn_submit).run {
                this.isEnabled = true
            }
        } else {
            getOwner().findViewById<Button>(R.id.btn_submit).run {
                this.isEnabled =  false
            }
        }
    }

    fun addStaffInfo(){
        // A null mobile is validated as an empty string; if validation fails, a toast is shown and
        // no request is sent.
        if(!ValidateUtils.Mobile(mRequest.mobile?:"")){
            Toast.makeText(getOwner() as Context,"请输入正确的手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        getMVM().addStaffInfo(mRequest)
    }

    fun initStaffPwd(){
        // Does nothing when no employee was passed in; otherwise the employee's
        // userRealerRelationId is sent as staffId.
        myEmployeeData?.let {
            getMVM().initPass(InitPassRequest().apply {
                staffId = it.userRealerRelationId
            })
        }
    }
}
