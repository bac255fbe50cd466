/*
 * Opens the interval popup for purchase limits once sale info is editable. The window is built
 * only on the first click and kept on the UI. Its start, end and completion callbacks write into
 * the UI's sale strategy request. Later clicks reuse that window.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.view.View
import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData
import com.teldalia.easydealer.product.view.widget.IntervalPopupWindow

internal class IntervalSettingClickListener(val ui: ProductDetailActivityUI, private val productSkuDetail: ProductSkuDetailData): View.OnClickListener{
    override fun onClick(v: View) {
        if(!ui.isSaleEditEnable()){
            ui.toast("已上架商品不能编辑销售信息")
            return
        }
        // Because the window is cached, its callbacks stay bound to the listener instance that
        // first created it.
        if(ui.intervalPopupWindow==null) {
            ui.intervalPopupWindow = IntervalPopupWindow(ui.owner as Context).apply {
                setPopTitle("编辑商品")
                onSelectStartTime = StartTimeSelectListener(this@IntervalSettingClickListener)
                onSelectEndTime = EndTimeSelectListener(this@IntervalSettingClickListener)
                onSettingComplete = SettingCompleteListener(this,this@IntervalSettingClickListener)
            }
        }
        // The null check above guarantees a window here. It is shown anchored to the
        // tv_limit_setting view.
        ui.intervalPopupWindow!!.show(ui.owner.findViewById(R.id.tv_limit_setting))

    }
}
