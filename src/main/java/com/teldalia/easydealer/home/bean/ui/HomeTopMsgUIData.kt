/*
 * Carries one message's title and time as strings, both empty by default.
 */
package com.teldalia.easydealer.home.bean.ui

data class HomeTopMsgUIData(
    var title: String = "",
    var time: String = ""
)
