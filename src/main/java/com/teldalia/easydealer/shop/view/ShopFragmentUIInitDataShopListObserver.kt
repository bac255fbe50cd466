/*
 * Handles the states of the available-shop list. On a non-empty success the first shop becomes
 * current: its name goes in the title, its shopId is stored on ShopFragmentUI, and its index is
 * requested. The title gets a selector arrow only when there are several shops, and it gets a
 * click listener that opens the picker. ui is public so the click and select listeners reach
 * ShopFragmentUI through this observer.
 */
package com.teldalia.easydealer.shop.view

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.shop.bean.result.AvailableShopListData

/**
 * Description: ShopFragment ShopList-Observer
 */
class ShopFragmentUIInitDataShopListObserver<T>(
    private val fragment: BaseFragment<*, *>,
    private val tips: Boolean?,
    val ui: ShopFragmentUI
) : Observer<T> {

    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }
            is VmState.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val dataList = t.data as ArrayList<AvailableShopListData>
                // An empty list leaves the title, shopId and isListInit untouched; only the dialog
                // is dismissed.
                if (dataList.isNotEmpty()) {
                    ui.isListInit = true
                    dataList[0].let {
                        ui.owner.view!!.let { view ->
                            view.findViewById<TextView>(R.id.tv_home_shop_top_title).text =
                                it.shopName
                        }
                        // For a list [A, B], A's id is stored and A's index is loaded.
                        ui.shopId = it.shopId
                        ui.shopIndex(it.shopId)
                        var drawable: Drawable? = null
                        // With one shop, drawable stays null, which clears any right-hand compound
                        // drawable. With two or more, the selector is given its minimum width and
                        // height as bounds, because setCompoundDrawables draws nothing without
                        // explicit bounds.
                        if (dataList.size > 1) {
                            drawable =
                                ui.owner.resources.getDrawable(R.drawable.home_shop_selector)
                            (drawable as Drawable).setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                        }
                        ui.owner.view!!.let { view ->
                            view.findViewById<TextView>(R.id.tv_home_shop_top_title)
                                .setCompoundDrawables(
                                    null,
                                    null,
                                    drawable,
                                    null
                                )
                        }
                        // The listener is attached even for a single shop, so a tap still opens
                        // the picker with that one entry.
                        ui.owner.view!!.let { view ->
                            view.findViewById<TextView>(R.id.tv_home_shop_top_title)
                                .setOnClickListener(
                                    ShopFragmentUIInitDataShopListClickListener(dataList, this)
                                )
                        }
                    }
                }
                // The dialog is dismissed for empty and non-empty lists alike.
                fragment.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                fragment.reLogin()
            }
            is VmState.Error -> {
                // Toasts only when tips is exactly true and the message differs from that one code
                // string.
                if (tips == true) {
                    if (t.error.errorMsg != "100102009") {
                        fragment.context!!.showToast(t.error.errorMsg)
                    }
                }
                fragment.dismissLoadingDialog()
            }
            else -> {

            }
        }
    }

}
