/*
 * Builds the placeholder screen for a menu entry, choosing its look and actions from the item type
 * in the launching intent. createYjpView inflates the layout and reads the intent before wiring
 * the views, because needShowJoin and getSoonBg both read mItemType. For the four join-capable
 * types, a submit button either runs the apply-for-service action, opens login, or shows a notice
 * dialog that links to the portal. A leave-a-message dialog fills the shared mRequest one field at
 * a time and sends it through the view model, and initData turns the result state into loading,
 * success or error layouts.
 */
package com.teldalia.easydealer.shop.view

import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.home.bean.enum_.MainBootomMenu
import com.teldalia.easydealer.login.view.LoginActivity
import com.teldalia.easydealer.shop.bean.ServerType
import com.teldalia.easydealer.shop.bean.request.UserLeaveaMessageRequest
import com.teldalia.easydealer.shop.vm.ComingSoonViewModel
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

class ComingSoonActivityUI: BaseAnkoComponentUI<ComingSoonViewModel, ComingSoonActivity>() {

    /**
     * Compared against MainBootomMenu values; the default 0 matters only if it equals none of
     * them, in which case needShowJoin is false, the main body stays visible and submit is hidden.
     */
    var mItemType = 0
    /**
     * Kept as the title when the intent carries no itemTitle.
     */
    var mTitle = "敬请期待"
    /**
     * Shared by the text watchers, checkCommitBtn and userLeaveaMessage; it is never recreated
     * here, so values typed earlier stay set when the dialog is shown again.
     */
    var mRequest = UserLeaveaMessageRequest()
    /**
     * Kept so the submit listener can reach the dialog it dismisses.
     */
    var joinDialog: AlertDialog? = null

