/*
 * Mutable title and icon strings for one UI item, both defaulting to empty.
 */
package com.teldalia.easydealer.home.bean.ui

data class HomeTopRecruitUIData(
    var title: String = "", var icon: String = ""
)
