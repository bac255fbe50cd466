/*
 * Base fragment that builds its view model (mVM) and UI component (mU) by reflection from its own
 * type arguments at construction, then runs a fixed view setup. onCreateView makes the progress
 * dialog when a context exists, calls onCreateLayoutBefore and then onCreateLayout, and keeps the
 * result in mView. onViewCreated then calls mU.initData and initView in that order. Status changes
 * from IBaseUIView switch between loading, success and error layouts, and the dialog and
 * empty-view helpers route retry, re-login and home actions to overridable methods.
 */
package com.teldalia.easydealer.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.IBaseUIView
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.base.widget.DefaultEmptyView
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.NetProgressDialog
import java.lang.reflect.ParameterizedType

/**
 * @Description: 封装的BaseFragment，包括了ViewStatus，获取泛型，初始化一些UI，返回首页等信息
 */
abstract class BaseFragment <VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> : Fragment(),
    IBaseUIView {
    open fun isDisplay() : Boolean = false

    /**
     * Reads the field directly. setBaseViewStatus switches layouts without assigning it, so this
     * value changes only when myBaseViewStatus itself is set.
     */
    override fun getBaseViewStatus(): EBaseViewStatus? = myBaseViewStatus
    override fun setBaseViewStatus(value: EBaseViewStatus?) {
                // A null status falls into the empty else branch and leaves the layout unchanged.
                // ERROR passes an empty message.
                when (value) {
                    EBaseViewStatus.LOADING -> showLoadingLayout()
                    EBaseViewStatus.SUCCESS -> showSuccessLayout()
                    EBaseViewStatus.ERROR -> showErrorLayout("")
                        else ->{}
                }
        }

    /**
     * Starts as SUCCESS, so getBaseViewStatus reports SUCCESS until the field is assigned.
     */
    var myBaseViewStatus: EBaseViewStatus = EBaseViewStatus.SUCCESS

    var mView: View? = null
    var mVM: VM? = null
    var mU: U? = null
    val mu: U? get() = mU
    /**
     * The var mU already has the JVM getter getMU, so this function is renamed to getMUT to avoid
     * a clashing signature. Like mu, it returns the same instance as mU.
     */
    @JvmName("getMUT") fun getMU(): U? = mU
    /**
     * Stays null until onCreateView runs with a context. The loading helpers use safe calls, so
     * before that they do nothing.
     */
    var mDialog: NetProgressDialog? = null

    init {
        try {
            // This only works when the concrete subclass extends BaseFragment directly with real
            // type arguments, so genericSuperclass is a ParameterizedType. Argument VM_TYPE_POSITION
            // is VM; a generic VM uses its raw class. The class needs a public no-arg constructor.
            // Any failure is printed and leaves mVM null.
            val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[VM_TYPE_POSITION]
            // For example, class HomeFragment : BaseFragment<HomeVM, HomeUI>() gives HomeVM at
            // position 0, and newInstance creates a fresh HomeVM for this fragment.
            this.mVM = (if (type is Class<*>) {
                (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[VM_TYPE_POSITION] as Class<VM> // 通过父类创建出VM
            } else if (type is ParameterizedType) {
                ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[VM_TYPE_POSITION] as ParameterizedType).rawType as Class<VM>
            } else {
                null
            } as Class<VM>).newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Same rule for argument U_TYPE_POSITION, U; if this fails, mU stays null and initData is skipped.
            val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[U_TYPE_POSITION]
            this.mU = (if (type is Class<*>) {
                (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[U_TYPE_POSITION] as Class<U>
            } else if (type is ParameterizedType) {
                ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[U_TYPE_POSITION] as ParameterizedType).rawType as Class<U>
            } else {
                null
            } as Class<U>).newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取空布局帮助对象
     */
    open fun getDefaultEmptyHelper(): EmptyHelper? {
        return null
    }

    /**
     * Always delegates to getDefaultEmptyHelper, so subclasses change the helper by overriding
     * that method. The base version returns null.
     */
    fun getEmptyHelper(): EmptyHelper? {
        return getDefaultEmptyHelper()
    }

    companion object {
        /** VM的类型位置  */
        const val VM_TYPE_POSITION = 0
        /** U的类型位置 */
        const val U_TYPE_POSITION = 1
    }

    /**
     * 绘制布局前的初始化的操作
     */
    open fun onCreateLayoutBefore() {}

    /**
     * 创建视图
     * @param inflater [LayoutInflater]
     * @return 视图
     */
    abstract fun onCreateLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the fragment has no context at this point, mDialog stays null and the dialog helpers
        // do nothing.
        context?.let { mDialog = NetProgressDialog(it) }
        //初始化
        onCreateLayoutBefore()
        // A null result means the fragment has no view, and the framework then does not call
        // onViewCreated, so initData and initView are skipped.
        mView = onCreateLayout(inflater, container, savedInstanceState)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData runs before initView, so the UI component's data is ready before the view is
        // bound.
        mU?.initData()
        //绑定界面
        initView(view)
        onCreateLayoutAfter()
    }

    /**
     * 初始化视图的view
     * @param view
     */
    abstract fun initView(view: View)

    /**
     * 绘制布局后的绑定的操作
     */
    private fun onCreateLayoutAfter() {}

    /**
     * 重新登录
     */
    open fun reLogin() {
        // Default re-login goes through YUtil.toLogin. The empty view's re-login button reaches it
        // through reLogin, so overrides apply there too.
        YUtil.toLogin()
    }

    //********************************** 使用默认的自定义view **********************************//

    /**
     * 使用自定义经常使用到的无数据显示
     *
     * @param visibility  按钮的显示方式
     * @param onRetryClick 重试点击事件
     */
    fun getDefaultEmptyView(
        visibility: Int = 1,
        onRetryClick: View.OnClickListener? = null
    ): DefaultEmptyView {
        // Needs an attached fragment, because context!! throws when the context is null.
        // onRetryClick may be null. visibility defaults to 1 and is passed to setBtnVisibility.
        return DefaultEmptyView(
            context!!, onRetryClick, View.OnClickListener { reLogin() },
            View.OnClickListener { toHome() }).setBtnVisibility(visibility)
    }

    /**
     * 回到首页
     */
    open fun toHome() {
    }

    /**
     * 进入Loading框
     *
     * @param content 显示的文字
     */
    open fun showLoadingDialog(content: String = "加载中") {
        // The text is set before show, so the dialog opens showing the given content, "加载中" by
        // default.
        mDialog?.txt?.text = content
        mDialog?.show()
    }

    /**
     * 退出Loading框
     */
    open fun dismissLoadingDialog() {
        mDialog?.dismiss()
    }
}
