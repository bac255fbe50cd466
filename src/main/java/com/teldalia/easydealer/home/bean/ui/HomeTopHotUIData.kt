/*
 * Holds one hot item's title, icon string and two price strings, all defaulting to empty.
 */
package com.teldalia.easydealer.home.bean.ui

data class HomeTopHotUIData(
    var title: String = "",
    var icon: String = "",
    var jdPrice: String = "",
    var jpPrice: String = ""
)
