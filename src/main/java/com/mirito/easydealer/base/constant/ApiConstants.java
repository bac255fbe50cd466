/*
 * Endpoint paths for the MMS mobile API and the log-collection service. Each enum constant stores
 * a path that getUrl joins to a base address chosen at call time. MMS.getUrl reads
 * SystemApi.SystemType and SystemApi.isSaas on every call, so switching environment or SaaS mode
 * changes all URLs built afterwards. ELK.getUrl only tells production apart from everything else.
 */
package com.mirito.easydealer.base.constant;

/**
 * api常量
 */

public class ApiConstants {
    public enum MMS {
        /**
         * baseurl自己添加，此处只写api
         */
        API("/"),
        极验("/common/initVerify"),
        登录("/user/login"),
        敏感登录("/user/loginConfirm"),
        验证码登录("/user/loginByCode"),
        发送验证码("/common/sendValidateCodeUA"),
        其它验证码("/common/sendValidateCode"),
        修改密码("/user/forgetPassword"),
        切换角色("/user/switchRole"),
        切换商家("/user/switchMerchant"),
        退出登录("/kefu/logout"),
        版本升级("/app/appInfo"),
        用户信息("/account/getCurrentUserInfo"),
        用户权限("/account/listRoleAppPermissionByTree"),
        刷新token("/user/refreshToken"),
        小程序列表("/applet/listApplet"),
        文件上传("/file/getNewAuthorization"),
        基础配置("/app/appConfig"),
        取业务基地址配置("/applet/listApiUrl"),
        微信绑定("/user/bindWxUserInfo"),
        微信绑定Verify("/user/loginByWechat"),
        /**
         * 微信绑定Verify, 微信登陆 and 微信是否绑定 share one path, so all three resolve to the same URL.
         */
        微信登陆("/user/loginByWechat"),
        微信是否绑定("/user/loginByWechat"),
        解除微信绑定("/user/unbindWxUserInfo"),
        获取消息("/message/getTypeStatistics");
        /**
         * Public and non-final, so reassigning it changes the URL this constant builds for every
         * caller.
         */
        public String apiName = "";

        MMS(String apiName) {
            this.apiName = apiName;
        }

        /**
         * Picks the base for the current environment and SaaS flag, then appends the path. For
         * example, SystemType 1 (测试) with isSaas 1 gives AuthorApiUrl_Test_saas + "/user/login"
         * for 登录. Only isSaas == 1 selects a SaaS base; any other value uses the standard one.
         */
        public String getUrl() {

            if (SystemApi.SystemType == SystemApi.ApiSystemType.生产.type) {
                if (SystemApi.isSaas == 1) {
                    return SystemApi.AuthorApiUrl_online_saas + apiName;
                } else {
                    return SystemApi.AuthorApiUrl_online + apiName;
                }
            } else if (SystemApi.SystemType == SystemApi.ApiSystemType.测试.type) {
                if (SystemApi.isSaas == 1) {
                    return SystemApi.AuthorApiUrl_Test_saas + apiName;
                } else {
                    return SystemApi.AuthorApiUrl_Test + apiName;
                }
            } else if (SystemApi.SystemType == SystemApi.ApiSystemType.开发.type) {
                if (SystemApi.isSaas == 1) {
                    return SystemApi.AuthorApiUrl_Develop_saas + apiName;
                } else {
                    return SystemApi.AuthorApiUrl_Develop + apiName;
                }
            } else if (SystemApi.SystemType == SystemApi.ApiSystemType.测试预发布.type) {
                if (SystemApi.isSaas == 1) {
                    return SystemApi.AuthorApiUrl_Release_saas + apiName;
                } else {
                    return SystemApi.AuthorApiUrl_Release + apiName;
                }
            } else if (SystemApi.SystemType == SystemApi.ApiSystemType.生产预发布.type) {
                if (SystemApi.isSaas == 1) {
                    return SystemApi.AuthorApiUrl_Pre_saas + apiName;
                } else {
                    return SystemApi.AuthorApiUrl_Pre + apiName;
                }
            }
            // A SystemType with no branch above, such as 5 (腾讯云生产), falls back to the production
            // bases.
            if (SystemApi.isSaas == 1) {
                return SystemApi.AuthorApiUrl_online_saas + apiName;
            } else {
                return SystemApi.AuthorApiUrl_online + apiName;
            }

        }
    }


    public enum ELK {
        /**
         * baseurl自己添加，此处只写api
         */
        上传多条日志("log/collectList"),
        上传单条日志("log/collectSingle");
        private String apiName;

        ELK(String apiName) {
            this.apiName = apiName;
        }

        public String getUrl() {
            // Only production uses the online collector; every other type, including both
            // pre-release types, posts to the release collector.
            if (SystemApi.SystemType == SystemApi.ApiSystemType.生产.type) {
                return SystemApi.LOGCOLLECTURL_ONLINE + apiName;
            }
            return SystemApi.LOGCOLLECTURL_RELEASE + apiName;
        }
    }


}
