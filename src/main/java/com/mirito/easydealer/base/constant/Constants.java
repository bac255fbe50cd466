/*
 * Shared app constants: legal-page links, a permission prompt template with one %s slot, app
 * codes, the 401 status treated as an invalid login, and file directories keyed by the application
 * id.
 */
package com.mirito.easydealer.base.constant;

import com.mirito.easydealer.base.manager.AppManager;

public class Constants {
    public static final String H5_PRIVACY_POLICY = "http://web.shop.example/app/privacyPolicy.html";
    public static final String H5_USER_TERMS = "http://web.shop.example/userAgreement/index.html";
    public static final String PERMISSION = "请开启%s权限，否则无法正常使用该功能！";
    //调用startActivityForResult方式将数据传递出去
    public static final String APPLETS_INTENT_FLAG = "applets_Intent_flag";
    public static String APP_CODE = "MmsMobileAndroid";
    public static String APP_CODE_PRE = "MmsMobileAndroidPre";

   public static final int LOGIN_USER_INVALID = 401;

    /**
     * Computed once when the class first loads, so AppManager must already return the application
     * id at that point. An id of x gives /x/files/, and the two folders below extend it.
     */
    public static final String PATH = "/" + AppManager.getInstance().getAPPLICATION_ID() + "/files/";
    public static final String FILE_PREVIEW_FILE = PATH + "filePreview/";
    public static final String ATTENDANCE_PATH = PATH + "attendance/";
}
