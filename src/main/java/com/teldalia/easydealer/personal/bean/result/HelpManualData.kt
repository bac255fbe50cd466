package com.teldalia.easydealer.personal.bean.result

/**
 * 帮助与说明
 */
data class HelpManualData(
    //帮助ID
    var helpId: String? = "",
    //文章标题
    var helpTitle: String? = "",
    //文章内容
    var helpDesc: String? = "",
    //创建时间
    var createTime: String? = "",
    //更新时间
    var updateTime: String? = "",
    //创建用户
    var createUser: String? = "",
    //父级标题
    var fatherTitle: String? = "",
    //根级标题
    var rootTitle: String? = "",
    //图片地址
    var helpImage: String? = "",
    //父分类id
    var pid: Int? = null,
    //子分类id 为空则为父级
    var cid: Int? = null,
    //阅读次数
    var readNum: Int? = null,
    //是否显示
    var state: Int? = null,
    //公共类别: 0 代理 1 大众
    var commonType: Int? = null,
    //帮助说明-1待命名-2章程合同-3价格政策-4业务操作手册 -5 系统手册
    //-6 奖惩制度-7基础功能-8财务系统-9车贩子惯用词-10高效跟进客户
    //-11平台重要规划-12超级文件夹-13开门红手册
    var helpType: Int? = null,
    //类型 车贩子：1  促销员：2
    var dealerType: Int? = null,
    //排序
    var indexNo: Int? = null
)
