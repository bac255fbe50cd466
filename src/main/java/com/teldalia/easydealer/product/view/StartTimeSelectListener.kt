/*
 * Stores the picked start time in the sale strategy request, then calls getRuleDate on the UI.
 */
package com.teldalia.easydealer.product.view

internal class StartTimeSelectListener(private val parent: IntervalSettingClickListener): (String,String)->Unit{
    /**
     * Only the second argument is used; the first is ignored.
     */
    override fun invoke(p1: String, startServiceData: String) {
        parent.ui.saleStrategyRequest.ruleBeginTime = startServiceData
        parent.ui.getRuleDate()
    }
}
