/*
 * Lists catalogue products a dealer can import into a warehouse, filtered by search text, brand
 * and category and paged through a swipe-to-load layout. initUI wires the back button, the brand
 * and category popups, the search field and the bottom add button so that each one writes into
 * mRequest. initData picks the warehouse from the launch extras and observes four view-model
 * streams, whose Loading, Success, TokenError and Error branches drive the loading dialog and page
 * layout. Each request method reads dealerBaseId from SysCache, stops with a toast when it is null
 * or empty, fills a request and hands it to the view model, whose results return through those
 * observers.
 */
package com.teldalia.easydealer.product.view

import android.text.Editable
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
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.product.bean.request.ImportBrandsRequest
import com.teldalia.easydealer.product.bean.request.ImportCategoryRequest
import com.teldalia.easydealer.product.bean.request.ImportProductRequest
import com.teldalia.easydealer.product.bean.request.ImportSkuProductListRequest
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import com.teldalia.easydealer.product.bean.ui.ImportProductItemUIData
import com.teldalia.easydealer.product.view.ProductImportActivity.Companion.UI_PARAM_ADDTYPE_KEY
import com.teldalia.easydealer.product.view.ProductImportActivity.Companion.UI_PARAM_ADDTYPE_VALUE_HOSTING
import com.teldalia.easydealer.product.view.ProductImportActivity.Companion.UI_PARAM_ADDTYPE_VALUE_SELFT
import com.teldalia.easydealer.product.view.adapter.ProductImportItemAdapter
import com.teldalia.easydealer.product.view.widget.BrandPopupWindow
import com.teldalia.easydealer.product.view.widget.CategoryPopupWindow
import com.teldalia.easydealer.product.view.widget.LYProductCategoryAndBrandView
import com.teldalia.easydealer.product.vm.ProductImportViewModel

import java.util.ArrayList

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/**
 * Page component for ImportSkuProductListRequest; mRequest, mVM, owner and the loading/layout
 * helpers are not declared here and are used as provided by BasePageAnkoComponentUI.
 */
class ProductImportActivityUI : BasePageAnkoComponentUI<ProductImportViewModel, ProductImportActivity, ImportSkuProductListRequest>() {


    /**
     * The returned lambda ignores the request passed to it; listImportProduct always sends the
     * shared mRequest as it currently stands.
     */
    override fun doRequest(): (ImportSkuProductListRequest) -> Unit {
        return {
            listImportProduct()
        }
    }

    /**
     * Does not change pageNum itself, so the load-more call sends whatever page number mRequest
     * holds when it runs.
     */
    override fun doLoadMore(): (ImportSkuProductListRequest) -> Unit {
        return {
            listImportProduct()
        }
    }

    /**
     * The layout must be included before initUI runs, because initUI looks up every view by id on
     * owner.
     */
    override fun createYjpView(ui: AnkoContext<ProductImportActivity>): View {
        ui.include<View>(R.layout.activity_product_import_list)
        initUI()
        return ui.view
    }

    /**
     *商品添加类型 当前实体仓(托管仓)
     */
    var mAddType = UI_PARAM_ADDTYPE_VALUE_HOSTING

