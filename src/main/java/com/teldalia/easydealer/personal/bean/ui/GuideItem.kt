package com.teldalia.easydealer.personal.bean.ui

/**
 * Filename:    GuideItem
 * Description: 指南条目（UI）
 */
data class GuideItem(

    var icon: Int? = null,

    var title: String? = null,

    var subTitle: String? = null
)
