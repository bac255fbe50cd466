/*
 * Builds the shop screen: it includes the shop layout, copies the title, business id and item type
 * from the launching intent into fields, and then creates a ShopFragment. It hands those values to
 * the fragment and adds it to fragment_container. The fields are filled only by initIntent, so it
 * must run before initUI.
 */
package com.teldalia.easydealer.shop.view

import android.view.View
import android.widget.LinearLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.shop.vm.ShopViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ShopActivityUI :
    BaseAnkoComponentUI<ShopViewModel, ShopActivity>()
{
    override fun initData() {

    }


    override fun createYjpView(ui: AnkoContext<ShopActivity>): View {
        return with(ui){
            include<LinearLayout>(R.layout.activity_shop_layout) {}
            // Runs before initUI, because initUI passes mItemType, mBusinessId and mTitle on.
            // Otherwise the fragment would get "", "" and 0.
            initIntent()
            initUI()
            // The last expression of the with block, so the included layout's view is returned.
            view
        }
    }


    fun initUI(){
        val shopAct = owner
        val shopFragment : ShopFragment = ShopFragment()
        //注意 这里的初始化必须放在beginTransaction之前 因为要在fragment的生命周期前初始化
        shopFragment.mu?.setBottomIndexMenuData(mItemType,mBusinessId,mTitle)
        // The fragment has already been given its data, so it has that data before its own
        // lifecycle starts.
        shopAct.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container,shopFragment)
            .commit()
    }

    var mTitle = ""
    var mBusinessId = ""
    var mItemType = 0
    fun initIntent()
    {
        val intent = owner.intent
        mTitle = intent.getStringExtra(ShopActivity.UI_PARAM_TITLE)
        mBusinessId = intent.getStringExtra(ShopActivity.UI_PARAM_BUSINESS_ID)
        // If the extra is missing, the value falls back to 0.
        mItemType = intent.getIntExtra(ShopActivity.UI_PARAM_ITEM_TYPE,0)
    }
}
