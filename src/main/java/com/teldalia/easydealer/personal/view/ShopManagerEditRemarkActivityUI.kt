/*
 * Shows the shop's detailed description for editing and offers a sample popup. createYjpView runs
 * initIntent first so detailDescribe holds the shopDetailDescribe extra before initUI fills the
 * editor with it.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.view.widget.BottomShopManagerPopupWindow
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopManagerEditRemarkActivityUI : BaseAnkoComponentUI<ShopManagerEditNameViewModel, ShopManagerEditRemarkActivity>() {

    var detailDescribe = ""

    override fun createYjpView(ui: AnkoContext<ShopManagerEditRemarkActivity>): View {
        return ui.run {
            include<View>(R.layout.activity_shop_manager_edit_remark).also {
                initIntent()
                initUI()
            }
            view
        }
    }

    fun initUI() {
        owner.run {
            findViewById<TextView>(R.id.tv_title).apply {
                text = "店铺详细介绍"
            }

            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                owner.finish()
            }

            findViewById<EditText>(R.id.tv_shop_manager_edit_remark).apply {
                // The description is parsed as HTML, so tags become styled spans in the editor
                // while plain text shows as is; with no extra it is the empty string.
                setText(Html.fromHtml(detailDescribe))
            }

            findViewById<TextView>(R.id.tv_shop_manager_edit_remark_tips).setOnClickListener {

            }

            findViewById<TextView>(R.id.tv_shop_manager_edit_remark_demo).setOnClickListener {
                // Each click builds a new popup titled with the screen name and shows it anchored
                // at the tapped view with the sample drawable.
                val shopManagerPopupWindow =
                    BottomShopManagerPopupWindow("店铺详细介绍", owner as Context)
                shopManagerPopupWindow.showAtLocation(it, R.drawable.shop_manager_demo4)
            }
        }
    }

    override fun initData() {
    }

    fun initIntent() {
        owner.intent.extras?.run {
            // A missing key yields the empty string rather than null.
            detailDescribe = getString("shopDetailDescribe") ?: ""
        }
    }

}
