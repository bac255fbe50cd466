package com.teldalia.easydealer.personal.bean.ui

/**
 * Filename:    ShopImageUIData
 * Description: 门店图片数据
 */
data class ShopImageUIData(

    var url: String = "",
    var isBuzData: Boolean = true
)
