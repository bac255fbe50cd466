// Stand-in for RxHttp's CookieStore: an okhttp3 CookieJar kept in memory and in a directory.
package rxhttp.wrapper.cookie

import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieStore(private val dir: File?) : CookieJar {
    private val cookies = HashMap<String, MutableList<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val list = this.cookies.getOrPut(url.host) { ArrayList() }
        list.removeAll { old -> cookies.any { it.name == old.name } }
        list.addAll(cookies)
        dir?.let { d -> runCatching { d.mkdirs(); File(d, url.host).writeText(list.joinToString("\n")) } }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val list = cookies.getOrPut(url.host) {
            dir?.let { d -> runCatching { File(d, url.host).readLines().mapNotNull { Cookie.parse(url, it) }.toMutableList() }.getOrNull() } ?: ArrayList()
        }
        list.removeAll { it.expiresAt < System.currentTimeMillis() }
        return list.filter { it.matches(url) }
    }
}
