/*
 * Two menu request paths, one under app/v1001 and one under applets-menu/v1002.
 */
package com.teldalia.easydealer.personal

/**
 * 工作台
 */
object WorkbenchApis {
    const val GET_APP_MENUS = "app/v1001/index/applicationMenu"
    const val ADD_APP_SMENU = "applets-menu/v1002/addAppsMenu"

}
