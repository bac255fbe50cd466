/*
 * Drives the product detail and edit screen. It reads the SKU id, shop id and edit flag from the
 * launching intent, asks ProductDetailViewModel for the SKU detail, and when the detail arrives it
 * seeds four request objects before binding every view. Text watchers, pickers and dialogs then
 * write the user's edits into those request objects, and the bottom button sends the sale strategy
 * (skipped while the product state is 上架) and the introduce data. Images are picked with Boxing,
 * checked and uploaded through UploadCloudUtils, whose onSucess callback routes the URL by the
 * request code stored when the picker result was handled. Edit mode shows the editable sections
 * and asks before leaving; detail mode shows the sales chart tabs instead.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.utils.ImageCompressor
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.LoadingVmObserver
import com.teldalia.easydealer.base.core.LoadingVmRetainObserver
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.InputFilter.DecimalDigitsInputFilter
import com.teldalia.easydealer.base.utils.UploadCloudUtils
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.common.bean.request.AppletsConfigRequest
import com.teldalia.easydealer.common.bean.result.AppletsConfigData
import com.teldalia.easydealer.product.bean.IntervalDay
import com.teldalia.easydealer.product.bean.PermanentType
import com.teldalia.easydealer.product.bean.ProductState
import com.teldalia.easydealer.product.bean.ShelfLiftTypeEnum
import com.teldalia.easydealer.product.bean.ShelfLiveUnitEnum
import com.teldalia.easydealer.product.bean.request.AddProductLimitationRuleRequest
import com.teldalia.easydealer.product.bean.request.EditProductSaleStrategyRequest
import com.teldalia.easydealer.product.bean.request.ProductSkuDetailRequest
import com.teldalia.easydealer.product.bean.request.ProductSpecSaleCountMapRequest
import com.teldalia.easydealer.product.bean.request.UpdateIntroduceRequest
import com.teldalia.easydealer.product.bean.request.UpdateRegionSaleRequest
import com.teldalia.easydealer.product.bean.request.UpdateSaleSpecificationRequest
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData
import com.teldalia.easydealer.product.bean.ui.SkuImageUIData
import com.teldalia.easydealer.product.view.ProductDetailActivity.Companion.UI_PARAM_IS_EDIT_KEY
import com.teldalia.easydealer.product.view.ProductDetailActivity.Companion.UI_PARAM_PRODUCT_SHOP_ID_KEY
import com.teldalia.easydealer.product.view.ProductDetailActivity.Companion.UI_PARAM_PRODUCT_SKU_ID_KEY
import com.teldalia.easydealer.product.view.adapter.DetailProductImageAdapter
import com.teldalia.easydealer.product.view.adapter.ProductAreaEditItemAdapter
import com.teldalia.easydealer.product.view.adapter.SimpleItemTouchHelperCallback
import com.teldalia.easydealer.product.view.widget.IntervalPopupWindow
import com.teldalia.easydealer.product.vm.ProductDetailViewModel

import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * Screen controller built on BaseAnkoComponentUI that also receives upload callbacks as
 * UploadCloudUtils.IUploadState. Its request fields are long-lived state: watchers change them and
 * the submit methods send them as they stand, so they are seeded from the loaded detail before the
 * views start writing into them.
 */
class ProductDetailActivityUI : BaseAnkoComponentUI<ProductDetailViewModel, ProductDetailActivity>(), UploadCloudUtils.IUploadState {
    /**
     * Filled by initIntent with the SKU id and shop id; getProductSkuDetail sends it as is.
     */
    var productDetailRequest: ProductSkuDetailRequest = ProductSkuDetailRequest() //商品详情
    /**
     * Set from UI_PARAM_IS_EDIT_KEY, or false when the key is absent. It picks the top layout and
     * which sections show, decides whether the sales chart is fetched, and controls whether back
     * asks for confirmation.
     */
    var isEdit = false

    /**
     * Null until getDetailSuccess stores the first result; isSaleEditEnable and the region price
     * item listener read it through safe calls.
     */
    var productSkuDetail: ProductSkuDetailData? = null //商品详情数据以及编辑态

    /**
     * Options searched by fillDataToUI to label the current returnType; starts empty.
     */
    var returnTypes: ArrayList<AppletsConfigData> = arrayListOf() //退货方式的下拉配置数据

    /**
     * Seeded by initSaleStrategyRequest, then changed by text watchers, the date picker, the unit
     * picker and the limit delete button; updateProductSaleStrategy sends it.
     */
    var saleStrategyRequest: EditProductSaleStrategyRequest = EditProductSaleStrategyRequest() //提交修改商品的编辑态

    /**
     * Seeded by initIntroduceRequest; the two image lists are copied into it only at submit time
     * in updateProductIntroduce.
     */
    var updateIntroduceRequest: UpdateIntroduceRequest = UpdateIntroduceRequest()//提交下面轮播洗和商品详情的图片数据

    /**
     * In this class only shopId, productSkuId and minUnit are set, by initUpdateSaleSpecification;
     * updateSaleSpecification sends it.
     */
    var updateSaleSpecification: UpdateSaleSpecificationRequest = UpdateSaleSpecificationRequest()//提交销售规格

    /**
     * Gets shopId in initIntent, productSpecId from the loaded detail and intervalDay in
     * getProductSpecSaleCountMap, so the last chosen interval stays stored in it.
     */
    var productSpecSaleCountMapRequest: ProductSpecSaleCountMapRequest = ProductSpecSaleCountMapRequest()

    /**
     * True shows the national price panel and false the area price panel; refreshPrice applies the
     * value to the tabs.
     */
    var isSelectNational = true
    /**
     * Request code of the last picker result handled. onSucess routes the uploaded URL by this
     * value, so a new selection made before an earlier upload finishes changes where that earlier
     * URL lands.
     */
    var imageSelectCode = ProductDetailActivity.REQUEST_CODE_PRODUCT_IMG

    /**
     * Kept so that selectUnit can update the unit label inside the open unified price dialog.
     */
    var areaPriceDialog: AlertDialog? = null
    var salePolicyDialog: AlertDialog? = null
    var bannerImgsItemTouchHelper: ItemTouchHelper?= null
    var detailImgsItemTouchHelper: ItemTouchHelper?= null
    var intervalPopupWindow: IntervalPopupWindow? = null

    /**
     * Created on first use with owner; initUfile sets its listener and isDeleteFile, so it has to
     * run before any upload.
     */
    val uploadCloudUtils by lazy { UploadCloudUtils(owner) } //ufile操作

