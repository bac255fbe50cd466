/*
 * Wraps each account-related server call in a suspend function that builds an RxHttp request,
 * sends it and suspends until the response is parsed into a BaseResult of the matching type. Every
 * call sets the same 60-second connect timeout and the os, token and requestSign headers. Eight
 * calls POST a Gson-serialized request object as JSON; getCompanyInfo instead sends a GET with a
 * map of query parameters. No state is kept between calls, so they can be made in any order.
 */
package com.teldalia.easydealer.login.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.appupdate.UABaseRequest
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.getRequestSign
import com.teldalia.easydealer.base.core.getSysCacheToken
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.login.bean.LoginRequest
import com.teldalia.easydealer.login.bean.request.ChangeBindMobileRequest
import com.teldalia.easydealer.login.bean.request.ChangeLoginNameRequest
import com.teldalia.easydealer.login.bean.request.ChangePwdRequest
import com.teldalia.easydealer.login.bean.request.ForgetPassRequest
import com.teldalia.easydealer.login.bean.request.ForgetPassSendCodeRequest
import com.teldalia.easydealer.login.bean.request.SendCodeRequest
import com.teldalia.easydealer.login.bean.result.ForgetPassSendCodeData
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.bean.result.SendCodeData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Declares no fields of its own; each method builds a fresh request from its argument and the
 * current token and sign.
 */
class LoginRepository : BaseRepository() {
    /**
     * Unlike the other calls, resolves its address through BaseUrl.getUAApi, and the response data
     * is parsed as a list of strings.
     */
    suspend fun uaApis(
        request: UABaseRequest
    ): BaseResult<List<String>> {
        // Logs the full URL at error level under the tag BaseResult; the address is built again on
        // the next line.
        Log.e("BaseResult", "doPost url : ${BaseUrl.getUAApi("app/apiUrl")}")
        // 60 * 1000 is in milliseconds, so 60 seconds. getSysCacheToken and getRequestSign run on
        // every call, so each request carries the values current at that moment. Gson turns the
        // request into a JSON string whose fields addAll puts into the posted body. The anonymous
        // SimpleParser subclass captures the full generic type, so the nested type is not lost to
        // erasure. await suspends until parsing ends and throws on a network or parse failure.
        return RxHttp.postJson(BaseUrl.getUAApi("app/apiUrl"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<List<String>>>() {}).await()
    }

    /**
     * Same header, timeout and body setup as uaApis, but addressed through BaseUrl.get, with
     * LoginData as the parsed data.
     */
    suspend fun login(loginRequest: LoginRequest): BaseResult<LoginData> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-user/v1002/login")}")
        return RxHttp.postJson(BaseUrl.get("applets-user/v1002/login"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(loginRequest))
            .toParser(object : SimpleParser<BaseResult<LoginData>>() {}).await()
    }

    /*
    * 忘记密码 -- 发验证码
    * */
    suspend fun forgetPassSendCode(request: ForgetPassSendCodeRequest): BaseResult<ForgetPassSendCodeData> {
        // The parsed data is a ForgetPassSendCodeData, holding mobileNo and identifyingCodeId.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-user/v1002/forgetPassSendCode")}")
        return RxHttp.postJson(BaseUrl.get("applets-user/v1002/forgetPassSendCode"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<ForgetPassSendCodeData>>() {}).await()
    }

    /*
   * 忘记密码 -- 修改
   * */
    suspend fun forgetPass(request: ForgetPassRequest): BaseResult<Any> {
        // BaseResult<Any> leaves the data payload untyped, so callers get no typed fields from it.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-user/v1002/forgetPass")}")
        return RxHttp.postJson(BaseUrl.get("applets-user/v1002/forgetPass"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<Any>>() {}).await()
    }

    /**
     * This path has no version segment, unlike the applets-user paths, and its result type comes
     * from the personal package.
     */
    suspend fun sendCode(request: SendCodeRequest): BaseResult<SendCodeData> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsUser/sendCode")}")
        return RxHttp.postJson(BaseUrl.get("appletsUser/sendCode"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<SendCodeData>>() {}).await()
    }

    /*
   * 个人中心 -- 修改绑定手机号
   * */
    suspend fun changeBindMobile(request: ChangeBindMobileRequest): BaseResult<Any> {
        // Same request shape as forgetPass, sent under the applets-base prefix.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-base/v1002/changeBindMobile")}")
        return RxHttp.postJson(BaseUrl.get("applets-base/v1002/changeBindMobile"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<Any>>() {}).await()
    }

    /*
   * 个人中心 -- 修改登录账号
   * */
    suspend fun changeLoginName(request: ChangeLoginNameRequest): BaseResult<Any> {
        // Posts the new login name under applets-base, with untyped result data.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-base/v1002/changeLoginName")}")
        return RxHttp.postJson(BaseUrl.get("applets-base/v1002/changeLoginName"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<Any>>() {}).await()
    }

    /*
   * 个人中心 -- 修改登录密码
   * */
    suspend fun changePwd(request: ChangePwdRequest): BaseResult<Any> {
        // Posts the password change under applets-base, with untyped result data.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-base/v1002/changePwd")}")
        return RxHttp.postJson(BaseUrl.get("applets-base/v1002/changePwd"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<Any>>() {}).await()
    }

    /*
   * 个人中心
   * */
    suspend fun getCompanyInfo(params : HashMap<String, String>): BaseResult<CompanyInfoData> {
        // The only GET call and the only one that logs no URL. Each params entry is added as a
        // query parameter, not a JSON body field, so an empty map sends none.
        return RxHttp.get(BaseUrl.get("applets-center/v1002/getCompanyInfo"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(params)
            .toParser(object : SimpleParser<BaseResult<CompanyInfoData>>() {}).await()
    }
}
