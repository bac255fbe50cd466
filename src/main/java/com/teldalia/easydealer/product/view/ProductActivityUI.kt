/*
 * Runs the product management screen: it inflates the layout, wires status tabs, search, a
 * category/brand drawer and per-item actions, and keeps the inherited mRequest as the single
 * filter state sent to ProductViewModel.listProductSku. Tabs, search and drawer choices each
 * change mRequest, reset pageNum to 1 and reload. Delete, enable, disable and stock-change dialogs
 * build their own request objects and send them through the view model. initData fills the shop
 * scope and subscribes to every result LiveData, and each successful write triggers a fresh page-1
 * reload with the current filters.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.mirito.yijingxiao.product.bean.Brand
import com.mirito.yijingxiao.product.bean.Category
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.core.vmObserverDefault
import com.teldalia.easydealer.base.core.vmObserverOnlyLoading
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.product.bean.ProductState
import com.teldalia.easydealer.product.bean.ProductType
import com.teldalia.easydealer.product.bean.request.CategoryBrandRequest
import com.teldalia.easydealer.product.bean.request.DisableProductSkuRequest
import com.teldalia.easydealer.product.bean.request.EnableProductSkuRequest
import com.teldalia.easydealer.product.bean.request.InvalidProductSkuRequest
import com.teldalia.easydealer.product.bean.request.ProductListRequest
import com.teldalia.easydealer.product.bean.request.UpdateFLYStockRequest
import com.teldalia.easydealer.product.bean.request.UpdateInfoStateRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.SkuProductListData
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData
import com.teldalia.easydealer.product.bean.widget.CategoryBrandList
import com.teldalia.easydealer.product.view.adapter.ProductItemAdapter
import com.teldalia.easydealer.product.view.widget.FLYProductCategoryAndBrandView
import com.teldalia.easydealer.product.vm.ProductViewModel

import java.util.ArrayList

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity

/** 商品管理 */
class ProductActivityUI :
    BasePageAnkoComponentUI<ProductViewModel, ProductActivity, ProductListRequest>(),
    FLYProductCategoryAndBrandView.CloseListener,
    FLYProductCategoryAndBrandView.OnClickListener {
    var hasAll: Boolean = false
    /**
     * Holds the most recent stock dialog; showInventoryDialog replaces it each time it opens.
     */
    var inventoryDialog: AlertDialog? = null
    /** 记录最后一次选择的状态 */
    var lastSelectView: TextView? = null
    /**
     * One UpdateFLYStockRequest reused by every updateFLYStock call, which overwrites its shop,
     * direction and productInfoDTO fields before sending, so any field not set there keeps its
     * earlier value.
     */
    var productListRequest = UpdateFLYStockRequest()


    /**
     * The layout must be included before initUI runs, because initUI looks every view up by id on
     * the owner.
     */
    override fun createYjpView(ui: AnkoContext<ProductActivity>): View {
        ui.include<View>(R.layout.activity_product)
        initUI()
        return ui.view
    }

    /** 初始化UI，事件绑定 */
    fun initUI() = owner.run {
        findViewById<TextView>(R.id.tv_title).text = "商品管理"
        findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            finish()
        }
        // 上架
        getProductByState(ProductState.上架, stateTv = findViewById(R.id.tv_sale_menu))
        findViewById<TextView>(R.id.tv_sale_menu).setOnClickListener {
            this@ProductActivityUI.getProductByState(ProductState.上架, stateTv = it as TextView)
        }
        // 下架
        findViewById<TextView>(R.id.tv_off_shelf_menu).setOnClickListener {
            this@ProductActivityUI.getProductByState(ProductState.下架, stateTv = it as TextView)
        }
        // 审核
        findViewById<TextView>(R.id.tv_review_menu).setOnClickListener {
            this@ProductActivityUI.getProductByState(ProductState.待审核, stateTv = it as TextView)
        }
        //售完
        findViewById<TextView>(R.id.tv_sold_out_menu).setOnClickListener {
            // 售完 reuses ProductState.上架 and differs only by saleState = 1. Tabs are compared by
            // view, so tapping 售完 while 上架 is selected switches tabs rather than clearing the
            // selection.
            this@ProductActivityUI.getProductByState(
                ProductState.上架,
                saleState = 1,
                stateTv = it as TextView
            )
        }

        // The sort button and the tv_filter_menu text both open the same end-side drawer.
        findViewById<LinearLayout>(R.id.product_bottom_btn_sort).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_Layout).openDrawer(Gravity.END)
        }
        findViewById<LinearLayout>(R.id.product_bottom_btn_add).apply {
            // hasAll() is read once here, so the add button's visibility does not follow later
            // cache changes.
            this.visibility = if (SysCache.getInstance(owner).hasAll()) View.VISIBLE else View.GONE
            setOnClickListener {
                this@ProductActivityUI.owner.startActivity<ProductImportActivity>()
            }
        }

        //搜索
        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Only stores the key; nothing is sent until tx_search is tapped, so typing alone does
            // not refresh the list.
            override fun afterTextChanged(s: Editable) {
                mRequest.searchKey = s.toString()
            }
        })
        //搜索监听
        findViewById<TextView>(R.id.tx_search).setOnClickListener {
            // Starts the new search from page 1 and re-enables load-more so the new result set can
            // page again.
            this@ProductActivityUI.mRequest.pageNum = 1
            findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadMoreEnabled = true
            this@ProductActivityUI.listProductSku()
        }
        //筛选按钮监听
        findViewById<TextView>(R.id.tv_filter_menu).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_Layout).openDrawer(Gravity.END)
        }

        //菜单监听
        findViewById<FLYProductCategoryAndBrandView>(R.id.left_menu).run {
            // This UI is both the close listener and the click listener, so drawer events arrive
            // at onClose and onCompleteCategoryAndBrand.
            setCloseListener(this@ProductActivityUI)
            mClickListener = this@ProductActivityUI
        }
        initSwipeToLoadLayout()
    }

    private fun getProductByState(
        productState: ProductState,
        saleState: Int? = null,
        stateTv: TextView
    ) {
        // Toggles a status tab and reloads page 1. Example: 上架 is selected and is tapped again, so
        // lastSelectView matches, the selection clears, saleState becomes null and productState
        // becomes 全部. Tapping 下架 instead turns the old tab gray, highlights 下架 and sets its state.
        owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).scrollToPosition(0)
        // The previous tab is reset before the branch, so when a tab is toggled off no tab stays
        // highlighted.
        lastSelectView?.setTextColor(Color.parseColor("#333333"))
        when (stateTv) {
            lastSelectView -> {
                lastSelectView = null
                mRequest.saleState = null
                mRequest.productState = ProductState.全部.value
            }
            else -> {
                stateTv.setTextColor(Color.parseColor("#2F80FB"))
                lastSelectView = stateTv
                mRequest.saleState = saleState
                mRequest.productState = productState.value
            }
        }
        //初始化
        mRequest.pageNum = 1
        listProductSku()
    }

    /**
     * Sends the current mRequest. The rows arrive through the skuProductListDataList observer set
     * up in initData.
     */
    fun listProductSku() = mVM.listProductSku(mRequest)


    override fun initData() {
        // Shop scope is set before any observer fires, so reloads triggered by writes use the
        // default shops unless the drawer has replaced them.
        initShopIs()
        // Each successful write (stock, delete, enable, disable) reloads the list from page 1 with
        // the current filters, so the rows reflect the server state.
        mVM.run {
            // List pages are handed to VmLoadingObserver together with this UI instead of being
            // consumed in a lambda here.
            skuProductListDataList.observe(owner, VmLoadingObserver(owner, "加载中", true, this@ProductActivityUI))
            updateFLYStockResult.vmObserverOnlyLoading(owner, "加载中", true) {
                this@ProductActivityUI.mRequest.pageNum = 1
                this@ProductActivityUI.listProductSku()
            }
            invalidProductSkuResult.vmObserverOnlyLoading(owner, "加载中", true) {
                this@ProductActivityUI.mRequest.pageNum = 1
                this@ProductActivityUI.listProductSku()
            }
            updateInfoStateResult.vmObserverOnlyLoading(owner, "加载中", true) {
                this@ProductActivityUI.mRequest.pageNum = 1
                this@ProductActivityUI.listProductSku()
            }
            disableProductSkuResult.vmObserverOnlyLoading(owner, "加载中", true) {
                this@ProductActivityUI.mRequest.pageNum = 1
                this@ProductActivityUI.listProductSku()
            }
            enableProductSkuResult.vmObserverOnlyLoading(owner, "加载中", true) {
                this@ProductActivityUI.mRequest.pageNum = 1
                this@ProductActivityUI.listProductSku()
            }
            // Category/brand results are reshaped by handerCategoryBrands and pushed into the
            // drawer menu.
            categoryBrandDataList.vmObserverDefault(owner, true) {
                owner.findViewById<FLYProductCategoryAndBrandView>(R.id.left_menu)
                    .setData(this@ProductActivityUI.handerCategoryBrands(it))
            }
        }
    }


    /**
     * Asks for categories and brands across every shop in the login's dealerInfoList. The !!
     * operators throw NullPointerException if that list or any shopId is null.
     */
    fun listCategoryBrand() = mVM.listCategoryBrand(
        CategoryBrandRequest(
            SysCache.getInstance(owner).loginData.dealerInfoList?.map { it.shopId!! }!!,
            true
        )
    )


    /**
     * Each read builds a new ProductActionHandler around this UI, so adapter callbacks are routed
     * back to the handle and show methods below.
     */
    internal val productAction: ProductItemAdapter.ProductAction get() = ProductActionHandler(this)

    fun handleEdit(productItem: ProductItemUIData) {
        // Opens the detail screen in edit mode, keyed by the row's shop id and SKU id.
        owner.startActivity<ProductDetailActivity>(
            ProductDetailActivity.UI_PARAM_PRODUCT_SHOP_ID_KEY to productItem.data.shopId,
            ProductDetailActivity.UI_PARAM_PRODUCT_SKU_ID_KEY to productItem.data.productSkuId,
            ProductDetailActivity.UI_PARAM_IS_EDIT_KEY to true
        )
    }

    fun handleDraftEdit(productItem: ProductItemUIData) {
        // Drafts open ProductCustomImportActivity using ProductImportActivity's keys, and pass the
        // product id rather than the SKU id.
        owner.startActivity<ProductCustomImportActivity>(
            ProductImportActivity.UI_PARAM_IS_EDIT_KEY to true,
            ProductImportActivity.UI_PARAM_SHOP_ID_KEY to productItem.data.shopId,
            ProductImportActivity.UI_PARAM_PRODUCT_ID_KEY to productItem.data.id,
            ProductImportActivity.UI_PARAM_ADDTYPE_KEY to ProductImportActivity.UI_PARAM_ADDTYPE_VALUE_SELFT
        )
    }


    /**关闭商品右侧菜单 **/
    override fun onClose() {
        // findViewById may return null here, and the safe call then skips closing.
        owner.findViewById<DrawerLayout>(R.id.drawer_Layout)?.closeDrawer(Gravity.END)
    }

    override fun onCompleteCategoryAndBrand(
        categorys: Category?,
        brands: ArrayList<Brand>?,
        type: Int?
    ) {
        // Turns drawer picks into filters. Example: brand ids "12", "" and "7" give brandIdList
        // [12, 7]; a category id of 0 counts as no category, so firstCategoryIdList stays empty.
        // The brands argument is force-unwrapped, so null throws.
        owner.findViewById<DrawerLayout>(R.id.drawer_Layout)?.closeDrawer(Gravity.END)
        //选择品牌的id集合
        var brandIds = mutableListOf<String>()
        //选择分类的id集合
        var categoryIds = mutableListOf<String>()

        for (brand in brands!!) {
            // Brands with an empty id are skipped, so they add no filter.
            if (brand.brandId!!.isEmpty()) continue
            brandIds.add(brand.brandId!!)
        }
        if (null != categorys && categorys.categoryId != 0L) {
            categoryIds.add(categorys.categoryId.toString())
        }
        // Ids are parsed back with toInt, so a non-numeric brand id throws NumberFormatException.
        mRequest.brandIdList = brandIds.map { it.toInt() }
        mRequest.firstCategoryIdList = categoryIds
        // type replaces the shop scope with the one chosen in the drawer; see setShopIs for how
        // bits map to shops.
        setShopIs(type)
        mRequest.pageNum = 1
        owner.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
            this.isLoadMoreEnabled = true
        }
        // Load-more is re-enabled before reloading so the newly filtered list can page.
        listProductSku()
    }



    /**
     * Default scope is every hosting warehouse plus the single self-operated warehouse when it has
     * a shopId. It overwrites any earlier shopIds.
     */
    private fun initShopIs() {
        var shopIds = mutableListOf<String>()

        val hostingWarehouse = SysCache.getInstance(owner).getAllHostingWarehouse()
        val selftingWarehouse = SysCache.getInstance(owner).allSelftingWarehouse
        hostingWarehouse.forEach {
            // A hosting warehouse with a null shopId throws here because of !!.
            shopIds.add(it.shopId!!)
        }
        selftingWarehouse?.shopId?.let { shopIds.add(it) }
        mRequest.shopIds = shopIds
    }


    /**
     * 设置当前请求的shopIds
     **/
    private fun setShopIs(warehouseType: Int? = null) {
        // With a null type, every dealer shop is included whatever its state or business type.
        // Otherwise the type is read as bit flags: bit 1 adds state-1 shops of type 实仓 or 仓储, and
        // bit 2 adds state-1 shops of type 虚仓. Example: 3 gives both groups, and 0 gives an empty
        // list.
        if (null == warehouseType) {
            mRequest.shopIds = SysCache.getInstance(owner).getLoginData().dealerInfoList?.map {
                it.shopId!!
            }!!
        } else {
            var shopIds = mutableListOf<String>()
            if ((warehouseType and 1) == 1) {
                var tempShopIds = SysCache.getInstance(owner).getLoginData().dealerInfoList?.filter { it.state == 1 }
                tempShopIds = tempShopIds?.filter {
                    it.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.实仓.value || it.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.仓储.value
                }

                shopIds.addAll(tempShopIds?.map {
                    // A null dealerInfoList falls back to an empty list, so that flag adds nothing
                    // instead of throwing.
                    it.shopId!!
                } ?: mutableListOf())
            }
            if ((warehouseType and 2) == 2) {
                var tempShopIds = SysCache.getInstance(owner).getLoginData().dealerInfoList?.filter { it.state == 1 }
                tempShopIds = tempShopIds?.filter {
                    it.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value
                }

                shopIds.addAll(tempShopIds?.map {
                    it.shopId!!
                } ?: mutableListOf())
            }

            mRequest.shopIds = shopIds

        }

    }

    fun showDeleteWaring(skuProduct: SkuProductListData) {
        // After confirmation, 久批商品 rows are removed through invalidProductSku (by SKU id), and
        // every other type through updateInfoState (by row id).
        val dialog = DefaultNoticeDialog(owner)
        dialog.titleTV?.text = "温馨提示"
        dialog.titleTV?.setTextColor(Color.parseColor("#FF333333"))
        dialog.setContent("你确定要删除该商品吗？")
        dialog.showContent()
        dialog.setSureClick("确定", View.OnClickListener {
            when (skuProduct.productType) {
                ProductType.久批商品.value -> invalidProductSku(skuProduct)
                else -> updateInfoState(skuProduct)
            }
        })
        dialog.setCancelClick("取消", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    fun showEnableProductSkuWaring(skuProduct: SkuProductListData) {
        // Confirmation dialog that enables the SKU when 确定 is tapped.
        val dialog = DefaultNoticeDialog(owner)
        dialog.titleTV?.text = "温馨提示"
        dialog.titleTV?.setTextColor(Color.parseColor("#FF333333"))
        dialog.setContent("确认上架该商品？")
        dialog.showContent()
        dialog.setSureClick("确定", View.OnClickListener {
            enableProductSku(skuProduct)
        })
        dialog.setCancelClick("取消", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    fun showDisableProductSkuWaring(skuProduct: SkuProductListData) {
        // Confirmation dialog that disables the SKU when 确定 is tapped.
        val dialog = DefaultNoticeDialog(owner)
        dialog.titleTV?.text = "温馨提示"
        dialog.titleTV?.setTextColor(Color.parseColor("#FF333333"))
        dialog.setContent("确认下架该商品？")
        dialog.showContent()
        dialog.setSureClick("确定", View.OnClickListener {
            disableProductSku(skuProduct)
        })
        dialog.setCancelClick("取消", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    fun showInventoryDialog(skuProduct: SkuProductListData) {

        // The stock dialog recomputes its preview through transInventory on every text or radio
        // change. OK parses both counts, treating unparsable input as 0, and passes them to
        // updateFLYStock for validation.
        val view =
            LayoutInflater.from(owner).inflate(R.layout.dialog_inventory_layout, null, false)
        view.findViewById<TextView>(R.id.tx_current_inventory).text =
            skuProduct.warehouseInventory
        view.findViewById<TextView>(R.id.tv_unit_name).text = skuProduct.unitName
        view.findViewById<TextView>(R.id.tv_package_name).text = skuProduct.packageName
        val et_package_num = view.findViewById<EditText>(R.id.et_package_num)
        et_package_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                transInventory(view, skuProduct)
            }
        })
        // Moves the cursor to the end of any text already in the field.
        et_package_num.setSelection(et_package_num.text.toString().length)
        val et_unit_num = view.findViewById<EditText>(R.id.et_unit_num)
        et_unit_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                transInventory(view, skuProduct)
            }

        })
        et_unit_num.setSelection(et_unit_num.text.toString().length)
        // Shows a first preview before the user types anything.
        transInventory(view, skuProduct)
        view.findViewById<RadioGroup>(R.id.rg_inventory)
            .setOnCheckedChangeListener { _, _ ->
                transInventory(view, skuProduct)
            }
        view.findViewById<RadioButton>(R.id.rb_increase).setOnCheckedChangeListener { _, _ ->
            transInventory(view, skuProduct)
        }
        view.findViewById<RadioButton>(R.id.rb_reduce).setOnCheckedChangeListener { _, _ ->
            transInventory(view, skuProduct)
        }
        // The dialog is stored in a field, so the OK and cancel handlers below bind to this
        // instance.
        inventoryDialog = AlertDialog.Builder(owner, R.style.TransparentDialog)
            .setView(view)
            .create()
        inventoryDialog?.let { dialog ->
            view.findViewById<TextView>(R.id.btn_ok).setOnClickListener {
                // The dialog closes before validation, so a rejected entry leaves only a toast and
                // the input is gone.
                dialog.dismiss()
                var unitInventory = 0
                var packageInventory = 0
                try {
                    unitInventory =
                        view.findViewById<EditText>(R.id.et_unit_num).text.toString().toInt()
                } catch (e: Exception) {
                }
                try {
                    packageInventory =
                        view.findViewById<EditText>(R.id.et_package_num).text.toString().toInt()
                } catch (e: Exception) {
                }
                var isAdd = view.findViewById<RadioButton>(R.id.rb_increase).isChecked
                updateFLYStock(isAdd, unitInventory, packageInventory, skuProduct)
            }
            view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
                dialog.dismiss()
            }
        }
        inventoryDialog?.show()
    }

    fun transInventory(
        view: View,
        skuProduct: SkuProductListData
    ) {
        // Previews the stock left after the change, in packages plus units. Example: quantity 12,
        // total 30, increase 2 packages and 5 units gives 29 units, so 59 total and the text 4
        // packageName 11 unitName. Reducing by the same amount gives 1, which shows as 0 packages
        // and 1 unit.
        var unitInventory = 0
        try {
            unitInventory = view.findViewById<EditText>(R.id.et_unit_num).text.toString().toInt()
        } catch (e: Exception) {
        }
        var packageInventory = 0
        try {
            packageInventory =
                view.findViewById<EditText>(R.id.et_package_num).text.toString().toInt()
        } catch (e: Exception) {
        }
        var isAdd = view.findViewById<RadioButton>(R.id.rb_increase).isChecked
        // Totals are counted in units, so packages are multiplied by the per-package quantity
        // before being added.
        var newInvertory = packageInventory * skuProduct.quantity + unitInventory
        var current = if (isAdd) {
            skuProduct.totalwarehouseInventory + newInvertory
        } else {
            skuProduct.totalwarehouseInventory - newInvertory
        }
        // The clamp affects only the preview; updateFLYStock rejects a negative result instead of
        // clamping it.
        if (current < 0) current = 0
        var unit = current % skuProduct.quantity
        var pack = current / skuProduct.quantity
        view.findViewById<TextView>(R.id.tx_remnant_inventory)
            .text = "$pack${skuProduct.packageName}$unit${skuProduct.unitName}"


    }

    fun updateInfoState(skuProduct: SkuProductListData) {
        // Delete path for rows that are not 久批商品, identified by row id and shop.
        var request = UpdateInfoStateRequest()
        request.id = skuProduct.id
        request.shopId = skuProduct.shopId
        mVM.updateInfoState(request)
    }

    fun updateFLYStock(
        isAdd: Boolean,
        unitCount: Int,
        packageCount: Int,
        skuProduct: SkuProductListData
    ) {
        // Checks run in order. Example: quantity 12, total 10, reduce 1 package gives 10 - 12 =
        // -2, so the overdraw toast is shown. Only a non-negative result reaches the all-zero
        // check.
        var newInvertory = packageCount * skuProduct.quantity + unitCount
        if (if (isAdd) {
                skuProduct.totalwarehouseInventory + newInvertory
            } else {
                skuProduct.totalwarehouseInventory - newInvertory
            } < 0
        ) {
            owner.toast("要减少的库存数量不能超过当前商品的库存数量")
            return
        }
        if (unitCount == 0 && packageCount == 0) {
            owner.toast("请填写要修改的库存数量")
            return
        }
        productListRequest.let {
            it.shopId = skuProduct.shopId
            // dealerId is given the same value as shopId.
            it.dealerId = it.shopId
            it.increaseOrDecreaseInventory = isAdd
            val info = it.productInfoDTO
            info.productSpecificationId = skuProduct.productInfoSpecId
            info.unitCount = unitCount
            info.productSkuId = skuProduct.productSkuId
            info.packageCount = packageCount
            // The shared productListRequest is sent. A success reloads the list through the
            // updateFLYStockResult observer.
            mVM.updateFLYStock(productListRequest)
        }
    }


    fun invalidProductSku(skuProduct: SkuProductListData) {
        // Builds the request that invalidates one SKU in its shop.
        var request = InvalidProductSkuRequest()
        request.productSkuId = skuProduct.productSkuId
        request.shopId = skuProduct.shopId
        mVM.invalidProductSku(request)
    }

    fun disableProductSku(skuProduct: SkuProductListData) {
        // Disables one SKU, sent as a single-item list.
        var request = DisableProductSkuRequest()
        request.shopId = skuProduct.shopId
        request.productSkuIdList = mutableListOf(skuProduct.productSkuId)
        request.shopId = skuProduct.shopId
        mVM.disableProductSku(request)
    }

    fun enableProductSku(skuProduct: SkuProductListData) {
        // Enables one SKU, sent as a single-item list.
        var request = EnableProductSkuRequest()
        request.shopId = skuProduct.shopId
        request.productSkuIdList = mutableListOf(skuProduct.productSkuId)
        request.shopId = skuProduct.shopId
        mVM.enableProductSku(request)
    }


    fun handerCategoryBrands(data: List<CategoryBrandData>): CategoryBrandList {
        // Each category becomes a Category holding its brands, and the same Brand objects are also
        // collected into one flat list. Brand ids become strings here, and
        // onCompleteCategoryAndBrand parses them back to Int.
        var categoryBrandList = CategoryBrandList()
        var brands = ArrayList<Brand>()
        var categorys = ArrayList<Category>()
        for (stoptype in data) {
            var brandsData = stoptype.categoryBrands//品牌信息
            // This local shadows the data parameter only inside the loop body; the loop keeps
            // iterating the parameter.
            var data = brandsData.map {
                Brand(
                    it.brandId.toString(),
                    it.brandName,
                    it.firstDisplayCategoryId
                )
            } as ArrayList<Brand>//取到品牌信息的值并处理
            categorys.add(Category(stoptype.categoryId.toLong(), stoptype.name, data))
            brands.addAll(data)
        }
        categoryBrandList.brands = brands
        categoryBrandList.categorys = categorys
        return categoryBrandList
    }

    val displayHandler: DisplayHandler
        get() = object : DisplayHandler {
            override fun isDisplay(): Boolean {
                // Reports true when the list has no adapter yet or the adapter's mData is empty; a
                // new handler object is built on each read.
                val mData = if (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter != null) {
                    (owner.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter as ProductItemAdapter).mData
                } else {
                    mutableListOf()
                }
                return mData.isEmpty()
            }
        }

    /**
     * Both the first request and load-more call the same view-model method with the request the
     * base class passes in.
     */
    override fun doRequest(): (request: ProductListRequest) -> Unit {
        return {
            mVM.listProductSku(it)
        }
    }

    /**
     * Load-more makes the same call; paging is carried in the request's fields.
     */
    override fun doLoadMore(): (request: ProductListRequest) -> Unit {
        return {
            mVM.listProductSku(it)
        }
    }

}
