package com.teldalia.easydealer.base.widget

/** Tab entity for CommonTabLayout: title, local icons and icon URLs (URLs win when not empty). */
interface XCustomTabEntity {
    fun getTabTitle(): String
    fun getTabSelectedIcon(): Int
    fun getTabUnselectedIcon(): Int
    fun getTabSelectUrl(): String
    fun getTabUnSelectUrl(): String
}
