/*
 * Connects ViewModel requests to screen state through a MutableLiveData of VmState. The launch*
 * extensions run a suspend request in viewModelScope and post Loading first. They then pass the
 * result, or the exception thrown, to the pares* handlers, which write to the same LiveData. The
 * vmObserver* extensions subscribe a LifecycleOwner, activity or fragment to that LiveData. They
 * map each state onto UI calls (loading dialog and layout, success or error layout, toast,
 * reLogin), and the variants differ in which of these they touch. parseErrorString turns common
 * network and JSON exceptions into short messages, and BaseActivity.launch runs a coroutine in
 * rxLifeScope with a loading dialog around it.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.rxLifeScope
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonSyntaxException
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmResult
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.BaseFragment
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *描述：MVVM 模式结构 ViewModel 扩展相关工具类
 */
/**
 * 获取反射 的VM 具体实现类
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM {
    // Reads the first type argument of the direct generic superclass. For a class Foo declared as
    // Bar<A, B>, the result is the type A. The unchecked cast hands back a java.lang.reflect.Type
    // typed as VM. If the direct superclass is not parameterized, for example Foo extends a
    // non-generic subclass of Bar, the cast to ParameterizedType throws ClassCastException.
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
}

/**
 * VmState的回调扩展
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<VmState<T>>.vmObserver(owner: LifecycleOwner, vmResult: VmResult<T>) {
    // LiveData only delivers values while the owner is at least STARTED, and it removes the
    // observer when the owner is destroyed. Each call adds another observer, so observing the same
    // LiveData twice runs every callback twice.
    observe(owner, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            // Null values are ignored. TokenError invokes no VmResult callback, not even
            // onAppComplete. onAppComplete follows only Success and Error, never Loading.
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    vmResult.onAppLoading.invoke()
                }
                is VmState.Success -> {
                    // onAppSuccess runs before onAppComplete, so the complete callback sees any
                    // state the success callback set.
                    vmResult.onAppSuccess.invoke(it.data)
                    vmResult.onAppComplete.invoke()
                }
                is VmState.TokenError -> {
                }
                is VmState.Error -> {
                    vmResult.onAppError.invoke(it.error)
                    vmResult.onAppComplete.invoke()
                }
            }
        }
    })
}

/**
 * VmState的回调扩展
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<VmState<T>>.vmObserver(owner: LifecycleOwner, vmResult: VmResult<T>.() -> Unit) {
    // Builds a fresh VmResult and runs the block on it as receiver, so callers assign only the
    // callbacks they need inside the block. It then delegates to the overload above.
    vmObserver(owner, VmResult<T>().apply(vmResult))
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverLoading(activity: BaseActivity<VM, U>, content: String = "加载中", tips: Boolean? = true, onSuccess: (data: T) -> Unit) {
    // Drives both the loading dialog and the page layout. Loading shows both, Success runs
    // onSuccess before dismissing the dialog and switching to the success layout, and Error shows
    // a toast plus the error layout.
    observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    activity.showLoadingDialog(content)
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    // tips only gates this reLogin check. When tips is true and errorMsg equals
                    // this exact string, reLogin runs and the dialog is left as it is. A null tips
                    // counts as false because of the == true test.
                    if (tips == true && it.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        // This branch runs whenever the check above fails, so the toast appears
                        // even when tips is false or null.
                        activity.showToast(it.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverOnlyLoading(activity: BaseActivity<VM, U>, content: String = "加载中", tips: Boolean? = true, onSuccess: (data: T) -> Unit) {
    // Touches only the loading dialog, never the page layout. Error dismisses the dialog whether
    // or not a toast is shown.
    observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    activity.showLoadingDialog(content)
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    activity.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        activity.showToast(it.error.errorMsg)
                    }
                    activity.dismissLoadingDialog()
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverDefault(activity: BaseActivity<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit) {
    // Shows no loading UI at all. Loading is ignored, and Error produces at most a toast.
    observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        activity.showToast(it.error.errorMsg)
                    }
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverDefault(activity: BaseActivity<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit, onComplete: () -> Unit = {}) {
    // A trailing lambda binds to the last parameter, here onComplete, which leaves onSuccess
    // unfilled. Calls that pass only a trailing lambda therefore resolve to the overload without
    // onComplete.
    observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    onComplete.invoke()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        activity.showToast(it.error.errorMsg)
                    }
                    // onComplete runs after both Success and Error, so it suits clean-up such as
                    // stopping a refresh indicator.
                    onComplete.invoke()
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverMain(activity: BaseActivity<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit) {
    // The getBaseViewStatus checks keep content on screen once the page has reached SUCCESS. A
    // later reload then shows no loading layout and no error layout, only the optional toast.
    observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    // Example: on the first load the status is not SUCCESS, so the loading layout
                    // appears. After showSuccessLayout, later Loading states leave the layout as
                    // it is.
                    if (activity.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        activity.showLoadingLayout()
                    }
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        activity.showToast(it.error.errorMsg)
                    }
                    if (activity.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        activity.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverMain(activity: BaseActivity<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit, onComplete: () -> Unit = {}) {
    observe(activity, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    if (activity.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        activity.showLoadingLayout()
                    }
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    activity.showSuccessLayout()
                    onComplete.invoke()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        activity.showToast(it.error.errorMsg)
                    }
                    // onComplete is called on Error only in this branch. When the page is already
                    // in SUCCESS status, an Error reaches neither the error layout nor onComplete.
                    if (activity.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        activity.showErrorLayout(it.error.errorMsg)
                        onComplete.invoke()
                    }
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverLoading(fragment: BaseFragment<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit) {
    // Fragment variant that touches only the loading dialog. Error dismisses it in every case.
    observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    fragment.showLoadingDialog()
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    fragment.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }
                is VmState.Error -> {
                    // For this exact errorMsg string the toast is suppressed but no reLogin
                    // happens, unlike the activity variant.
                    if (tips == true && it.error.errorMsg != "100102009") {
                        // context!! throws NullPointerException if the fragment has no context
                        // when the Error arrives. The same holds for every fragment toast below.
                        fragment.context!!.showToast(it.error.errorMsg)
                    }
                    fragment.dismissLoadingDialog()
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverLoading(fragment: BaseFragment<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit, onComplete: () -> Unit = {}) {
    // Same as the overload above, except that every Error shows the toast when tips is true, and
    // onComplete follows both Success and Error.
    observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    fragment.showLoadingDialog()
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    fragment.dismissLoadingDialog()
                    onComplete.invoke()
                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        fragment.context!!.showToast(it.error.errorMsg)
                    }
                    fragment.dismissLoadingDialog()
                    onComplete.invoke()
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverDefault(fragment: BaseFragment<VM, U>, tips: Boolean? = true, content: String = "加载中", onSuccess: (data: T) -> Unit) {
    // Like the activity vmObserverDefault. Loading is ignored, and Error produces at most a toast.
    observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        fragment.context!!.showToast(it.error.errorMsg)
                    }
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverDefault(fragment: BaseFragment<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit, onComplete: () -> Unit = {}) {
    // onComplete runs after onSuccess on Success and after the optional toast on Error.
    observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    onComplete.invoke()
                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        fragment.context!!.showToast(it.error.errorMsg)
                    }
                    onComplete.invoke()
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverMain(fragment: BaseFragment<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit) {
    // Always shows the loading dialog, and adds the loading layout only while the page is not yet
    // in SUCCESS status.
    observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    fragment.showLoadingDialog()
                    if (fragment.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        fragment.showLoadingLayout()
                    }
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    fragment.dismissLoadingDialog()
                    fragment.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }
                is VmState.Error -> {
                    fragment.dismissLoadingDialog()
                    if (tips == true && it.error.errorMsg != "100102009") {
                        fragment.context!!.showToast(it.error.errorMsg)
                    }
                    // Unlike the other Main variants, the error layout is shown even when the page
                    // was already in SUCCESS status.
                    fragment.showErrorLayout(it.error.errorMsg)
                }
            }
        }
    })
}

/**
 * 扩展LiveData 统一处理请求回调
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> MutableLiveData<VmState<T>>.vmObserverMain(fragment: BaseFragment<VM, U>, tips: Boolean? = true, onSuccess: (data: T) -> Unit, onComplete: () -> Unit = {}) {
    // No dialog here. Loading and error layouts appear only before the first SUCCESS, while
    // onComplete runs on every Success and Error.
    observe(fragment, object : Observer<VmState<T>> {
        override fun onChanged(it: VmState<T>?) {
            when (it) {
                null -> {}
                is VmState.Loading -> {
                    if (fragment.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        fragment.showLoadingLayout()
                    }
                }
                is VmState.Success -> {
                    onSuccess.invoke(it.data)
                    fragment.showSuccessLayout()
                    onComplete.invoke()
                }
                is VmState.TokenError -> {
                    fragment.reLogin()
                }
                is VmState.Error -> {
                    if (tips == true) {
                        fragment.context!!.showToast(it.error.errorMsg)
                    }
                    if (fragment.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                        fragment.showErrorLayout(it.error.errorMsg)
                    }
                    onComplete.invoke()
                }
            }
        }
    })
}

/**
 * 启动VM层的请求 并且结果返回到
 */
