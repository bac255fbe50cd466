/*
 * Bundles device and app identity for requests. The field initializers run on every construction,
 * so each instance holds the cached device id, login account and version code as they were at that
 * moment, next to fixed OS and app code values.
 */
package com.mirito.easydealer.bean.param;

import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.util.AppConfig;

import java.io.Serializable;

public class AppInfoDTO implements Serializable {

    //设备唯一标识
    private String deviceId = AppConfig.getInstance().getString(AppConfig.CacheName.UNIFIED_DEVICE_ID.name);
    //操作系统,小写
    private String deviceOS = "android";
    //APP应用名称
    private String appCode = Constants.APP_CODE;
    //APP版本号
    private String appVersion = String.valueOf(AppManager.getInstance().getVERSION_CODE());
    //登录用户登录账号
    private String mobile = AppConfig.getInstance().getString(AppConfig.CacheName.loginAccount.name);

}
