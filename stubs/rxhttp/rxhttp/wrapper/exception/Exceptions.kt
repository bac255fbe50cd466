// Stand-in for RxHttp's exceptions.
package rxhttp.wrapper.exception

import java.io.IOException
import okhttp3.Response
import okhttp3.ResponseBody

class ParseException(val errorCode: String?, message: String?, response: Response) : IOException(message)

class HttpStatusCodeException(response: Response) : IOException("HTTP ${response.code} ${response.request.url}")

object ExceptionHelper {
    /** The body of a successful response; an HTTP error status throws. */
    @JvmStatic
    @Throws(IOException::class)
    fun throwIfFatal(response: Response): ResponseBody {
        if (!response.isSuccessful) throw HttpStatusCodeException(response)
        return response.body ?: throw IOException("no body")
    }
}