    /**
     * The order matters: the layout must be included before initUI looks up its views, and
     * initIntent must set mItemType and mTitle before initUI reads them.
     */
    override fun createYjpView(ui: AnkoContext<ComingSoonActivity>): View {
        ui.include<RelativeLayout>(R.layout.activity_coming_soon_layout)
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        val activity = owner as BaseActivity<*, *>
        // The observer is bound to the activity's lifecycle, so it receives states only while that
        // activity is alive.
        mVM.userLeaveaMessageResult.observe(activity, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    // Loading shows both a blocking dialog and the loading layout; Success and the
                    // generic Error branch dismiss the dialog again.
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    Toast.makeText(owner, "留言成功！", Toast.LENGTH_SHORT).show()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    // An expired token is handed to the activity's re-login flow instead of being
                    // shown as an error.
                    activity.reLogin()
                }
                is VmState.Error -> {
                    // this error message means the session is no longer valid
                    if (state.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        // Any other error message appears both as a toast and in the error layout.
                        activity.showToast(state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
    }

    fun initIntent() {
        val intent = owner.intent
        // A missing extra yields 0, the same value as the field's default.
        mItemType = intent.getIntExtra("itemType", 0)
        // A null title leaves the default title in place.
        intent.getStringExtra("itemTitle")?.let {
            mTitle = it
        }
    }

    fun initUI() {
        val activity = owner as FragmentActivity
        activity.findViewById<TextView>(R.id.tv_title).text = mTitle
        activity.findViewById<ImageView>(R.id.layout_back).setOnClickListener{
            owner.finish()
        }
        // Backgrounds are applied before the visibility rules below decide which body is shown.
        getSoonBg()
        activity.findViewById<TextView>(R.id.tv_coming_soon_submit).setOnClickListener {
            // The supplier type does not use the notice dialog. A logged-in user triggers the
            // apply-for-service menu action, and anyone else is sent to login while this screen
            // closes.
            if (mItemType == MainBootomMenu.供应商.value) {
                val lgn: Boolean = SysCache.getInstance(owner).isLogin
                if (lgn) {
                    WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.申请服务.type)
                } else {
                    owner.startActivity<LoginActivity>()
                    owner.finish()
                }
            }
            else if(mItemType == MainBootomMenu.店铺.value
                    || mItemType == MainBootomMenu.云仓配.value
                    || mItemType == MainBootomMenu.品牌商.value
                    )
                // Shop, cloud warehouse and brand types get the portal notice; any other type does
                // nothing, though its button is hidden anyway.
                showTipsDialog()
        }
        // For example, a type equal to the shop value makes needShowJoin true, so this body is
        // hidden while the scroll body and the submit button are shown.
        activity.findViewById<LinearLayout>(R.id.ll_coming_soon__mainbody).visibility = if (needShowJoin()) View.GONE else View.VISIBLE
        activity.findViewById<ScrollView>(R.id.img_coming_soon__mainbody).visibility = if (!needShowJoin()) View.GONE else View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_coming_soon_submit).visibility = if (needShowJoin()) View.VISIBLE else View.GONE
    }

    fun showTipsDialog(){
        // Read once and used for both the message suffix and the login button, so the dialog
        // reflects the login state at the moment it opened.
        val lgn: Boolean = SysCache.getInstance(owner).isLogin
        val dialog = DefaultNoticeDialog(owner)
        dialog.titleTV?.text = "温馨提示"
        val view = LayoutInflater.from(owner).inflate(R.layout.dialog_regist,null,false)
        val tv = view.findViewById<TextView>(R.id.tv_tips_content)
        // The login hint is appended only for users who are not logged in.
        val txt = "请移步示例门户 <a href=\"https://portal.example\">https://portal.example</a> 完成注册入驻${if(!lgn) ", 已有账号请登录" else ""}"
        tv.text = Html.fromHtml(txt)
        // Without LinkMovementMethod the anchor rendered by fromHtml would show as styled text but
        // not respond to taps.
        tv.movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.btn_tips_ok).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.showContent()
        // The dialog's built-in buttons are hidden because the inflated layout supplies its own OK
        // and login buttons.
        dialog.hideCancelBtn()
        dialog.hideConfirmBtn()
        if (!lgn){
            view.findViewById<TextView>(R.id.btn_tips_login).visibility = View.VISIBLE
            view.findViewById<View>(R.id.view_gap).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btn_tips_login).setOnClickListener {
                // Login replaces this screen: the login activity starts, this one finishes, and
                // the dialog is closed.
                owner.startActivity<LoginActivity>()
                owner.finish()
                dialog.dismiss()
            }
        }
        else{
            view.findViewById<TextView>(R.id.btn_tips_login).visibility = View.GONE
            view.findViewById<View>(R.id.view_gap).visibility = View.GONE
        }
        dialog.show()
    }

    fun showJoinDialog() {
        val dialogLayout =
            LayoutInflater.from(owner).inflate(R.layout.dialog_join_layout, null, false)
        // Each watcher stores its field in mRequest and then re-evaluates the submit button.
        dialogLayout.findViewById<EditText>(R.id.et_join_name).onAfterTextChanged {
            mRequest.userName = it
            checkCommitBtn(dialogLayout)
        }
        dialogLayout.findViewById<EditText>(R.id.et_join_phone).onAfterTextChanged {
            mRequest.mobileNo = it
            checkCommitBtn(dialogLayout)
        }
        dialogLayout.findViewById<EditText>(R.id.et_join_remark).onAfterTextChanged {
            mRequest.content = it
            checkCommitBtn(dialogLayout)
        }
        joinDialog = AlertDialog.Builder(owner, R.style.TransparentDialog)
            .setView(dialogLayout)
            .create()
        joinDialog?.apply {
            dialogLayout.findViewById<Button>(R.id.btn_join_submit).setOnClickListener {
                // Validation and sending happen inside userLeaveaMessage, and the dialog is
                // dismissed after that call returns.
                userLeaveaMessage()
                this.dismiss()
            }
        }
        joinDialog?.show()
    }

    fun checkCommitBtn(dialogLayout: View) {
        // The button is enabled only when all three fields are non-empty. For example, name "A",
        // phone "" and remark "x" leave it disabled.
        if (mRequest.userName.isNullOrEmpty() || mRequest.mobileNo.isNullOrEmpty() || mRequest.content.isNullOrEmpty()) {
            dialogLayout.findViewById<Button>(R.id.btn_join_submit).isEnabled = false
        } else {
            dialogLayout.findViewById<Button>(R.id.btn_join_submit).isEnabled = true
        }
    }

    /**
     * These four types show the join body and the submit button; every other type shows the main
     * body.
     */
    fun needShowJoin(): Boolean =
        mItemType == MainBootomMenu.供应商.value
                || mItemType == MainBootomMenu.云仓配.value
                || mItemType == MainBootomMenu.品牌商.value
                || mItemType == MainBootomMenu.店铺.value

    fun userLeaveaMessage() {
        // A null phone is checked as an empty string, and an invalid number stops here before
        // anything is sent.
        if (!ValidateUtils.Mobile(mRequest.mobileNo.orEmpty())) {
            Toast.makeText(owner, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        // Maps the menu type to its ServerType; a type matching none of these leaves serverType
        // unchanged.
        if (mItemType == MainBootomMenu.店铺.value) {
            mRequest.serverType = ServerType.店铺入驻.value
        }
        else if (mItemType == MainBootomMenu.云仓配.value) {
            mRequest.serverType = ServerType.云仓入驻.value
        }
        else if (mItemType == MainBootomMenu.供应商.value) {
            mRequest.serverType = ServerType.供应商入驻.value
        }
        else if (mItemType == MainBootomMenu.品牌商.value) {
            mRequest.serverType = ServerType.品牌商入驻.value
        }
        // The outcome comes back through userLeaveaMessageResult, which initData observes.
        mVM.userLeaveaMessage(mRequest)
    }

    fun getSoonBg(){
        // Each known type sets matching button and container backgrounds; other types keep the
        // layout's defaults.
        if (mItemType == MainBootomMenu.店铺.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_coming_soon_submit).setBackgroundResource(R.drawable.coming_soon_button_bg)
            (owner as FragmentActivity).findViewById<RelativeLayout>(R.id.rl_soon_bg).setBackgroundResource(R.drawable.coming_soon_mainbody)
        }
        else if (mItemType == MainBootomMenu.云仓配.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_coming_soon_submit).setBackgroundResource(R.drawable.coming_soon_button_cp)
            (owner as FragmentActivity).findViewById<RelativeLayout>(R.id.rl_soon_bg).setBackgroundResource(R.drawable.coming_soon_cp)
        }
        else if (mItemType == MainBootomMenu.供应商.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_coming_soon_submit).setBackgroundResource(R.drawable.coming_soon_button_gy_bg)
            (owner as FragmentActivity).findViewById<RelativeLayout>(R.id.rl_soon_bg).setBackgroundResource(R.drawable.coming_soon_gy)
        }
        else if (mItemType == MainBootomMenu.品牌商.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_coming_soon_submit).setBackgroundResource(R.drawable.coming_soon_button_pp)
            (owner as FragmentActivity).findViewById<RelativeLayout>(R.id.rl_soon_bg).setBackgroundResource(R.drawable.coming_soon_pp)
        }
    }

}
