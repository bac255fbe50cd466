package com.teldalia.easydealer.personal.bean.ui

import com.teldalia.easydealer.personal.bean.result.HelpManualData

/**
 * Filename:    HelpCenterUIData
 */
data class HelpCenterUIData(

    var title: String? = "",
    var items: List<HelpManualData>? = ArrayList()
)