    /**
     * When the activity has no extras, mAddType keeps its hosting default and mRequest's shopId
     * and dealerId are left unchanged.
     */
    override fun initData() {

        owner.findViewById<TextView>(R.id.tv_title).apply {
            text = "商品库"
        }

        val intent = owner.intent
        val bundle = intent.extras
        bundle?.apply {
            // Bundle.getInt yields 0 for a missing key, and that 0 then goes through the same
            // comparisons below.
            mAddType = getInt(UI_PARAM_ADDTYPE_KEY)

            // Any add type other than the two known values falls back to the reality warehouse,
            // the same choice made for hosting.
            val dealerInfo = if (mAddType == UI_PARAM_ADDTYPE_VALUE_HOSTING) {
                SysCache.getInstance(owner).getRealityWarehouse()
            } else if (mAddType == UI_PARAM_ADDTYPE_VALUE_SELFT) {
                SysCache.getInstance(owner).getSelftingWarehouse()
            } else {
                SysCache.getInstance(owner).getRealityWarehouse()
            }

            // Null ids from the cached warehouse are sent as empty strings.
            mRequest.shopId = dealerInfo.shopId ?: ""
            mRequest.dealerId = dealerInfo.dealerId ?: ""
        }

        (owner).run {
            // Product list results; the same observer serves first loads, filter reloads, search
            // and load-more, told apart only by mRequest.pageNum.
            mVM.importProductListDataList.observe(this, Observer {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.Success -> {

                        // A null dataList is treated as an empty page, so the list is cleared on
                        // page 1 and left unchanged on later pages.
                        val dataList = it.data.dataList ?: ArrayList()

                        val uiDataLIst = dataList.map {
                            ImportProductItemUIData(it)
                        }

                        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).run {
                            isRefreshing = false
                            isLoadingMore = false

                            // Load-more stays enabled only when the page held exactly 10 items or
                            // none; for example 10 items keeps it on, while 7 items turns it off
                            // as the last page.
                            isLoadMoreEnabled = dataList.size == 10 || dataList.isEmpty()
                        }

                        // The cast expects swipe_target to already hold a ProductImportItemAdapter
                        // by the time a successful result arrives.
                        val adapter = owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductImportItemAdapter

                        // The click listener is set again on every success; a click starts an
                        // import only when the clicked view's tag is an ImportProductItemUIData.
                        adapter.clickListener = (View.OnClickListener { v ->
                            (v.tag)?.apply {

                                if (this is ImportProductItemUIData) {
                                    importProduct(this.data)
                                }
                            }
                        })

                        // Page 1 replaces the adapter contents, and later pages append, so a reset
                        // to page 1 is what clears old rows after a filter change.
                        if (mRequest.pageNum == 1) {
                            adapter.setData(uiDataLIst)
                        } else {
                            if (uiDataLIst.isNotEmpty())
                                adapter.addData(uiDataLIst)
                        }

                        owner.emptyHelper?.handle()

                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {
                        // Only this product-list error branch stops the swipe refresh and
                        // load-more indicators; the brand, category and import observers leave
                        // them alone.
                        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).run {
                            isRefreshing = false
                            isLoadingMore = false
                        }

                        // Apart from TokenError, an error whose message equals this code also
                        // sends the user to log in again; any other message is shown both as a
                        // toast and in the error layout.
                        if (it.error.errorMsg == "100102009") {
                            // 登录过期,请重新登录
                            reLogin()
                        } else {
                            showToast(owner, it.error.errorMsg)
                            dismissLoadingDialog()
                            showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            })

            // Brand results feed the brand popup inside the category and brand view.
            mVM.importBrandListDataList.observe(this, Observer {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.Success -> {

                        val dataList = it.data.dataList ?: ArrayList()

                        // Each result is turned into a Brand with its numeric brandId as a string,
                        // plus its name and first display category id.
                        owner.findViewById<LYProductCategoryAndBrandView>(R.id.import_category_brand_view).setBrands(dataList.map {
                            Brand(it.brandId.toString(), it.brandName, it.firstDisplayCategoryId)
                        })

                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {

                        if (it.error.errorMsg == "100102009") {
                            // 登录过期,请重新登录
                            reLogin()
                        } else {
                            showToast(owner, it.error.errorMsg)
                            dismissLoadingDialog()
                            showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            })


            // Category results are passed to the category popup as received.
            mVM.importCategoryDataList.observe(this, Observer {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.Success -> {

                        // Unlike the two list observers, there is no fallback for null data here.
                        val dataList = it.data

                        owner.findViewById<LYProductCategoryAndBrandView>(R.id.import_category_brand_view).setCategorys(dataList)


                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {

                        if (it.error.errorMsg == "100102009") {
                            // 登录过期,请重新登录
                            reLogin()
                        } else {
                            showToast(owner, it.error.errorMsg)
                            dismissLoadingDialog()
                            showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            })


            // After a successful import, a notice dialog is shown and the list is reloaded from
            // page 1 with the current filters.
            mVM.importProductresult.observe(this, Observer {
                when (it) {
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.Success -> {

                        // The notice has only a confirm button, which just closes the dialog.
                        val dialog = DefaultNoticeDialog(owner)
                        dialog.setContent("提交成功，请耐心等待审核结果，审核通过后可设置产品销售价及规则")
                        dialog.showContent()
                        dialog.setSureClick("我知道了", View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.hideCancelBtn()

                        dialog.show()

                        // This refresh restarts at page 1 and keeps the current search text,
                        // brand and category.
                        mRequest.pageNum = 1
                        listImportProduct()

                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {

                        if (it.error.errorMsg == "100102009") {
                            // 登录过期,请重新登录
                            reLogin()
                        } else {
                            showToast(owner, it.error.errorMsg)
                            dismissLoadingDialog()
                            showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            })
        }
    }


    /**
     * Runs from createYjpView right after the layout is included; the title is set again in
     * initData.
     */
    fun initUI() {

        owner.run {
            findViewById<TextView>(R.id.tv_title).apply {
                text = "商品库"
            }

            findViewById<ImageView>(R.id.layout_back).run {
                setOnClickListener {
                    owner.finish()
                }
            }

            //品牌和品类弹窗
            findViewById<LYProductCategoryAndBrandView>(R.id.import_category_brand_view).run {

                // The same title is used for both popups of this view.
                setPopTitle("商品库")

                // Paging and searching inside the brand popup go through listImportBrands, and its
                // results come back through the importBrandListDataList observer.
                setOnBrandClickListener(object : BrandPopupWindow.OnClickListener {
                    override fun onReload(searchKey: String, pageNum: Int) {
                        listImportBrands(searchKey, pageNum)
                    }

                    override fun onCompleteCategoryAndBrand(brand: Brand?) {

                        // Choosing no brand clears the filter by sending an empty brandId, and
                        // either choice reloads from page 1.
                        if (brand == null) {
                            mRequest.brandId = ""
                        } else {
                            mRequest.brandId = brand.brandId
                        }

                        mRequest.pageNum = 1
                        listImportProduct()
                    }
                })

                setOnCategoryClickListener(object : CategoryPopupWindow.OnCategoryClickListener {
                    // Each category level is set or cleared on its own; choosing a first category
                    // without a child sends its id with an empty secondCategoryId, and both then
                    // reload from page 1.
                    override fun onClick(category: CategoryData?, child: CategoryData.CategoryWithChild?) {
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
                        listImportProduct()
                    }
                })
            }

            //底部按钮
            findViewById<LinearLayout>(R.id.product_import_bottom_add).run {

                setOnClickListener {
                    // Forwards the current add type so the custom import screen works with the
                    // same warehouse type.
                    this@ProductImportActivityUI.owner.startActivity<ProductCustomImportActivity>(Pair(UI_PARAM_ADDTYPE_KEY, this@ProductImportActivityUI.mAddType))
                }
            }

            //搜索按钮
            findViewById<EditText>(R.id.ed_search).run {

                // Keeps productName in step with the typed text without sending a request, so a
                // later filter change or load-more already uses the new text before search is
                // tapped.
                addTextChangedListener(object : TextWatcher {

                    override fun afterTextChanged(s: Editable) {
                        mRequest.productName = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }
                })
            }

            findViewById<TextView>(R.id.tx_search).run {

                // Search restarts at page 1, reads the field again, reloads and then hides the
                // keyboard.
                setOnClickListener {
                    mRequest.pageNum = 1
                    mRequest.productName = owner.findViewById<EditText>(R.id.ed_search).text.toString()
                    listImportProduct()

                    hintKeyBoard()
                }
            }

            initSwipeToLoadLayout()
        }
    }

    /**
     * isDisplay reports true when swipe_target has no adapter yet or the adapter holds no items,
     * and false as soon as at least one row is loaded.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {

                val adapter = (if (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null)
                    owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductImportItemAdapter
                else null)


                // A missing adapter or missing mData is treated as an empty list.
                val dataNum = adapter?.mData ?: ArrayList<ImportProductItemUIData>()

                return dataNum.isEmpty()

            }
        }
    }

    /**
     * One request object is reused across brand calls; only dealerBaseId, pageNum and searchKey
     * are rewritten each time, so any other field keeps its earlier value.
     */
    var requestBrands = ImportBrandsRequest()

    /**
     * Reused across category calls in the same way, with only dealerBaseId and searchKey
     * rewritten.
     */
    var requestCategorys = ImportCategoryRequest()

    /**
     * Hosting and any unknown type return the shop id of every hosting warehouse, with null ids
     * becoming empty strings; the self-run type returns at most one id and nothing when the
     * warehouse or its shopId is null.
     */
    private fun getShopIds(): List<String> {
        if (mAddType == UI_PARAM_ADDTYPE_VALUE_HOSTING) {
            // This list comes from getHostingWarehouse, while initData takes mRequest's shopId
            // from the reality warehouse for the same hosting type.
            return SysCache.getInstance(owner).getHostingWarehouse().map {
                it.shopId ?: ""
            }
        } else if (mAddType == UI_PARAM_ADDTYPE_VALUE_SELFT) {
            return ArrayList<String>().apply {
                SysCache.getInstance(owner).getSelftingWarehouse()?.let {
                    it.shopId?.let { shopId ->
                        add(shopId)
                    }
                }
            }
        }else{
            return SysCache.getInstance(owner).getHostingWarehouse().map {
                it.shopId ?: ""
            }
        }
    }

    /**
     * Sends mRequest with the current page, filters and search text; callers reset pageNum to 1
     * before calling when they want a fresh list.
     */
    fun listImportProduct() {

        val dealerBaseId = SysCache.getInstance(owner).getLoginData().dealerBaseId

        if (dealerBaseId.isNullOrEmpty()) {
            showToast(owner, "dealerBaseId is null")
            return
        }

        mRequest.dealerBaseId = dealerBaseId

        (owner).run {

            mVM.listImportProduct(mRequest)
        }
    }

    /**
     * The defaults fetch the first page with no search text.
     */
    fun listImportBrands(searchKey: String = "", pageNum: Int = 1) {

        val dealerBaseId = SysCache.getInstance(owner).getLoginData().dealerBaseId

        if (dealerBaseId.isNullOrEmpty()) {
            showToast(owner, "dealerBaseId is null")
            return
        }

        requestBrands.dealerBaseId = dealerBaseId
        requestBrands.pageNum = pageNum
        requestBrands.searchKey = searchKey

        (owner).run {

            mVM.listImportBrands(requestBrands)
        }
    }

    /**
     * The default fetches categories with no search text.
     */
    fun listImportCategory(searchKey: String = "") {

        val dealerBaseId = SysCache.getInstance(owner).getLoginData().dealerBaseId

        if (dealerBaseId.isNullOrEmpty()) {
            showToast(owner, "dealerBaseId is null")
            return
        }

        requestCategorys.dealerBaseId = dealerBaseId
        requestCategorys.searchKey = searchKey

        (owner).run {

            mVM.listImportCategorys(requestCategorys)
        }
    }

    /**
     * Builds a new request from the tapped list item; the outcome arrives through the
     * importProductresult observer, which on success reloads the list from page 1.
     */
    fun importProduct(productData: ImportProductListData) {

        val dealerBaseId = SysCache.getInstance(owner).getLoginData().dealerBaseId

        if (dealerBaseId.isNullOrEmpty()) {
            showToast(owner, "dealerBaseId is null")
            return
        }

        val importProductRequest = ImportProductRequest()

        importProductRequest.dealerBaseId = dealerBaseId

        importProductRequest.brandId = productData.brandId.toString()
        // No image file id is sent; the product image goes only through imageUrl.
        importProductRequest.defaultImageFileId = ""
        importProductRequest.imageUrl = productData.imageUrl
        importProductRequest.firstDisplayCategoryId = productData.firstDisplayCategoryId
        importProductRequest.secondDisplayCategoryId = productData.secondDisplayCategoryId
        importProductRequest.productBrand = productData.productBrand
        importProductRequest.productInfoId = productData.productInfoId
        importProductRequest.productInfoSpecificationId = productData.productInfoSpecificationId
        importProductRequest.productName = productData.productName
        // The guide price and its unit become the regular price and unit, and the shelf-life value
        // comes from monthOfShelfLife, with the unit sent as a string.
        importProductRequest.regularPrice = productData.guidePrice
        importProductRequest.regularPriceUnit = productData.guidePriceUnit
        importProductRequest.shelfLifeLongTime = productData.shelfLifeLongTime
        importProductRequest.shelfLiftValue = productData.monthOfShelfLife
        importProductRequest.shelfLiveUnit = productData.shelfLifeUnit.toString()
        importProductRequest.bottleCodes = productData.bottleCodeList

        // The specification block maps maxUnit to packageName and minUnit to unitName, while
        // dimensions, weight, quantity and box codes are copied unchanged.
        val specificationMultiTenantAddDTO = ImportProductRequest.SpecificationMultiTenantAddDTO()

        specificationMultiTenantAddDTO.apply {
            boxCodes = productData.boxCodes
            height = productData.height
            length = productData.length
            name = productData.specName
            packageName = productData.maxUnit
            quantity = productData.quantity
            unitName = productData.minUnit
            weight = productData.weight
            width = productData.width
        }

        importProductRequest.productInfoSpecificationMultiTenantAddDTO = specificationMultiTenantAddDTO

        // The target shops depend on mAddType through getShopIds, so one import may go to several
        // hosting warehouses at once.
        importProductRequest.shopIds = getShopIds()

        (owner).run {

            mVM.importProduct(importProductRequest)
        }

    }
}
