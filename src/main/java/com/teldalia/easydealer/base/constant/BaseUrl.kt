/*
 * Builds request URLs for two separate sets of endpoints. The get operator joins an endpoint path
 * onto a base URL loaded from SysCache, and falls back to BASEURL when that cached value is empty.
 * getUAApi instead prefixes the path with the url of the mutable currentEnvironment. The
 * Eniveroment enum bundles each environment's url, tinyAppCode, tinyKey, label and numeric type,
 * and its companion maps a stored type number back to an entry. setEnv only changes which entry
 * later getUAApi calls use.
 */
package com.teldalia.easydealer.base.constant

import android.text.TextUtils

import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.cache.SysCache

/**
 * <p>
 * 描述：配置Base url
 */
object BaseUrl {

    const val BASEURL = "http://es-saas-api.release.dealer-dev.example/"

    const val ONLINE = "https://ua2.dealer.example/himalaya-ApiService-UA2/"
    const val TEST = "http://ua2.test.dealer-dev.example/himalaya-ApiService-UA2/"
    const val RELEASE = "http://ua2.release.dealer-dev.example/himalaya-ApiService-UA2/"
    const val PRE = "http://ua2.pre.dealer.example/himalaya-ApiService-UA2/"
    const val DEVELOP = "https://ua2.dev.dealer-dev.example/himalaya-ApiService-UA2/"

    //底层平台获取版本信息
    const val APP_API_INFO = "app/appInfo"

    //底层平台获取baseURL
    const val APP_API_URL = "app/apiUrl"

    //验证码
    const val CODE_IDENTIFYING_CODE = "code/identifyingCode"

    //刷新token
    const val USER_REFRESH_TOKEN = "user/refreshToken"

    enum class Eniveroment(var url: String, var tinyAppCode: String, var tinyKey: String, var desc: String, var type: Int) {
        Online("https://ua2.dealer.example/himalaya-ApiService-UA2/", "YOUR_TINY_APP_CODE", "Online", "生产环境", 0),
        Test("http://ua2.test.dealer-dev.example/himalaya-ApiService-UA2/", "YOUR_TINY_APP_CODE", "Test", "Test环境", 1),
        Release("http://ua2.release.dealer-dev.example/himalaya-ApiService-UA2/", "YOUR_TINY_APP_CODE", "Release", "Release环境", 2),
        Pre("http://ua2.pre.dealer.example/himalaya-ApiService-UA2/", "YOUR_TINY_APP_CODE", "Pre", "Pre环境", 3),
        Develop("https://ua2.dev.dealer-dev.example/himalaya-ApiService-UA2/", "YOUR_TINY_APP_CODE", "Dev", "开发环境", 4);

        companion object{
            /**
             * Maps a type code to its entry; any code outside 0..4, such as -1 or 5, falls through
             * the when to Online.
             */
            operator fun get(type: Int): Eniveroment {
                when (type) {
                    0 -> return Online
                    1 -> return Test
                    2 -> return Release
                    3 -> return Pre
                    4 -> return Develop
                }

                return Online
            }
        }
    }


    /**
     * Stays Release until setEnv is called, and is shared by every getUAApi caller because the
     * object is a singleton.
     */
    var currentEnvironment = Eniveroment.Release

    operator fun get(httpApi: String): String {
        var baseUrl = SysCache.getInstance(App.getInstance()).loadBaseUrl()
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BASEURL
        }
        // Adds a slash only when missing, so "host" or "host/" with "app/apiUrl" both give
        // "host/app/apiUrl"; a path beginning with a slash is not trimmed.
        return if (baseUrl.endsWith("/")) {
            baseUrl + httpApi
        } else {
            "$baseUrl/$httpApi"
        }
    }

    fun setEnv(ev: Eniveroment) {
        currentEnvironment = ev
    }

    fun getUAApi(api: String): String {
        // Plain concatenation with no slash check; every enum url already ends with "/".
        return currentEnvironment.url + api
    }
}
