/*
 * Puts the app into the state a finished password login leaves. It starts StandInBackend, picks
 * the test API system, records consent, runs AppManager.delayInit and App.init, and then logs in
 * synchronously with the device id. The returned token, refresh token and lifetime go into
 * AppConfig under the same keys LoginActivity uses, with isLogin set and the account saved, so a
 * test can begin from Splash already signed in.
 */
package com.mirito.easydealer

import com.mirito.core.basic.bean.result.RSBase
import com.mirito.easydealer.base.bean.param.RequestBaseDTO
import com.mirito.easydealer.base.constant.ApiConstants
import com.mirito.easydealer.base.constant.SystemApi
import com.mirito.easydealer.base.manager.AppManager
import com.mirito.easydealer.base.util.AppConfig
import com.mirito.easydealer.base.util.AppConfig.CacheName
import com.mirito.easydealer.app.App
import com.mirito.network.AdaptResponse
import com.mirito.network.request.IRequest
import com.teldalia.easydealer.StandInBackend
import org.robolectric.RuntimeEnvironment

/** Test helper: the shell started after an earlier run (consent given, a password login stored as LoginActivity stores it) against the stand-in backend on port 80. */
object ShellSession {
    fun login() {
        StandInBackend.start()
        SystemApi.SystemType = SystemApi.ApiSystemType.测试.type
        val cfg = AppConfig.getInstance()
        cfg.putBoolean(CacheName.用户协议.name, true)
        AppManager.getInstance().delayInit()
        App.init()
        // loadSync blocks until the reply arrives. The data map must hold token, refreshToken and
        // a numeric expireIn, or the casts below throw.
        val d = IRequest.post(RuntimeEnvironment.getApplication(), ApiConstants.MMS.登录.url,
            RequestBaseDTO(mapOf("username" to "13900139000", "password" to "abc123", "deviceId" to AppManager.getInstance().deviceId)))
            .loadSync(object : AdaptResponse<RSBase<Map<String, Any>>>() {}).result.data
        cfg.putString(CacheName.token_全局.name, d["token"] as String)
        cfg.putString(CacheName.refreshToken.name, d["refreshToken"] as String)
        cfg.putLong(CacheName.token_时效.name, (d["expireIn"] as Number).toLong())
        // The expiry is now plus expireIn seconds: an expireIn of 7200 gives now + 7 200 000 ms.
        cfg.putLong(CacheName.token_过期时间.name, System.currentTimeMillis() + (d["expireIn"] as Number).toLong() * 1000)
        cfg.putBoolean(CacheName.isLogin.name, true)
        cfg.putString(CacheName.loginAccount.name, "13900139000")
    }
}
