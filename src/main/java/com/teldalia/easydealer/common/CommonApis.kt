/*
 * Holds endpoint paths shared across modules; AppletsConfigRepository resolves APPLETS_CONFIG into
 * a full address through BaseUrl.
 */
package com.teldalia.easydealer.common

object CommonApis {

    /*****************************************************
     **************公共接口-M***************************
     *****************************************************/

    // 公共接口

    // 前端小程序配置文件接口
    const val APPLETS_CONFIG = "appletsConfig/configArray"

}
