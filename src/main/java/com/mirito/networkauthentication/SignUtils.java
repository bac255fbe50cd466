/*
 * Computes SHA-1 digests and HMAC-SHA1 signatures and renders both as lower-case hex through hex.
 */
package com.mirito.networkauthentication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests of request signing, as lower-case hex.
 */
public class SignUtils {

    public static String sha1(byte[] data) throws Exception {
        return hex(MessageDigest.getInstance("SHA-1").digest(data));
    }

    public static String hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // Key and message are both taken as UTF-8 bytes, so the same text always gives the same
        // signature.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // %02x pads each byte to two digits and formats a negative byte as its unsigned value, so
        // 0x05 gives "05" and -1 gives "ff".
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
