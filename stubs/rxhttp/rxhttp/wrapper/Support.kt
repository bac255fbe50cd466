// Stand-in for RxHttp's support classes (OkHttpCompat, ParameterizedTypeImpl, ParseException, ExceptionHelper, IConverter, CookieStore).
package rxhttp.wrapper

import okhttp3.Response
import rxhttp.wrapper.callback.IConverter
import rxhttp.wrapper.utils.GsonConverter

object OkHttpCompat {
    private val gson = GsonConverter()
    @JvmStatic fun needDecodeResult(response: Response): Boolean = false
    @JvmStatic fun getConverter(response: Response): IConverter? = gson
}
