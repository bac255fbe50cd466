/*
 * Holds the app's login session in preferences through a single lazily created instance. Each
 * loadX and saveX pair reaches the field named by its suffix, so loadToken and saveToken use token
 * stored under key_token. Loads return the stored value, not the field. The setX methods change
 * only in-memory fields, which reach the file through sync2Disk. getPushId and getBaseUrl return
 * those fields directly, while the other getters read the file. The warehouse queries decode the
 * stored LoginData again on each call and filter its dealer list by state and DealerBusinessType.
 */
package com.teldalia.easydealer.base.cache;

import android.content.Context;

import com.teldalia.easydealer.App;
import com.teldalia.easydealer.login.bean.LoginData;

import java.util.ArrayList;
import java.util.List;

@SPMappingAnnotation.Bean
public class SysCache extends DataCache {
    /**
     * These strings are the stored keys; renaming one leaves data saved under the old key unread.
     */
    private static final String SP_TOKEN = "key_token";
    private static final String SP_USER_LOGIN_SUCCESS = "sp_user_login_success";
    private static final String SP_USER_PWD = "sp_user_password";
    private static final String SP_USER_LOGIN = "sp_user_login";
    private static final String SYS_BASE_URL = "base_url";
    private static final String SP_LOGIN_RESULT = "key_login_result";
    private static final String SP_PUSH_ID = "sp_push_id";
    private static SysCache sSysCache = null;

    @SPMappingAnnotation.Field(key = SP_TOKEN)
    private String token;

    @SPMappingAnnotation.Field(key = SYS_BASE_URL)
    private String baseUrl;

    @SPMappingAnnotation.Field(key = SP_USER_LOGIN_SUCCESS)
    private boolean isLogin;

    @SPMappingAnnotation.Field(key = SP_USER_PWD)
    private String password;

    @SPMappingAnnotation.Field(key = SP_USER_LOGIN)
    private String loginUser;

    /**
     * type = LoginData.class sends this field down the JSON path, while the other fields keep Void
     * and convert by their declared types.
     */
    @SPMappingAnnotation.Field(key = SP_LOGIN_RESULT, type = LoginData.class)
    private LoginData loginData;

    @SPMappingAnnotation.Field(key = SP_PUSH_ID)
    private String pushId;

    /**
     * Created on the first call and then reused; any Context passed on later calls is ignored.
     */
    public static SysCache getInstance(Context cx) {
        if (null == sSysCache) {
            sSysCache = new SysCache(cx);
        }
        return sSysCache;
    }

    private SysCache(Context cx) {
        super(cx);
    }

    /**
     * Decodes the stored LoginData twice, once for the null check and once for the id, and returns
     * "" when none is stored.
     */
    public static String getDealerBaseId() {
        if (getInstance(App.Companion.getInstance()).loadLoginData() == null) {
            return "";
        }
        return getInstance(App.Companion.getInstance()).loadLoginData().getDealerBaseId();
    }

    public static void clearData() {
        // The getInstance call also guarantees that sSysCache is set before clearAll runs on it.
        getInstance(App.Companion.getInstance()).loginData = null;
        sSysCache.clearAll();
    }

    public LoginData getLoginData() {
        return loadLoginData();
    }

    /**
     * Must call loadFromSP directly so that the stack walk maps this method's name to loginData.
     * Callers such as getLoginData and isLogged sit above it and do not change the depth.
     */
    public LoginData loadLoginData() {
        return super.loadFromSP();
    }

    /**
     * True whenever a LoginData decodes from the file, independent of the flag stored under
     * sp_user_login_success.
     */
    public boolean isLogged() {
        return (loadLoginData() == null) ? false : true;
    }

    /**
     * Stores the object as JSON, and passing null removes key_login_result.
     */
    public void saveLoginData(LoginData loginData) {
        super.saveField2SP(loginData);
    }

    public String loadToken() {
        return super.loadFromSP("");
    }

    public void saveToken(String token) {
        super.saveField2SP(token);
    }

    /**
     * Resolves to the field isLogin because getFieldName lowercases IsLogin.
     */
    public boolean loadIsLogin() {
        return super.loadFromSP(false);
    }

    public void saveIsLogin(boolean isLogin) {
        super.saveField2SP(isLogin);
    }

    public String loadPushId() {
        return super.loadFromSP("");
    }

    public void savePushId(String pushId) {
        super.saveField2SP(pushId);
    }

    public String loadPassword() {
        return super.loadFromSP("");
    }

    public void savePassword(String password) {
        super.saveField2SP(password);
    }

    public String loadLoginUser() {
        return super.loadFromSP("");
    }

    public void saveLoginUser(String loginUser) {
        super.saveField2SP(loginUser);
    }

    public String loadBaseUrl() {
        return super.loadFromSP(null);
    }

    public void saveBaseUrl(String baseUrl) {
        super.saveField2SP(baseUrl);
    }

