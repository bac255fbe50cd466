/*
 * Holds one static debug flag that code can read or set without an instance.
 */
package com.mirito.easydealer.base.manager;

public class AppletsConfig {

    public static boolean  isDebug;

}
