/*
 * Holds the home screen's index data as four lists of nested records: applications, navigations,
 * messages and images. Every field is a nullable var with a default, so each class can be built
 * with no arguments and changed field by field afterwards.
 */
package com.teldalia.easydealer.home.bean.result

/**
 * Each list defaults to an empty mutable list but is typed nullable, so readers must handle both
 * null and empty.
 */
data class HomeIndexData(
    var applications: MutableList<Application>? = mutableListOf()
    , var navigations: MutableList<Navigation>? = mutableListOf()
    , var messages: MutableList<Message>? = mutableListOf()
    , var images: MutableList<HomeImage>? = mutableListOf()
) {
    /**
     * The default for needLogin here is 1, while Navigation's default is 0. An omitted value
     * therefore means login is required for an Application but not for a Navigation.
     */
    data class Application(
        var iconName: String? = ""
        , var iconUrl: String? = ""
        , var targetUrl: String? = ""
        , var title: String? = ""
        , var itemType: Int? = null//1:工具，2:升级版
        , var skipType: Int? = null
        , var buildState: Int? = null//1:建设中
        , var needLogin: Int? = 1//1:需要登录
        , var curModuleCode: String? = ""//当前所在板块(Application：1 Navigation：2)
        , var num: Int? = 0//      序号
        , var sort: Int? = 0//-      排序
    )

    /**
     * Adds businessId, loadIcon and dealerList to the fields it shares with Application, and has
     * no title.
     */
    data class Navigation(
        var iconName: String? = ""
        , var iconUrl: String? = ""
        , var targetUrl: String? = ""
        , var curModuleCode: String? = ""//当前所在板块(Application：1 Navigation：2)
        , var businessId: String? = ""//对应业务ID
        , var num: Int? = 0//      序号
        , var sort: Int? = 0//-      排序
        , var needLogin: Int? = 0//是否需要登录(0:不需要登录，1:需要登录)
        , var itemType: Int? = 0//方格类型（1:工具，2:升级版）
        , var skipType: Int? = 0//跳转方式(1:原生APP界面，2:H5,3:三方APP)
        , var loadIcon: Boolean? = false
        , var dealerList: MutableList<String>? = mutableListOf()
    )

    data class Message(
        var messageId: String? = "",
        var title: String? = "",
        var content: String? = "",
        var iconUrl: String? = "",
        var shopId: String? = "",
        var skipBusinessId: String? = "",
        var createTime: String? = "",
        var noticeType: Int? = 0,
        var userId: String? = "",
        var state: Int? = 0
    )

    /**
     * The defaults for state and skipType are null, while indexNo and location default to 0. Only
     * for the first two can an unset value be told apart from a real one.
     */
    data class HomeImage(
        var atsId: String? = ""
        , var title: String? = ""
        , var createUser: String? = ""
        , var imgUrl: String? = ""
        , var skipUrl: String? = ""
        , var createTime: String? = ""
        , var updateTime: String? = ""
        , var startTime: String? = ""
        , var endTime: String? = ""
        , var state: Int? = null
        , var indexNo: Int? = 0
        , var location: Int? = 0
        , var skipType: Int? = null
    )
}