fun <T, BR : BaseRepository> BaseViewModel<BR>.launchVmRequest(
    request: suspend () -> BaseResult<T>,
    viewState: MutableLiveData<VmState<T>>
) {
    // runCatching also captures CancellationException, so if viewModelScope is cancelled while the
    // request runs, the cancellation is rethrown instead of going to paresVmException. Loading is
    // posted inside the catch block, before the request starts, and setting value is allowed
    // because viewModelScope runs on the main thread.
    viewModelScope.launch {
        //kotlin提供的异常捕获工具类
        val result = runCatching {
            //请求体发起前添加的UI操作，比如：加载动画显示等
            viewState.value = VmState.Loading
            request()
        }
        // isSuccess and isFailure exclude each other, so exactly one branch runs. paresVmResult is
        // called outside runCatching, so anything it throws escapes the coroutine instead of
        // becoming an Error state.
        if (result.isSuccess) {
            viewState.paresVmResult(result.getOrThrow())
        }
        if (result.isFailure) {
            val throwable = result.exceptionOrNull()!!
            // Rethrowing keeps coroutine cancellation working, so the LiveData receives no Error
            // for a cancelled ViewModel.
            if (throwable is CancellationException) throw throwable
            viewState.paresVmException(throwable)
        }
    }
}

/**
 * 启动VM层的请求 并且结果直接返回T类型数据
 */
