// Stand-in for RxHttp (com.ljx.rxhttp 2.x, not served; the generated RxHttp class included): the calls this project makes.
package rxhttp.wrapper.param

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.IRxHttp

object RxHttp {
    private var client: OkHttpClient = OkHttpClient()
    var debug = false
        private set

    @JvmStatic fun init(okHttpClient: OkHttpClient) { client = okHttpClient }
    @JvmStatic fun setDebug(debug: Boolean) { this.debug = debug }
    @JvmStatic fun postJson(url: String) = RxHttpJsonParam(client, url)
    @JvmStatic fun get(url: String) = RxHttpNoBodyParam(client, url)
    @JvmStatic fun putForm(url: String?) = RxHttpFormParam(client, url ?: "")
}

abstract class RxHttpParam<P : RxHttpParam<P>>(private val client: OkHttpClient, protected val url: String) : IRxHttp {
    private val headers = Headers.Builder()
    private var connectTimeoutMs = 0

    @Suppress("UNCHECKED_CAST")
    fun connectTimeout(ms: Int): P { connectTimeoutMs = ms; return this as P }

    @Suppress("UNCHECKED_CAST")
    fun addHeader(key: String, value: String?): P { headers.add(key, value ?: ""); return this as P }

    protected abstract fun build(builder: Request.Builder): Request.Builder

    override fun newCall(): Call {
        val c = if (connectTimeoutMs > 0) client.newBuilder().connectTimeout(connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS).build() else client
        return c.newCall(build(Request.Builder().headers(headers.build())).build())
    }
}

class RxHttpJsonParam(client: OkHttpClient, url: String) : RxHttpParam<RxHttpJsonParam>(client, url) {
    private var json = "{}"
    fun addAll(json: String): RxHttpJsonParam { this.json = json; return this }
    override fun build(builder: Request.Builder) =
        builder.url(url).post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
}

class RxHttpNoBodyParam(client: OkHttpClient, url: String) : RxHttpParam<RxHttpNoBodyParam>(client, url) {
    private val query = LinkedHashMap<String, Any?>()
    fun addAll(map: Map<String, *>): RxHttpNoBodyParam { query.putAll(map); return this }
    override fun build(builder: Request.Builder): Request.Builder {
        val u = url.toHttpUrl().newBuilder()
        for ((k, v) in query) u.addQueryParameter(k, v?.toString())
        return builder.url(u.build()).get()
    }
}

class RxHttpFormParam(client: OkHttpClient, url: String) : RxHttpParam<RxHttpFormParam>(client, url) {
    private val files = ArrayList<Pair<String, File>>()
    fun addFile(key: String, file: File?): RxHttpFormParam { if (file != null) files.add(key to file); return this }
    override fun build(builder: Request.Builder): Request.Builder {
        val body: RequestBody = if (files.isEmpty()) ByteArray(0).toRequestBody(null) else MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            for ((k, f) in files) addFormDataPart(k, f.name, f.asRequestBody("application/octet-stream".toMediaType()))
        }.build()
        return builder.url(url).put(body)
    }
}
