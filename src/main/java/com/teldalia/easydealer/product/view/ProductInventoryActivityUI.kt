/*
 * Builds a product inventory screen: a searchable, paged product list with a right-hand drawer for
 * picking warehouse, brand and category, plus buttons that open stock-in, stock-out and history
 * screens. createYjpView reads the isStorage flag from the intent before initUI sets the title and
 * listeners. initData splits the cached login dealers into three lists and observes three
 * view-model results. Every filter is written into the shared mRequest, and each filter change
 * resets pageNum to 1 before listJpProductCharge sends it. The warehouse observer picks the
 * default warehouse, and the chosen wareHouse supplies the extras passed to launched activities.
 */
package com.teldalia.easydealer.product.view

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.mirito.yijingxiao.product.bean.Brand
import com.mirito.yijingxiao.product.bean.Category
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.product.bean.request.CategoryBrandRequest
import com.teldalia.easydealer.product.bean.request.DealerWareHouseListRequest
import com.teldalia.easydealer.product.bean.request.JpProductChargeListRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData
import com.teldalia.easydealer.product.bean.ui.CategorpUIData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData
import com.teldalia.easydealer.product.bean.widget.CategoryBrandList
import com.teldalia.easydealer.product.view.adapter.BrandSelectLeftAdapter
import com.teldalia.easydealer.product.view.adapter.ProductInventoryItemAdapter
import com.teldalia.easydealer.product.view.widget.FLYProductWareHouseAndBrandView
import com.teldalia.easydealer.product.vm.ProductInventoryViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Also acts as the drawer's close and completion listener. Refresh and paging both go through the
 * same view-model call, so they differ only in the pageNum held by mRequest.
 */
