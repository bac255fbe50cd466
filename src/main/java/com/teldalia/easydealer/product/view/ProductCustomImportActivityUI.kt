/*
 * Drives a form screen for adding or editing a custom product: it inflates the layout, wires each
 * input so every edit writes straight into one shared AddProductRequest held in mRequest, and
 * fills that request and the widgets when a product detail arrives. Images are picked with Boxing
 * under a request code that handlerImageSelect stores in imageSelectCode before uploading the
 * thumbnail, and onSucess later routes the returned URL by that stored code. Bottle-code and
 * box-code rows are inflated views whose tags hold BottleCode objects, and scans return through
 * handlerScanResult into the row last touched. On save, addOrEditProduct copies rows and no-code
 * image URLs into the request, validates it with checkRequest, then calls add or edit on the view
 * model depending on whether the request has an id. The brand and category popups exist only after
 * their lists have been observed in initData, and upload callbacks reach this class only after
 * initData has run initUfile.
 */
package com.teldalia.easydealer.product.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.utils.ImageCompressor
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.ScanActivity
import com.teldalia.easydealer.base.utils.InputFilter
import com.teldalia.easydealer.base.utils.UploadCloudUtils
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.dp2px
import com.teldalia.easydealer.base.core.vmObserverLoading
import com.teldalia.easydealer.product.bean.request.AddProductRequest
import com.teldalia.easydealer.product.bean.request.ImportProductRequest
import com.teldalia.easydealer.product.bean.request.ImportSpecificationRequest
import com.teldalia.easydealer.product.bean.request.ListBrandRequest
import com.teldalia.easydealer.product.bean.request.ListCateGoryRequest
import com.teldalia.easydealer.product.bean.request.ProductDetailRequest
import com.teldalia.easydealer.product.bean.result.CategoryBrandData
import com.teldalia.easydealer.product.bean.result.CategoryData
import com.teldalia.easydealer.product.bean.result.CustomProductDetailData
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import com.teldalia.easydealer.product.bean.result.SpecificationData
import com.teldalia.easydealer.product.view.widget.BottomBrandPopupWindow
import com.teldalia.easydealer.product.view.widget.BottomCategoryPopupWindow
import com.teldalia.easydealer.product.view.widget.SpecificationPopupWindow
import com.teldalia.easydealer.product.vm.ProductCustomImportViewModel

import java.io.File
import java.math.BigDecimal
import java.util.Locale

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.selector
import org.jetbrains.anko.startActivityForResult

/**
 * Implements IUploadState so upload outcomes land in onSucess and onUploadFailed, and keeps all
 * form state for one screen in the fields below.
 */
class ProductCustomImportActivityUI: BaseAnkoComponentUI<ProductCustomImportViewModel, ProductCustomImportActivity>(),UploadCloudUtils.IUploadState{

    var state:Int? = null
    /**
     * These four defaults stay in effect only when the launching intent carries no extras at all;
     * initIntent overwrites all four otherwise.
     */
    var mAddType = ProductImportActivity.UI_PARAM_ADDTYPE_VALUE_HOSTING
    var mProductId = ""
    var mShopId = ""
    var isEdit = false
    /**
     * The single request object that every text watcher, selector and popup callback mutates.
     * addOrEditProduct sends this same instance, so a failed validation leaves it populated and
     * the next tap sends it again with the latest edits.
     */
    var mRequest : AddProductRequest = AddProductRequest()
    /**
     * Replaced whenever the listSpecification observer fires, and handed to a newly built popup
     * each time the specification selector is tapped.
     */
    var specificationList: ArrayList<SpecificationData> = ArrayList()
    var mSpecificationPopupWindow: SpecificationPopupWindow?=null
    /**
     * Current shelf-life unit. initData copies its value into mRequest.shelfLifeUnit, so the
     * request carries a unit even if the user never opens the unit selector.
     */
    var shelfLiveUnitType = ImportProductRequest.ShelfLiveUnitType.日

    /**
     * Built on first use. initUfile registers this class as its listener; without that call no
     * upload result reaches onSucess.
     */
    val uploadCloudUtils: UploadCloudUtils by lazy {
        UploadCloudUtils(owner)
    }
    /**
     * Holds the request code of the last picker result handled by handlerImageSelect. onSucess
     * reads it when an upload finishes, so a URL goes wherever the code current at that moment
     * points.
     */
    var imageSelectCode = 4097
    /**
     * Set to 4102 by a bottle row's scan button and to 4103 by a box row's scan button just before
     * startScan, so the scan result can be told apart in handlerScanResult.
     */
    var scanRequestCode = 4102
    /**
     * The bottle row that last opened the picker or the scanner. Image uploads and scan results
     * for bottle codes write into this row's tag and EditText.
     */
    var currentEditCodeLayout : View?=null
    /**
     * Same role as currentEditCodeLayout, but for rows in the box-code list.
     */
    var currentEditBoxCodeLayout : View?=null
    /**
     * Holders for uploaded no-code images. Their codeUrl values are sent when the matching switch
     * is off, and their count drives the four-image limit on the add buttons.
     */
    var noBoxListImgs = ArrayList<CodeImgHolder>()
    var noBottleListImgs = ArrayList<CodeImgHolder>()
    /**
     * Increasing counter used as the view tag of each no-code image item, so handleImageDelete can
     * match a close button to its holder. Both image lists share it, so tags are unique across
     * them.
     */
    private var noCodeImgSeq = 0

    /**
     * Both stay null until the brandList and categoryList observers run. The click handlers use
     * safe calls, so a tap before then does nothing.
     */
    var brandPop: BottomBrandPopupWindow?=null
    var categoryPop: BottomCategoryPopupWindow?=null

