/*
 * Edits the shop name: the "shopName" extra seeds shopName and the EditText, and typing updates
 * the field. The bottom button returns the field under the same key with result code 8193 and
 * closes the screen. Unlike the bulletin and description editors, this screen has no demo popup.
 */
package com.teldalia.easydealer.personal.view

import com.teldalia.easydealer.personal.vm.ShopManagerEditNameViewModel
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopManagerEditNameActivityUI : BaseAnkoComponentUI<ShopManagerEditNameViewModel, ShopManagerEditNameActivity>() {

    var shopName = ""

    override fun createYjpView(ui: AnkoContext<ShopManagerEditNameActivity>): View = with(ui) {

        include<View>(R.layout.activity_shop_manager_edit_name)

        // Reading the extra before initUI ensures the EditText starts with the passed name rather
        // than "".
        initIntent()
        initUI()
        ui.view
    }

    fun initUI() {

        owner.run {

            findViewById<TextView>(R.id.tv_title).text = "店铺名称"
            findViewById<ImageView>(R.id.layout_back).setOnClickListener { owner.finish() }

            findViewById<EditText>(R.id.tv_shop_manager_edit_name).run {
                setText(shopName)
                // Without this listener, confirm would send back the original name whatever was
                // typed.
                onAfterTextChanged { shopName = it }
            }
            // 底部确定按钮
            findViewById<Button>(R.id.btn_shop_manager_bottom).setOnClickListener {
                val intent = Intent()
                intent.putExtra("shopName", shopName)
                // Back finishes with no result, so only this path reports a new name.
                owner.setResult(ShopManagerEditNameActivity.RESULT_CODE_EDIT_SHOP_NAME, intent)
                owner.finish()
            }
        }
    }

    fun initIntent() {
        val intent = owner.intent
        intent.extras?.run {
            shopName = getString("shopName") ?: ""
        }
    }

    override fun initData() {

    }
}
