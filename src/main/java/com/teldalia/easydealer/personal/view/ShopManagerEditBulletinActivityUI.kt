/*
 * Builds the shop bulletin editor and hands the edited text back to the caller. The incoming
 * "shopBulletin" extra seeds the bulletin field. The EditText starts from that field and writes
 * each change back to it. The confirm button then returns the field under the same key with result
 * code 8198 and finishes. A demo link opens a popup with a sample image.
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

class ShopManagerEditBulletinActivityUI : BaseAnkoComponentUI<ShopManagerEditNameViewModel, ShopManagerEditBulletinActivity>() {

    var bulletin = ""

    override fun createYjpView(ui: AnkoContext<ShopManagerEditBulletinActivity>): View = with(ui) {

        include<View>(R.layout.activity_shop_manager_edit_bulletin)

        // initIntent fills bulletin first, because initUI copies it into the EditText right away.
        initIntent()
        initUI()
        ui.view
    }

    fun initUI() {

        owner.run {

            findViewById<TextView>(R.id.tv_title).text = "店铺公告"
            findViewById<ImageView>(R.id.layout_back).setOnClickListener { owner.finish() }

            findViewById<EditText>(R.id.tv_shop_manager_edit_bulletin).run {
                setText(bulletin)
                // Keeps bulletin in step with the text, so confirm returns what was typed; if
                // nothing is typed, the incoming value goes back unchanged.
                onAfterTextChanged { bulletin = it }
            }
            // 查看实例
            findViewById<TextView>(R.id.tv_shop_manager_edit_bulletin_demo).setOnClickListener {
                val popupWindow = BottomShopManagerPopupWindow("店铺公告", owner as Context)
                popupWindow.showAtLocation(it, R.drawable.shop_manager_demo3)
            }
            // 底部确定按钮
            findViewById<Button>(R.id.btn_shop_manager_edit_bulletin_bottom).setOnClickListener {
                val intent = Intent()
                intent.putExtra("shopBulletin", bulletin)
                owner.setResult(ShopManagerEditBulletinActivity.RESULT_CODE_EDIT_SHOP_BULLETIN, intent)
                owner.finish()
            }
        }
    }

    fun initIntent() {
        val intent = owner.intent
        intent.extras?.run {
            // A missing key gives null and falls back to ""; with no extras at all the block is
            // skipped and bulletin keeps its "" default.
            bulletin = getString("shopBulletin") ?: ""
        }
    }

    override fun initData() {

    }
}
