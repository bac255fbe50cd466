/*
 * On completion of the interval popup, copies its interval, count, start, end and permanent values
 * into the sale strategy request. It then passes the interval and count to
 * addProductLimitAtionRule.
 */
package com.teldalia.easydealer.product.view

import com.teldalia.easydealer.product.view.widget.IntervalPopupWindow

internal class SettingCompleteListener(private val window: IntervalPopupWindow,private val parent: IntervalSettingClickListener):
    ()->Unit{
    override fun invoke() {
        parent.ui.saleStrategyRequest.intervalDay = window.intervalData
        parent.ui.saleStrategyRequest.limitationNum = window.intervalNum
        // These window values replace any start or end time that the select listeners stored
        // earlier.
        parent.ui.saleStrategyRequest.ruleBeginTime = window.startTime
        parent.ui.saleStrategyRequest.ruleEndTime = window.endTime
        parent.ui.saleStrategyRequest.permanent = window.permanent
        parent.ui.addProductLimitAtionRule(window.intervalData,window.intervalNum)
    }
}
