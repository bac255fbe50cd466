/*
 * Builds a signed token: a base64url header and payload joined by a dot, then an HMAC-SHA256
 * signature of that text under KEY, appended as the third part.
 */
package com.teldalia.easydealer.base.utils

import android.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HS256 JSON Web Token for the requestSign header. */
object JwtAuthUtils {
    private const val KEY = "easydealer-app"

    @JvmStatic
    fun buildJwt(minutes: Int): String {
        val now = System.currentTimeMillis() / 1000
        val header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".toByteArray())
        // exp is iat plus the minutes in seconds, e.g. 30 minutes with iat 1000 gives exp 2800;
        // the random jti makes each token differ.
        val payload = encode("{\"jti\":\"${UUID.randomUUID()}\",\"iat\":$now,\"exp\":${now + minutes * 60L}}".toByteArray())
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(KEY.toByteArray(), "HmacSHA256"))
        return "$header.$payload." + encode(mac.doFinal("$header.$payload".toByteArray()))
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
