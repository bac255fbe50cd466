/*
 * Shared constants: FileUtil and SPUtil append SUFFIX to values they encrypt, and their readers
 * decrypt only values ending with it.
 */
package com.mirito.deviceid2.lib.tools;

import com.mirito.deviceid2.lib.bean.AppParam;

public class Constants {

    public static final String VERSION = "1.1.6";
    public static final String CHARSET_NAME = "UTF-8";
    public static final String SUFFIX = "-true";
    public static final String UUID_SPIT = "-";
    public static AppParam sAppParam;
}
