/*
 * Base activity that pairs each screen with a UI component of type U, and through it a view model.
 * During construction, the init block creates U by reflection, and U's own construction creates
 * the view model, so both exist before onCreate. onCreate then runs in a fixed order: status bar,
 * ExitApplication registration, extras, progress dialog, the layout hooks, the default empty
 * helper, mU.initData(), and finally the loading or success layout. onDestroy removes the
 * registration.
 */
package com.teldalia.easydealer.base.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.IBaseUIView
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.base.widget.DefaultEmptyView
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.NetProgressDialog
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<VM: BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> : AppCompatActivity(),
        IBaseUIView {


    override fun getBaseViewStatus(): EBaseViewStatus? {
        return myBaseViewStatus
    }

    override fun setBaseViewStatus(baseViewStatus: EBaseViewStatus?) {
        // A null status is ignored. ERROR shows the error layout with an empty message.
        if (baseViewStatus != null) {
            when (baseViewStatus) {
                EBaseViewStatus.LOADING -> {
                    showLoadingLayout()
                }
                EBaseViewStatus.SUCCESS -> {
                    showSuccessLayout()
                }
                EBaseViewStatus.ERROR -> {
                    showErrorLayout("")
                }
            }
        }
    }

    /**
     * Value reported by getBaseViewStatus. It starts as SUCCESS.
     */
    var myBaseViewStatus = EBaseViewStatus.SUCCESS

    private var mImmersionBar: ImmersionBar? = null

    abstract fun onCreateLayout()


    var mU: U
    val mu: U get() = mU
    /**
     * On the JVM, mU's getter is already named getMU, so this function is renamed to avoid the
     * clash. getEmptyHelper below is renamed for the same reason.
     */
    @JvmName("getMUT") fun getMU(): U = mU

    var emptyHelper: EmptyHelper? = null
    @JvmName("getEmptyHelperOrNull") fun getEmptyHelper(): EmptyHelper? = emptyHelper

    companion object {

        /**
         * Index 1 selects U in BaseActivity<VM, U>.
         */
        const val U_TYPE_POSITION = 1
    }

    init {
        // Instantiate the UI component from the second generic type argument
        @Suppress("UNCHECKED_CAST")
        mU = let {
            var obj: Any? = null
            try {
                // genericSuperclass describes the runtime class's direct superclass. Index 1 is
                // therefore U only when the concrete activity extends BaseActivity<VM, U> itself
                // with concrete arguments. A raw or non-generic parent makes this cast throw.
                val type = (it.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[U_TYPE_POSITION]
                val cls = when (type) {
                    is Class<*> -> type
                    is ParameterizedType -> type.rawType as Class<*>
                    else -> null
                }
                // newInstance needs an accessible no-argument constructor. Any failure is only
                // printed and leaves obj null.
                obj = (cls as Class<*>).newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A null obj throws here, so a failed lookup aborts construction of the activity.
            obj!!
        } as U
    }

    var mDialog: NetProgressDialog? = null

    open fun onCreateLayoutBefore() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUIStatusBar()
        ExitApplication.getInstance().addActivity(this)
        // getBundleExtras runs only when the intent carries extras.
        intent.extras?.let {
            getBundleExtras(it)
        }
        mDialog = NetProgressDialog(this)
        onCreateLayoutBefore()
        onCreateLayout()
        onCreateLayoutAfter()
        // initData runs after all layout hooks and before the initial layout state is chosen.
        mU.initData()
        if (isShowLoading()) {
            showLoadingLayout()
        } else {
            showSuccessLayout()
        }

    }

    open fun getBundleExtras(extras: Bundle) {}

    /**
     * An emptyHelper already set by a subclass in the layout hooks is kept. Otherwise
     * getDefaultEmptyHelper supplies one, which is null by default.
     */
    private fun onCreateLayoutAfter() {
        if (emptyHelper == null) {
            emptyHelper = getDefaultEmptyHelper()
        }
    }

    open fun getDefaultEmptyHelper(): EmptyHelper? {
        return null
    }

    open fun isShowLoading(): Boolean {
        return false
    }

    open fun setUIStatusBar() {
        // Does nothing unless a subclass returns true from needfullScreen. In that case
        // ImmersionBar gives a transparent status bar with dark text and does not fit system
        // windows.
        if (!needfullScreen()) return
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.fitsSystemWindows(false)
                ?.statusBarDarkFont(true)
                ?.transparentStatusBar()
                ?.init()
    }

    open fun needfullScreen(): Boolean {
        return false
    }

    open fun reLogin() {
        // Cached data is cleared before going to the login screen.
        SysCache.clearData()
        YUtil.toLogin()
    }

    open fun isDisplay(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        ExitApplication.getInstance().removeActiviy(this)
    }

    open fun showLoadingDialog(content: String = "加载中") {
        // mDialog is null until onCreate, so before then this call and dismissLoadingDialog do
        // nothing.
        mDialog?.apply {
            show()
        }
    }

    open fun dismissLoadingDialog() {
        mDialog?.dismiss()
    }

    fun setStatusBar(){
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. Assigning systemUiVisibility
        // replaces any flags set earlier rather than adding to them.
        if (Build.VERSION.SDK_INT >= 23) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    fun getVM(): VM {
        return mU.viewModel
    }

    fun getDefaultEmptyView(visibility: Int = View.VISIBLE, onRetryClick: View.OnClickListener? = null): DefaultEmptyView {
        // The retry listener comes from the caller and may be null. The next two listeners call
        // reLogin and toHome. visibility is passed to setBtnVisibility.
        return DefaultEmptyView(this, onRetryClick,
                View.OnClickListener {
                    reLogin()
                }, View.OnClickListener {
            toHome()
        }).setBtnVisibility(visibility)
    }

    open fun toHome() {

    }

    /**
     * 隐藏软键盘
     */
    fun hintKeyBoard() {
        //拿到InputMethodManager
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        //如果window上view获取焦点 && view不为空
        if (imm != null && imm.isActive && currentFocus != null) {
            //拿到view的token 不为空
            val windowToken = currentFocus!!.windowToken
            // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
            if (windowToken != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     *  隐藏软键盘(可用于Activity，Fragment)
     */
    fun hideInputWindow() {
        // Unlike hintKeyBoard, this uses the decor view's token, so it works without a focused
        // view. Flag 0 hides the keyboard unconditionally.
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        if(window != null && window.decorView != null){
            manager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        }
    }
}
