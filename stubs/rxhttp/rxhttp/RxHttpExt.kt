// Stand-in for RxHttp's coroutine extensions (package rxhttp).
package rxhttp

import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser

interface IRxHttp {
    fun newCall(): Call
}

interface IAwait<T> {
    suspend fun await(): T
}

fun <T> IRxHttp.toParser(parser: Parser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        newCall().execute().use { parser.onParse(it) }
    }
}

inline fun <reified T : Any> IRxHttp.toClass(): IAwait<T> = toParser(object : SimpleParser<T>() {})

suspend fun IRxHttp.awaitString(): String = toClass<String>().await()

/** Downloads the body to [destPath] and answers that path. */
fun IRxHttp.toDownload(destPath: String): IAwait<String> = object : IAwait<String> {
    override suspend fun await(): String = withContext(Dispatchers.IO) {
        newCall().execute().use { r ->
            if (!r.isSuccessful) throw IOException("HTTP ${r.code} ${r.request.url}")
            val f = File(destPath)
            f.parentFile?.mkdirs()
            f.outputStream().use { out -> r.body!!.byteStream().copyTo(out) }
            destPath
        }
    }
}
