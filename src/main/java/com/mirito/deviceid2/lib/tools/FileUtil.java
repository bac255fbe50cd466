/*
 * Resolves a file in a named directory and reads or writes one whole string in it, optionally
 * DES-encrypted through Crypto and marked with Constants.SUFFIX. getDevicesDir requires storage
 * permission and prefers external storage, falling back to the app's files directory when that is
 * not mounted. It creates the directory and an empty file as needed. get decrypts only suffixed
 * content, so plain and encrypted files can both be read. Errors are printed, and get returns null
 * on them.
 */
package com.mirito.deviceid2.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {

    public static File getDevicesDir(Context context, String dirName, String fileName) {
        // Null context or blank names give null before any disk access.
        if (context == null || dirName == null || dirName.trim().length() == 0 || fileName == null || fileName.trim().length() == 0) {
            return null;
        }

        // Without permission the result is null, even though the internal fallback would not need
        // it.
        if (!PermissionUtil.hasStoragePermission(context)) {
            return null;
        }

        File file = null;
        // Creation errors are only printed, and the File is returned whether or not it exists on
        // disk.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            final File dir = new File(Environment.getExternalStorageDirectory(), dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);

        }else if (context != null){
            final File dir = new File(context.getFilesDir(), dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
        }
        // Creating an empty file up front lets a first get return "" instead of failing to open.
        if (file != null && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static String get(File file) {
        if (file == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);

            int len;
            while ((len = reader.read()) > -1) {
                sb.append((char) len);
            }
            reader.close();
            String result = sb.toString();
            // An empty file gives "", kept distinct from null, which means a null file or a read
            // or decryption error.
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            // The suffix is stripped before decrypting; a decryption failure is caught below and
            // yields null.
            if (result.endsWith(Constants.SUFFIX)) {
                result = Crypto.decrypt(result.substring(0, result.length() - Constants.SUFFIX.length()));
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void set(File file, String value, boolean isEncrypt) {
        // A null or blank value leaves the file untouched.
        if (file == null || value == null || value.trim().length() == 0) {
            return;
        }

        FileOutputStream outputStream = null;
        try {
            // Opening the stream truncates the file, so each call replaces the previous value; if
            // encryption then throws, the file is left empty.
            outputStream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
            if (isEncrypt) {
                value = Crypto.encrypt(value);
                writer.write(value + Constants.SUFFIX);
            } else {
                writer.write(value);
            }
            // Closing the writer flushes its buffered text; the stream is closed again in finally
            // in case writing failed.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
