/*
 * Holds update constants (failure message, save name, temporary directory name) and the download
 * path, which FileUtils supplies when the companion is initialized.
 */
package com.teldalia.easydealer.base.appupdate

open class UpdateConfig {
    companion object {
        /**
         * 更新文案
         */
        const val updateMessage = ("软件更新失败，点击确定将转到易久批网站手工下载,"
                + "请点击下载Android易经销,手工更新，点击取消继续使用软件")

        /**
         * 保存名称
         */
        const val saveName = "yijingxiao"

        /**
         * 临时目录
         */
        const val PATH_FILE = "com.mirito.dealer"

        /**
         * 下载保存路径
         */
        var savePath = FileUtils.getSaveFilePath() + "/"

    }

}
