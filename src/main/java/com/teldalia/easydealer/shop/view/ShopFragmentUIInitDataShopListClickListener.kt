/*
 * Handles taps on the shop title. It marks the title selected, opens a ShopPopupWindow that lists
 * shopList anchored at that title, and routes picks to ShopFragmentUIInitDataShopSelectListener.
 */
package com.teldalia.easydealer.shop.view

import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.shop.bean.result.AvailableShopListData
import com.teldalia.easydealer.shop.view.widget.ShopPopupWindow

/**
 * Description: ShopFragment ShopList click listener
 */
class ShopFragmentUIInitDataShopListClickListener(
    val shopList: ArrayList<AvailableShopListData>,
    val observer: ShopFragmentUIInitDataShopListObserver<*>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        (observer.ui.owner as ShopFragment).view!!.let { view ->
            view.findViewById<TextView>(R.id.tv_home_shop_top_title).isSelected = true
        }
        (observer.ui.owner as ShopFragment).activity?.let {
            // Nothing opens when the fragment has no activity. Each cast of the owner to
            // ShopFragment throws for any other owner type.
            ShopPopupWindow(it).apply {
                setList(shopList)
                (observer.ui.owner as ShopFragment).view!!.let { view ->
                    showAtLocation(view.findViewById<TextView>(R.id.tv_home_shop_top_title))
                }
                // The select listener gets this click listener so that a pick can reach
                // observer.ui.
                mOnClickListener =
                    ShopFragmentUIInitDataShopSelectListener(it, this@ShopFragmentUIInitDataShopListClickListener)
            }
        }

    }

}
