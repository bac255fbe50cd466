/*
 * Relative endpoint paths for the home screen: login, arrears prompt, industry news ticker, home
 * layout, bottom menu, application menu and fast-moving consumer goods category recommendations.
 * Version segments such as v1001 and v1002 are written into each path, so changing a version means
 * editing that constant.
 */
package com.teldalia.easydealer.home

object HomeApis {

    /*****************************************************
     **************首页接口-M***************************
     *****************************************************/

    /**
     * 登录
     */
    const val LOGIN = "applets-user/v1002/login"

    /**
     * 首页欠款提示
     */
    const val ARREARS_PROMPT = "applets-center/v1002/arrearsPrompt"

    /**
     * 首页消息滚动条(新的行业资讯)
     */
    const val INFORMATION_PAGE_LIST = "informationApi/informationPageList"

    /**
     * 首页渲染(首页配置接口)
     */
    const val INIT_HOME = "app/v1001/index/homeIndexMenu"
    
    /**
     * 底部菜单接口
     */
    const val BOTTOM_INDEX_MENU = "app/v1001/index/bottomIndexMenu"
    
    /**
     * 首页应用菜单
     */
    const val INDEX_APPS_MENU = "app/v1001/index/applicationMenu"
    
    /**
     * 首页快消品类目推荐
     */
    const val FMCG_HOT_LIST = "app/v1001/index/fmcgHotList"
}