fun <T, BR : BaseRepository> BaseViewModel<BR>.launchTRequest(
    request: suspend () -> T,
    viewState: MutableLiveData<VmState<T>>
) {
    // Same flow as launchVmRequest, but the request returns T directly with no BaseResult wrapper,
    // and paresTResult receives it.
    viewModelScope.launch {
        //kotlin提供的异常捕获工具类
        val result = runCatching {
            //请求体发起前添加的UI操作，比如：加载动画显示等
            viewState.value = VmState.Loading
            request()
        }
        if (result.isSuccess) {
            viewState.paresTResult(result.getOrThrow())
        }
        if (result.isFailure) {
            val throwable = result.exceptionOrNull()!!
            if (throwable is CancellationException) throw throwable
            viewState.paresVmException(throwable)
        }
    }
}

/**
 * 启动VM层的请求 并且结果返回到
 */
fun <T, BR : BaseRepository> BaseViewModel<BR>.launchVmRequest(
    request: suspend () -> BaseResult<T>,
    viewState: MutableLiveData<VmState<T>>,
    failure: (Throwable) -> Unit = {}
) {
    // In a call with two arguments Kotlin picks the overload that leaves no default parameter
    // unfilled, which is the launchVmRequest above. This one is reached only when failure is
    // passed.
    viewModelScope.launch {
        //kotlin提供的异常捕获工具类
        val result = runCatching {
            //请求体发起前添加的UI操作，比如：加载动画显示等
            viewState.value = VmState.Loading
            request()
        }
        if (result.isSuccess) {
            viewState.paresVmResult(result.getOrThrow())
        }
        if (result.isFailure) {
            val throwable = result.exceptionOrNull()!!
            if (throwable is CancellationException) throw throwable
            viewState.paresVmException(throwable)
            // failure runs after paresVmException has updated viewState, so it sees the Error
            // state already posted.
            failure(throwable)
        }
    }
}

/**
 * 启动VM层的请求 并且结果返回到
 */
fun <T, BR : BaseRepository> BaseViewModel<BR>.launchVmMoreRequest(
    request: suspend () -> BaseResult<List<T>>,
    viewState: MutableLiveData<VmState<List<T>>>
) {
    // Same flow as launchVmRequest for list results. Only the success handler differs:
    // paresVmResultAndAdd.
    viewModelScope.launch {
        //kotlin提供的异常捕获工具类
        val result = runCatching {
            //请求体发起前添加的UI操作，比如：加载动画显示等
            viewState.value = VmState.Loading
            request()
        }
        if (result.isSuccess) {
            viewState.paresVmResultAndAdd(result.getOrThrow())
        }
        if (result.isFailure) {
            val throwable = result.exceptionOrNull()!!
            if (throwable is CancellationException) throw throwable
            viewState.paresVmException(throwable)
        }
    }
}

/**
 * 异常解析类
 */
fun Throwable.parseErrorString(): String {
    // Branch order matters only for related types. ConnectException is a SocketException, so both
    // produce the network-error text. SocketTimeoutException and UnknownHostException are not
    // SocketException subclasses, so they reach their own branches. Any other Throwable, including
    // a null-free HTTP error, falls to the unknown-error text. String.format with "%s" returns its
    // argument unchanged.
    return when (this) {
        is SocketException, is ConnectException -> {
            // 连接错误
            String.format("%s", "网络错误")
        }
        is UnknownHostException -> {
            // 网络错误
            String.format("%s", "无网络连接")
        }
        is JsonSyntaxException -> {
            // 数据解析错误
            String.format("%s", "数据错误,json错误")
        }
        is SocketTimeoutException, is TimeoutException -> {
            // 网络超时
            String.format("%s", "网络超时")
        }
        else -> {
            // 未知错误
            String.format("%s", "未知错误")
        }
    }
}

/**
 * 在activity生命周期作用域内发起协程，开始时显示加载框，结束时关闭
 */
fun <T, VM : BaseViewModel<*>, U : BaseAnkoComponentUI<VM, *>> BaseActivity<VM, U>.launch(block: suspend CoroutineScope.() -> Unit): Job {
    // The rxLifeScope arguments are block, an error handler, a start action and a finally action.
    // The error handler shows a toast with the parsed error text. The dialog is
    // dismissed whether block succeeds or fails, and the scope is cancelled with the activity.
    return rxLifeScope.launch(
        block,
        { showToast(it.parseErrorString()) },
        {
            // Called without text, unlike vmObserverLoading, which passes its content string.
            showLoadingDialog()
        },
        {
            // Runs whether block completed or failed, so the dialog opened above is closed on both
            // paths.
            dismissLoadingDialog()
        }
    )
}
