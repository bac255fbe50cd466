/*
 * Reacts to brand-list load states for the custom product import screen. Loading shows a loading
 * dialog and layout. Success fills a bottom brand popup. TokenError, or one fixed error message,
 * leads to re-login, and any other error shows a toast and an error layout. The popup is built on
 * the first Success and kept in ui.brandPop. Its selection callback writes the chosen brand into
 * ui.mRequest and into the brand label.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.mirito.yijingxiao.product.bean.Brand
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.view.widget.BottomBrandPopupWindow
import com.teldalia.easydealer.product.view.widget.BrandPopupWindow

/**
 * content is the loading dialog text, and null shows as empty. tips turns on the re-login shortcut
 * for one error message.
 */
class ProductCustomImportActivityUIBrandObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String?,
    private val tips: Boolean?,
    private val ui:ProductCustomImportActivityUI,

    ) : Observer<T> {
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                activity.showLoadingDialog(content.orEmpty())
                activity.showLoadingLayout()
            }
            is VmState.Success<*> -> {
                val list = t.data as ArrayList<CategoryBrandData.Brand>?
                if (ui.brandPop == null) {
                    ui.brandPop = BottomBrandPopupWindow(ui.owner as Context).also { window ->
                        window.switchLoadMore(true)
                        window.setPopTitle("添加商品")
                        window.mOnClickListener = object : BrandPopupWindow.OnClickListener {
                            // The page argument is not forwarded, so the reload asks ui for brands
                            // by search key alone.
                            override fun onReload(searchKey: String, page: Int) {
                                ui.listBrands(searchKey)
                            }
                            override fun onCompleteCategoryAndBrand(category: Brand?) {
                                // A null selection clears the brand: brandId becomes null,
                                // productBrand becomes an empty string, and the label goes back to
                                // the placeholder text.
                                if (category != null) {
                                    ui.mRequest.brandId = category.brandId
                                    ui.mRequest.productBrand = category.brandName
                                    (ui.owner as FragmentActivity).findViewById<TextView>(R.id.tx_brand_select).text = category.brandName
                                } else {
                                    ui.mRequest.brandId = null
                                    ui.mRequest.productBrand = ""
                                    (ui.owner as FragmentActivity).findViewById<TextView>(R.id.tx_brand_select).text = "请选择"
                                }
                            }

                        }
                    }
                }

                // Each result is converted to Brand with brandId turned into a String. A null list
                // shows an empty one.
                ui.brandPop?.setList(list?.map {
                    Brand(it.brandId.toString(), it.brandName,it.firstDisplayCategoryId)
                }.orEmpty())

                // The loading dialog is dismissed only after setList, so it stays up until the
                // popup has its data.
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // tips must be exactly true, with null counting as false, and the message must
                // equal this fixed code. Only then does it go to re-login instead of the toast and
                // error layout.
                if (tips == true && t.error.errorMsg == "100102009") {
                    activity.reLogin()
                } else {
                    activity.showToast( t.error.errorMsg)
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(t.error.errorMsg)
                }
            }
        }
    }
}