    /**
     * Detail image list shown in the grid. After fillDetailImgs it ends with a placeholder entry,
     * and onSucess inserts new uploads just before that entry.
     */
    var skuPictures: ArrayList<SkuImageUIData> = arrayListOf()
    /**
     * Banner image list with the same trailing placeholder layout as skuPictures.
     */
    var skuSlideShowImgUrlList: ArrayList<SkuImageUIData> = arrayListOf()

    /**
     * Inflates the edit layout, attaches it to the Anko context and then runs initUI, so intent
     * parsing and the first requests happen while the view is being created.
     */
    override fun createYjpView(ui: AnkoContext<ProductDetailActivity>) =ui.apply {
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.activity_product_detail_edit, null)
        AnkoInternals.addView(ui, view)
        initUI()
    }.view

    /**
     * Lets initData register a LoadingVmObserver only on its first run and a
     * LoadingVmRetainObserver on every later run.
     */
    var isFrist=true

    /**
     * Returns the success callback for the detail LiveData. The payload is cast to
     * ProductSkuDetailData, so any other type throws ClassCastException. The request objects are
     * seeded before fillDataToUI because the views bound there read those same objects and write
     * into them through watchers that fire during binding.
     */
    fun getDetailSuccess(): ((Any?) ->Unit ) ={
        it as ProductSkuDetailData
        productSkuDetail=it
        initProductSpecSaleCountMapRequest(it)
        initUpdateSaleSpecification(it)
        initIntroduceRequest(it)
        initSaleStrategyRequest(it)
        fillDataToUI(it)
    }

    /**
     * Registers the result observers each time it runs. Every observer except the one for the
     * introduce result receives this UI, which is how the results of save, config, region delete,
     * chart and limit rule requests get back here. initUfile runs first so that upload results
     * report to this instance.
     */
    override fun initData() {
        owner.findViewById<TextView>(R.id.tv_title).text = "编辑商品"
        initUfile()
        var mVM=getMVM<ProductDetailViewModel>()
        var productSkuDetail=mVM.productSkuDetail
        if (isFrist){
            isFrist=false
            productSkuDetail.observe(owner,LoadingVmObserver(owner,"加载中",getDetailSuccess(),true))
        }else{
            productSkuDetail.observe(owner,LoadingVmRetainObserver(owner,"加载中",getDetailSuccess(),true))
        }
        mVM.updateProductSaleStrategyResult.observe(owner, ProductEditStateObserver(owner,"加载中",true,this))
        mVM.updateProductIntroduceResult.observe(owner, LoadingOnlyStateObserver(owner,"加载中",true))
        mVM.updateSaleSpecificationResult.observe(owner, SaleSpecSaveStateObserver(owner,"加载中",true,this))
        mVM.appletsConfig.observe(owner, VmStateObserver(owner,true,this))
        mVM.updateOrDeleteAreaPriceResult.observe(owner, RegionPriceDeleteStateObserver(owner,"加载中",true,this))
        mVM.productSpecSaleCountMapResult.observe(owner, SaleCountChartStateObserver(owner,"加载中",true,this))
        mVM.addProductLimitAtionRuleResult.observe(owner, SaleStrategyStateObserver(owner,true,this))
    }

    override fun onSucess(url: String) {
        // The upload result is sent by the request code of the most recent selection:
        // REQUEST_CODE_PRODUCT_IMG main icon, REQUEST_CODE_PRODUCT_DETAIL_IMG detail images,
        // REQUEST_CODE_PRODUCT_DETAIL_SLIDE_IMG banner images.
        when (imageSelectCode) {
            // Main image: the new URL replaces imageUrl in the introduce request and is shown at
            // once, with a fallback drawable if loading fails.
            ProductDetailActivity.REQUEST_CODE_PRODUCT_IMG -> {
                updateIntroduceRequest.imageUrl = url
                Glide.with(owner).load(url).apply(
                    RequestOptions().error(R.drawable.custom_import_product_sub_icon)
                ).into(owner.findViewById(R.id.product_detail_edit_icon))
            }
            ProductDetailActivity.REQUEST_CODE_PRODUCT_DETAIL_IMG -> {
                // Inserting at size - 1 keeps the placeholder last. Example: two images plus the
                // placeholder give size 3, so the new item goes to index 2 and its SkuImage gets 3
                // as first argument, since both arguments are evaluated before add runs. The list
                // must already hold the placeholder, because an empty list would give index -1.
                // The adapter is then reset with the whole list.
                skuPictures.add(skuPictures.size - 1, SkuImageUIData(ProductSkuDetailData.DealerPcProductImgDTO.SkuImage(skuPictures.size, url)))
                (owner.findViewById<RecyclerView>(R.id.et_edit_product_detail_imgs).adapter as DetailProductImageAdapter).setData(skuPictures)
            }
            ProductDetailActivity.REQUEST_CODE_PRODUCT_DETAIL_SLIDE_IMG -> {
                // Same insertion rule for the banner list: the new item goes before the trailing
                // placeholder.
                skuSlideShowImgUrlList.add(skuSlideShowImgUrlList.size - 1, SkuImageUIData(ProductSkuDetailData.DealerPcProductImgDTO.SkuImage(skuSlideShowImgUrlList.size, url)))
                (owner.findViewById<RecyclerView>(R.id.et_edit_product_banner).adapter as DetailProductImageAdapter).setData(skuSlideShowImgUrlList)
            }
        }
    }

    /**
     * Without extras nothing changes and the requests keep their defaults; a missing string extra
     * becomes "".
     */
    fun initIntent() {
        owner.intent.extras?.let {
            productDetailRequest.productSkuId = it.getString(UI_PARAM_PRODUCT_SKU_ID_KEY, "")
            productDetailRequest.shopId = it.getString(UI_PARAM_PRODUCT_SHOP_ID_KEY, "")
            // The chart request uses the same shop id as the detail request.
            productSpecSaleCountMapRequest.shopId = it.getString(UI_PARAM_PRODUCT_SHOP_ID_KEY, "")
            isEdit = it.getBoolean(UI_PARAM_IS_EDIT_KEY, false)
            if (!isEdit) {//商品详情才显示
                // The sales chart is requested only in detail mode, using the default interval of
                // getProductSpecSaleCountMap.
                getProductSpecSaleCountMap()
            }
        }
    }

    /**
     * initIntent runs first because initUIByIsEdit depends on isEdit. appletsConfig then requests
     * the return type options. The back button goes through showExitEditWarning rather than
     * finishing directly.
     */
    fun initUI() {
        initIntent()
        owner.findViewById<TextView>(R.id.tv_title).text = "编辑商品"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            showExitEditWarning()
        }
        initUIByIsEdit()
        appletsConfig()
    }

    /**
     * Returns a new NotDisplayHandler on each call.
     */
    fun getDisplayHandler(): DisplayHandler {
        return NotDisplayHandler()
    }

    /**
     * Opens the Boxing picker in single-image mode with a camera entry. The request code comes
     * back with the result, and once it is passed to handlerImageSelect it selects the size check
     * and the place the uploaded URL goes.
     */
    fun addImage(type: Int) {
        Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.custom_import_product_icon)//支持单图模式，支持相机,并配置拍照返回显示的默认图
                .withMediaPlaceHolderRes(R.drawable.custom_import_product_icon))//配置默认图
                .withIntent(owner, BoxingActivity::class.java)
                .start(owner, type)
    }

    /**
     * Stores requestCode before anything else, even when data is null or the check fails, so the
     * next onSucess routes by the latest picker.
     */
    fun handlerImageSelect(requestCode: Int, resultCode: Int, data: Intent?) {
        imageSelectCode = requestCode
        if (data != null) {
            val path = displayThumbnail(data)
            when (requestCode) {
                // Main and banner images pass 400, 400 and 300 to YUtil.verifyBitmap. On failure
                // the method toasts and returns without uploading.
                ProductDetailActivity.REQUEST_CODE_PRODUCT_IMG, ProductDetailActivity.REQUEST_CODE_PRODUCT_DETAIL_SLIDE_IMG -> {
                    if (!YUtil.verifyBitmap(path, 400, 400, 300)) {
                        owner.toast("请选择正确的图片（尺寸400*400，大小300KB内,格式(JPG,PNG,GIF)）")
                        return
                    }
                }
                ProductDetailActivity.REQUEST_CODE_PRODUCT_DETAIL_IMG -> {
                    // Detail images pass 750, a null second size and 300, so only the first size
                    // and the 300 limit are given.
                    if (!YUtil.verifyBitmap(path, 750, null, 300)) {
                        owner.toast("请选择正确的图片（1.图片宽度：750px，单张大小不超过300KB，仅支持(JP G,PNG,GIF)格式）")
                        return
                    }
                }
            }
            // Reached only with non-null data that passed the check. The URL arrives later through
            // onSucess, not as a return value.
            uploadCloudUtils.localImgUrl = path
            uploadCloudUtils.uploadFile(File(path))
        }
    }

    /**
     * Registers this UI as the upload listener and sets isDeleteFile to false; initData calls it
     * before observing results.
     */
    fun initUfile(){
        uploadCloudUtils.iUploadState=this
        uploadCloudUtils.isDeleteFile=false
    }

    override fun onUploadFailed(errorMsg: String) {

    }

    /**
     * Uses only the first picked item. For an ImageMedia, compress runs with an ImageCompressor,
     * and removeExif is called only when compress returns true; the thumbnail path is returned in
     * both cases. A missing or non-image result yields "", which handlerImageSelect still passes
     * to verifyBitmap.
     */
    fun displayThumbnail(data: Intent): String {
        val result = Boxing.getResult(data)
        val baseMedia = if (result != null && result.size > 0) result[0] else null
        if (baseMedia is ImageMedia) {
            if ((baseMedia as ImageMedia?)!!.compress(ImageCompressor(owner))) {//压缩图片，并去除源图片的Exif信息
                (baseMedia as ImageMedia?)!!.removeExif()
            }
            return (baseMedia as ImageMedia?)!!.thumbnailPath
        }
        return ""
    }

    /**
     * Binds every view from the detail and wires its listeners. The closures capture this
     * productSkuDetail instance, so a later reload binds again with new closures. It ends with
     * fillDetailImgs and refreshPrice so that the image grids and the price tabs match the current
     * state.
     */
    fun fillDataToUI(productSkuDetail: ProductSkuDetailData) {
        owner.apply {
            findViewById<ImageView>(R.id.product_detail_edit_icon).run {
                // A null imageUrl is loaded as "", and the need_add_pic drawable is used when
                // loading fails.
                Glide.with(owner).load(productSkuDetail.productSku.imageUrl ?: "")
                        .apply(
                            RequestOptions().error(R.drawable.need_add_pic)
                        ).into(this)
            }
            // The tips icon, visible only in edit mode, opens the picker for the main image.
            findViewById<ImageView>(R.id.product_detail_edit_icon_tips).setOnClickListener {
                addImage(ProductDetailActivity.REQUEST_CODE_PRODUCT_IMG)
            }
            findViewById<TextView>(R.id.tv_product_detail_sku_name).text = productSkuDetail.productSku.productName
            findViewById<TextView>(R.id.tx_edit_product_bottle).run {
                // Shows the first bottle code; a null list gives null text.
                text = productSkuDetail.productSku.bottleCodes?.get(0)
            }
            findViewById<TextView>(R.id.tx_edit_product_price).run {
                if (this != null) {
                    // Example: a price of 12.5 shows as "12.50元/" followed by the unit, and a null
                    // price shows as "-元/" followed by the unit. String.format here uses the
                    // default locale.
                    text = ("${productSkuDetail.productSku.suggestedRetailPrice?.toDouble()?.let { String.format("%.2f", it) }
                            ?: "-"}元/${productSkuDetail.productSku.suggestedRetailPriceUnit}")
                }
            }
            findViewById<TextView>(R.id.tx_edit_inventory).run {
                if (this != null) {
                    text = productSkuDetail.productSku.inventory ?: "-"
                }
            }
            findViewById<TextView>(R.id.tx_edit_product_shelf_life).run {
                // Shows "-" when shelfLiftType equals ShelfLiftTypeEnum.永久.value; otherwise it
                // shows the value followed by the label from ShelfLiveUnitEnum.getByValue.
                text = if (productSkuDetail.productSku.shelfLiftType == ShelfLiftTypeEnum.永久.value) {
                    "-"
                } else {
                    "${productSkuDetail.productSku.shelfLiftValue}${ShelfLiveUnitEnum.getByValue(productSkuDetail.productSku.shelfLiveUnit)}"
                }
            }
            findViewById<TextView>(R.id.tx_edit_product_create_time).run {
                val dateTxt = productSkuDetail.productSalePolicy.productDate
                // An empty date shows "设置" as a prompt in edit mode and "-" in detail mode, and
                // the text colour also depends on the mode. DateClickListener is attached in both
                // modes.
                text = if (isEdit) {
                    if (TextUtils.isEmpty(dateTxt)) {
                        "设置"
                    } else {
                        dateTxt
                    }
                } else {
                    if (TextUtils.isEmpty(dateTxt)) {
                        "-"
                    } else {
                        dateTxt
                    }
                }
                textColor = if (isEdit) Color.parseColor("#416497") else Color.parseColor("#666666")
                setOnClickListener(DateClickListener(this@run, this@ProductDetailActivityUI, productSkuDetail))
            }
            findViewById<TextView>(R.id.tx_edit_product_specification).text = productSkuDetail.productSku.specificationName
            findViewById<TextView>(R.id.tx_edit_product_sale_specification).run {
                // Enabled only when editState is exactly true, so null disables it. A click is
                // refused with a toast when isSaleEditEnable is false.
                isEnabled = productSkuDetail.productSaleSpecification.editState == true
                text = productSkuDetail.productSaleSpecification.saleSpecificationName
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!isSaleEditEnable()) {
                            this@ProductDetailActivityUI.toast("已上架商品不能编辑销售信息")
                            return
                        }
                        showSalePolicyDialog(productSkuDetail)
                    }
                })
            }
            findViewById<EditText>(R.id.et_edit_product_sub_name).run {
                // setText runs before the watcher is attached, so binding does not write the
                // request; productSecondTitle keeps the value from initIntroduceRequest until the
                // user types.
                setText(productSkuDetail.dealerPcProductImgDTO.productSecondTitle)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateIntroduceRequest.productSecondTitle = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }
            findViewById<EditText>(R.id.et_edit_product_des).run {
                // The watcher is attached after setText, so only the user's edits change
                // productIntroduce.
                setText(productSkuDetail.dealerPcProductImgDTO.productIntroduce)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateIntroduceRequest.productIntroduce = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
            }
            findViewById<TextView>(R.id.tv_sale_areas).run {
                // Summary text is cut to 60 characters by getAreasStrSub.
                text = getAreasStrSub(productSkuDetail.saleRegions)
            }
            findViewById<TextView>(R.id.tv_sale_areas_action).run {
                setOnClickListener(AreasToggleClickListener(this@run, this@ProductDetailActivityUI, productSkuDetail))
            }
            findViewById<EditText>(R.id.et_min_limit).run {
                // Initial text, using 0 when there is no rule; the same EditText is bound again
                // below with a watcher.
                setText((productSkuDetail.productSalePolicy?.salePolicyRuleDTO?.minPurchaseNum
                        ?: 0).toString())
            }
            findViewById<LinearLayout>(R.id.ll_interval_day).run {//是否有多日限购
                // The row shows only when limitationNum is non-zero, as decided by hasIntervalDay.
                visibility = if (hasIntervalDay(productSkuDetail.productSalePolicy)) View.VISIBLE else View.GONE
            }
            findViewById<TextView>(R.id.tv_limit_name).run {//多日限购数据
                text = getIntervalStr(productSkuDetail.productSalePolicy)
            }
            findViewById<TextView>(R.id.tv_limit_time).run {//多日限购数据
                text = getIntervalTimeString(productSkuDetail.productSalePolicy)
            }
            findViewById<EditText>(R.id.et_edit_product_advertising).run {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Attached before the setText below, so binding already pushes the rule's
                        // promotionInfo, or "", into saleStrategyRequest.
                        saleStrategyRequest.promotionInfo = s.toString()

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
                setText(productSkuDetail.productSalePolicy.salePolicyRuleDTO?.promotionInfo ?: "")
            }
            findViewById<TextView>(R.id.tv_national_price).run {
                // Same formatting as the suggested price: two decimals, or "-" when there is no
                // selling price.
                text = "${productSkuDetail.productSalePolicy.sellingPrice?.toDouble()?.let { String.format("%.2f", it) }
                        ?: "-"}元/${productSkuDetail.productSalePolicy.priceUnit}"
            }
            findViewById<LinearLayout>(R.id.ll_no_area_price).run {
                // The placeholder shows when the region list is null or empty, and the recycler
                // below uses isNullOrEmpty the other way round, so exactly one of the two is
                // visible.
                visibility = if (productSkuDetail.productSalePolicy.regionSalePriceList != null) {
                    if (productSkuDetail.productSalePolicy?.regionSalePriceList?.isEmpty() == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    View.VISIBLE
                }
            }
            findViewById<RecyclerView>(R.id.rv_area_price).run {
                visibility = if (productSkuDetail.productSalePolicy.regionSalePriceList.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                layoutManager = LinearLayoutManager(this.context)
                // Each access of productAreaEditItemClickListener builds a new listener object
                // through its getter.
                adapter = ProductAreaEditItemAdapter(owner, productSkuDetail.productSalePolicy.regionSalePriceList)
                (adapter as ProductAreaEditItemAdapter).itemMenuClick = productAreaEditItemClickListener
            }
            // Replaced by the setOnClickListener on the same view further down, since a view keeps
            // only its last click listener.
            findViewById<TextView>(R.id.add_area_price).setOnClickListener(NoOpClickListener)
            findViewById<TextView>(R.id.tv_edit_area_price).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isSaleEditEnable()) {
                        this@ProductDetailActivityUI.toast("已上架商品不能编辑销售信息")
                        return
                    }
                    showUnifiedPriceDialog(productSkuDetail)
                }
            })
            findViewById<TextView>(R.id.product_detail_edit_price_tab_national_price).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Switches to the national price panel and restyles both tabs.
                    isSelectNational = true
                    refreshPrice()
                }
            })
            findViewById<TextView>(R.id.product_detail_edit_price_tab_area_price).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Switches to the area price panel and restyles both tabs.
                    isSelectNational = false
                    refreshPrice()
                }
            })
            findViewById<TextView>(R.id.tv_min_limit_return).run {
                // The label is looked up in returnTypes as it stands at bind time; if the config
                // has not arrived yet, the lookup runs against an empty list.
                text = AppletsConfigData.getByValue(returnTypes, productSkuDetail.productSalePolicy.returnType)?.label
                setOnClickListener(ReturnTypeClickListener(this@ProductDetailActivityUI, productSkuDetail))
            }
            findViewById<EditText>(R.id.et_min_limit).run {
                // Disabled once the product state is 上架.
                isEnabled = isSaleEditEnable()
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        try {
                            // Text that is not an Int, such as empty or partial input, throws here
                            // and is ignored, so minPurchaseNum keeps its last parsed value.
                            saleStrategyRequest.minPurchaseNum = s.toString().toInt()
                        } catch (e: Exception) {
                        }

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
                // The watcher is already attached, so this setText also runs the parse. A null
                // minimum turns into the text "null", which fails to parse and leaves the seeded
                // value in place.
                setText((productSkuDetail.productSalePolicy.salePolicyRuleDTO?.minPurchaseNum).toString())
            }
            findViewById<EditText>(R.id.et_edit_product_after_sale).run {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        saleStrategyRequest.afterSaleDescription = s.toString()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
                // Attached before this setText, so binding writes afterSaleDescription into the
                // request; the enabled state is set after the text.
                setText(productSkuDetail.productSku.afterSaleDescription ?: "")
                isEnabled=isSaleEditEnable()
            }
            //限购点击设置
            findViewById<TextView>(R.id.tv_limit_setting).setOnClickListener(IntervalSettingClickListener(this@ProductDetailActivityUI, productSkuDetail))
            // Changes only local state: the limit fields are cleared, permanent is set to
            // PermanentType.长期.value and the row is hidden. Nothing is sent until the strategy is
            // saved.
            findViewById<ImageView>(R.id.tv_limit_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    saleStrategyRequest.limitRuleId = null
                    saleStrategyRequest.limitationNum = null
                    saleStrategyRequest.intervalDay = null
                    saleStrategyRequest.ruleEndTime = null
                    saleStrategyRequest.ruleBeginTime = null
                    saleStrategyRequest.permanent = PermanentType.长期.value
                    owner.findViewById<LinearLayout>(R.id.ll_interval_day).visibility = View.GONE
                }
            })
            findViewById<TextView>(R.id.add_area_price).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isSaleEditEnable()) {
                        this@ProductDetailActivityUI.toast("已上架商品不能编辑销售信息")
                        return
                    }
                    // Opens EditRegionPriceActivity with the SKU id, shop id and price unit as
                    // extras.
                    owner.startActivity<EditRegionPriceActivity>("productSkuId" to productSkuDetail.productSku?.productSkuId,
                            "shopId" to productDetailRequest.shopId,
                            "priceUnit" to productSkuDetail.productSalePolicy?.priceUnit)
                }
            })
            findViewById<TextView>(R.id.btn_edit_product).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (productSkuDetail.productSku.productState != ProductState.上架.value) {//上架状态不能调用提交保存接口
                        updateProductSaleStrategy()
                    }
                    // The introduce data is sent whatever the product state, right after the
                    // optional strategy request; the two calls do not depend on each other.
                    updateProductIntroduce()
                }
            })
        }

        fillDetailImgs(productSkuDetail)
        refreshPrice()
    }

    /**
     * The chosen date is formatted with pattern yyyy/MM/dd in Locale.CHINA and written both to the
     * view and to saleStrategyRequest.productionDate. Cancel does nothing.
     */
    fun showDateView(dataView: TextView) {
        val pvTime = TimePickerBuilder(contentView.context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {//选中事件回调
                val format = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
                val s = format.format(Date(date.time))
                dataView.text = s
                // s - 生成日期
                saleStrategyRequest.productionDate = s
            }
        })
        //年月日时分秒 的显示与否，不设置则默认全部显示
        pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
        pvTime.isDialog(false)//默认设置false ，内部实现将DecorView 作为它的父控件。
        pvTime.addOnCancelClickListener(NoOpClickListener).build().show()
    }

    fun isSaleEditEnable(): Boolean {
        // True unless the loaded product's state equals ProductState.上架.value; before a detail
        // loads, the left side of the comparison is null.
        return productSkuDetail?.productSku?.productState != ProductState.上架.value
    }

    /**
     * Clears the header area and then adds the top layout for the current mode, so calling it
     * again does not stack headers.
     */
    fun initUIByIsEdit() {
        owner.findViewById<TextView>(R.id.tv_title).text = if (isEdit) "编辑商品" else "商品详情"
        val view = LayoutInflater.from(owner).inflate(if (isEdit) R.layout.activity_product_detail_edit_top else R.layout.activity_product_detail_info_top, null)
        owner.findViewById<LinearLayout>(R.id.ll_product_info).removeAllViews()
        owner.findViewById<LinearLayout>(R.id.ll_product_info).addView(view)
        // The chart section shows only in detail mode. The sale and service section, the banner
        // and detail image sections, the area price buttons, the icon tips and the bottom bar show
        // only in edit mode.
        owner.findViewById<LinearLayout>(R.id.ll_product_spec_sale_count_map).visibility = if (isEdit) View.GONE else View.VISIBLE

        owner.findViewById<LinearLayout>(R.id.ll_product_sale_and_service).visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.findViewById<LinearLayout>(R.id.ll_product_banner).visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.findViewById<LinearLayout>(R.id.ll_product_detail).visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.findViewById<TextView>(R.id.tv_edit_area_price).visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.findViewById<TextView>(R.id.add_area_price).visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.findViewById<ImageView>(R.id.product_detail_edit_icon_tips).visibility = if (isEdit) View.VISIBLE else View.GONE
        owner.findViewById<LinearLayout>(R.id.ll_edit_product_bottom_btn).visibility = if (isEdit) View.VISIBLE else View.GONE

        // The 7-day tab starts selected; each tab gets its own listener class.
        owner.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_7).isSelected = true
        owner.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_7).setOnClickListener(SaleCount7DayClickListener(owner, this@ProductDetailActivityUI))
        owner.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_30).setOnClickListener(SaleCount30DayClickListener(owner, this@ProductDetailActivityUI))
        owner.findViewById<TextView>(R.id.ll_product_spec_sale_count_map_tab_90).setOnClickListener(SaleCount90DayClickListener(owner, this@ProductDetailActivityUI))
    }

    /**
     * The lists are built only while they are empty, so a repeated detail load keeps images the
     * user added or reordered. Each list is mapped from the server images, with a null list
     * becoming empty, and gets a trailing SkuImage(0, "") entry built with false as its second
     * argument. updateProductIntroduce sends only entries whose isBuzData is true.
     */
    fun fillDetailImgs(productSkuDetail: ProductSkuDetailData) {
        if (skuPictures.isEmpty()) {
            skuPictures = productSkuDetail.dealerPcProductImgDTO.skuImages?.map { SkuImageUIData(it) }?.toCollection(arrayListOf())
                    ?: arrayListOf()
            skuPictures.add(SkuImageUIData(ProductSkuDetailData.DealerPcProductImgDTO.SkuImage(0, ""), false))
        }
        if (skuSlideShowImgUrlList.isEmpty()) {
            skuSlideShowImgUrlList = productSkuDetail.dealerPcProductImgDTO.skuSlideShowImages?.map { SkuImageUIData(it) }?.toCollection(arrayListOf())
                    ?: arrayListOf()
            skuSlideShowImgUrlList.add(SkuImageUIData(ProductSkuDetailData.DealerPcProductImgDTO.SkuImage(0, ""), false))
        }
        owner.findViewById<RecyclerView>(R.id.et_edit_product_detail_imgs).run {
            // Five-column vertical grid.
            layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            val detailProductImageAdapter = DetailProductImageAdapter(owner, skuPictures)
            detailProductImageAdapter.itemClickListener = object : OnItemClickListener<SkuImageUIData> {
                override fun onItemClick(data: SkuImageUIData, index: Int) {
                    // Any item click opens the picker for detail images, whatever the index.
                    addImage(ProductDetailActivity.REQUEST_CODE_PRODUCT_DETAIL_IMG)
                }
            }
            detailProductImageAdapter.detailProductImageListener = DetailImageDeleteListener(detailProductImageAdapter, this@ProductDetailActivityUI)
            // The callback gets the same list instance as the adapter, so any change it makes is
            // seen by both and by the later submit.
            val callback = SimpleItemTouchHelperCallback(detailProductImageAdapter, skuPictures)
            detailImgsItemTouchHelper = ItemTouchHelper(callback)
            detailImgsItemTouchHelper?.attachToRecyclerView(owner.findViewById<View>(R.id.et_edit_product_detail_imgs) as RecyclerView)
            adapter = detailProductImageAdapter
            this.addOnItemTouchListener(DetailImageTouchListener(this@run, this@run, this@ProductDetailActivityUI))
        }
        owner.findViewById<RecyclerView>(R.id.et_edit_product_banner).run {
            layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            val detailProductImageAdapter = DetailProductImageAdapter(owner, skuSlideShowImgUrlList)
            detailProductImageAdapter.itemClickListener = object : OnItemClickListener<SkuImageUIData> {
                override fun onItemClick(data: SkuImageUIData, index: Int) {
                    addImage(ProductDetailActivity.REQUEST_CODE_PRODUCT_DETAIL_SLIDE_IMG)
                }
            }
            detailProductImageAdapter.detailProductImageListener = BannerImageDeleteListener(detailProductImageAdapter, this@ProductDetailActivityUI)
            // The banner grid is wired the same way as the detail grid, but with its own list,
            // request code and delete listener.
            val callback = SimpleItemTouchHelperCallback(detailProductImageAdapter, skuSlideShowImgUrlList)
            bannerImgsItemTouchHelper = ItemTouchHelper(callback)
            bannerImgsItemTouchHelper?.attachToRecyclerView(owner.findViewById<View>(R.id.et_edit_product_banner) as RecyclerView)
            adapter = detailProductImageAdapter
            this.addOnItemTouchListener(BannerImageTouchListener(this@run, this@run, this@ProductDetailActivityUI))
        }
    }

    fun initProductSpecSaleCountMapRequest(productSkuDetail: ProductSkuDetailData){
        // String template, so a null productInfoSpecId becomes the text "null".
        productSpecSaleCountMapRequest.productSpecId = "${productSkuDetail.productSku.productInfoSpecId}"
    }
    fun initUpdateSaleSpecification(productSkuDetail: ProductSkuDetailData) {
        updateSaleSpecification.apply {
            // Shop id is read again from the intent, "" when missing.
            shopId = owner.intent.getStringExtra(UI_PARAM_PRODUCT_SHOP_ID_KEY) ?: ""
            productSkuId = productSkuDetail.productSku.productSkuId ?: ""
            minUnit = productSkuDetail.productSaleSpecification.minUnit
        }
    }

    fun initIntroduceRequest(productSkuDetail: ProductSkuDetailData) {
        updateIntroduceRequest.apply {
            productSkuId = productSkuDetail.productSku.productSkuId ?: ""
            imageUrl = productSkuDetail.productSku.imageUrl ?: ""
            productIntroduce = productSkuDetail.dealerPcProductImgDTO.productIntroduce ?: ""
            productSecondTitle = productSkuDetail.productSku.secondCategoryName ?: ""
            shopId = owner.intent.getStringExtra(UI_PARAM_PRODUCT_SHOP_ID_KEY) ?: ""
        }
    }


    fun initSaleStrategyRequest(productSkuDetail: ProductSkuDetailData) {
        saleStrategyRequest.apply {
            productSkuId = productSkuDetail.productSku.productSkuId ?: ""
            shopId = owner.intent.getStringExtra(UI_PARAM_PRODUCT_SHOP_ID_KEY) ?: ""
            productSkuImage = productSkuDetail.productSku.imageUrl ?: ""
            salePolicyId = productSkuDetail.productSalePolicy.saleProlicyId ?: ""
            priceUnit = productSkuDetail.productSalePolicy.priceUnit ?: ""
            // limitRuleId is converted with toInt. With no rule, the rule fields stay null, or ""
            // for the two times.
            limitRuleId = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.limitRuleId?.toInt()
            intervalDay = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.intervalDay
            limitationNum = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.limitationNum
            ruleBeginTime = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.ruleBeginTime ?: ""
            ruleEndTime = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.ruleEndTime ?: ""
            permanent = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.permanent
            minPurchaseNum = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.minPurchaseNum
            productionDate = productSkuDetail.productSalePolicy.productDate ?: ""
            promotionInfo = productSkuDetail.productSalePolicy.salePolicyRuleDTO?.promotionInfo ?: ""
            // Converted through toString so that BigDecimal keeps the decimal text: 19.9 becomes
            // exactly 19.9 instead of the long binary expansion BigDecimal(19.9) would give. A
            // missing price becomes zero.
            sellingPrice = productSkuDetail.productSalePolicy.sellingPrice?.toDouble()?.let { BigDecimal(it.toString()) }
                    ?: BigDecimal(0.0)
            afterSaleDescription = productSkuDetail.productSku.afterSaleDescription ?: ""
            returnType = productSkuDetail.productSalePolicy.returnType
        }
    }

    /**
     * Each map entry becomes an array holding one [key, value] array; a null map leaves tmpDate
     * empty.
     */
    fun initAAchartView(datas: HashMap<String, Float>? = hashMapOf()) {
        val tmpDate = ArrayList<Array<Any>>()
        datas?.forEach {
            val everyElementArray: Array<Any> = arrayOf(arrayOf<Any>(it.key, it.value))
            tmpDate.add(everyElementArray)
        }
    }

    internal fun getRuleDate() {
        owner.findViewById<TextView>(R.id.tv_limit_time).run {
            // Built from the request, so it shows the times set through the interval setting and
            // not the loaded rule.
            text = "${saleStrategyRequest.ruleBeginTime}~${saleStrategyRequest.ruleEndTime}"
        }
    }
    private fun refreshPrice() {
        // With the national tab selected it gets the blue background and white text and the area
        // tab gets the grey one; otherwise the styles are swapped.
        owner.findViewById<TextView>(R.id.product_detail_edit_price_tab_national_price).run {
            setBackgroundResource(if (isSelectNational) R.drawable.product_price_area_tab_bg_2f80fb else R.drawable
                    .product_price_national_tab_bg_f6f6f6)
            textColor = if (isSelectNational) Color.parseColor("#ffffff") else Color.parseColor("#333333")
        }
        owner.findViewById<TextView>(R.id.product_detail_edit_price_tab_area_price).run {
            setBackgroundResource(if (isSelectNational) R.drawable.product_price_national_tab_bg_f6f6f6 else R.drawable
                    .product_price_area_tab_bg_2f80fb)
            textColor = if (isSelectNational) Color.parseColor("#333333") else Color.parseColor("#ffffff")
        }
        // The area panel and the national panel below are always shown opposite to each other.
        owner.findViewById<LinearLayout>(R.id.ll_area_price).run {
            visibility = if (isSelectNational) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        owner.findViewById<LinearLayout>(R.id.ll_edit_national_price).run {
            visibility = if (isSelectNational) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private val productAreaEditItemClickListener: ProductAreaEditItemAdapter.ProductAreaEditItemClickListener
        get() = object :
                ProductAreaEditItemAdapter.ProductAreaEditItemClickListener {
            override fun editClick(regionSalePrice: ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO) {
                // Passes isEdit true, the SKU id, detailId, shop id, the price as a string and the
                // price unit.
                owner.startActivity<EditRegionPriceActivity>("isEdit" to true, "productSkuId" to
                        productSkuDetail?.productSku?.productSkuId, "detailId" to regionSalePrice.detailId, "shopId" to
                        productDetailRequest.shopId, "price" to regionSalePrice.wholesalePrice.toString(),
                        "priceUnit" to regionSalePrice.wholesalePriceUnit)
            }

            override fun deleteClick(regionSalePrice:
                                     ProductSkuDetailData.ProductSalePolicy.RegionSalePriceDTO) {
                // Sends detailId with regionPrice -1, canSale "1" and an empty regionSaleIdList
                // through updateOrDeleteAreaPrice; RegionPriceDeleteStateObserver handles the
                // result.
                getMVM<ProductDetailViewModel>().updateOrDeleteAreaPrice(UpdateRegionSaleRequest().apply {
                    detailId = regionSalePrice.detailId
                    regionPrice = BigDecimal.valueOf(-1)
                    canSale = "1"
                    shopId = owner.intent.getStringExtra(UI_PARAM_PRODUCT_SHOP_ID_KEY) ?: ""
                    productSkuId = productSkuDetail?.productSku?.productSkuId
                    regionSaleIdList = arrayListOf()
                })
            }
        }

    private fun getIntervalTimeString(productSalePolicy: ProductSkuDetailData.ProductSalePolicy): String {
        // Any permanent value other than 非长期, including a missing rule, shows "长期"; otherwise it
        // shows begin～end, with "-" for a missing end.
        return if (productSalePolicy.salePolicyRuleDTO?.permanent != PermanentType.非长期.value) {
            "长期"
        } else {
            "${(productSalePolicy?.salePolicyRuleDTO?.ruleBeginTime ?: "-")}～${productSalePolicy?.salePolicyRuleDTO?.ruleEndTime ?: "-"}"
        }
    }

    private fun hasIntervalDay(productSalePolicy: ProductSkuDetailData.ProductSalePolicy): Boolean {
        // A missing rule or limitationNum counts as 0, which hides the row.
        return (productSalePolicy.salePolicyRuleDTO?.limitationNum ?: 0) != 0
    }
    private fun getIntervalStr(productSalePolicy: ProductSkuDetailData.ProductSalePolicy): String {
        // Example: intervalDay 7 and limitationNum 2 give "每7天限购2件"; missing values show as 0.
        return "每${productSalePolicy.salePolicyRuleDTO?.intervalDay ?: 0}天限购${productSalePolicy.salePolicyRuleDTO?.limitationNum
                ?: 0}件"
    }

    internal fun getAreasStrSub(areas: List<ProductSkuDetailData.SaleRegions>): String {
        return getAreasStr(areas).let {
            // Plain cut at 60 characters, with no ellipsis.
            if (it.length > 60) {
                it.substring(0, 60)
            } else {
                it
            }
        }
    }

    internal fun getAreasStr(areas: List<ProductSkuDetailData.SaleRegions>): String {
        // Joins the region names after the count and drops the last character. Example: regions A
        // and B give "2个区域: A,B". An empty list gives "0个区域:", because the dropped character is
        // then the trailing space.
        return "${areas.size}个区域: ".let {
            var str = it
            areas.forEach { area ->
                str += "${area.regionArea},"
            }
            str.substring(0, str.length - 1)
        }
    }

    /**
     * Shows either the empty view or the content, never both.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        owner.findViewById<View>(R.id.empty_ll).visibility = if (isCompleted) View.GONE else View.VISIBLE
        owner.findViewById<LinearLayout>(R.id.product_detail_content).run {
            visibility = if (isCompleted) View.VISIBLE else View.GONE
        }
    }

    fun showUnifiedPriceDialog(productSkuDetailData: ProductSkuDetailData) {
        val dialogView = LayoutInflater.from(owner).inflate(R.layout.dialog_unified_price_layout, null, false)
        dialogView.apply {
            findViewById<TextView>(R.id.tx_unified_price_unit).run {
                text = " / ${productSkuDetailData.productSalePolicy.priceUnit}"
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A null list counts as having no region prices, since isEmpty() == false
                        // is false for null, so the unit picker opens directly; a non-empty list
                        // shows the warning first.
                        if (productSkuDetailData.productSalePolicy.regionSalePriceList?.isEmpty() == false) {
                            showWarning(productSkuDetailData.productSalePolicy.saleUnits ?: arrayListOf())
                        } else {
                            selectUnit(productSkuDetailData.productSalePolicy.saleUnits ?: arrayListOf())
                        }
                    }
                })
            }
            findViewById<EditText>(R.id.et_unified_price_value).run {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Empty or non-numeric text becomes 0.
                        saleStrategyRequest.sellingPrice = BigDecimal((s.toString().toDoubleOrNull() ?: 0.0))
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }
                })
                // Locale.US gives a dot separator. The watcher is already attached, so this also
                // seeds sellingPrice; a null price gives empty text and therefore 0.
                setText(productSkuDetailData.productSalePolicy.sellingPrice?.toDouble()?.let { String.format(Locale.US, "%.2f", it) })
                // Filters are set after the initial text, so only later edits pass through
                // DecimalDigitsInputFilter; the cursor is then moved to the end.
                filters = arrayOf(DecimalDigitsInputFilter())
                setSelection(text.toString().length)
            }

        }
        // The dialog is created before the OK and cancel listeners are set because both receive
        // it; it is stored so that selectUnit can reach it.
        areaPriceDialog = AlertDialog.Builder(owner, R.style.TransparentDialog).setView(dialogView).create()
        areaPriceDialog?.let {
            dialogView.apply {
                findViewById<TextView>(R.id.btn_unified_price_ok).setOnClickListener(UnifiedPriceSaveClickListener(it, this@ProductDetailActivityUI, dialogView))
                findViewById<TextView>(R.id.btn_unified_price_cancel).setOnClickListener(UnifiedPriceDismissClickListener(it))
            }
        }
        areaPriceDialog?.show()
    }

    fun showSalePolicyDialog(productSkuDetailData: ProductSkuDetailData) {
        val dialogView = LayoutInflater.from(owner).inflate(R.layout.dialog_sale_policy_layout, null, false)
        dialogView.apply {
            findViewById<TextView>(R.id.tx_sale_num_unit).run {
                // Shows minUnit/saleUnit from the sale specification.
                text = "${productSkuDetailData.productSaleSpecification.minUnit}/${productSkuDetailData.productSaleSpecification.saleUnit}"
            }
            findViewById<EditText>(R.id.et_sale_num_value).run {
                setText("${productSkuDetailData.productSaleSpecification.quantity}")
                filters = arrayOf(DecimalDigitsInputFilter())
                setSelection(text.toString().length)
            }

        }
        salePolicyDialog = AlertDialog.Builder(owner, R.style.TransparentDialog).setView(dialogView).create()
        salePolicyDialog?.let {
            dialogView.apply {
                // The save listener receives the dialog and its view to read the entered quantity.
                findViewById<TextView>(R.id.btn_sale_ok).setOnClickListener(SaleNumSaveClickListener(it, this@ProductDetailActivityUI, dialogView))
                findViewById<TextView>(R.id.btn_sale_cancel).setOnClickListener(SalePolicyDismissClickListener(it))
            }
        }
        salePolicyDialog?.show()
    }

    private fun selectUnit(unitList: List<String>) {
        // Copies the units into a CharSequence array for setItems; an empty list produces a dialog
        // with no choices.
        val list = arrayOfNulls<CharSequence>(unitList.size)
        if (unitList.isNotEmpty()) {
            unitList.forEachIndexed { index, item ->
                list[index] = item
            }
        }
        AlertDialog.Builder(owner).setTitle("选择单位").setItems(list) { di, i ->
            saleStrategyRequest.priceUnit = unitList[i]//重置单位

            areaPriceDialog?.run {
                this.findViewById<TextView>(R.id.tx_unified_price_unit).run {
                    if (this != null) {
                        text = " / ${unitList[i]}"
                    }
                }
            }
        }.create().show()
    }

    fun showSaleSpecificationTips() {
        DefaultNoticeDialog(owner).apply {
            titleTV?.text = "温馨提示"
            setContent("修改销售规格，起购、限购设置将会被清除，确认继续？")
            showContent()
            // Confirming sends updateSaleSpecification as currently filled.
            setSureClick("确定", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateSaleSpecification()
                }
            })
            setCancelClick("取消", SaleSpecificationTipsDismissClickListener(this))
            show()
        }
    }

    fun showWarning(unitList: List<String>) {
        DefaultNoticeDialog(owner).apply {
            titleTV?.text = "警告"
            titleTV?.textColor = Color.parseColor("#FFF5232D")
            setContent("修改价格单位，区域价格设置将会被清除，确认继续？")
            showContent()
            // Confirming opens the unit picker.
            setSureClick("确定", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectUnit(unitList)
                }
            })
            show()
        }
    }

    fun showExitEditWarning() {
        // Edit mode asks before finishing; detail mode finishes at once.
        if (isEdit) {
            DefaultNoticeDialog(owner).apply {
                setContent("您还未提交，确定返回后你所填写的内容将会被清空，是否确定返回？")
                showContent()
                setSureClick("确定", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        owner.finish()
                    }
                })
                setCancelClick("取消", DismissClickListener(this))
                show()
            }
        } else {
            owner.finish()
        }
    }

    fun addProductLimitAtionRule(intervalDay: Int?, limitationNum: Int?) {
        // When permanent is not 长期, both the begin and end times must be non-empty before anything
        // is sent. The request built here carries only the two counts passed in.
        if (saleStrategyRequest.permanent != PermanentType.长期.value) {
            if (TextUtils.isEmpty(saleStrategyRequest.ruleBeginTime)) {
                owner.toast("请设置生效时间")
                return
            }
            if (TextUtils.isEmpty(saleStrategyRequest.ruleEndTime)) {
                owner.toast("请设置失效时间")
                return
            }
        }
        getMVM<ProductDetailViewModel>().addProductLimitAtionRule(AddProductLimitationRuleRequest().apply {
            this.intervalDay = intervalDay
            this.limitationNum = limitationNum
        })
    }

    fun appletsConfig() {
        // Queries the config for contentKey "productReturnTypePC_OP" under the dealer id from
        // SysCache.
        getMVM<ProductDetailViewModel>().appletsConfig(AppletsConfigRequest().apply {//查询退货信息
            dealerBaseId = SysCache.getDealerBaseId()
            contentKey = "productReturnTypePC_OP"
        })
    }

    fun getProductSkuDetail() {
        // Sends the request filled by initIntent; the result reaches getDetailSuccess through the
        // observer set in initData.
        getMVM<ProductDetailViewModel>().getProductSkuDetail(productDetailRequest)
    }

    fun updateSaleSpecification() {
        getMVM<ProductDetailViewModel>().updateSaleSpecification(updateSaleSpecification)
    }

    fun updateProductIntroduce() {
        // Keeps only entries whose isBuzData is true, in the current list order.
        updateIntroduceRequest.skuPictures = skuPictures.filter { it.isBuzData }.map { it.skuImage }
        updateIntroduceRequest.skuSlideShowImgUrlList = skuSlideShowImgUrlList.filter {it.isBuzData }.map { it.skuImage }
        getMVM<ProductDetailViewModel>().updateProductIntroduce(updateIntroduceRequest)
    }

    fun updateProductSaleStrategy() {
        getMVM<ProductDetailViewModel>().updateProductSaleStrategy(saleStrategyRequest)
    }

    fun getProductSpecSaleCountMap(interval: Int = IntervalDay.七日销售.value) {
        // Stores the interval in the request before sending it, so later calls without an argument
        // go back to the default.
        productSpecSaleCountMapRequest.intervalDay = interval
        getMVM<ProductDetailViewModel>().getProductSpecSaleCountMap(productSpecSaleCountMapRequest)
    }

}
