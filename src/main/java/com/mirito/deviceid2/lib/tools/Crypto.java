/*
 * DES-encrypts and decrypts strings with Base64 text as the stored form, for FileUtil and SPUtil.
 * The key is rebuilt from DES_KEY on every call, and both methods throw on failure, leaving
 * callers to catch.
 */
package com.mirito.deviceid2.lib.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class Crypto {

    private static final String DES_KEY = "";
    private static final String CHARSET_NAME = "UTF-8";
    private static final String SECRET_KEY = "DES";

    static String encrypt(String str) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance(SECRET_KEY)
                .generateSecret(new DESKeySpec(DES_KEY.getBytes()));
        Cipher cipher = Cipher.getInstance(SECRET_KEY);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Plaintext is encoded as UTF-8 before encryption; Android's Base64.DEFAULT output
        // includes line breaks, so stored text can span lines.
        return Base64.encodeToString(cipher.doFinal(str.getBytes(CHARSET_NAME)), Base64.DEFAULT);
    }

    static String decrypt(String str) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance(SECRET_KEY)
                .generateSecret(new DESKeySpec(DES_KEY.getBytes()));
        Cipher cipher = Cipher.getInstance(SECRET_KEY);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The decrypted bytes are decoded with the platform default charset, which on Android is
        // UTF-8, matching encrypt.
        return new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)));
    }
}
