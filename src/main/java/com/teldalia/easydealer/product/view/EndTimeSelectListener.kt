/*
 * Stores the picked end time in the sale strategy request, then calls getRuleDate on the UI.
 */
package com.teldalia.easydealer.product.view

internal class EndTimeSelectListener(private val parent: IntervalSettingClickListener): (String,String)->Unit{
    /**
     * Only the second argument is used; the first is ignored.
     */
    override fun invoke(p1: String, endServiceData: String) {
        parent.ui.saleStrategyRequest.ruleEndTime = endServiceData
        parent.ui.getRuleDate()
    }
}
