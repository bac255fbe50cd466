package com.teldalia.easydealer.login

import backend.Backend
import com.google.gson.Gson
import com.teldalia.easydealer.App
import com.teldalia.easydealer.StandInBackend
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.login.bean.LoginData
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowToast

/** A stand-in backend of the test's own on a free port, reached through the app's UA environment (Online) and its cached base URL. */
class OwnBackend : ExternalResource() {
    lateinit var b: Backend
    private var ua = ""

    override fun before() {
        b = Backend.start(0, 0)
        ua = BaseUrl.Eniveroment.Online.url
        BaseUrl.Eniveroment.Online.url = b.baseUrl() + "himalaya-ApiService-UA2/"
        SysCache.clearData()
        cache.saveBaseUrl(b.baseUrl()) // as the start's UA call leaves it
    }

    override fun after() {
        StandInBackend.waitFor { b.quiet(300) } // late answers reach this test's screens, not the next test's start
        BaseUrl.Eniveroment.Online.url = ua
        b.stop()
    }

    val cache: SysCache get() = SysCache.getInstance(App.getInstance())

    /** A session as a login leaves it: a token the backend issued, the account and its LoginData cached. */
    fun loginAs(account: String): LoginData {
        val a = b.store().account(account)
        val data = Gson().fromJson(a, LoginData::class.java).apply { token = b.store().issueToken(a) }
        cache.saveToken(data.token); cache.saveIsLogin(true); cache.saveLoginUser(account); cache.saveLoginData(data)
        return data
    }

    fun password(account: String): String = b.store().account(account).get("_password").asString

    /** The latest toast's text (ToastUtils.showShort of utilcode puts it in the toast's own view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast()?.toString()?.ifEmpty { null } ?: t.view?.let { StandInBackend.texts(it).joinToString("") }
    }
}
