/*
 * Drives a product sort screen: warehouse tabs pick the shop whose SKU list is requested through
 * the view model, and the search button and paging reuse that same list request. States from the
 * view model are observed in initData and fed into the swipe-to-load layout and the
 * ProductSortItemAdapter, which replaces its items on page 1 and appends later pages. Row actions
 * from the adapter (pin, unpin and manual sort through a dialog) fill the shared sequence request
 * and send it. A successful update reloads page 1. initUI reads views from the inflated layout, so
 * it runs only after createYjpView has added that layout.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.androidkun.xtablayout.XTabLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.product.bean.request.SortSkuProductListRequest
import com.teldalia.easydealer.product.bean.request.UpdateSequenceRequest
import com.teldalia.easydealer.product.bean.result.SkuProductListData
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData.WarehouseType
import com.teldalia.easydealer.product.view.adapter.ProductSortItemAdapter
import com.teldalia.easydealer.product.vm.ProductSortViewModel
import kotlinx.android.synthetic.main.activity_product_sort.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class ProductSortActivityUI : BasePageAnkoComponentUI<ProductSortViewModel, ProductSortActivity, SortSkuProductListRequest>(),
        XTabLayout.OnTabSelectedListener {
    /**
     * Holds the most recent dialog built by showEditSortDialog; each call replaces it with a newly
     * created dialog.
     */
    var sortDialog: AlertDialog? = null
    /**
     * One request object is shared by top, cancel-top and manual sort. Each action sets every field
     * it sends; manual sort clears whetherToTop, so it is never sent as a pin.
     */
    var updateSequenceRequest: UpdateSequenceRequest = UpdateSequenceRequest()
    /**
     * Refresh and load-more both pass the request unchanged to the same view-model call, so the
     * page fetched is whatever pageNum the request already holds.
     */
    override fun doRequest(): (SortSkuProductListRequest) -> Unit {
        return {
            getMVM().listSortProductSku(it)
        }
    }

    override fun doLoadMore(): (SortSkuProductListRequest) -> Unit {
        return {
            getMVM().listSortProductSku(it)
        }
    }


    /**
     * Inflates activity_product_sort into the Anko context before calling initUI, because initUI
     * looks up views of that layout through synthetic accessors.
     */
    override fun createYjpView(ui: AnkoContext<ProductSortActivity>): View = with(ui) {
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var layout = inflater.inflate(R.layout.activity_product_sort, null)
        AnkoInternals.addView(this, layout)
        initUI()
        ui.view
    }

    /**
     * Maps the tab's tag to a shop id from SysCache: HOSTING uses the reality warehouse, SELFT the
     * selfting warehouse, and any other tag falls back to the reality warehouse. A null shop id
     * becomes an empty string.
     */
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        getMRequest().shopId =
                when ((tab?.tag as Int)) {
                    WarehouseType.HOSTING.value -> {
                        SysCache.getInstance(getOwner()).realityWarehouse.shopId.orEmpty()
                    }
                    WarehouseType.SELFT.value -> {
                        SysCache.getInstance(getOwner()).selftingWarehouse.shopId.orEmpty()
                    }
                    else -> {
                        SysCache.getInstance(getOwner()).realityWarehouse.shopId.orEmpty()
                    }
                }
        // Going back to page 1 makes the success observer replace the adapter's items instead of
        // appending them to the previous shop's list.
        getMRequest().pageNum = 1
        listSortProductSku()

    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun initData() {
        getMVM().apply {
            // Observes list results; loading shows both the loading dialog and the loading layout,
            // and success and error paths take them down again.
            skuSortProductListDataList.observe(getOwner() as BaseActivity<*, *>, Observer { state ->
                when (state) {
                    is VmState.Loading -> {
                        getOwner<BaseActivity<*, *>>().apply { showLoadingDialog("加载中");showLoadingLayout() }
                    }
                    is VmState.Success -> {
                        getOwner().swipeToLoadLayout.apply {
                            isRefreshing = false
                        }
                        getOwner().swipeToLoadLayout.apply {
                            isLoadingMore = false
                        }
                        // A null dataList is treated as an empty page, so it still clears the list
                        // when pageNum is 1.
                        var dataBeans = state.data.dataList ?: mutableListOf()
                        var data = dataBeans.map {
                            ProductItemUIData(it)
                        }
                        getOwner().swipeToLoadLayout.apply {
                            isRefreshing = false
                            isLoadingMore = false
                            // Load-more stays enabled when the page holds exactly 10 items or
                            // none: a page of 10 keeps it on, a page of 7 turns it off, and an
                            // empty page keeps it on.
                            isLoadMoreEnabled = data.size == 10 || data.isEmpty()
                        }
                        (getOwner().swipe_target.adapter as ProductSortItemAdapter).apply {
                            // The listener is set again on every success, so row buttons always
                            // call back into this UI's shared sequence request.
                            productSortClickListener = getItemSortClickListener()
                            // Page 1 replaces all rows. Later pages append only when they bring
                            // items, so an empty later page leaves the list as it was.
                            when (getMRequest().pageNum) {
                                1 -> {
                                    setData(data)
                                }
                                else -> {
                                    if (!data.isEmpty()) addData(data)
                                }
                            }
                        }
                        // The empty-state helper may be absent, so it is only called when set.
                        getOwner().emptyHelper?.handle()
                        getOwner<BaseActivity<*, *>>().apply { dismissLoadingDialog();showSuccessLayout() }
                    }
                    is VmState.TokenError -> {
                        getOwner<BaseActivity<*, *>>().reLogin()
                    }
                    is VmState.Error -> {
                        getOwner().swipeToLoadLayout.apply {
                            isRefreshing = false
                            isLoadingMore = false
                        }
                        // One particular error message value is handled like a token error and
                        // leads to re-login. Any other message is toasted and shown in the error
                        // layout.
                        if (state.error.errorMsg.equals("100102009")) {
                            getOwner<BaseActivity<*, *>>().reLogin()
                        } else {
                            getOwner<BaseActivity<*, *>>().showToast(state.error.errorMsg)
                            getOwner<BaseActivity<*, *>>().apply { dismissLoadingDialog();showErrorLayout(state.error.errorMsg) }
                        }
                    }
                }
            })
            // Observes results of pin, unpin and manual sort requests, all of which go through
            // updateSequence.
            updateSequenceResult.observe(getOwner() as BaseActivity<*, *>, Observer { state ->
                when (state) {
                    is VmState.Loading -> {
                        getOwner<BaseActivity<*, *>>().apply { showLoadingDialog("加载中");showLoadingLayout() }
                    }
                    is VmState.Success -> {
                        toast("操作成功！")
                        // Reloads page 1 with the current filters so the list shows the new order.
                        getMRequest().pageNum = 1
                        listSortProductSku()
                        getOwner<BaseActivity<*, *>>().apply { dismissLoadingDialog();showSuccessLayout() }
                    }
                    is VmState.TokenError -> {
                        getOwner<BaseActivity<*, *>>().reLogin()
                    }
                    is VmState.Error -> {
                        if (state.error.errorMsg.equals("100102009")) {
                            getOwner<BaseActivity<*, *>>().reLogin()
                        } else {
                            getOwner<BaseActivity<*, *>>().showToast(state.error.errorMsg)
                            getOwner<BaseActivity<*, *>>().apply { dismissLoadingDialog();showErrorLayout(state.error.errorMsg) }
                        }
                    }
                }
            })

        }

    }

    fun getItemSortClickListener(): ProductSortItemAdapter.ProductSortClickListener {
        return object : ProductSortItemAdapter.ProductSortClickListener {
            /**
             * Pinning sends moveSequence 1 together with the row's current sequence and
             * whetherToTop true.
             */
            override fun setTop(data: ProductItemUIData) {
                updateSequenceRequest.productSkuId = data.data.productSkuId
                updateSequenceRequest.shopId = data.data.shopId
                updateSequenceRequest.whetherToTop = true
                updateSequenceRequest.moveSequence = 1
                updateSequenceRequest.nowSequence = data.data.sequence
                updateSequence()

            }

            /**
             * Unpinning moves the row back to its originalSequence. For example, a row pinned at 1
             * whose originalSequence is 8 is sent with nowSequence 1 and moveSequence 8.
             */
            override fun cancelTop(data: ProductItemUIData) {
                updateSequenceRequest.productSkuId = data.data.productSkuId
                updateSequenceRequest.shopId = data.data.shopId
                updateSequenceRequest.whetherToTop = false
                updateSequenceRequest.moveSequence = data.data.originalSequence
                updateSequenceRequest.nowSequence = data.data.sequence
                updateSequence()
            }

            /**
             * Manual sort sends nothing here; the dialog sends the request once its input is
             * accepted.
             */
            override fun setSort(productItemUIData: ProductItemUIData) {
                showEditSortDialog(productItemUIData.data)
            }
        }
    }


    /**
     * Sets the title, back button, warehouse tabs, search box and swipe layout. Each tab's tag is
     * the warehouse type value that onTabSelected reads back.
     */
    fun initUI() {
        getOwner<ProductSortActivity>().apply {
            tv_title.text = "商品排序"
            layout_back.setOnClickListener { getOwner<ProductSortActivity>().finish() }
            product_sort_tab_layout?.apply {
                addTab(newTab().setTag(WarehouseType.HOSTING.value).setText(WarehouseType.HOSTING.type))
                addTab(newTab().setTag(WarehouseType.SELFT.value).setText(WarehouseType.SELFT.type))
                addOnTabSelectedListener(this@ProductSortActivityUI)
                getTabAt(0)?.select()
            }
            // Typing only updates searchKey; no request is sent until the search button or a
            // refresh or load-more uses the request.
            ed_search.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    getMRequest().searchKey = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })
            // Searching resets to page 1 so results replace the list, then hides the keyboard.
            tx_search.setOnClickListener {
                getMRequest().searchKey = ed_search.text.toString()
                getMRequest().pageNum = 1
                listSortProductSku()
                hintKeyBoard()
            }
            initSwipeToLoadLayout()
        }

    }


    /**
     * Builds a fresh dialog each time, prefilled with the row's current sequence and the cursor
     * placed at the end of the text.
     */
    fun showEditSortDialog(data: SkuProductListData) {
        val view = LayoutInflater.from(getOwner() as Context)
                .inflate(R.layout.dialog_product_sort_layout, null, false)
        val editText = view.findViewById<EditText>(R.id.et_sort_value)
        editText.setText(data.sequence.toString())
        editText.setSelection(editText.text.toString().length)
        sortDialog = AlertDialog.Builder(getOwner() as Context, R.style.TransparentDialog)
                .setView(view).create()
        sortDialog?.let { dialog ->
            view.findViewById<TextView>(R.id.btn_sort_ok).setOnClickListener {

                // Rejects empty, non-numeric and non-positive input, because toIntOrNull gives
                // null for non-numbers and null counts as 0. For example, "", "abc", "0" and "-3"
                // show the toast, while "5" passes.
                if (TextUtils.isEmpty(view.findViewById<EditText>(R.id.et_sort_value).text.toString()) || (view.findViewById<EditText>(R.id.et_sort_value).text.toString().toIntOrNull() ?: 0) <= 0) {
                    toast("序号不能为0或是空！")
                    return@setOnClickListener
                } else {
                    // All four fields are set here because earlier pin or unpin actions may have
                    // left other values in the shared request.
                    updateSequenceRequest.nowSequence = data.sequence
                    updateSequenceRequest.shopId = data.shopId
                    updateSequenceRequest.productSkuId = data.productSkuId
                    updateSequenceRequest.whetherToTop = null
                    try {
                        // The text already parsed in the check above, so this reads the same
                        // positive number.
                        updateSequenceRequest.moveSequence = view.findViewById<EditText>(R.id.et_sort_value).text.toString().toInt()
                    } catch (e: Exception) {

                    }
                    updateSequence()
                    // The dialog closes right after sending; success or failure is reported
                    // through the updateSequenceResult observer.
                    dialog.dismiss()
                }
            }
            view.findViewById<TextView>(R.id.btn_sort_cancel).setOnClickListener {
                dialog.dismiss()
            }

        }
        sortDialog?.show()
    }

    /**
     * isDisplay returns true when the adapter has no rows, or when no adapter is set yet, in which
     * case an empty list is used.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                var data: List<ProductItemUIData> =
                        (getOwner().swipe_target.adapter?.let {
                            (it as ProductSortItemAdapter).mData
                        } ?: mutableListOf())
                return data.isEmpty()
            }
        }
    }

    /**
     * Sends the shared list request with its current shop, search key and page; results arrive in
     * the list observer in initData.
     */
    fun listSortProductSku() {
        getMVM().listSortProductSku(getMRequest())
    }

    /**
     * Sends whatever the shared sequence request holds at this moment, so callers must fill every
     * field they need before calling.
     */
    fun updateSequence() {
        getMVM().updateSequence(updateSequenceRequest)
    }
}
