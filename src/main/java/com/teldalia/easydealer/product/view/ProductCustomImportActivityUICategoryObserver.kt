/*
 * Reacts to category-list load states. Loading shows a loading dialog and layout. Success fills a
 * bottom category popup. TokenError, or one fixed error message, leads to re-login, and other
 * errors show a toast and an error layout. The popup is created on the first Success and stored in
 * ui.categoryPop. Its click callback writes the first- and second-level category ids into
 * ui.mRequest.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.view.widget.BottomCategoryPopupWindow
import com.teldalia.easydealer.product.view.widget.CategoryPopupWindow

class ProductCustomImportActivityUICategoryObserver<T>(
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
                // The cast allows null, so a Success without data shows an empty list.
                val list = t.data as ArrayList<CategoryData>?
                if (ui.categoryPop == null) {
                    // The window is built once. Later Success states only replace its list through
                    // setList below and keep the first listener.
                    ui.categoryPop = BottomCategoryPopupWindow(ui.owner as Context).also {window->
                        window.setPopTitle("添加商品")
                        window.mOnCategoryClickListener = object : CategoryPopupWindow.OnCategoryClickListener {
                            // Either argument may be null. With both null, both ids are cleared
                            // and the label shows the placeholder. With only category set, the
                            // second-level id is cleared and the first-level name is shown. With
                            // category A and child B, the label shows B.
                            override fun onClick(
                                category: CategoryData?,
                                categoryWithChild: CategoryData.CategoryWithChild?
                            ) {
                                //选择之后设置一级品类Id
                                ui.mRequest.firstDisplayCategoryId = category?.categoryId
                                //选择之后设置二级品类Id
                                ui.mRequest.secondDisplayCategoryId = categoryWithChild?.categoryId
                                //展示选中的品类
                                (ui.owner as FragmentActivity).findViewById<TextView>(R.id.tx_category_select).text =
                                    (categoryWithChild?.name ?: category?.name)?:"请选择"
                            }

                        }
                    }
                }
                ui.categoryPop?.setList(list.orEmpty())
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // Re-login here needs tips to be true, not null, and the message to match the
                // fixed code exactly.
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
