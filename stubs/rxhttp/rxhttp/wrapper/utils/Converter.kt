// Stand-in for RxHttp's response conversion (rxhttp.wrapper.utils): JSON bodies through Gson.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.exception.ExceptionHelper

object Converter {
    @JvmStatic
    @Throws(IOException::class)
    fun <R, T> convert(response: Response, type: Type): R {
        val body = ExceptionHelper.throwIfFatal(response)
        val needDecodeResult = OkHttpCompat.needDecodeResult(response)
        LogUtil.log(response, null)
        return OkHttpCompat.getConverter(response)!!.convert(body, type, needDecodeResult)
    }
}

object LogUtil {
    @JvmStatic
    fun log(response: Response, body: String?) {
        if (rxhttp.wrapper.param.RxHttp.debug) android.util.Log.d("RxHttp", "${response.request.method} ${response.request.url} -> ${response.code}" + (body?.let { " $it" } ?: ""))
    }
}

class GsonConverter(private val gson: Gson = Gson()) : rxhttp.wrapper.callback.IConverter {
    @Suppress("UNCHECKED_CAST")
    override fun <T> convert(body: okhttp3.ResponseBody, type: Type, needDecodeResult: Boolean): T {
        val text = body.string()
        return if (type == String::class.java) text as T else gson.fromJson<T>(text, type)
            ?: throw IOException("empty body for $type")
    }
}
