/*
 * Request body for refreshing a login token. The constructor reads every field once, from the app
 * manager, the constants and the cached token and refresh token. A fresh instance is therefore
 * needed to pick up values cached later.
 */
package com.mirito.easydealer.base.bean.param;

import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.util.AppConfig;

import java.io.Serializable;

public class RefreshTokenDTO implements Serializable{
    private String deviceId;
    private String appCode;
    private String appVersion;
    private String deviceOS;
    private String token;
    private String refreshToken;

    public RefreshTokenDTO(){
        deviceId= AppManager.getInstance().getDeviceId();
        appCode= Constants.APP_CODE;
        // Sends the numeric version code as text; a code of 8 becomes "8".
        appVersion= String.valueOf(AppManager.getInstance().getVERSION_CODE());
        deviceOS="android";
        token= AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name);
        refreshToken= AppConfig.getInstance().getString(AppConfig.CacheName.refreshToken.name);
    }
}
