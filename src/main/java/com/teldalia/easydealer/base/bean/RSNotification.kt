/*
 * Serializable notification payload whose nested RSExtras holds itemType and skipType integers
 * matching the type codes of the ItemType and SkipType enums.
 */
package com.teldalia.easydealer.base.bean

import java.io.Serializable

data class RSNotification (
        var content: String,
        var mallAppType: String,
        var pushAPPType: String,
        var pushType: String,
        var title: String,
        var tagOrIdList: ArrayList<String>,
        var extras: RSExtras
) : Serializable {

    data class RSExtras(
        var bussiness: String,
        var itemType: Int? = 0,
        var skipType: Int? = 1,
        var skipTitle: String,
        var targetUrl: String
    ) : Serializable {

        enum class SkipType(var type: Int, var value: String) : Serializable {
            APP(1, "跳转当前APP页面"),
            WECHAT(2, "跳转小程序页面"),
            WEB(3, "跳出web页面")
        }
    }

    enum class ItemType(var type: Int, var value: String) : Serializable {
        BACKUP(1, "退货单"),
        CONFIRM(2, "司机确认取货数量"),
        ACCOUNT(10, "经销商账户审核")
    }
}
