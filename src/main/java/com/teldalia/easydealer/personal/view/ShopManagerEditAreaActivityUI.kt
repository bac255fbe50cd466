/*
 * Shows the sales-area edit screen: the layout is included, the "shopArea" extra is read into
 * areaName, and that value is put into the EditText under a fixed title. Only the back button has
 * a handler, and it finishes without setting a result.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.personal.vm.ShopManagerEditAreaViewModel
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopManagerEditAreaActivityUI : BaseAnkoComponentUI<ShopManagerEditAreaViewModel, ShopManagerEditAreaActivity>() {

    var areaName = ""

    override fun createYjpView(ui: AnkoContext<ShopManagerEditAreaActivity>): View = with(ui) {

        include<View>(R.layout.activity_shop_manager_edit_area)

        // initIntent must run before initUI, because initUI copies areaName into the EditText; in
        // the other order the field would show the empty default.
        initIntent()
        initUI()
        ui.view
    }

    fun initUI() {

        owner.run {

            findViewById<TextView>(R.id.tv_title).text = "销售区域"
            findViewById<ImageView>(R.id.layout_back).setOnClickListener { owner.finish() }

            findViewById<EditText>(R.id.tv_shop_manager_edit_area).setText(areaName)
        }
    }

    fun initIntent() {
        val intent = owner.intent
        intent.extras?.run {
            areaName = getString("shopArea") ?: ""
        }
    }

    override fun initData() {

    }
}