    /**
     * Returns the in-memory field, which savePushId does not update; only setPushId changes it.
     */
    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPassword() {
        return loadPassword();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginUser() {
        return loadLoginUser();
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * Like getPushId, returns the field that saveBaseUrl leaves untouched.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Reads the stored flag, not the field that setLogin changes.
     */
    public boolean isLogin() {
        return loadIsLogin();
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Keeps entries with state 1 whose business type is 实仓 or 仓储.
     */
    public List<LoginData.DealerInfo> getHostingWarehouse()  {
        if (loadLoginData() == null) {
            return new ArrayList<>();
        } else {
            List<LoginData.DealerInfo> dealerInfo = new ArrayList<>();
            for (LoginData.DealerInfo dealerInfo1 : loadLoginData().getDealerInfoList())
                if (dealerInfo1.getState() == 1 && (dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.实仓.getValue() || dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.仓储.getValue())) {
                    dealerInfo.add(dealerInfo1);
                }
            return dealerInfo;
        }
    }
    /**
     * Uses the same types as getHostingWarehouse but keeps entries of any state.
     */
    public List<LoginData.DealerInfo> getAllHostingWarehouse()  {
        if (loadLoginData() == null) {
            return new ArrayList<>();
        } else {
            List<LoginData.DealerInfo> dealerInfo = new ArrayList<>();
            for (LoginData.DealerInfo dealerInfo1 : loadLoginData().getDealerInfoList())
                if (dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.实仓.getValue() || dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.仓储.getValue()) {
                    dealerInfo.add(dealerInfo1);
                }
            return dealerInfo;
        }
    }

    /**
     * Keeps entries with state 1 whose type is 实仓 or 虚仓.
     */
    public List<LoginData.DealerInfo> getHostingAndSelf()  {
        if (loadLoginData() == null) {
            return new ArrayList<>();
        } else {
            List<LoginData.DealerInfo> dealerInfo = new ArrayList<>();
            for (LoginData.DealerInfo dealerInfo1 : loadLoginData().getDealerInfoList())
                if (dealerInfo1.getState() == 1 && (dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.实仓.getValue() || dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.虚仓.getValue())) {
                    dealerInfo.add(dealerInfo1);
                }
            return dealerInfo;
        }
    }

    /**
     * Keeps entries with state 1 whose type is 虚仓.
     */
    public List<LoginData.DealerInfo> getSelftingWarehouses()  {
        if (loadLoginData() == null) {
            return new ArrayList<>();
        } else {
            List<LoginData.DealerInfo> dealerInfo = new ArrayList<>();
            for (LoginData.DealerInfo dealerInfo1 : loadLoginData().getDealerInfoList())
                if (dealerInfo1.getState() == 1 && dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.虚仓.getValue()) {
                    dealerInfo.add(dealerInfo1);
                }
            return dealerInfo;
        }
    }
    /**
     * Unfiltered list from the decoded LoginData, or a new empty list when nothing is stored.
     */
    public List<LoginData.DealerInfo> getAllWarehouse()  {
        if (loadLoginData() == null) {
            return new ArrayList<>();
        } else {
            return loadLoginData().getDealerInfoList();
        }
    }

    /**
     * True only when at least one active 实仓 or 仓储 entry and at least one active 虚仓 entry both
     * exist.
     */
    public boolean hasAll(){
        List<LoginData.DealerInfo> dealerInfos = getHostingWarehouse();
        List<LoginData.DealerInfo> dealerInfos1 = getSelftingWarehouses();
        if (dealerInfos == null || dealerInfos.isEmpty()) return false;
        if (dealerInfos1 == null || dealerInfos1.isEmpty()) return false;
        return true;
    }

    /**
     * Returns the first entry in list order with state 1 and type 虚仓, or null when there is none
     * or no login data.
     */
    public LoginData.DealerInfo getSelftingWarehouse()  {
        if (loadLoginData() == null) {
            return null;
        } else {
            for (LoginData.DealerInfo dealerInfo1 : loadLoginData().getDealerInfoList()) {
                if (dealerInfo1.getState() == 1 && dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.虚仓.getValue()) {
                    return dealerInfo1;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the first active 虚仓 entry and falls back to the first 虚仓 entry of any state.
     */
    public LoginData.DealerInfo getAllSelftingWarehouse()  {
        if (loadLoginData() == null) {
            return null;
        } else {
            List<LoginData.DealerInfo> dealerInfos = loadLoginData().getDealerInfoList();
            for (LoginData.DealerInfo dealerInfo1 : dealerInfos) {
                if (dealerInfo1.getState() == 1 && dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.虚仓.getValue()) {
                    return dealerInfo1;
                }
            }

            for (LoginData.DealerInfo dealerInfo1 : dealerInfos) {
                if (dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.虚仓.getValue()) {
                    return dealerInfo1;
                }
            }


        }
        return null;
    }

    /**
     * Returns the first entry in list order with state 1 whose type is 实仓 or 仓储.
     */
    public LoginData.DealerInfo getRealityWarehouse()  {
        if (loadLoginData() == null) {
            return null;
        } else {
            for (LoginData.DealerInfo dealerInfo1 : loadLoginData().getDealerInfoList()) {
                if (dealerInfo1.getState() == 1 && ((dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.实仓.getValue()) || dealerInfo1.getDealerBusinessType() == LoginData.DealerInfo.DealerBusinessType.仓储.getValue())) {
                    return dealerInfo1;
                }
            }
        }
        return null;
    }


}
