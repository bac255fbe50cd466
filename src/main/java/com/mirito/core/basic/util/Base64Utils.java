/*
 * Reads the whole file into memory and returns it as base64 on one line (NO_WRAP adds no
 * newlines); read failures become UncheckedIOException.
 */
package com.mirito.core.basic.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class Base64Utils {
    public static String fileToBase64(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