    /**
     * Ties one inflated no-code image item to its image view, its close button and the uploaded
     * URL that addOrEditProduct sends.
     */
    class CodeImgHolder(var noCodeItem:RelativeLayout,var codeView:ImageView,var closeView:ImageView,var codeUrl: String)


    /**
     * include inflates the form first. initIntent runs before initUI because the bottle and box
     * setup read isEdit to decide whether to add an empty first row.
     */
    override fun createYjpView(ui: AnkoContext<ProductCustomImportActivity>): View = with(ui) {
        include<View>(R.layout.activity_product_import_custom_add)

        initIntent()
        initUI()
        ui.view
    }

    /**
     * When extras exist but a key is absent, getInt yields 0, while the two strings fall back to
     * "" and isEdit falls back to false.
     */
    fun initIntent(){
        val intent = owner.intent
        val extras = intent.extras
        if(extras!=null){
            mAddType = extras.getInt(ProductImportActivity.UI_PARAM_ADDTYPE_KEY)
            mProductId = extras.getString(ProductImportActivity.UI_PARAM_PRODUCT_ID_KEY,"")
            mShopId = extras.getString(ProductImportActivity.UI_PARAM_SHOP_ID_KEY,"")
            isEdit = extras.getBoolean(ProductImportActivity.UI_PARAM_IS_EDIT_KEY,false)
        }

    }
     fun initUI(){
        initTitle()
        initAddProductImg()
        initFilter()
        initBottleLayout()
        initBoxCodeLayout()
         initBottomButton()

    }

    /**
     * Save sends type 1 and add sends type 2. checkRequest requires a main product image only for
     * type 2.
     */
    fun initBottomButton() {
        owner.findViewById<TextView>(R.id.save_product).setOnClickListener {
            addOrEditProduct(1)
        }
        owner.findViewById<TextView>(R.id.add_product).setOnClickListener {
            addOrEditProduct(2)
        }

    }

