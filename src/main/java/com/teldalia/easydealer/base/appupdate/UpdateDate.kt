/*
 * Serializable update information parsed from the appInfo response; UpdateHandler compares
 * maxVersion with the installed version and reads the other fields.
 */
package com.teldalia.easydealer.base.appupdate

import java.io.Serializable

class UpdateDate : Serializable {

    /**
     * 更新地址
     */
    var downloadUrl: String? = null

    /**
     * 更新提示
     */
    var upgradePrompt: String? = null

    /**
     * 是否强制更新
     */
    var mustUpgrade: Boolean = false

    /**
     * 版本号
     */
    var maxVersion : String? = null

    var apiUrls: ArrayList<String>? = null

}
