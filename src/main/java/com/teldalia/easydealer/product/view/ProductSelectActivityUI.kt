/*
 * Shows a pageable product list that can be narrowed by brand, category and name, lets the user
 * mark products, and hands the marked products back to the caller as the activity result. initUI
 * runs first: it reads the launch extras, wires the filter, search, back and confirm views, and
 * sets up the swipe layout. Every fetch goes through listJpProductCharge, which stamps dealer and
 * warehouse onto the shared mRequest. Filter and search handlers change mRequest and reset pageNum
 * before each fetch. The initData observers then render each view model result into the adapter
 * and re-mark products already held in selectList.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.mirito.yijingxiao.product.bean.Brand
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.ImportBrandsRequest
import com.teldalia.easydealer.product.bean.request.ImportCategoryRequest
import com.teldalia.easydealer.product.bean.request.JpProductChargeListRequest
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.JpProductChargeData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData
import com.teldalia.easydealer.product.view.adapter.ProductStorageItemAdapter
import com.teldalia.easydealer.product.view.widget.BrandPopupWindow
import com.teldalia.easydealer.product.view.widget.CategoryPopupWindow
import com.teldalia.easydealer.product.view.widget.LYProductCategoryAndBrandView
import com.teldalia.easydealer.product.vm.ProductSelectViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ProductSelectActivityUI : BasePageAnkoComponentUI<ProductSelectViewModel, ProductSelectActivity, JpProductChargeListRequest>() {

    /**
     * Launch settings taken from the intent extras. These defaults stand only when the intent
     * carries no extras bundle at all.
     */
    var isInStock = false
    var shopId = ""
    var warehouseId = 0

    /**
     * Brand and category requests are kept and reused, so each call only overwrites dealerBaseId,
     * pageNum and searchKey.
     */
    var requestBrands = ImportBrandsRequest()

    var requestCategorys = ImportCategoryRequest()

    /**
     * Products chosen so far. It starts from the caller's list and is returned unchanged in
     * identity on confirm, so items chosen on any page build up here.
     */
    var selectList = ArrayList<JpProductChargeData>()

    /**
     * Refresh and load-more both run the same fetch; the lambda's parameter is ignored and the
     * page comes from whatever mRequest.pageNum holds at call time.
     */
    override fun doRequest(): (mRequest: JpProductChargeListRequest) -> Unit {
        return {
            listJpProductCharge()
        }
    }

    override fun doLoadMore(): (mRequest: JpProductChargeListRequest) -> Unit {
        return {
            listJpProductCharge()
        }
    }

    override fun createYjpView(ui: AnkoContext<ProductSelectActivity>): View {
        // The layout must be inflated before initUI, because initUI finds every view by id.
        ui.include<View>(R.layout.activity_product_select_list)
        initUI()
        return ui.view
    }

    override fun initData() {
        val owner = owner as BaseActivity<*, *>
        // On success this observer turns each raw item into a row, flags rows already chosen,
        // fixes the swipe state and either replaces or appends the adapter data depending on
        // pageNum.
        mVM.jpProductChargeResult.observe(owner as BaseActivity, Observer { state ->
            if (state is VmState.Loading) {
                owner.showLoadingDialog("加载中")
                owner.showLoadingLayout()
            } else if (state is VmState.Success) {
                val data = state.data
                val dataList = data.dataList ?: arrayListOf()

                val jpProductList = ArrayList<ProductInventoryItemUIData>()
                for (childData in dataList) {
                    val uiData = ProductInventoryItemUIData(childData)
                    // Runs for every fetched row so that a product chosen earlier still shows as
                    // added after a refresh or on a later page.
                    isSelect(uiData)
                    jpProductList.add(uiData)
                }
                val swipe_target =
                    owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                swipe_target.isRefreshing = false
                swipe_target.isLoadingMore = false
                // Load-more stays on for a full page of 10 or an empty result. For example, 10
                // rows keeps it on, while 7 rows turns it off as the last page.
                swipe_target.isLoadMoreEnabled =
                    jpProductList.size == 10 || jpProductList.isEmpty()

                val adapter: ProductStorageItemAdapter =
                    (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target)).adapter as ProductStorageItemAdapter

                // The listener is set again on every success. It only ever adds a product to
                // selectList, when the row is flagged added and the product is not already in the
                // list.
                adapter.clickListener = (object : ProductStorageItemAdapter.StorageItemClickListener {
                    override fun onClick(data: ProductInventoryItemUIData) {
                        if (data.isAdded && !selectList.contains(data.data)) {
                            selectList.add(data.data)
                        }
                    }

                })

                // Page 1 replaces the list, and later pages append to it. An empty later page
                // leaves the shown rows as they are.
                if (mRequest.pageNum == 1) {
                    adapter.setData(jpProductList)
                } else {
                    if (jpProductList.isNotEmpty()) {
                        adapter.addData(jpProductList)
                    }
                }

                this@ProductSelectActivityUI.owner.emptyHelper?.handle()

                owner.dismissLoadingDialog()
                owner.showSuccessLayout()
            } else if (state is VmState.TokenError) {
                owner.reLogin()
            } else if (state is VmState.Error) {
                // Both spinners are stopped before the message is checked, so a failed refresh or
                // load-more does not keep spinning.
                val swipe_target =
                    owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
                swipe_target.isRefreshing = false
                swipe_target.isLoadingMore = false
                // This one error text is treated like a token error and sends the user to log in
                // again, with no toast.
                if (state.error.errorMsg == "100102009") {
                    owner.reLogin()
                } else {
                    showToast(owner, state.error.errorMsg)
                    owner.dismissLoadingDialog()
                    owner.showErrorLayout(state.error.errorMsg)
                }
            }
        })

        mVM.importBrandListDataList.observe(owner, Observer { state ->
            if (state is VmState.Loading) {
                owner.showLoadingDialog("加载中")
                owner.showLoadingLayout()
            } else if (state is VmState.Success) {
                val data = state.data

                val view = owner.findViewById<LYProductCategoryAndBrandView>(R.id.import_category_brand_view)
                val dataList = data.dataList ?: arrayListOf()

                // Each brand id is turned into a String when mapped into the Brand type used by
                // the popup view.
                val brands = ArrayList<Brand>()
                for (brand in dataList) {
                    brands.add(
                        Brand(
                            brand.brandId.toString(),
                            brand.brandName,
                            brand.firstDisplayCategoryId
                        )
                    )
                }
                view.setBrands(brands)

                owner.dismissLoadingDialog()
                owner.showSuccessLayout()
            } else if (state is VmState.TokenError) {
                owner.reLogin()
            } else if (state is VmState.Error) {
                if (state.error.errorMsg == "100102009") {
                    owner.reLogin()
                } else {
                    showToast(owner, state.error.errorMsg)
                    owner.dismissLoadingDialog()
                    owner.showErrorLayout(state.error.errorMsg)
                }
            }
        })

        mVM.importCategoryDataList.observe(owner, Observer { state ->
            if (state is VmState.Loading) {
                owner.showLoadingDialog("加载中")
                owner.showLoadingLayout()
            } else if (state is VmState.Success) {
                val data = state.data

                val view = owner.findViewById<LYProductCategoryAndBrandView>(R.id.import_category_brand_view)
                // The category result is handed to the view as it arrives, with no mapping.
                view.setCategorys(data)

                owner.dismissLoadingDialog()
                owner.showSuccessLayout()
            } else if (state is VmState.TokenError) {
                owner.reLogin()
            } else if (state is VmState.Error) {
                if (state.error.errorMsg == "100102009") {
                    owner.reLogin()
                } else {
                    showToast(owner, state.error.errorMsg)
                    owner.dismissLoadingDialog()
                    owner.showErrorLayout(state.error.errorMsg)
                }
            }
        })
    }
    /**
     * Matches by productSkuId against every chosen product and only ever sets isAdded to true; a
     * row with no match keeps its own flag.
     */
    fun isSelect(itemUIData: ProductInventoryItemUIData) {
        for (select in selectList){
            if (select.productSkuId == itemUIData.data.productSkuId){
                itemUIData.isAdded = true
            }
        }
    }

    /**
     * This must run before any fetch, because listJpProductCharge reads shopId and warehouseId.
     */
    fun initIntent() {
        val intent = owner.intent
        val bundle = intent.extras
        if (bundle != null) {
            shopId = bundle.getString(ProductSelectActivity.UI_PARAM_SHOP_ID_KEY, "")
            // When a bundle exists but has no stock key, the default here is true, unlike the
            // field's false.
            isInStock = bundle.getBoolean(ProductSelectActivity.UI_PARAM_IS_IN_STOCK_KEY, true)
            warehouseId = bundle.getInt(ProductSelectActivity.UI_PARAM_WAREHOUSE_ID_KEY, 0)
            selectList = bundle.getSerializable(ProductSelectActivity.UI_PARAM_SELECT_PRODUCT_KEY) as ArrayList<JpProductChargeData>
        }
    }

    fun initUI() {
        initIntent()
        val owner = owner as ProductSelectActivity

        // The title depends on isInStock, so initIntent has to run before this line.
        owner.findViewById<TextView>(R.id.tv_title).text = if (isInStock) "添加入库商品库" else "添加出库商品"
        val layoutBack = owner.findViewById<ImageView>(R.id.layout_back)
        layoutBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                owner.finish()
            }
        })

        val view = owner.findViewById<LYProductCategoryAndBrandView>(R.id.import_category_brand_view)
        view.setPopTitle("商品库")
        view.setOnBrandClickListener(object : BrandPopupWindow.OnClickListener {
            // A null brand clears the brand filter. Each choice resets pageNum to 1 before
            // fetching, so the new filter starts from the first page.
            override fun onCompleteCategoryAndBrand(brand: Brand?) {

                if (brand == null) {
                    mRequest.brandIdList = ArrayList()
                }else{
                    mRequest.brandIdList = arrayListOf(brand.brandId)
                }
                mRequest.pageNum = 1
                listJpProductCharge()
            }

            // The popup asks for more brands with its own search key and page. This only loads
            // brands, not products.
            override fun onReload(searchKey: String, pageNum: Int) {
                listImportBrands(searchKey, pageNum)
            }
        })

        view.setOnCategoryClickListener(object : CategoryPopupWindow.OnCategoryClickListener {
            override fun onClick(category: CategoryData?, child: CategoryData.CategoryWithChild?) {

                // A null parent or child category is sent as an empty id. The two levels are set
                // independently of each other.
                if (category == null) {
                    mRequest.firstCategoryId = ""
                } else {
                    mRequest.firstCategoryId = category.categoryId.toString()
                }

                if (child == null) {
                    mRequest.secondCategoryId = ""
                } else {
                    mRequest.secondCategoryId = child.categoryId.toString()
                }

                mRequest.pageNum = 1
                listJpProductCharge()
            }
        })

        owner.findViewById<LinearLayout>(R.id.product_import_bottom_add).setOnClickListener {

        }

        owner.findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher {

            // Typing only stores the name in mRequest. No fetch happens until the search button or
            // another filter triggers one.
            override fun afterTextChanged(s: Editable) {
                mRequest.productName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        owner.findViewById<TextView>(R.id.tx_search).setOnClickListener {
            // Search reads the field again, starts from page 1, fetches, then hides the keyboard.
            mRequest.pageNum = 1
            mRequest.productName = owner.findViewById<EditText>(R.id.ed_search).text.toString()
            listJpProductCharge()
            owner.hintKeyBoard()
        }

        owner.findViewById<TextView>(R.id.tv_select_product).setOnClickListener {
            var intent = Intent()
            // The whole selectList goes back under the same key it came in on, with the activity's
            // own result code.
            intent.putExtra(ProductSelectActivity.UI_PARAM_SELECT_PRODUCT_KEY,selectList)
            owner.setResult(ProductSelectActivity.UI_PARAM_RESULT_CODE,intent)
            owner.finish()
        }
        initSwipeToLoadLayout()
    }

    /**
     * Reports the list as empty when the recycler has no adapter yet or the adapter holds no rows.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                val data = if (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null)
                    (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductStorageItemAdapter).mData
                else
                    ArrayList<ProductInventoryItemUIData>()
                return data.isEmpty()
            }
        }
    }

    fun listJpProductCharge() {
        // Dealer and warehouse are written on every call, so filter changes never drop them.
        // dealerIds always holds exactly one id, shopId.
        mRequest.dealerIds = arrayListOf(shopId)
        mRequest.warehouseId = warehouseId
        mVM.listJpProductCharge(mRequest)
    }
    fun listImportBrands(searchKey: String = "", pageNum: Int = 1) {
        // The dealer base id comes from the cached login data. A null or empty value shows a toast
        // and sends no request.
        val dealerBaseId = SysCache.getInstance(owner).getLoginData().dealerBaseId
        if (TextUtils.isEmpty(dealerBaseId)) {
            showToast(owner, "dealerBaseId is null")
            return
        }
        requestBrands.dealerBaseId = dealerBaseId!!
        // With the default arguments, this asks for page 1 with no search key.
        requestBrands.pageNum = pageNum
        requestBrands.searchKey = searchKey
        mVM.listImportBrands(requestBrands)
    }

    fun listImportCategory(searchKey: String = "") {

        // Uses the same login check as listImportBrands, but the category request carries no page
        // number.
        val dealerBaseId = SysCache.getInstance(owner).getLoginData().dealerBaseId
        if (TextUtils.isEmpty(dealerBaseId)) {
            showToast(owner, "dealerBaseId is null")
            return
        }
        requestCategorys.dealerBaseId = dealerBaseId!!

        requestCategorys.searchKey = searchKey
        mVM.listImportCategorys(requestCategorys)
    }
}