    /**
     * Both switches start with the "on" label selected. Each tap flips the pair and reapplies
     * visibility through updateBottleLayout.
     */
    fun initBottleLayout() {
        val act = owner
        //初始化条码开关
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected = true
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected = false
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).setOnClickListener {
            act.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected = true
            act.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected = false
            updateBottleLayout()
        }
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_off).setOnClickListener {
            act.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected = false
            act.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected = true
            updateBottleLayout()
        }
        //添加瓶码布局
        if(!isEdit)
            addBottle()

        //添加瓶码
        owner.findViewById<TextView>(R.id.bottle_code_add_item).setOnClickListener {
            addBottle()
        }

        //添加无码图片布局
        owner.findViewById<ImageView>(R.id.img_custom_no_bottle_add).setOnClickListener {
            // Request code 4099 makes onSucess add the uploaded picture to the no-bottle-code
            // image list.
            addImage(4099)
        }

    }
    fun initBoxCodeLayout() {
        val act = owner
        //初始化箱码开关
        owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected = true
        owner.findViewById<TextView>(R.id.tx_box_code_switch_off).isSelected = false
        owner.findViewById<TextView>(R.id.tx_box_code_switch_on).setOnClickListener {
            act.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected = true
            act.findViewById<TextView>(R.id.tx_box_code_switch_off).isSelected = false
            // Box switch taps also call updateBottleLayout, which reapplies both the bottle and
            // the box sections at once.
            updateBottleLayout()
        }
        owner.findViewById<TextView>(R.id.tx_box_code_switch_off).setOnClickListener {
            act.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected = false
            act.findViewById<TextView>(R.id.tx_box_code_switch_off).isSelected = true
            updateBottleLayout()
        }
        //添加箱码布局
        if(!isEdit)
            // Same rule as the bottle section: edit mode relies on fillUIAndData to add the loaded
            // box rows.
            addBox()

        //添加箱码
        owner.findViewById<TextView>(R.id.box_code_add_item).setOnClickListener {
            addBox()
        }

        //添加无码图片布局
        owner.findViewById<ImageView>(R.id.img_custom_no_box_add).setOnClickListener {
            // Request code 4101 makes onSucess add the uploaded picture to the no-box-code image
            // list.
            addImage(4101)
        }

    }
    /**
     * Applies both switches. The box switch is applied second, and box_code_layout's visibility
     * follows the box switch.
     */
    fun updateBottleLayout(){
        if (owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected){
            //条码打开
            owner.findViewById<LinearLayout>(R.id.bottle_no_code_layout).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.bottle_code_list).visibility = View.VISIBLE
        }else{
            //条码关闭
            owner.findViewById<LinearLayout>(R.id.bottle_no_code_layout).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.bottle_code_list).visibility = View.GONE
        }
        if (owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected)
            {
            //打开
            owner.findViewById<LinearLayout>(R.id.box_no_code_layout).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.box_code_layout).visibility = View.VISIBLE
            }
        else{
            //关闭
            owner.findViewById<LinearLayout>(R.id.box_no_code_layout).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.box_code_layout).visibility = View.GONE
        }
    }
     /**
      * Inflates one bottle-code row, numbers its title from the current child count, and wires its
      * image, scan and text inputs to the row's own BottleCode tag. A passed bottleCode pre-fills
      * the image and code; getBottleCodes later reads these tags.
      */
     fun addBottle(bottleCode: ImportProductListData.BottleCode?=null){

        val bottleLayout = LayoutInflater.from(owner as Context).
            inflate(R.layout.activity_product_import_custom_add_bottle_layout, null, false)
         // The tag is always a new object, never the passed one. On save the request's bottleCodes
         // list is rebuilt from these tags, so the tag is the copy that counts.
         bottleLayout.tag = ImportProductListData.BottleCode()
        val titleText = bottleLayout.findViewById<TextView>(R.id.tx_custom_title)
        val bottleCodeList = owner.findViewById<LinearLayout>(R.id.bottle_code_list)
        // The number is fixed when the row is created: with two rows already present, the new
        // title reads "条码3".
        titleText.text = "条码${bottleCodeList.childCount + 1}"
        val codeImageView = bottleLayout.findViewById<ImageView>(R.id.img_custom_bottle_add)
        codeImageView.setOnClickListener {
            currentEditCodeLayout = bottleLayout
            // Code 4098 makes onSucess put the uploaded URL into this row's tag and image view.
            addImage(4098)
        }
        //显示条码图片
        bottleCode?.let {
            (bottleLayout.tag as ImportProductListData.BottleCode).image = it.image
            Glide.with(owner).load(it.image)
                    .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                    .into(codeImageView)
        }

        bottleLayout.findViewById<TextView>(R.id.tx_custom_bottle_scan).setOnClickListener {
            currentEditCodeLayout = bottleLayout
            // Must be set before startScan so handlerScanResult takes the bottle branch and writes
            // into currentEditCodeLayout.
            scanRequestCode = 4102
            startScan()
        }
        //填写条码
        val editText = bottleLayout.findViewById<EditText>(R.id.tx_custom_bottle)
        // Every text change, whether typed, scanned or set programmatically, is copied into the
        // tag's code.
        editText.onAfterTextChanged {
            (bottleLayout.tag as ImportProductListData.BottleCode).code = it.toString()
        }
        // This setText fires the watcher above, which is how an existing code reaches the fresh
        // tag; the passed image is copied into the tag above.
        bottleCode?.let {
            editText.setText(it.code)
        }

        // Rows are appended, so view order is the order getBottleCodes returns.
        owner.findViewById<LinearLayout>(R.id.bottle_code_list).addView(bottleLayout)

    }


     /**
      * Mirrors addBottle for the box list, with the same row layout and view ids. It uses picker
      * code 4100 and scan code 4103 and tracks the row in currentEditBoxCodeLayout; box titles are
      * numbered from box_code_list's child count, e.g. "箱码1" for the first row.
      */
     fun addBox(boxCode:ImportProductListData.BottleCode?=null){

            val boxLayout = LayoutInflater.from(owner as Context).
                inflate(R.layout.activity_product_import_custom_add_bottle_layout, null, false)

            val tag = ImportProductListData.BottleCode()
            boxLayout.tag = tag
            val titleText = boxLayout.findViewById<TextView>(R.id.tx_custom_title)
            titleText.text = "箱码${owner.findViewById<LinearLayout>(R.id.box_code_list).childCount + 1}"
            val codeImageView = boxLayout.findViewById<ImageView>(R.id.img_custom_bottle_add)
            codeImageView.setOnClickListener {
                currentEditBoxCodeLayout = boxLayout
                addImage(4100)
            }
        //显示箱码图片
        boxCode?.let {
            tag.image = it.image
            Glide.with(owner).load(it.image)
                .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                .into(codeImageView)
        }

            boxLayout.findViewById<TextView>(R.id.tx_custom_bottle_scan).setOnClickListener {
                 currentEditBoxCodeLayout = boxLayout
                 scanRequestCode = 4103
                 startScan()
             }
            //填写箱码
            val editText = boxLayout.findViewById<EditText>(R.id.tx_custom_bottle)
            editText.onAfterTextChanged {
                (boxLayout.tag as ImportProductListData.BottleCode).code = it.toString()
            }
        // As in addBottle, setText fires the watcher above, which copies the loaded code into the
        // new tag.
        boxCode?.let {
            editText.setText(it.code)
        }

            owner.findViewById<LinearLayout>(R.id.box_code_list).addView(boxLayout)

    }


    /**
     * Opens ScanActivity with the current scanRequestCode when the camera permission is already
     * granted. Otherwise it asks for the permission with request code 1, and this method does not
     * start the scanner in that branch.
     */
    fun startScan() {
        val act = owner as Activity
        // 申请android.permission.CAMERA权限
        if (ContextCompat.checkSelfPermission(owner as Context, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.CAMERA), 1)
        } else {
           // The result comes back under scanRequestCode, which handlerScanResult uses to pick the
           // bottle row or the box row.
           act.startActivityForResult<ScanActivity>(scanRequestCode)
        }
    }

    fun initTitle(){
        val act = owner
        val tv = act.findViewById<TextView>(R.id.tv_title)
        tv.text = "添加商品"
        act.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            act.finish()
        }

    }
    fun initAddProductImg(){
        owner.findViewById<ImageView>(R.id.tv_add_product_img).setOnClickListener {
            addImage(4097)
        }
    }
    /**
     * Registers this class as the upload listener and sets isDeleteFile to false on the uploader.
     */
    fun initUfile(){
        uploadCloudUtils.iUploadState = this
        uploadCloudUtils.isDeleteFile = false
    }
     /**
      * Wires the brand, category, specification, name, shelf-life and price inputs. Each text
      * watcher writes into mRequest on every change, so the request always reflects what is on
      * screen.
      */
     fun initFilter(){
        val act = owner

        //品牌选择
         owner.findViewById<TextView>(R.id.tx_brand_select).setOnClickListener {
             brandPop?.showAtLocation(it)
         }
        //分类选择
        owner.findViewById<TextView>(R.id.tx_category_select).setOnClickListener {
            categoryPop?.show(it)
        }
        //规格选择
        owner.findViewById<TextView>(R.id.tx_specification_select).setOnClickListener {
            showSpecificationMultiDialog(specificationList)
        }
        //商品名称
        val nameEdt = owner.findViewById<EditText>(R.id.tv_add_product_name)
        nameEdt.onAfterTextChanged {
            mRequest.productName = it.toString()
        }

        //保质期
        val qualityEdt = owner.findViewById<EditText>(R.id.tx_shelf_life_edit)
        qualityEdt.onAfterTextChanged {
            // Kept as raw text. checkRequest only requires it to be non-empty, and only when the
            // long-shelf-life box is unchecked.
            mRequest.monthOfShelfLife = it.toString()
        }
        //保质期单位
        owner.findViewById<TextView>(R.id.tx_shelf_life_unit_select).apply {
            text = shelfLiveUnitType.type
        }
        owner.findViewById<TextView>(R.id.tx_shelf_life_unit_select).setOnClickListener {
            val unitTypes = ImportProductRequest.ShelfLiveUnitType.values()
            // Options appear in the enum's declaration order, so the clicked index maps straight
            // back into the same array.
            act.selector(null, unitTypes.map { unitType -> unitType.type }) { _, index ->
                shelfLiveUnitType = unitTypes[index]
                mRequest.shelfLifeUnit = shelfLiveUnitType.value.toString()
                act.findViewById<TextView>(R.id.tx_shelf_life_unit_select).text = shelfLiveUnitType.type
            }
        }
        owner.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).apply {
            filters = arrayOf(InputFilter.DecimalDigitsInputFilter())
        }


        owner.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).onAfterTextChanged {
            // The price is stored only once a specification DTO exists; before that a typed price
            // is dropped here and picked up when onCompleteCategoryAndBrand creates the DTO. Text
            // that does not parse, such as "" or ".", becomes ZERO, which checkRequest rejects.
            mRequest.productInfoSpecificationMultiTenantAddDTO?.regularPrice =
                it.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
        }
        //零售价单位
        owner.findViewById<TextView>(R.id.tx_shelf_regular_price_select).apply {
            text= "元/"
        }
        owner.findViewById<TextView>(R.id.tx_shelf_regular_price_select).apply {
            // For a new product the DTO is still null at this point, so the label keeps "元/".
            mRequest.productInfoSpecificationMultiTenantAddDTO?.let {
                text = it.unitName
            }
        }
        owner.findViewById<TextView>(R.id.tx_shelf_regular_price_select).setOnClickListener {
            val dto = mRequest.productInfoSpecificationMultiTenantAddDTO ?: return@setOnClickListener
            // Offers the specification's unit name and package name, with empty or null ones
            // dropped. For example, unitName "瓶" and packageName "" give a single option, and if
            // both are empty the list is empty.
            val units = listOfNotNull(dto.unitName, dto.packageName).filter { unit -> unit.isNotEmpty() }
            act.selector(null, units) { _, index ->
                dto.regularPriceUnit = units[index]
                act.findViewById<TextView>(R.id.tx_shelf_regular_price_select).text = "元/${units[index]}"
            }
        }
        //保质期可选择
        owner.findViewById<CheckBox>(R.id.custom_import_shelf_life_cb).setOnCheckedChangeListener { _, isChecked ->
            mRequest.shelfLifeLongTime = isChecked
        }
    }

    /**
     * Must run before any upload can report back, because it calls initUfile. It then seeds the
     * default shelf-life unit and subscribes to every view-model result, each shown with a "加载中"
     * loading state.
     */
    override fun initData() {
        initUfile()
        mRequest.shelfLifeUnit = shelfLiveUnitType.value.toString()
        //详情
        mVM.customProductDetail.vmObserverLoading(owner as BaseActivity<*, *>, "加载中", true) { value: CustomProductDetailData ->
                //填充数据
                if(isEdit){
                    // fillEditData only delegates to fillUIAndData, so both branches fill the form
                    // the same way.
                    fillEditData(value)
                }else{
                    fillUIAndData(value)
                }

        }

        //添加结果
        mVM.addProductResult.vmObserverLoading(owner as BaseActivity<*, *>, "加载中", true) {
                //添加成功
                toast("添加成功")
                (owner as Activity).setResult(Activity.RESULT_OK)
                (owner as Activity).finish()

        }
        //修改结果
        mVM.editProductResult.vmObserverLoading(owner as BaseActivity<*, *>, "加载中", true) {
                //修改成功
                toast("修改成功")
                (owner as Activity).setResult(Activity.RESULT_OK)
                (owner as Activity).finish()

        }

        //规格
        mVM.listSpecification.vmObserverLoading(owner as BaseActivity<*, *>, "加载中", true) { value: ArrayList<SpecificationData> ->
                specificationList = value
                // Refreshes the popup if one is already open, for example after a search reload.
                mSpecificationPopupWindow?.setList(value)
        }
        //分类
        mVM.categoryList.vmObserverLoading(owner as BaseActivity<*, *>, "加载中", true) { value: ArrayList<CategoryData> ->
                //分类弹窗
                categoryPop = BottomCategoryPopupWindow(owner as Context, value)
                // A new popup and a new listener are built each time the category list arrives,
                // replacing the previous ones.
                categoryPop?.setCompeleteCatrgory(object: BottomCategoryPopupWindow.BottomPopupClickListener{

                    override fun complete(selectS: CategoryData.CategoryWithChild?, selectF: CategoryData?) {
                        // The chosen child carries both levels: its parentId becomes the first
                        // category and its categoryId the second. Either stays null if nothing was
                        // chosen.
                        mRequest.firstDisplayCategoryId = selectS?.parentId
                        //分类
                        owner.findViewById<TextView>(R.id.tx_category_select).apply {
                            text = selectF?.name
                        }
                        mRequest.secondDisplayCategoryId = selectS?.categoryId
                        //更新品牌
                        listBrands()
                    }

                    override fun reload(searchKey: String) {
                        listCategory(searchKey)
                    }
                })

        }
        //品牌
        mVM.brandList.vmObserverLoading(owner as BaseActivity<*, *>, "加载中", true) { value: ArrayList<CategoryBrandData.Brand> ->
                //品牌弹窗
                brandPop = BottomBrandPopupWindow(owner as Context,value)
                // Like the category popup, this popup is rebuilt on every brand list update,
                // including results of reloadData searches.
                brandPop?.setOnBottomPopClickListener(object: BottomBrandPopupWindow.BottomPopClickListener{

                    override fun selectB(brand: CategoryBrandData.Brand) {
                        // Stored as a string because checkRequest tests brandId with
                        // TextUtils.isEmpty.
                        mRequest.brandId = brand.brandId.toString()
                    //品牌
                    owner.findViewById<TextView>(R.id.tx_brand_select).apply {
                        text = brand.brandName
                    }
                }

                    override fun reloadData(s: String?) {
                        listBrands(s)
                    }
                })

        }



    }


    /**
     * Reads the shop id of the selected warehouse from SysCache, falling back to "" when it is
     * null.
     */
    private fun getShopId():String{
        val syscache = SysCache.getInstance(owner)
        return syscache.selftingWarehouse.shopId?:""
    }
    /**
     * Routes an uploaded URL by imageSelectCode. 4097 sets the main product image, 4098 and 4100
     * fill the image of the bottle or box row last touched, and 4099 and 4101 append a new no-code
     * image item. Any other code is ignored.
     */
    override fun onSucess(url: String) {
        Log.e("pp","onSucess url : $url")
        when(imageSelectCode){
            4097->{
                //商品大图
                mRequest.imageUrl = url
                Glide.with(owner).load(url)
                    .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                    .into(owner.findViewById<ImageView>(R.id.tv_add_product_img))
            }
            4098->{
                //瓶码图片
                currentEditCodeLayout?.let { layout ->
                    val tag = layout.tag as ImportProductListData.BottleCode
                    tag.image = url
                    val findViewById =
                            layout.findViewById<ImageView>(R.id.img_custom_bottle_add)
                    Glide.with(owner).load(url)
                            .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                            .into(findViewById)

                }
            }
            4099->{
                //免瓶码图片
                val noCodeHolder = getCodeImgHolder(url,noCodeImgSeq++){
                    //关闭点击事件
                    handleImageDelete(noBottleListImgs,it)
                    needShowNoBottleAddButton()
                    owner.findViewById<LinearLayout>(R.id.img_custom_no_bottle_list_layout).removeView(it)
                }
                Glide.with(owner).load(url)
                        .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                        .into(noCodeHolder.codeView)
                // Each thumbnail item is 62dp wide and as tall as its content.
                val width = LinearLayout.LayoutParams(dp2px(owner, 62.toFloat()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                owner.findViewById<LinearLayout>(R.id.img_custom_no_bottle_list_layout).addView(noCodeHolder.noCodeItem,width)
                noBottleListImgs.add(noCodeHolder)
                // After the fourth image is added the add button hides; removing one shows it
                // again.
                needShowNoBottleAddButton()
            }
            4100->{
                //箱码图片
                currentEditBoxCodeLayout?.let { layout ->
                    val tag = layout.tag as ImportProductListData.BottleCode
                    tag.image = url
                    val findViewById =
                            layout.findViewById<ImageView>(R.id.img_custom_bottle_add)
                    Glide.with(owner).load(url)
                            .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                            .into(findViewById)

                }
            }
            4101->{
                //免箱码图片
                val noCodeHolder = getCodeImgHolder(url,noCodeImgSeq++){
                    //关闭点击事件
                    handleImageDelete(noBoxListImgs,it)
                    needShowNoBoxAddButton()
                    owner.findViewById<LinearLayout>(R.id.img_custom_no_box_list_layout).removeView(it)
                }
                Glide.with(owner).load(url)
                        .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                        .into(noCodeHolder.codeView)
                val width = LinearLayout.LayoutParams(dp2px(owner, 62.toFloat()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                owner.findViewById<LinearLayout>(R.id.img_custom_no_box_list_layout).addView(noCodeHolder.noCodeItem,width)
                noBoxListImgs.add(noCodeHolder)
                needShowNoBoxAddButton()
            }
        }

    }

    /**
     * Builds a new popup on every tap, loads it with the given list and shows it under the
     * specification field. The listener is attached after it is shown.
     */
    fun showSpecificationMultiDialog(data:ArrayList<SpecificationData>){

        mSpecificationPopupWindow = SpecificationPopupWindow(owner as Context)

        mSpecificationPopupWindow?.setPopTitle("添加商品")
        mSpecificationPopupWindow?.setList(data)
        mSpecificationPopupWindow?.showAtLocation(owner.findViewById(R.id.tx_specification_select))

        mSpecificationPopupWindow?.mOnClickListener = object: SpecificationPopupWindow.OnClickListener{

            // Reuses the existing DTO so the price, price unit and box codes survive a change of
            // specification. On first creation it seeds regularPrice from the price field, because
            // the watcher ignores input while no DTO exists; typing 12.5 and then picking a
            // specification yields a regularPrice of 12.5.
            override fun onCompleteCategoryAndBrand(data: SpecificationData) {
                //规格变更，先获取之前规格，修改
                val p = mRequest.productInfoSpecificationMultiTenantAddDTO?.let {
                    it
                }?: AddProductRequest.SpecificationMultiTenantAddDTO().also {
                    it.regularPrice = owner.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
                }
                p.specificationId = data?.specificationId.toString()
                p.unitName = data?.unitName?:""
                p.packageName = data?.packageName?:""
                p.quantity = data?.quantity?:0
                p.name = data?.displayName?:""
                mRequest.productInfoSpecificationMultiTenantAddDTO = p

                owner.findViewById<TextView>(R.id.tx_specification_select).apply {
                    text = data?.displayName
                }

            }

            override fun onReload(searchKey: String,requestType:Int) {
                // Search reloads request specifications from the view model, and the
                // listSpecification observer pushes the new list into this popup.
                listSpecification(searchKey)
            }
        }

    }

    /**
     * 处理删除
     */
    fun handleImageDelete(codeHolders: ArrayList<CodeImgHolder>, itemView: View) {
        var deletePosition:Int? = null
        codeHolders.forEachIndexed { index, codeImgHolder ->
            if(codeImgHolder.noCodeItem.tag == itemView.tag){
                deletePosition = index
            }
        }
        deletePosition?.let {
            codeHolders.removeAt(it)
        }
    }

    /**
     * Inflates one no-code image item and tags it with the given sequence number. The close button
     * passes the whole item to onCloseClick, so the caller can both find the holder by tag and
     * remove the view.
     */
    fun getCodeImgHolder(url: String,tag: Int,onCloseClick: (View) -> Unit): CodeImgHolder {
        val layout = LayoutInflater.from(owner as Context).
                inflate(R.layout.activity_product_import_custom_add_no_code_layout, null, false) as RelativeLayout
        layout.tag = tag
        val imgView = layout.findViewById<ImageView>(R.id.img_custom_no_code_item)
        val closeView = layout.findViewById<ImageView>(R.id.img_custom_no_code_item_close)
        closeView.setOnClickListener {
            onCloseClick(layout)
        }
        return CodeImgHolder(layout,imgView,closeView,url)
    }

    fun needShowNoBottleAddButton(){
        // Shows the add button while fewer than four images are held: three images leave it
        // visible, four hide it.
        owner.findViewById<ImageView>(R.id.img_custom_no_bottle_add).visibility = if(noBottleListImgs.size<4)View.VISIBLE else View.GONE
    }
    fun needShowNoBoxAddButton(){
        owner.findViewById<ImageView>(R.id.img_custom_no_box_add).visibility = if(noBoxListImgs.size<4)View.VISIBLE else View.GONE
    }


    /**
     * A failed upload is only logged; the picked image is not shown and nothing is added to the
     * request.
     */
    override fun onUploadFailed(errorMsg: String) {
        Log.e("pp","onUploadFailed url : $errorMsg")

    }

    /**
     * Opens the Boxing single-image picker with a camera entry, using type as the request code.
     * That code later returns through handlerImageSelect and decides in onSucess where the image
     * goes.
     */
    fun addImage(type:Int){
        val cfg = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
            .needCamera(R.drawable.custom_import_product_icon)
            .withMediaPlaceHolderRes(R.drawable.custom_import_product_icon)
        Boxing.of(cfg).withIntent(owner as Context, BoxingActivity::class.java)
            .start(owner as Activity, type)


    }

    fun handlerImageSelect(requestCode: Int, resultCode: Int, data: Intent?) {
        // Stored before the null check, so even a cancelled pick changes where the next upload
        // result is routed.
        imageSelectCode = requestCode
        data?: return
        val tnp = displayThumbnail(data)
        // Only the main product image (4097) is checked against the 400 by 400, 300 KB limits;
        // code photos upload whatever their size.
        if(!YUtil.verifyBitmap(tnp,400,400,300) && requestCode == 4097){
            //尺寸不对，提示
            val toast = Toast.makeText(
                owner as Context,
                "请选择正确的图片（尺寸400*400，大小300KB内,格式(JPG,PNG,GIF)）",
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }
        // localImgUrl is set before uploadFile starts, and the uploader receives the compressed
        // thumbnail file rather than the original.
        uploadCloudUtils.localImgUrl = tnp
        uploadCloudUtils.uploadFile(File(tnp))
    }

    /**
     * Collects the row tags in view order and skips any child without a BottleCode tag. The
     * returned list holds the same tag objects, so later edits in a row still change what the
     * request holds.
     */
    fun getBottleCodes():List<ImportProductListData.BottleCode>{
        val list = arrayListOf<ImportProductListData.BottleCode>()
        //条码layout
        val bottleCodeList = owner.findViewById<LinearLayout>(R.id.bottle_code_list)
        (0 until bottleCodeList.childCount).forEach {
            val tag = bottleCodeList[it].tag
            if(tag is ImportProductListData.BottleCode){
                list.add(tag)
            }
        }
        return list
    }
    /**
     * Same as getBottleCodes, but for the rows in the box-code list.
     */
    fun getBoxCodes():List<ImportProductListData.BottleCode>{
        val list = arrayListOf<ImportProductListData.BottleCode>()
        //箱码layout
        val bottleCodeList = owner.findViewById<LinearLayout>(R.id.box_code_list)
        (0 until bottleCodeList.childCount).forEach {
            val tag = bottleCodeList[it].tag
            if(tag is ImportProductListData.BottleCode){
                list.add(tag)
            }
        }
        return list
    }

    /**
     * Puts a scanned code into the row that opened the scanner: 4102 goes to the bottle row and
     * 4103 to the box row. Missing data or a result that fails vHString shows "码异常" and changes
     * nothing. Setting the EditText fires its watcher, which updates the row's tag.
     */
    fun handlerScanResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            4102->{
                //瓶码
               if(data == null){
                   Toast.makeText(owner as Context,"码异常",Toast.LENGTH_SHORT).show()
                   return
               }
                val scanResult = data.getStringExtra("scan_result")
                if(!vHString(scanResult)) {
                    Toast.makeText(owner as Context,"码异常",Toast.LENGTH_SHORT).show()
                    return
                }
               currentEditCodeLayout?.let {
                   val edit = it.findViewById<EditText>(R.id.tx_custom_bottle)
                   edit.setText(data.getStringExtra("scan_result"))
               }
            }
            4103->{
                //箱码
                if(data == null){
                    Toast.makeText(owner as Context,"码异常",Toast.LENGTH_SHORT).show()
                    return
                }
                val scanResult = data.getStringExtra("scan_result")

                if(!vHString(scanResult)) {
                    Toast.makeText(owner as Context,"码异常",Toast.LENGTH_SHORT).show()
                    return
                }
                currentEditBoxCodeLayout?.let {
                    val edit = it.findViewById<EditText>(R.id.tx_custom_bottle)
                    edit.setText(data.getStringExtra("scan_result"))
               }

            }
        }

    }

    /**
     * Takes the first picked media. If it is an image, it is compressed (and its EXIF removed when
     * compression succeeded) and the thumbnail path is returned; otherwise the result is "".
     */
    fun displayThumbnail(data: Intent):String{
        val medias = Boxing.getResult(data)
        val media = if (medias != null && medias.size > 0) medias[0] else null
        if (media is ImageMedia) {
            if (media.compress(ImageCompressor(owner as Context))) { // compress image
                media.removeExif() // photo has compressed, so remove photo's Exif
            }
            return media.thumbnailPath
        }else{
            return ""
        }


    }
     /**
      * Accepts only strings made entirely of one or more hexadecimal digits in either case:
      * "0123ABcd" passes, while "012-3" and "" fail.
      */
     fun vHString(s: String):Boolean{
         val r = Regex("^[A-Fa-f0-9]+$")
         return r.matches(s)
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its toast. A
     * category id of 0 counts as unset, the same as null. A price equal to zero, such as one
     * parsed from "0.00", counts as unset.
     */
    fun checkRequest():Boolean{

        if(TextUtils.isEmpty(mRequest.productName)) {
            toast("请输入产品名称")
            return false
        }
        if(mRequest.firstDisplayCategoryId==null || mRequest.firstDisplayCategoryId==0 || mRequest.secondDisplayCategoryId == null || mRequest.secondDisplayCategoryId==0) {
            toast("请选择商品分类")
            return false
        }
        if(TextUtils.isEmpty(mRequest.brandId)) {
            toast("请选择商品品牌")
            return false
        }
        if(mRequest.type == 2 && TextUtils.isEmpty(mRequest.imageUrl)) {
            toast("请设置商品图片")
            return false
        }
        if(!mRequest.shelfLifeLongTime && (TextUtils.isEmpty(mRequest.monthOfShelfLife) || TextUtils.isEmpty(mRequest.monthOfShelfLife))){
            toast("请选输入保质期")
            return false
        }

        if(mRequest.productInfoSpecificationMultiTenantAddDTO==null) {
            toast("请选择包装规格")
            return false
        }
        if(mRequest.productInfoSpecificationMultiTenantAddDTO?.regularPrice?.toDouble() == 0.toDouble()) {
            toast("请设置建议零售价")
            return false
        }
        if(TextUtils.isEmpty(mRequest.productInfoSpecificationMultiTenantAddDTO?.regularPriceUnit)) {
            toast("请设置零售价单位")
            return false
        }

        // Code validation comes after the specification checks, so those messages appear first.
        if(!checkBottleCode())
            return false
        if(mRequest.productInfoSpecificationMultiTenantAddDTO ==null) {
            toast("请设置规格")
            return false
        }
        return true
    }

    fun listBrands(search:String?=null){

        val req = ListBrandRequest()
        req.searchKey = search?:""
        mVM.listBrands(req)
    }
    fun listCategory(search:String?=null){
        val req = ListCateGoryRequest()
        req.searchKey = search?:""
        mVM.listCategorys(req)
    }
    fun listSpecification(searchKey: String=""){
        val request = ImportSpecificationRequest()
        request.searchKey = searchKey
        mVM.listSpecification(request)
    }

    /**
     * With the bottle switch on, at least one row is required, and a single row must have an image
     * or a code. With two or more rows the rows are not checked individually. With the switch off,
     * at least one no-code image is required. Box codes are not validated here.
     */
    fun checkBottleCode():Boolean{
        if(owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected){
            if(mRequest.bottleCodes ==null || mRequest.bottleCodes?.isEmpty() == true){
                toast("请设置商品条码")
                return false
            }
            if(mRequest.bottleCodes?.size == 1){
                //检查唯一的条码是否既无图片也无码
                if(TextUtils.isEmpty(mRequest.bottleCodes!![0].image)){
                    if(TextUtils.isEmpty(mRequest.bottleCodes!![0].code)){
                        toast("请设置商品条码")
                        return false
                    }
                }
            }

        }else{
            if(mRequest.noBottleCodeImgs ==null || mRequest.noBottleCodeImgs?.isEmpty() == true){
                toast("请设置商品背面图、左侧45度图、右侧45度图")
                return false
            }
        }
        return true
    }

     /**
      * Requests the detail of the product and shop passed in the intent; the result arrives in the
      * customProductDetail observer registered in initData.
      */
     fun getProductDetail(){
        val request = ProductDetailRequest()
        request.id = mProductId
        request.shopId = mShopId
        mVM.getProductDetail(request)
    }
    /**
     * Builds the request from what is on screen and submits it. A missing dealerBaseId aborts with
     * a toast. Each switch decides whether rows or no-code image URLs are sent, and the other list
     * is set to empty. Box codes live on the specification DTO, so they are not set while no DTO
     * exists, and checkRequest then rejects the request anyway.
     */
    fun addOrEditProduct(type:Int){
        val syscache = SysCache.getInstance(owner)
        val dealerBaseId = syscache.loginData.dealerBaseId
        if(TextUtils.isEmpty(dealerBaseId)){
            owner.showToast("dealerBaseId is null")
            return
        }

        mRequest.dealerBaseId = dealerBaseId!!
        mRequest.type = type
        mRequest.shopId = getShopId()

        //条码
        if(owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected){
            //条码
            mRequest.bottleCodes = getBottleCodes()
            mRequest.noBottleCodeImgs = arrayListOf<String>()
        }else {
            //无码
            mRequest.bottleCodes = arrayListOf<ImportProductListData.BottleCode>()
            mRequest.noBottleCodeImgs = noBottleListImgs.map { it.codeUrl }
        }
        //箱码
        if(owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected){
            //箱码
            mRequest.productInfoSpecificationMultiTenantAddDTO?.boxCodes = getBoxCodes()
            mRequest.noBoxCodeImgs = arrayListOf<String>()
        }else {
            //无码
            mRequest.productInfoSpecificationMultiTenantAddDTO?.boxCodes = arrayListOf<ImportProductListData.BottleCode>()
            mRequest.noBoxCodeImgs = noBoxListImgs.map { it.codeUrl }
        }

     if(checkRequest()){
         // id is set only by prepareProduct from a loaded detail, so a loaded product is edited
         // and a blank form is added.
         if(mRequest.id==null){
             mVM.addProduct(mRequest)
         }else{
             mVM.editProduct(mRequest)
         }

     }
    }



    /**
     * Copies a loaded detail into mRequest and replaces any previous specification DTO with a
     * fresh one. Null numbers become 0 and null strings become "". A shelfLiftType of 1 means long
     * shelf life, and any other value, including null, means it is not.
     */
    fun prepareProduct(productData:CustomProductDetailData){
        val syscache = SysCache.getInstance(owner)
        val dealerBaseId = syscache.loginData.dealerBaseId
        if(TextUtils.isEmpty(dealerBaseId)){
            owner.showToast("dealerBaseId is null")
            return
        }
        state = productData.state
        mRequest.dealerBaseId = dealerBaseId!!
        mRequest.id = productData?.id
        mRequest.brandId = productData?.brandId
        mRequest.imageUrl = productData?.imgurl?:""
        mRequest.firstDisplayCategoryId = productData?.displayFirstCategoryId
        mRequest.secondDisplayCategoryId = productData?.displaySecondCategoryId
        mRequest.productBrand = productData.brandName?:""
        mRequest.productName = productData.productName?:""
        mRequest.shelfLifeLongTime = when(productData.shelfLiftType){
            1 -> true
            else -> false
        }
        mRequest.bottleCodes = productData.bottleCodes?:arrayListOf()
        val dto = AddProductRequest.SpecificationMultiTenantAddDTO()
        dto.specificationId = productData.productInfoSpecId?:""
        dto.height = productData.psHeight?:0f
        dto.length = productData.psLength?:0f
        dto.name = productData.productInfoSpecName?:""
        dto.packageName = productData.packageName?:""
        dto.quantity = productData.quantity?:0
        dto.unitName = productData.unitName?:""
        dto.weight = productData.psWeight?:0f
        dto.width = productData.psWidth?:0f
        // A null suggested price becomes 0.0, which checkRequest treats as unset until the user
        // enters a price.
        dto.regularPrice = BigDecimal.valueOf(productData.suggestedRetailPrice?:0.toDouble())
        dto.regularPriceUnit = productData.suggestedRetailPriceUnit?:""
        mRequest.productInfoSpecificationMultiTenantAddDTO = dto
        mRequest.shopId = getShopId()

    }
     /**
      * Runs prepareProduct first so the DTO exists before the widgets are filled. Setting the text
      * fields then fires their watchers, which write the same values back into mRequest.
      */
     fun fillUIAndData(productData: CustomProductDetailData){
         prepareProduct(productData)
        owner.findViewById<EditText>(R.id.tv_add_product_name).setText(productData.productName)

        Glide.with(owner).load(productData.imgurl)
                .apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon))
                .into(owner.findViewById<ImageView>(R.id.tv_add_product_img))

        owner.findViewById<TextView>(R.id.tx_category_select).apply {
            text= productData.secondCategoryName
        }
        owner.findViewById<TextView>(R.id.tx_brand_select).apply {
            text= productData.brandName
        }
        owner.findViewById<CheckBox>(R.id.custom_import_shelf_life_cb).apply {
            isChecked = when(productData.shelfLiftType) {
                1 ->true
                else -> false
            }
        }
        //建议零售价
        owner.findViewById<EditText>(R.id.tx_shelf_regular_price_edit).setText(when(productData.suggestedRetailPrice) {
            null -> ""
            else -> String.format(Locale.US, "%.2f", productData.suggestedRetailPrice)
        })
        owner.findViewById<TextView>(R.id.tx_shelf_regular_price_select).apply {
            text= "元/"+productData.suggestedRetailPriceUnit
        }
        owner.findViewById<TextView>(R.id.tx_specification_select).apply {
            text= productData.productInfoSpecName
        }

        //条码
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected = (productData.bottleCodes?.isNotEmpty()?:false)
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected = !owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected
        //箱码
        owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected = (productData.boxCodes?.isNotEmpty()?:false)
        owner.findViewById<TextView>(R.id.tx_box_code_switch_off).isSelected = !owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected

         // Applied before the rows are added, so the visible section matches the loaded codes.
         updateBottleLayout()
        //添加条码布局
        productData.bottleCodes?.forEach {
            addBottle(it)
        }
         //添加箱码布局
         productData.boxCodes?.forEach {
             addBox(it)
         }


    }

    /**
     * Edit mode fills the form exactly as the add path does.
     */
    fun fillEditData(productDetail: CustomProductDetailData){
        fillUIAndData(productDetail)
    }

}
