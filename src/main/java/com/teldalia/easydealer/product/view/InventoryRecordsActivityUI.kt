/*
 * Drives a stock-document list screen that switches between an inbound and an outbound list, with
 * state menus, a filter drawer and cancellation of single documents. Every control edits the
 * shared request `mRequest`, resets `pageNum` to 1, re-syncs the highlighted state menu through
 * `handleTab`, and then calls `getStockList`. `getStockList` picks `inStockList` or `outStockList`
 * on the view model by the `isInStoreList` flag. `initData` observes six view-model results. List
 * results go to `handleStockListResult`, which replaces or appends adapter data, warehouse results
 * fill the drawer, and cancel results trigger a reload. `isInStoreList` is the shared mode flag
 * that decides the endpoint, the menu labels and the state values used.
 */
package com.teldalia.easydealer.product.view

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.product.bean.StockListState
import com.teldalia.easydealer.product.bean.request.CancelInStockRequest
import com.teldalia.easydealer.product.bean.request.CancelOutStockRequest
import com.teldalia.easydealer.product.bean.request.StockListRequest
import com.teldalia.easydealer.product.bean.request.StockWareHouseRequest
import com.teldalia.easydealer.product.bean.result.StockListData
import com.teldalia.easydealer.product.bean.result.StockWareHouseData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData
import com.teldalia.easydealer.product.view.adapter.InventoryRecordsItemAdapter
import com.teldalia.easydealer.product.view.widget.FLYProductInventoryRecordsView
import com.teldalia.easydealer.product.vm.InventoryRecordsViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * Implements both listener interfaces of the drawer view, so the drawer's close and
 * filter-complete events come back to `onClose` and `onComplete` here.
 */
class InventoryRecordsActivityUI : BasePageAnkoComponentUI<InventoryRecordsViewModel, InventoryRecordsActivity, StockListRequest>(), FLYProductInventoryRecordsView.CloseListener, FLYProductInventoryRecordsView.OnClickListener {

    /**
     * State-menu TextView that is currently highlighted; null until `getStockByState` first runs,
     * and compared against there to skip re-colouring the same view.
     */
    var lastSelectView: TextView? = null
    /**
     * 入库记录界面打开 isInStoreList 为 true
     */
    var isInStoreList = true
    /**
     * `initUI` runs after the layout is included because every `findViewById` in it expects those
     * views to exist; the returned view is `ui.view`.
     */
    override fun createYjpView(ui: AnkoContext<InventoryRecordsActivity>): View = with(ui) {
        include<View>(R.layout.activity_inventory_records)
        initUI()
        ui.view
    }

    /**
     * Reads intent extras into `mRequest` first, so the warehouse fields are set before any tab or
     * drawer handler can issue a request.
     */
    fun initUI() {
        initIntent()
        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_title).text = "入库记录"

