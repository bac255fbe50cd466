/*
 * Inflates the deposit explanation layout and sets its title and back button. initData observes
 * nothing, so the screen shows only the layout's fixed content.
 */
package com.teldalia.easydealer.personal.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.vm.DepositViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class DepositDesActivityUI : BaseAnkoComponentUI<DepositViewModel, DepositDesActivity>() {

    override fun createYjpView(ui: AnkoContext<DepositDesActivity>): View {
        // The layout is included before initUI so that the title and back views can be found by
        // id.
        ui.include<View>(R.layout.activity_deposit_des)
        initUI()
        return ui.view
    }

    fun initIntent(){
    }

    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "保证金说明"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener { owner.finish() }
    }

    override fun initData() {
    }

}
