/*
 * Observes the category/brand load state and builds the product screen's filter menus from it. On
 * success it passes the list through ui.handerCategoryBrands into the left_menu view. It also
 * fills the home_product_category_menu RecyclerView with a leading "全部" entry plus one entry per
 * category. Tapping an entry rewrites ui.mRequest.firstCategoryIdList and calls
 * ui.listProductSku() to reload. Token errors send the activity to reLogin, and other errors show
 * a toast only when tips is true.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.product.bean.request.ProductListRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.ui.CategorpUIData
import com.teldalia.easydealer.product.view.adapter.BrandSelectLeftAdapter
import com.teldalia.easydealer.product.view.widget.FLYProductCategoryAndBrandView

class VmDefaultObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val tips: Boolean?,
    private val ui: ProductActivityUI
) : Observer<T> {
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                (t.data as ArrayList<CategoryBrandData>).let {
                    val categories = ui.handerCategoryBrands(it)
                    ui.owner.findViewById<FLYProductCategoryAndBrandView>(R.id.left_menu)
                        ?.setData(categories)

                    //设置品类菜单
                    val dataList = arrayListOf<CategorpUIData>().apply {
                        // Id 1000 marks the added "全部" entry at position 0; the click handler
                        // compares against it so that entry is never used as a filter.
                        add(CategorpUIData(CategoryBrandData(1000, "全部")))
                        addAll(it.map { category -> CategorpUIData(category) })
                    }

                    BrandSelectLeftAdapter(ui.owner, dataList).let { adapter ->
                        adapter.selectPosition = 0
                        adapter.setItemClickListener(object : OnItemClickListener<CategorpUIData> {
                            override fun onItemClick(s: CategorpUIData?, p: Int) {
                                // For example, tapping position 2 sets firstCategoryIdList to that
                                // category's id. Tapping position 0 (id 1000) skips the first
                                // branch, and the next check empties the list, so the reload is
                                // unfiltered.
                                adapter.selectPosition = p
                                if (s != null && 1000L.toString() != s.categoryId) {
                                    ui.mRequest.firstCategoryIdList =
                                        arrayListOf(s.categoryId)
                                }
                                if (adapter.selectPosition == 0)
                                    ui.mRequest.firstCategoryIdList =
                                        arrayListOf()
                                ui.listProductSku()
                                // Redraws so the highlight moves to the new selectPosition.
                                adapter.notifyDataSetChanged()
                            }
                        })
                        ui.owner.findViewById<RecyclerView>(R.id.home_product_category_menu)
                            ?.apply {
                                this.adapter = adapter
                                layoutManager = LinearLayoutManager(context)
                            }
                    }
                }
            }
            is VmState.TokenError -> activity.reLogin()
            is VmState.Error -> ui.apply {
                // Errors stay silent unless tips is exactly true; a null tips counts as false.
                if (tips == true) {
                    showToast(activity, t.error.errorMsg)
                }
            }
        }
    }
}