class ProductInventoryActivityUI :
    BasePageAnkoComponentUI<ProductInventoryViewModel, ProductInventoryActivity, JpProductChargeListRequest>(),
    FLYProductWareHouseAndBrandView.CloseListener,
    FLYProductWareHouseAndBrandView.OnClickListener {

    /**
     * The returned lambda forwards whatever request it receives to mVM.listJpProductCharge;
     * doLoadMore below does exactly the same.
     */
    override fun doRequest(): (JpProductChargeListRequest) -> Unit {
        return { mRequest ->
            mVM.listJpProductCharge(mRequest)
        }
    }

    override fun doLoadMore(): (JpProductChargeListRequest) -> Unit {
        return { mRequest ->
            mVM.listJpProductCharge(mRequest)
        }
    }

    /**
     * Set only by initIntent. It picks the title and makes getShopId and getDealerIds use the
     * storage list instead of the hosting and self lists.
     */
    var isStorage = false

    //当前选择的仓位
    var wareHouse: DealerWareHouseData? = null

    //托管仓  实仓
    var hostingWarehouse = listOf<LoginData.DealerInfo>()

    //自建仓   虚仓
    var selfWarehouse = listOf<LoginData.DealerInfo>()

    //仓储仓
    var storageWarehouse = listOf<LoginData.DealerInfo>()

    /**
     * Filled by the dealerWareHouseResult observer. While it is empty, listDealerWareHouse fetches
     * warehouses, and onCompleteCategoryAndBrand falls back to its first entry when no warehouse
     * is picked.
     */
    var houseList = ArrayList<DealerWareHouseData>()


    /**
     * initIntent must run before initUI, because the title set there reads isStorage.
     */
    override fun createYjpView(ui: AnkoContext<ProductInventoryActivity>): View {
        ui.include<View>(R.layout.activity_product_inventory)

        initIntent()

        initUI()

        return ui.view
    }

    /**
     * The click handlers below read wareHouse when clicked, not when registered, so they pass
     * whichever warehouse is selected at that moment.
     */
    fun initUI() {
        owner.apply {
            findViewById<TextView>(R.id.tv_title).text = if (isStorage) "仓配服务" else "库存管理"
            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                owner.finish()
            }

            //出入库履历
            findViewById<TextView>(R.id.tv_inventory_his).setOnClickListener {

                // Both extras are null until a warehouse has been selected.
                owner.startActivity<InventoryRecordsActivity>(
                    InventoryRecordsActivity.UI_PARAM_WAREHOUSE_ID_KEY to wareHouse?.wareId,
                    InventoryRecordsActivity.UI_PARAM_DEALER_BUSINESS_TYPE_KEY to wareHouse?.dealerBusinessType
                )
            }

            /**
             * 多商品出库
             */
            findViewById<TextView>(R.id.tv_inventory_multi_out_stock).setOnClickListener {
                // IS_SELF is true only when the selected warehouse's type equals the 虚仓 value.
                // With no warehouse it is false, and getShopId then takes the hosting list.
                // IS_INSTOCK false marks this launch as stock-out.
                owner.startActivity<InStockActivity>(
                    InStockActivity.UI_PARAM_IS_STORAGE_KEY to isStorage,
                    InStockActivity.UI_PARAM_IS_SELF_KEY to (wareHouse?.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value),
                    InStockActivity.UI_PARAM_WAREHOUSE_NAME_KEY to wareHouse?.name,
                    InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY to wareHouse?.wareId,
                    InStockActivity.UI_PARAM_SHOP_ID_KEY to getShopId(wareHouse?.dealerBusinessType),
                    InStockActivity.UI_PARAM_IS_INSTOCK_KEY to false
                )
            }

            /**
             * 多商品入库
             */
            findViewById<TextView>(R.id.tv_inventory_multi_in_stock).setOnClickListener {
                // Same extras as the stock-out button above, except IS_INSTOCK is true.
                owner.startActivity<InStockActivity>(
                    InStockActivity.UI_PARAM_IS_STORAGE_KEY to isStorage,
                    InStockActivity.UI_PARAM_IS_SELF_KEY to (wareHouse?.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value),
                    InStockActivity.UI_PARAM_WAREHOUSE_NAME_KEY to wareHouse?.name,
                    InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY to wareHouse?.wareId,
                    InStockActivity.UI_PARAM_SHOP_ID_KEY to getShopId(wareHouse?.dealerBusinessType),
                    InStockActivity.UI_PARAM_IS_INSTOCK_KEY to true
                )
            }

            findViewById<EditText>(R.id.ed_search).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Typing only stores the name in mRequest; no query is sent until the keyboard
                    // search action fires.
                    mRequest.productName = s.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

            })
            findViewById<EditText>(R.id.ed_search).setOnEditorActionListener(object :
                TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The search action restarts at page 1 and reloads. Returning true consumes
                    // the event; any other action returns false so the default handling still
                    // runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        mRequest.pageNum = 1
                        listJpProductCharge()

                        return true
                    }

                    return false
                }

            })

            findViewById<TextView>(R.id.tv_filter_menu).setOnClickListener {
                // Opens the filter drawer from the end edge; onClose and
                // onCompleteCategoryAndBrand close that same edge.
                val drawerLayout = owner.findViewById<DrawerLayout>(R.id.drawer_Layout)
                drawerLayout?.openDrawer(Gravity.END)
            }


            val wareHouseBrandView = findViewById<FLYProductWareHouseAndBrandView>(R.id.left_menu_wareHouse_brand)
            // Registers this UI so that the drawer's completion reaches
            // onCompleteCategoryAndBrand.
            wareHouseBrandView.mClickListener = this@ProductInventoryActivityUI

            initSwipeToLoadLayout()
        }

    }

    /**
     * Expects the chosen list to have at least one entry, because it reads index 0. Example:
     * isStorage false and type equal to the 虚仓 value gives selfWarehouse[0].shopId; any other
     * type, including null, gives hostingWarehouse[0].shopId. A null shopId becomes "".
     */
    fun getShopId(dealerBusinessType: Int?): String =
        if (isStorage) {
            //仓储
            storageWarehouse[0].shopId ?: ""
        } else {
            //  虚仓 自建仓
            if (dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value) {
                selfWarehouse[0].shopId ?: ""
            } else {
                hostingWarehouse[0].shopId ?: ""
            }
        }


    fun initIntent() {
        // A missing extra defaults to false, which means inventory-management mode.
        isStorage = owner.intent.getBooleanExtra("isStorage", false)
    }

    override fun initData() {
        SysCache.getInstance(owner).loginData.dealerInfoList.apply {
            // The storage list filters on business type only. The hosting and self lists below
            // also require the 启用 state.
            storageWarehouse = this?.filter {
                //仓储仓
                it.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.仓储.value
            } ?: ArrayList()

            // A null dealer list in the cache yields empty lists, so getDealerIds then returns an
            // empty id list for the request.
            hostingWarehouse = this?.filter {
                //启用
                it.state == LoginData.DealerInfo.DealerState.启用.value
            }?.filter {
                //托管仓
                it.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.实仓.value
            } ?: ArrayList()

            selfWarehouse = this?.filter {
                //启用
                it.state == LoginData.DealerInfo.DealerState.启用.value
            }?.filter {
                //自建仓
                it.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value
            } ?: ArrayList()

            //存储 虚仓 和 实仓 的经销商列表
            mRequest.dealerIds = getDealerIds()
        }

        // Maps each state of the product query onto the loading, success and error layouts and the
        // pull-to-refresh indicators.
        mVM.jpProductChargeResult.observe(owner, Observer { state ->
            when (state) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // Stops both the refresh and load-more spinners whichever one started this
                    // request.
                    val swipeToLoadLayout = owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                    swipeToLoadLayout.isRefreshing = false
                    swipeToLoadLayout.isLoadingMore = false

                    // A null data list is treated as empty, so a page-1 refresh clears the
                    // adapter.
                    val dataList = state.data.dataList ?: emptyList()
                    val productUIDataList = dataList.map { ProductInventoryItemUIData(it) }

                    swipeToLoadLayout.isRefreshing = false
                    // After these resets, load-more stays enabled when a page returns exactly 10
                    // items. A page of 1 to 9 items disables it until a filter change re-enables
                    // it.
                    swipeToLoadLayout.isLoadingMore = false

                    //是否有下一页
                    swipeToLoadLayout.isLoadMoreEnabled =
                        (productUIDataList.size == 10 || productUIDataList.isEmpty())

                    // The adapter is cast to ProductInventoryItemAdapter. Its row actions are
                    // reassigned on every success, so row buttons read the current warehouse and
                    // mode.
                    val adapter = owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductInventoryItemAdapter
                    adapter.productAction = getProductAction()

                    // Page 1 replaces the rows; later pages append. Example: pageNum 2 returning 0
                    // items leaves the list unchanged.
                    if (1 == mRequest.pageNum) {
                        //刷新
                        adapter.setData(productUIDataList)
                    } else {
                        //上滑加载
                        if (productUIDataList.isNotEmpty()) {
                            adapter.addData(productUIDataList)
                        }
                    }

                    // Runs only after the adapter has been updated, so the empty and success
                    // layouts reflect the new rows.
                    owner.emptyHelper?.handle()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    val swipeToLoadLayout = owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                    swipeToLoadLayout.isRefreshing = false
                    swipeToLoadLayout.isLoadingMore = false
                    // One specific errorMsg value is handled like a token error and sends the user
                    // to re-login; any other error shows a toast and the error layout.
                    if (state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

        // Handles the warehouse lookup started by listDealerWareHouse and always ends by
        // requesting products.
        mVM.dealerWareHouseResult.observe(owner, Observer { state ->
            when (state) {
                is VmState.Success -> {
                    // An empty result keeps the current request. Otherwise the first
                    // warehouse becomes the default selection, and its single dealerId replaces
                    // the combined ids set in initData before products are requested.
                    houseList = state.data
                    owner.findViewById<FLYProductWareHouseAndBrandView>(R.id.left_menu_wareHouse_brand)
                        ?.setWarehouseData(houseList)
                    if (houseList.isNotEmpty()) {
                        mRequest.dealerIds = arrayListOf<String>().apply {
                            this.add(houseList[0].dealerId ?: "")
                        }
                        wareHouse = houseList[0]
                        mRequest.warehouseId = houseList[0].wareId
                        mRequest.warehouseName = houseList[0].name
                        owner.findViewById<FLYProductWareHouseAndBrandView>(R.id.left_menu_wareHouse_brand)
                            .mSelectedHouse = houseList[0]
                    }
                    // Products are requested even when no warehouse came back, using the dealer
                    // ids set in initData.
                    mVM.listJpProductCharge(mRequest)
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                }
                else -> {}
            }
        })

        // Fills both the drawer's brand list and the category menu from one category-brand
        // response.
        mVM.categoryBrandDataList.observe(owner, Observer { state ->
            when (state) {
                is VmState.Success -> {
                    // All brands from every category are flattened into a single list for the
                    // drawer.
                    val categoryBrandList = handerCategoryBrands(state.data)
                    owner.findViewById<FLYProductWareHouseAndBrandView>(R.id.left_menu_wareHouse_brand)
                        ?.setBrandData(categoryBrandList.brands)

                    val categoryList = ArrayList<CategorpUIData>()
                    // The "全部" entry with id 1000 sits at position 0, so each adapter position is
                    // one higher than its index in state.data.
                    categoryList.add(CategorpUIData(CategoryBrandData(1000, "全部")))
                    categoryList.addAll(state.data.map { CategorpUIData(it) })

                    val brandSelectLeftAdapter =
                        BrandSelectLeftAdapter(owner, categoryList)
                    val adapter = brandSelectLeftAdapter

                    // Highlights "全部" first, matching a request with no category filter.
                    adapter.selectPosition = 0

                    brandSelectLeftAdapter.itemClickListener = object : OnItemClickListener<CategorpUIData> {
                        override fun onItemClick(dataBean: CategorpUIData?, position: Int) {
                            adapter.selectPosition = position

                            // the "全部" entry keeps the current category filter
                            if (dataBean != null && dataBean.categoryId != 1000L.toString()) {
                                mRequest.firstCategoryId = dataBean.categoryId
                            }

                            // Position 0 clears the category filter, whatever the check above did.
                            if (adapter.selectPosition == 0) {
                                mRequest.firstCategoryId = null
                            }
                            // Any category tap restarts at page 1; notifyDataSetChanged redraws
                            // the moved highlight.
                            mRequest.pageNum = 1
                            listJpProductCharge()
                            adapter.notifyDataSetChanged()
                        }

                    }

                    owner.findViewById<RecyclerView>(R.id.home_product_category_menu)?.apply {
                        this.adapter = brandSelectLeftAdapter
                        layoutManager = LinearLayoutManager(context)
                    }
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                }
                else -> {}
            }
        })
    }

    /**
     * Builds a new action object on each call. Its launches read wareHouse and isStorage when a
     * row button is clicked.
     */
    fun getProductAction() = object : ProductInventoryItemAdapter.ProductAction {
        override fun inventoryHis(data: ProductInventoryItemUIData) {
            // Shows history for one product spec, passing the shop and warehouse under
            // InStockActivity's keys.
            owner.startActivity<InventoryChangesActivity>(
                InStockActivity.UI_PARAM_SHOP_ID_KEY to getShopId(wareHouse?.dealerBusinessType),
                InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY to wareHouse?.wareId,
                InventoryChangesActivity.UI_PARAM_SPECIFICATION_ID_KEY to data.data.productSpecId
            )
        }

        override fun inStork(data: ProductInventoryItemUIData) {
            // Same extras as the multi-product stock-in button, plus a one-item product list
            // holding this row's data.
            owner.startActivity<InStockActivity>(
                InStockActivity.UI_PARAM_IS_STORAGE_KEY to isStorage,
                InStockActivity.UI_PARAM_IS_SELF_KEY to (wareHouse?.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value),
                InStockActivity.UI_PARAM_WAREHOUSE_NAME_KEY to wareHouse?.name,
                InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY to wareHouse?.wareId,
                InStockActivity.UI_PARAM_IS_INSTOCK_KEY to true,
                InStockActivity.UI_PARAM_SHOP_ID_KEY to getShopId(wareHouse?.dealerBusinessType),
                InStockActivity.UI_PARAM_PRODUCT_LIST to arrayListOf(data.data)
            )
        }

        override fun outStork(data: ProductInventoryItemUIData) {
            // The stock-out counterpart of inStork: IS_INSTOCK is false, with the same
            // single-product list.
            owner.startActivity<InStockActivity>(
                InStockActivity.UI_PARAM_IS_STORAGE_KEY to isStorage,
                InStockActivity.UI_PARAM_IS_SELF_KEY to (wareHouse?.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value),
                InStockActivity.UI_PARAM_WAREHOUSE_NAME_KEY to wareHouse?.name,
                InStockActivity.UI_PARAM_WAREHOUSE_ID_KEY to wareHouse?.wareId,
                InStockActivity.UI_PARAM_IS_INSTOCK_KEY to false,
                InStockActivity.UI_PARAM_SHOP_ID_KEY to getShopId(wareHouse?.dealerBusinessType),
                InStockActivity.UI_PARAM_PRODUCT_LIST to arrayListOf(data.data)
            )
        }

    }

    /**
     * 关闭右侧侧滑框
     */
    override fun onClose() {
        // Closes the same end-edge drawer that tv_filter_menu opens.
        val drawerLayout = owner.findViewById<DrawerLayout>(R.id.drawer_Layout)
        drawerLayout?.closeDrawer(Gravity.END)
    }

    /**
     * 筛选条件选择完成
     */
    override fun onCompleteCategoryAndBrand(wareHouse: DealerWareHouseData?, brand: Brand?) {
        // The drawer closes before the new filter is built and sent.
        val drawerLayout = owner.findViewById<DrawerLayout>(R.id.drawer_Layout)
        drawerLayout?.closeDrawer(Gravity.END)
        val mBrands = ArrayList<String>()

        // At most one brand is used. A null brand leaves the list empty, which sets an empty brand
        // filter.
        brand?.let { mBrands.add(it.brandId) }

        // Replaces the selection; with none chosen, the first warehouse that the list falls back to
        // below, so later in and out stock launches use the warehouse the list shows. With no
        // warehouse at all, the request keeps its ids.
        if (wareHouse != null || houseList.isNotEmpty()) {
            this.wareHouse = wareHouse ?: houseList[0]

            // dealerIds shrinks to the single dealerId of the effective warehouse; a null dealerId
            // is sent as "".
            mRequest.dealerIds = arrayListOf<String>().apply {
                this.add((wareHouse ?: houseList[0]).dealerId ?: "")
            }
            mRequest.warehouseId = (wareHouse ?: houseList[0]).wareId
            mRequest.warehouseName = (wareHouse ?: houseList[0]).name
        }

        mRequest.brandIdList = ArrayList(mBrands)

        // Load-more is re-enabled because a short page under the old filter may have switched it
        // off.
        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadMoreEnabled = true
        mRequest.pageNum = 1
        listJpProductCharge()
    }

    /**
     * Builds one Category per entry with its brands, converting brand ids to strings. A brand
     * listed under two categories appears twice in brands. Example: categories with 3 and 2 brands
     * give 2 categorys and 5 brands.
     */
    fun handerCategoryBrands(brandData: List<CategoryBrandData>): CategoryBrandList {
        val result = CategoryBrandList()
        val brands = ArrayList<Brand>()
        val categorys = ArrayList<Category>()

        brandData.forEach {
            val categoryBrands = it.categoryBrands
            val mBrand = ArrayList<Brand>(categoryBrands.map { Brand(it.brandId.toString(), it.brandName, it.firstDisplayCategoryId) })
            val categoryItem = Category(it.categoryId.toLong(), it.name, mBrand)
            categorys.add(categoryItem)
            brands.addAll(mBrand)
        }

        result.brands = brands
        result.categorys = categorys

        return result
    }

    /**
     * Collects shopId values, not dealerId, and the warehouse and category-brand requests use this
     * list too. In storage mode a null shopId becomes "". Otherwise hosting ids come first, then
     * self ids.
     */
    fun getDealerIds(): ArrayList<String> {
        return arrayListOf<String>().apply {
            if (isStorage) {
                //仓储
                this.addAll(storageWarehouse.map { it.shopId ?: "" })
            } else {
                //自建仓 实仓
                this.addAll(hostingWarehouse.map { it.shopId!! })
                this.addAll(selfWarehouse.map { it.shopId!! })
            }
        }
    }

    fun listCategoryBrand() {
        // Uses the same id list as the warehouse lookup, so categories and brands cover every
        // dealer of the current mode.
        val request = CategoryBrandRequest(getDealerIds(), true)
        mVM.listCategoryBrand(request)
    }

    /**
     * isDisplay is true when the list has no adapter yet or the adapter holds no rows.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                val data = if (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null) {
                    (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductInventoryItemAdapter).mData
                } else {
                    ArrayList<ProductInventoryItemUIData>()
                }
                return data.isEmpty()
            }
        }
    }

    /**
     * 获取仓位
     */
    fun listDealerWareHouse() {
        // Warehouses are fetched only while houseList is empty. Once loaded, this only reloads
        // products from page 1 with the current request.
        mRequest.pageNum = 1
        if (houseList.isEmpty()) {
            val request = DealerWareHouseListRequest()

            // Asks for the warehouses of every dealer in the current mode; the observer then picks
            // the first one.
            request.dealerIds = getDealerIds()
            mVM.listDealerWareHouse(request)
        } else {
            listJpProductCharge()
        }
    }

    /**
     * Sends mRequest unchanged. Callers set pageNum and any filters before calling it.
     */
    fun listJpProductCharge() {
        mVM.listJpProductCharge(mRequest)
    }

}
