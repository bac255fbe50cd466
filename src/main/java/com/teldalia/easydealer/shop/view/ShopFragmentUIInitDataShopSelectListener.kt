/*
 * Reacts to a shop picked in the ShopPopupWindow. It clears the title's selected state set when
 * the popup opened, shows the picked shop's name, swaps the title's right icon by dealer business
 * type, and reloads the shop index. It reaches ShopFragmentUI through the click listener's
 * observer.
 */
package com.teldalia.easydealer.shop.view

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.teldalia.easydealer.R
import com.teldalia.easydealer.shop.bean.result.AvailableShopListData
import com.teldalia.easydealer.shop.view.widget.ShopPopupWindow

/**
 * Description: ShopFragment ShopPopupWindows click listener
 */
class ShopFragmentUIInitDataShopSelectListener(
    val context: FragmentActivity,
    val listener: ShopFragmentUIInitDataShopListClickListener
) :
    ShopPopupWindow.OnClickListener {

    override fun onShopSelect(list: AvailableShopListData?) {
        (listener.observer.ui.owner as ShopFragment).view!!.let { view ->
            view.findViewById<TextView>(R.id.tv_home_shop_top_title).isSelected = false
            // A null pick still clears the selected state and sets an icon, but keeps the old name
            // and loads nothing. A null shopName likewise keeps the old text.
            list?.let {
                (listener.observer.ui.owner as ShopFragment).view!!.let { view ->
                    it.shopName?.let { shopName -> view.findViewById<TextView>(R.id.tv_home_shop_top_title).text = shopName }
                }
            }
            (listener.observer.ui.owner as ShopFragment).view!!.let { view ->
                val drawable = if (list?.dealerBusinessType == 0) {
                    // dealerBusinessType 0 picks the zy icon; any other value, or a null pick,
                    // picks the tg icon.
                    context.resources.getDrawable(R.drawable.icon_shop_title_type_zy)
                } else {
                    context.resources.getDrawable(R.drawable.icon_shop_title_type_tg)
                }
                // Bounds are set so that setCompoundDrawables actually draws the icon.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.findViewById<TextView>(R.id.tv_home_shop_top_title)
                    .setCompoundDrawables(
                        null,
                        null,
                        drawable,
                        null
                    )
            }
            // The index is reloaded by dealerId, and ui.shopId is left unchanged here; a null
            // dealerId reloads nothing.
            list?.dealerId?.let{
                listener.observer.ui.shopIndex(it)
            }
        }

    }

}