        (owner as FragmentActivity).findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }

        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_top_tab_in_stock).also {
            // Starts selected to match the default `isInStoreList` of true.
            it.isSelected = true
            it.setOnClickListener {
                // The two top tabs act as a toggle pair: a click flips this tab and sets the other
                // to the opposite. For example, clicking the already-selected inbound tab
                // deselects it, selects the outbound tab and switches the mode to outbound.
                it.isSelected = !it.isSelected
                (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_top_tab_out_stock).isSelected = !it.isSelected
                // The mode flag mirrors this tab's selection, and the title text is then chosen
                // from it.
                isInStoreList = it.isSelected
                (owner as FragmentActivity).findViewById<TextView>(R.id.tv_title).text = if (isInStoreList) "入库记录" else "出库记录"
                // Relabels the state menus before the state is reset. The state is reset to 全部
                // because the in and out lists use different state values, and `pageNum` 1 makes
                // the result replace the adapter data instead of appending to it.
                updateTopTab()
                mRequest?.documentState = StockListState.全部.value
                mRequest?.pageNum = 1
                handleTab()
                getStockList()
            }
        }

        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_top_tab_out_stock).also {
            it.setOnClickListener {
                it.isSelected = !it.isSelected
                (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_top_tab_in_stock).isSelected = !it.isSelected
                // Here the flag is the inverse of the outbound tab's selection, so both handlers
                // keep the flag and the tabs consistent.
                isInStoreList = !it.isSelected
                (owner as FragmentActivity).findViewById<TextView>(R.id.tv_title).text = if (isInStoreList) "入库记录" else "出库记录"
                updateTopTab()
                mRequest?.documentState = StockListState.全部.value
                mRequest?.pageNum = 1
                handleTab()
                getStockList()
            }
        }


        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_all_menu).also {
            // Highlights the all-states menu as the initial selection.
            getStockByState(it)
        }
        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_all_menu).setOnClickListener {
            // Every state-menu handler follows the same order: set the state, reset the page,
            // re-sync the highlight and the drawer, then fetch.
            mRequest?.documentState = StockListState.全部.value
            mRequest?.pageNum = 1
            handleTab()
            getStockList()
        }

        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_review_menu).setOnClickListener {
            // The same button maps to 待审核11 in the inbound mode and to 待出库 in the outbound mode;
            // `handleTab` matches exactly this pair to highlight it.
            mRequest?.documentState = if (isInStoreList) StockListState.待审核11.value else StockListState.待出库.value
            mRequest?.pageNum = 1
            handleTab()
            getStockList()
        }

        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_stock_menu).setOnClickListener {
            // Maps to 待入库 for inbound and 已出库 for outbound, matching the second pair in
            // `handleTab`.
            mRequest?.documentState = if (isInStoreList) StockListState.待入库.value else StockListState.已出库.value
            mRequest?.pageNum = 1
            handleTab()
            getStockList()
        }

        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_stock_complete_menu).setOnClickListener {
            // Maps to 已入库 for inbound and 出库已关闭 for outbound, matching the third pair in
            // `handleTab`.
            mRequest?.documentState = if (isInStoreList) StockListState.已入库.value else StockListState.出库已关闭.value
            mRequest?.pageNum = 1
            handleTab()
            getStockList()
        }


        (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).mCloseListener = this
        (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).mClickListener = this
        (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).updateFillDocumentStates(StockListState.getByValue(mRequest?.documentState))

        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_filter_menu).setOnClickListener {

            (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).setWareHouse()
            (owner as FragmentActivity).findViewById<DrawerLayout>(R.id.drawer_Layout)?.apply {
                // The drawer opens from the END edge, after `setWareHouse` has prepared its
                // warehouse section.
                openDrawer(GravityCompat.END)
            }
        }
        initSwipeToLoadLayout()
    }

    /**
     * Derives the highlighted menu from `mRequest.documentState` rather than from which view was
     * clicked, so drawer filters and tab switches stay in sync. Each branch accepts one inbound
     * and one outbound value; for example, 已出库 highlights the stock menu. A value matching no
     * branch leaves the highlight unchanged.
     */
    fun handleTab() {
        (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).updateFillDocumentStates(StockListState.getByValue(mRequest?.documentState))
        // A null state, which also results when the drawer completes with no state chosen,
        // highlights the all-states menu.
        if (mRequest?.documentState == null) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_all_menu).also {
                getStockByState(it)
            }
        } else if (mRequest?.documentState == StockListState.待出库.value || mRequest?.documentState == StockListState.待审核11.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_review_menu).also {
                getStockByState(it)
            }
        } else if (mRequest?.documentState == StockListState.待入库.value || mRequest?.documentState == StockListState.已出库.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_stock_menu).also {
                getStockByState(it)
            }
        } else if (mRequest?.documentState == StockListState.已入库.value || mRequest?.documentState == StockListState.出库已关闭.value) {
            (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_stock_complete_menu).also {
                getStockByState(it)
            }
        }
    }

    /**
     * Swaps the three state-menu labels to the `type` text of the current mode's states and asks
     * the drawer to refill its state options for the same mode.
     */
    fun updateTopTab(){
        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_review_menu).also {
            it.text = if (isInStoreList) StockListState.待审核11.type else StockListState.待出库.type
        }
        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_stock_menu).also {
            it.text = if (isInStoreList) StockListState.待入库.type else StockListState.已出库.type
        }
        (owner as FragmentActivity).findViewById<TextView>(R.id.tv_stock_list_stock_complete_menu).also {
            it.text =  if (isInStoreList) StockListState.已入库.type else StockListState.出库已关闭.type
        }
        (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).fillDocumentStates(isInStoreList)
    }

    /**
     * Forces the initial state to 全部, then registers six observers that share one pattern. Loading
     * shows the dialog and the loading layout; Success handles the data and shows the success
     * layout; TokenError re-logs in; Error either re-logs in or shows the message.
     */
    override fun initData() {
        mRequest?.documentState = StockListState.全部.value
        // Inbound list results. A null `dataList` is passed on as an empty list, so a first page
        // with no data still clears the adapter.
        mVM.inStockListResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    handleStockListResult(it.data.dataList ?: ArrayList())
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> owner.reLogin()
                is VmState.Error -> {
                    (owner as FragmentActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).also {
                        it.isRefreshing = false
                        it.isLoadingMore = false
                    }
                    // An error whose message equals this literal code is treated like a token
                    // error and triggers `reLogin`; any other message is shown as a toast and in
                    // the error layout.
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
        // Outbound list results, handled the same way as the inbound ones; which of the two fires
        // depends on which fetch `getStockList` issued.
        mVM.outStockListResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    handleStockListResult(it.data.dataList ?: ArrayList())
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> owner.reLogin()
                is VmState.Error -> {
                    (owner as FragmentActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).also {
                        it.isRefreshing = false
                        it.isLoadingMore = false
                    }
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
        // Hosting-warehouse results fill the drawer's hosting section through `fillHostingHouse`.
        mVM.hostingStockWareHouseResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).fillHostingHouse(it.data)
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> owner.reLogin()
                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
        // Self-warehouse results fill the drawer's selft section; `stockWareHouseList` issues the
        // two requests that differ only in `warehouseType`.
        mVM.selftStockWareHouseResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    (owner as FragmentActivity).findViewById<FLYProductInventoryRecordsView>(R.id.left_inventory_menu).fillSelftHouse(it.data)
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> owner.reLogin()
                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
        // After a successful inbound cancel, reloads the list with `mRequest` as it stands,
        // including its current `pageNum`, state and filters.
        mVM.cancelInStockResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    toast("取消成功！")
                    getStockList()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> owner.reLogin()
                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
        // Outbound cancel success, handled the same way as the inbound one.
        mVM.cancelOutStockResult.observe(owner, Observer {
            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    toast("取消成功！")
                    getStockList()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> owner.reLogin()
                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }
            }
        })
    }

    /**
     * When the intent has no extras, `mRequest` is left untouched. A missing business type
     * defaults to the 实仓 value, and a missing warehouse id becomes the string "0". `warehouseType`
     * is 2 only for the 虚仓 business type and 1 otherwise; for example, no extra at all gives 实仓
     * and therefore 1.
     */
    fun initIntent (){
        owner.intent.extras?.apply {
            mRequest?.dealerBusinessType = getInt(InventoryRecordsActivity.UI_PARAM_DEALER_BUSINESS_TYPE_KEY
                    , LoginData.DealerInfo.DealerBusinessType.实仓.value)
            mRequest?.warehouseId = getInt(InventoryRecordsActivity.UI_PARAM_WAREHOUSE_ID_KEY,0).toString()
            mRequest?.warehouseType = if(mRequest?.dealerBusinessType != LoginData.DealerInfo.DealerBusinessType.虚仓.value) 1 else 2
        }
    }


    private fun getInventoryRecordsAction() {
    }
    /**
     * Called for both list modes. It resets the spinners, configures the adapter for the current
     * mode, and then replaces or appends the data according to `pageNum`.
     */
    fun handleStockListResult(stockList: List<StockListData>){
        (owner as FragmentActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing = false
        (owner as FragmentActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadingMore = false
        (owner as FragmentActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).also {
            it.isRefreshing = false
            it.isLoadingMore = false
            // Load-more stays enabled only for a full page of 10 or for an empty result. A result
            // of 10 keeps it on, 7 turns it off, and 0 keeps it on.
            it.isLoadMoreEnabled = stockList.size == 10 || stockList.isEmpty()
        }
        ((owner as FragmentActivity).findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as InventoryRecordsItemAdapter).apply {
            // Tells the adapter which mode its rows belong to.
            isInstock = isInStoreList
            // The listeners are recreated on every result. A row click opens the detail screen
            // with the current mode and the row's `orderId`, which may be null.
            itemClickListener = object : OnItemClickListener<StockListData> {
                override fun onItemClick(data: StockListData?, i: Int) {

                    owner.startActivity<InventoryDetailActivity>(
                            InventoryDetailActivity.UI_PARAM_IS_IN_STOCK_KEY to isInStoreList,
                            InventoryDetailActivity.UI_PARAM_ORDER_ID_KEY to data?.orderId

                    )
                }
            }
            // The row's cancel action goes through a confirmation dialog instead of cancelling
            // directly.
            inventoryRecordsAction = object : InventoryRecordsItemAdapter.InventoryRecordsAction{
                override fun cancel(data: StockListData) {
                    showCancel(data)

                }

            }
            // Page 1 replaces the adapter data. A later page appends only when it is non-empty, so
            // page 2 returning 0 rows leaves the list unchanged.
            if (mRequest?.pageNum == 1){
                setData(stockList)

            } else if (stockList.isNotEmpty()){
                addData(stockList)

            }
        }
        // Lets the owner's `emptyHelper`, when present, react to the updated adapter data.
        owner.emptyHelper?.handle()

    }

    /**
     * The dialog text names the inbound or outbound document type by the current mode.
     */
    fun showCancel(data: StockListData) {
        DefaultNoticeDialog(owner).also { dialog ->
            dialog.titleTV?.text = "温馨提示"
            dialog.setContent("你确定要取消该${if (isInStoreList) "入库单" else "出库单"}？")
            dialog.showContent()
            dialog.setSureClick("确定", View.OnClickListener {
                // Reads `isInStoreList` at click time, so the cancel goes to the endpoint of the
                // mode active when the user confirms.
                if (isInStoreList) cancelInStock(data.orderId)
                else cancelOutStock(data.orderId)
            })
            dialog.setCancelClick("取消", View.OnClickListener {
                dialog.dismiss()
            })
            dialog.show()
        }

    }


    fun handleEdit(productItem: ProductItemUIData) {
        // Opens the product detail screen in edit mode for the item's shop id and SKU id.
        owner.startActivity<ProductDetailActivity>(
            ProductDetailActivity.UI_PARAM_PRODUCT_SHOP_ID_KEY to productItem.data.shopId,
            ProductDetailActivity.UI_PARAM_PRODUCT_SKU_ID_KEY to productItem.data.productSkuId,
            ProductDetailActivity.UI_PARAM_IS_EDIT_KEY to true
        )
    }



    /**
     * `doRequest` and `doLoadMore` both ignore their `StockListRequest` argument and fetch through
     * `getStockList`, which reads `mRequest` and the mode flag.
     */
    override fun doRequest(): (StockListRequest) -> Unit = {
        getStockList()
    }

    override fun doLoadMore(): (StockListRequest) -> Unit = {
        getStockList()
    }

    /**
     * Called by the drawer's close control and only closes the END drawer.
     */
    override fun onClose() {
        (owner as FragmentActivity).findViewById<DrawerLayout>(R.id.drawer_Layout)?.apply {
            closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Applies the drawer's filters to the current list mode; `isInStoreList` is not changed here.
     */
    override fun onComplete(
        searchKey: String,
        startTime: String,
        endTime: String,
        documentState: StockListState?,
        wareHousesType: ProductInventoryItemUIData.WarehouseType?,
        stockWareHouse: StockWareHouseData?
    ) {
        (owner as FragmentActivity).findViewById<DrawerLayout>(R.id.drawer_Layout)?.apply {
            closeDrawer(GravityCompat.END)
        }

        // Only HOSTING maps to business type 1; any other type, including none, maps to 0. A null
        // type, warehouse or state therefore writes null into the request.
        mRequest?.dealerBusinessType = if (wareHousesType?.value == ProductInventoryItemUIData.WarehouseType.HOSTING.value) 1 else 0
        mRequest?.warehouseType = wareHousesType?.value
        mRequest?.warehouseId = stockWareHouse?.wareId?.toString()
        mRequest?.documentState = documentState?.value
        mRequest?.searchKey = searchKey
        mRequest?.startTime = startTime
        mRequest?.endTime = endTime
        // Restarts at page 1 and re-enables load-more, which a short earlier page may have turned
        // off; `handleTab` then re-syncs the highlight to the chosen state.
        mRequest?.pageNum = 1
        (owner as FragmentActivity).findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).setLoadMoreEnabled(true)
        handleTab()
        getStockList()

    }

    /**
     * Single-selection highlight: the previous view goes back to the plain text colour and the new
     * one takes the highlight colour. Passing the already-selected view does nothing.
     */
    fun getStockByState(stateView:TextView ){
        if (stateView == lastSelectView){
            return
        }
        lastSelectView?.setTextColor(Color.parseColor("#333333"))
        stateView.textColor = Color.parseColor("#2F80FB")
        lastSelectView = stateView
    }

    /**
     * The getter builds a new handler on each access. `isDisplay` is true when the list has no
     * adapter or the adapter's `mData` is empty.
     */
    val displayHandler: DisplayHandler
        get() = object : DisplayHandler {
            override fun isDisplay(): Boolean {
                val mData: List<StockListData> = if ((owner as FragmentActivity).findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null) ((owner as FragmentActivity).findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as InventoryRecordsItemAdapter).mData else mutableListOf()
                return mData.isEmpty()
            }
        }

    /**
     * Picks the endpoint by mode. If `mVM` is not an `InventoryRecordsViewModel`, the safe cast
     * makes this a no-op, which is the same for every request method below.
     */
    fun getStockList(){
        if (isInStoreList) (mVM as? InventoryRecordsViewModel)?.inStockList(mRequest)
        else (mVM as? InventoryRecordsViewModel)?.outStockList(mRequest)
    }

    /**
     * Issues two warehouse requests that differ only in `warehouseType`: HOSTING first, then
     * SELFT.
     */
    fun stockWareHouseList(){
        val hostingStockWareHouseRequest = StockWareHouseRequest()
        hostingStockWareHouseRequest.warehouseType = ProductInventoryItemUIData.WarehouseType.HOSTING.value
        (mVM as? InventoryRecordsViewModel)?.stockWareHouseList(hostingStockWareHouseRequest)

        val selftStockWareHouseRequest = StockWareHouseRequest()
        selftStockWareHouseRequest.warehouseType = ProductInventoryItemUIData.WarehouseType.SELFT.value
        (mVM as? InventoryRecordsViewModel)?.stockWareHouseList(selftStockWareHouseRequest)
    }

    /**
     * Builds a cancel request for one `orderId`, which may be null; success is observed in
     * `initData`, which then reloads the list.
     */
    fun cancelInStock(oId: String?){
        val request = CancelInStockRequest()
        request.orderId = oId
        (mVM as? InventoryRecordsViewModel)?.cancelInStock(request)
    }
    /**
     * Outbound counterpart of `cancelInStock`, chosen by `showCancel` when the mode is outbound.
     */
    fun cancelOutStock(oId: String?){
        val request = CancelOutStockRequest()
        request.orderId = oId
        (mVM as? InventoryRecordsViewModel)?.cancelOutStock(request)
    }

}
