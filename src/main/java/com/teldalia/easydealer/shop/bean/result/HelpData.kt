package com.teldalia.easydealer.shop.bean.result

/**
 * 会员帮助介绍
 */
data class HelpData(
        var helpId: String? = "",                                 //	【string】id
        var helpTitle: String? = "",                              //	【string】标题
        var helpDesc: String? = "",                               //	【String】 描述
        var helpImage: String? = "",                              //	【String】 图片
        var fatherTitle: String? = "",                            //	【String】 上一层级标题
        var rootTitle: String? = "",                              //	【String】 最上层标题
        var contentFormat: Int? = null
)
