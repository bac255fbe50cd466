/*
 * Holds the server base address for each environment, together with the two static switches,
 * SystemType and isSaas, that ApiConstants reads whenever it builds a URL. getApiList turns the
 * current isSaas value into SystemApiModel entries (name, type, base URL) for the developmode
 * config component. Changing either switch affects only URLs built after the change.
 */
package com.mirito.easydealer.base.constant;

import com.mirito.component.developmode.config.model.SystemApiModel;

import java.util.ArrayList;
import java.util.List;

public class SystemApi {
    public static final String AuthorApiUrl_online = "https://mms-mobile-api.shop.example";
    public static final String AuthorApiUrl_Pre = "http://mms-mobile-api.pre.shop.example";
    public static final String AuthorApiUrl_online_saas = "https://mms-mobile-api.cloud.example";
    public static final String AuthorApiUrl_Pre_saas = "https://mms-mobile-api.pre.cloud.example";
    public static final String AuthorApiUrl_Test_saas = "http://mms-mobile-api.test.clouddev.example";
    public static final String AuthorApiUrl_Develop_saas = "http://mms-mobile-api.test.clouddev.example";
    public static final String AuthorApiUrl_Test = "http://mms-mobile-api.test.shopdev.example";
    public static final String AuthorApiUrl_Release = "http://mms-mobile-api.release.shopdev.example";
    public static final String AuthorApiUrl_Release_saas = "http://mms-mobile-api.release.clouddev.example";
    /**
     * The test and develop bases are identical, as are the two SaaS ones, so 测试 and 开发 reach the
     * same server in either mode.
     */
    public static final String AuthorApiUrl_Develop = "http://mms-mobile-api.test.shopdev.example";
    /**---------------------切换服务器---------------------------*/
    public static int SystemType = ApiSystemType.生产.type;
    /**
     * 1 selects SaaS bases here and in ApiConstants; any other value means the standard ones.
     */
    public static int isSaas = 0;

    /**
     * Builds a new list on each call, in the order 生产, 生产预发布, 测试预发布, 测试, 开发; 腾讯云生产 gets no entry.
     * The addresses follow isSaas at call time, so call again after changing it.
     */
    public static List<SystemApiModel> getApiList() {
        List<SystemApiModel> list = new ArrayList<>();
        SystemApiModel model = new SystemApiModel();
        model.setAmbient("生产");
        model.setType(ApiSystemType.生产.type);
        model.setApiUrl(isSaas==1?AuthorApiUrl_online_saas:AuthorApiUrl_online);
        list.add(model);
        SystemApiModel model1 = new SystemApiModel();
        model1.setAmbient("生产预发布");
        model1.setType(ApiSystemType.生产预发布.type);
        model1.setApiUrl(isSaas==1?AuthorApiUrl_Pre_saas:AuthorApiUrl_Pre);
        list.add(model1);
        SystemApiModel model4 = new SystemApiModel();
        model4.setAmbient("测试预发布");
        model4.setType(ApiSystemType.测试预发布.type);
        model4.setApiUrl(isSaas==1?AuthorApiUrl_Release_saas:AuthorApiUrl_Release);
        list.add(model4);
        SystemApiModel model2 = new SystemApiModel();
        model2.setAmbient("测试");
        model2.setType(ApiSystemType.测试.type);
        model2.setApiUrl(isSaas==1?AuthorApiUrl_Test_saas:AuthorApiUrl_Test);
        list.add(model2);
        SystemApiModel model3 = new SystemApiModel();
        model3.setAmbient("开发");
        model3.setApiUrl(isSaas==1?AuthorApiUrl_Develop_saas:AuthorApiUrl_Develop);
        model3.setType(ApiSystemType.开发.type);
        list.add(model3);
        return list;
    }

    /**
     * API 所对应各种服务器网址
     */
    public enum ApiSystemType {
        /**
         * These type numbers are what SystemType stores and what ApiConstants compares against.
         */
        生产(0),
        测试(1),
        开发(2),
        测试预发布(3),
        生产预发布(4),
        腾讯云生产(5);

        public int type = 0;

        ApiSystemType(int type) {
            this.type = type;
        }
    }
    /**
     * Log bases end with "/", because the ELK paths start without one.
     */
    public static String LOGCOLLECTURL_ONLINE="https://logcollection.shop.example/himalaya-ApiService-LogCollection/";
    public static String LOGCOLLECTURL_RELEASE="http://logcollection.release.shopdev.example/himalaya-ApiService-LogCollection/";
}
