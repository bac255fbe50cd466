/*
 * Drives the paged product list for both pull-to-refresh and load-more. Loading shows a dialog and
 * the loading layout. Success stops the SwipeToLoadLayout indicators and decides whether more
 * pages may load. It then wraps each SkuProductListData in ProductItemUIData and either replaces
 * (page 1) or appends to the ProductItemAdapter on swipe_target, and wires item clicks to a detail
 * screen. Errors either force reLogin or show a toast plus the error layout with the message.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.ProductListRequest
import com.teldalia.easydealer.product.bean.result.SkuProductListData
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData
import com.teldalia.easydealer.product.view.adapter.ProductItemAdapter
import org.jetbrains.anko.startActivity

/**
 * 列表针对loadMore和swipeRefresh的统一处理方式
 */
class VmLoadingObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean?,
    private val ui: ProductActivityUI
) : Observer<T> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
                activity.apply {
                    showLoadingDialog(content)
                    showLoadingLayout()
                }
            }
            is VmState.Success<*> -> {
                (t.data as PageData<SkuProductListData>).let {
                    ui.owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                        .setRefreshing(false)
                    ui.owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                        .setLoadingMore(false)
                    // A null dataList becomes an empty list, so the size checks and page handling
                    // below see 0 items instead of null.
                    val list = it.dataList ?: arrayListOf()
                    list.map { data -> ProductItemUIData(data) }.let { dataList ->
                        ui.owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
                            this.isRefreshing = false
                            this.isLoadingMore = false
                            // Load-more stays enabled for exactly 10 items or for none; any other
                            // count, for example 7, disables it.
                            if (dataList.size == 10 || dataList.isEmpty())
                                this.isLoadMoreEnabled = true
                            else {
                                this.isLoadMoreEnabled = false
                            }
                        }
                        ui.owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)
                            .apply {
                                (adapter as ProductItemAdapter).apply {
                                    // The action handler and click listener are reassigned on
                                    // every Success, so item actions go to the current
                                    // ui.productAction.
                                    productAction = ui.productAction
                                    setItemClickListener(object :
                                        OnItemClickListener<ProductItemUIData> {
                                        override fun onItemClick(s: ProductItemUIData?, p: Int) {
                                            // Items with isJpProduct open ProductDetailActivity by
                                            // shop and SKU id in non-edit mode. All others,
                                            // including a null item, open
                                            // ProductCustomDetailActivity with the shop id and
                                            // product id, which are null when the item is null.
                                            if (s != null && s.isJpProduct) ui.owner.startActivity<ProductDetailActivity>(
                                                ProductDetailActivity.UI_PARAM_PRODUCT_SHOP_ID_KEY to s.data.shopId,
                                                ProductDetailActivity.UI_PARAM_PRODUCT_SKU_ID_KEY to s.data.productSkuId,
                                                ProductImportActivity.UI_PARAM_IS_EDIT_KEY to false
                                            ) else (ui.owner.startActivity<ProductCustomDetailActivity>(
                                                ProductImportActivity.UI_PARAM_SHOP_ID_KEY to s?.data?.shopId,
                                                ProductImportActivity.UI_PARAM_PRODUCT_ID_KEY to s?.data?.id
                                            ))
                                        }
                                    })
                                    // Page 1 replaces the list on refresh. Later pages append, and
                                    // an empty later page leaves the list untouched.
                                    when (ui.mRequest.pageNum) {
                                        1 -> setData(dataList)
                                        else -> {
                                            if (dataList.isNotEmpty()) addData(dataList)
                                        }
                                    }
                                }
                            }
                        // Runs after the adapter is updated so the empty state reflects the new
                        // contents.
                        ui.owner.emptyHelper?.handle()
                        activity.apply {
                            dismissLoadingDialog()
                            showSuccessLayout()
                        }
                    }
                }
            }
            is VmState.TokenError -> activity.reLogin()
            is VmState.Error -> ui.apply {
                // When tips is true and the error message equals "100102009", the user is sent to
                // reLogin and the dialog is left open. Otherwise the message is shown as a toast,
                // even when tips is false, and the error layout replaces the list.
                if (tips == true && t.error.errorMsg == "100102009") activity.reLogin()
                else {
                    showToast(activity, t.error.errorMsg)
                    activity.apply {
                        dismissLoadingDialog()
                        showErrorLayout(t.error.errorMsg)
                    }
                }
            }
        }
    }
}
