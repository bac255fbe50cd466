/*
 * Groups enums that map server codes and ids to named cases: UA login error codes, web page
 * sources, embedded view types, applet ids, business API indexes, repair strategies and app check
 * operations. Each case keeps its value in a public field, and only UAErrorCode and WebSourceUI
 * offer a lookup from that value back to a case.
 */
package com.mirito.easydealer.base.manager;

public class BaseEnumManager {



    public enum UAErrorCode {
        密码强度太弱(205),
        敏感登录二次验证(206),
        密码即将到期请修改密码(1000),
        账号已锁定(1002),
        密码长度太弱(1004),
        密码强度太弱NEW(1005),
        初始密码强制修改(1006),
        密码已到期需要强制修改(1007);

        public int code;

        UAErrorCode(int code) {
            this.code = code;
        }

        /**
         * 根据错误码获取描述，未知错误码返回空串
         */
        public static String get(int code) {
            // Switches on literal numbers instead of the constants' code fields, so a new constant
            // needs its own case here; for example get(1002) returns "账号已锁定".
            switch (code) {
                case 205:
                    return "密码强度太弱";
                case 206:
                    return "敏感登录二次验证";
                case 1000:
                    return "密码即将到期请修改密码";
                case 1002:
                    return "账号已锁定";
                case 1004:
                    return "密码长度太弱";
                case 1005:
                    return "密码强度太弱NEW";
                case 1006:
                    return "初始密码强制修改";
                case 1007:
                    return "密码已到期需要强制修改";
                default:
                    return "";
            }

        }
    }

    public enum WebSourceUI {
        /**
         * Declaration order does not follow the numbers (VUE自有功能 is 4 but listed first), so
         * ordinal() differs from source; use the field.
         */
        VUE自有功能(4),
        易经销(1),
        BI(2),
        工资单(3),
        身份验证(5),
        日报(6),
        月报(7),
        帮助中心(8),
        标准(9),
        我的考试(10),
        美团(11),
        高德(12);
        public int source;

        WebSourceUI(int source) {
            this.source = source;
        }

        /**
         * 根据source获取类型，找不到时返回标准
         */
        public static WebSourceUI getEnum(int source) {
            // Scans values() in declaration order and returns the first match; getEnum(6) gives
            // 日报, while getEnum(0) finds nothing and gives 标准, whose source is 9.
            for (WebSourceUI ee : WebSourceUI.values()) {
                if (ee.source == source)
                    return ee;
            }
            return 标准;
        }
    }


    /**
     * 嵌入视图类型
     */
    public enum EmbedView {
        webView("custom_yjp_web"),
        filePreview("custom_yjp_file_preview");
        public String type;

        EmbedView(String type) {
            this.type = type;
        }
    }

    public enum AppletsType {
        /**
         * Ids are 16-digit strings kept as String, so leading zeros such as in "0100…" survive.
         */
        OA审批("0100202012310001"),
        OA发起("0100202012310000"),
        OA门户("0100202101140000"),
        采购工具("0300202103080001"),
        目标管理("0300202103100001"),
        客户管理("0300202103100002"),
        优惠码("0300202103100003"),
        员工考勤("0300202103180001"),
        员工入职("0300202103190001"),
        订单管理("0300202103230000"),
        奖惩中心("0300202103290001"),
        联采计划("0200202103250001"),
        库存查询("0300202104220001"),
        通讯录("0300202106170001"),
        采购申请("0200202103250002"),
        需求管理("0300202108030001"),
        供应商管理("0200202107050001"),
        团队管理("0300202109010001"),
        资产负债("0200202109070002"),
        签到管理("0300202109290001"),
        eHR("0100202110260001"),
        全国采购价("0200202110210001"),
        产品管理("0300202204190001"),
        任务中心("0300202203070001");


        public String type;

        AppletsType(String type) {
            this.type = type;
        }
    }


    //业务对应接口
    public enum BusinessAPI {
        /**
         * Here type happens to equal each constant's ordinal, 0 to 3.
         */
        CRM(0),
        OA(1),
        YJGJ(2),
        ERP(3);

        public int type;

        BusinessAPI(int type) {
            this.type = type;
        }

    }


    /**
     * 修复策略
     */
    public enum RepairStrategy {
        强制弹窗修复(9),
        撤销热修复(10);

        public int strategy;

        RepairStrategy(int strategy) {
            this.strategy = strategy;
        }
    }


    /**
     * App的版本检测类型
     * 操作类型 （1:检测新版；5:获取系统基础信息；6:获取用户信息；7:获取组织权限信息;
     */
    public enum AppCheckType {
        /**
         * Order is not numeric, 用户信息 (6) comes before 基础配置 (5), so compare type rather than
         * ordinal().
         */
        版本检测(1),
        用户信息(6),
        基础配置(5),
        用户权限(7);

        public int type;

        AppCheckType(int type) {
            this.type = type;
        }

    }
}
