/*
 * Describes one article item by title, creation time, link and an optional advisoryType.
 * getTestData returns a fixed list of five articles in insertion order, each pointing to a public
 * article page.
 */
package com.teldalia.easydealer.home.bean.ui

/**
 * Every property is nullable. The three strings default to empty while advisoryType defaults to
 * null. As a data class, equality, hashing and copy use all four fields.
 */
data class CollegeData(
    var title: String? = "",
    var createTime: String? = "",
    var url: String? = "",
    var advisoryType:Int?=null
) {
    companion object {
        fun getTestData(): List<CollegeData> {
            val newZixunData = mutableListOf<CollegeData>()
            // Each test entry passes an empty createTime and omits advisoryType, so callers get ""
            // for the time and null for the type on every item.
            newZixunData.add(
                CollegeData(
                    "炒酱市场怪谈记",
                    "",
                    "https://mp.weixin.qq.com/s/Vo6kofsjGLJl2gotfvJ1Aw"
                )
            )
            newZixunData.add(
                CollegeData(
                    "为何“冻结”茅台镇？",
                    "",
                    "https://mp.weixin.qq.com/s/eOIdLwTYOpCRVDO3LzQxZg"
                )
            )
            newZixunData.add(
                CollegeData(
                    "金沙酒业“孵化”10亿大单品",
                    "",
                    "https://mp.weixin.qq.com/s/M5Ol320QNQm4E8a4odlljg"
                )
            )
            newZixunData.add(
                CollegeData(
                    "酱酒热下，成长型品牌如何快速突围？",
                    "",
                    "https://mp.weixin.qq.com/s/wSQGu5DHt61ZwHuNG-oeyw"
                )
            )
            newZixunData.add(
                CollegeData(
                    "加税、停止进口等传言不断，“双反调查”阴影下的澳洲酒",
                    "",
                    "https://mp.weixin.qq.com/s/etqy1Gz6eLHlqQzDpbIn7g"
                )
            )
            return newZixunData
        }
    }
}
