// Stand-in for RxHttp's IConverter.
package rxhttp.wrapper.callback

import java.lang.reflect.Type
import okhttp3.ResponseBody

interface IConverter {
    fun <T> convert(body: ResponseBody, type: Type, needDecodeResult: Boolean): T
}
