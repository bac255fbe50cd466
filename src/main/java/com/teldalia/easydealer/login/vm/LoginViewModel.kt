/*
 * Starts the login and UA-API requests on LoginRepository, each handing launchVmRequest its own
 * LiveData, and stores a finished login in SysCache. saveLoginResult is not tied to loginData, so
 * the caller must pass the request it sent together with the LoginData it got back.
 */
package com.teldalia.easydealer.login.vm

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.mpaas.mas.adapter.api.MPLogger
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.appupdate.UABaseRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.login.bean.LoginRequest
import com.teldalia.easydealer.login.repository.LoginRepository

class LoginViewModel : BaseViewModel<LoginRepository>() {
    val loginData = MutableLiveData<VmState<LoginData>>()
    fun login(loginRequest: LoginRequest) =
        launchVmRequest({ repository.login(loginRequest) }, loginData)


    val uaApisResult = MutableLiveData<VmState<List<String>>>()
    fun uaApis(request: UABaseRequest) =
        launchVmRequest({ repository.uaApis(request) }, uaApisResult)

    /**
     * Fills the SysCache instance for cx in this order: the login flag, the token, the account and
     * password from the request, the push id, and then the whole LoginData. Last, it sets the
     * MPLogger user id to loginData.loginUserName.
     */
    fun saveLoginResult(cx: Context, loginRequest: LoginRequest, loginData: LoginData) {
        val sysCache = SysCache.getInstance(cx)
        sysCache.saveIsLogin(true)
        sysCache.saveToken(loginData.token)
        sysCache.saveLoginUser(loginRequest.account)
        sysCache.savePassword(loginRequest.password)
        sysCache.savePushId(loginData.pushId)

        sysCache.saveLoginData(loginData)
        MPLogger.setUserId(loginData.loginUserName)

    }
}
