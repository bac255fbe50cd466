/*
 * Edits the shop description and returns it to the caller. The "shopDescribe" extra seeds the
 * describe field, and the EditText is filled from it and writes every change back. Confirm puts
 * the field under the same key, sets result code 8197 and finishes. The demo link shows a popup
 * with a sample image and does not touch describe.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.personal.view.widget.BottomShopManagerPopupWindow
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopManagerEditDescribeActivityUI : BaseAnkoComponentUI<ShopManagerEditNameViewModel, ShopManagerEditDescribeActivity>() {

    var describe = ""

    override fun createYjpView(ui: AnkoContext<ShopManagerEditDescribeActivity>): View = with(ui) {

        include<View>(R.layout.activity_shop_manager_edit_describe)

        // initIntent must come first, or the EditText would be filled with the empty default
        // before the extra is read.
        initIntent()
        initUI()
        ui.view
    }

    fun initUI() {

        owner.run {

            findViewById<TextView>(R.id.tv_title).text = "店铺简介"
            // Finishing without setResult leaves the caller with the default canceled result, so
            // any typed text is dropped.
            findViewById<ImageView>(R.id.layout_back).setOnClickListener { owner.finish() }

            findViewById<EditText>(R.id.tv_shop_manager_edit_describe).run {
                setText(describe)
                onAfterTextChanged { describe = it }
            }
            // 查看实例
            findViewById<TextView>(R.id.tv_shop_manager_edit_describe_demo).setOnClickListener {
                // The cast works because an Activity is a Context; the title matches this screen's
                // header.
                val popupWindow = BottomShopManagerPopupWindow("店铺简介", owner as Context)
                popupWindow.showAtLocation(it, R.drawable.shop_manager_demo1)
            }
            // 底部确定按钮
            findViewById<Button>(R.id.btn_shop_manager_edit_describe_bottom).setOnClickListener {
                val intent = Intent()
                intent.putExtra("shopDescribe", describe)
                owner.setResult(ShopManagerEditDescribeActivity.RESULT_CODE_EDIT_SHOP_DESCRIBE, intent)
                owner.finish()
            }
        }
    }

    fun initIntent() {
        val intent = owner.intent
        intent.extras?.run {
            // With no extras or no "shopDescribe" key, describe ends up as "".
            describe = getString("shopDescribe") ?: ""
        }
    }

    override fun initData() {

    }
}
