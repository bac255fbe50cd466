/*
 * Runs the shop-management screen: it inflates the layout, picks the shop to edit from the cached
 * dealer list, asks the view model for that shop's info and, on success, writes the info into the
 * views. Edits flow into one UpdateShopInfoRequest. The fill methods change it as edit screens
 * return, an upload callback adds logo and detail-image URLs, and the OK button sends it through
 * the view model. Switching tabs swaps the current shop, resets the request and the image list,
 * and reloads. Results are handled by observers registered in initData, which also registers this
 * class as the upload callback.
 */
package com.teldalia.easydealer.personal.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.utils.ImageCompressor
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.UploadCloudUtils
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.personal.bean.request.ShopInfoRequest
import com.teldalia.easydealer.personal.bean.request.UpdateShopInfoRequest
import com.teldalia.easydealer.personal.bean.result.ShopInfoData
import com.teldalia.easydealer.personal.bean.ui.ShopImageUIData
import com.teldalia.easydealer.personal.view.adapter.ShopManagerImageAdapter
import com.teldalia.easydealer.personal.view.adapter.SimpleItemTouchHelperCallback
import com.teldalia.easydealer.personal.view.widget.BottomShopManagerPopupWindow
import com.teldalia.easydealer.personal.vm.ShopManagerViewModel
import com.teldalia.easydealer.product.bean.enum_.ShopType
import com.teldalia.easydealer.product.view.adapter.OnRecyclerItemClickListener

import java.io.File

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements IUploadState so finished uploads come back to onSucess, and OnTabSelectedListener so
 * the 实仓联营 and 虚仓联营 tabs can switch the shop being edited.
 */
class ShopManagerActivityUI : BaseAnkoComponentUI<ShopManagerViewModel, ShopManagerActivity>(), UploadCloudUtils.IUploadState, XTabLayout.OnTabSelectedListener {
    /**
     * The shop whose shopId is used both to load info and to submit edits; while it is null,
     * getShopInfo and updateShop send nothing.
     */
    var currentShop: LoginData.DealerInfo? = null
    /**
     * Kept as a field so the next fillUIAndData can detach it before attaching a new one, and so
     * the long-press listener can start drags with whichever helper is current.
     */
    var detailImgsItemTouchHelper: ItemTouchHelper? = null
    /**
     * The last cached dealer whose dealerBusinessType matches 虚仓; if several match, the later one
     * in the cache overwrites the earlier.
     */
    var emptyWarehouse: LoginData.DealerInfo? = null
    /**
     * Records which picker request the pending upload belongs to; onSucess routes the uploaded URL
     * by this value.
     */
    var imageSelectCode = ShopManagerActivity.REQUEST_CODE_SHOP_IMG
    /**
     * The last cached dealer whose dealerBusinessType matches 实仓, chosen the same way as
     * emptyWarehouse.
     */
    var realWarehouse: LoginData.DealerInfo? = null
    var shopCount = 0
    var shops: List<LoginData.DealerInfo> = ArrayList()
    /**
     * Detail images shown in the grid. Once fillUIAndData has run, the last entry is an add-image
     * placeholder with an empty URL, and new uploads are inserted in front of it.
     */
    var shopImageUIDatas: ArrayList<ShopImageUIData> = ArrayList()
    /**
     * Created on first use with the owning activity as its context.
     */
    val uploadCloudUtils: UploadCloudUtils by lazy { UploadCloudUtils(this@ShopManagerActivityUI.owner as Context) }
    /**
     * Collects every edit made on this screen until updateShop sends it; fields that no edit
     * touches stay as a fresh request leaves them.
     */
    var updateShopInfoRequest: UpdateShopInfoRequest = UpdateShopInfoRequest()
    var mRequest = ShopInfoRequest()

    /**
     * The layout is inflated without a parent and then added to the Anko container, so initUI's
     * findViewById lookups on the activity can find its views.
     */
    override fun createYjpView(ui: AnkoContext<ShopManagerActivity>): View {
        // Inflate the shop manager layout into the Anko container
        val manager: ViewManager = ui
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.activity_shop_manager, null)
        AnkoInternals.addView(manager, view)
        initIntent()
        initUI()
        return ui.view
    }

    fun initIntent() {
        this.owner.intent.extras
    }

    /**
     * initShopParam must run before getShopInfo, because it sets currentShop, which getShopInfo
     * reads.
     */
    fun initUI() {
        initTitle()
        initShopParam()
        initFilter()
        initBottomButton()
        getShopInfo()
    }

    fun initShopParam() {
        // Scans the cached hosted-and-own dealers to find one real and one virtual warehouse
        // dealer.
        for (dealerInfo in SysCache.getInstance(this.owner as Context).hostingAndSelf) {
            if (dealerInfo.dealerBusinessType != null && dealerInfo.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value) {
                this.emptyWarehouse = dealerInfo
            }
            if (dealerInfo.dealerBusinessType != null && dealerInfo.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.实仓.value) {
                this.realWarehouse = dealerInfo
            }
        }
        // A real warehouse wins when both exist. With only a 虚仓 dealer, the virtual one is used;
        // with neither, currentShop stays null and nothing loads.
        this.currentShop = if (hasRealWarehouse) this.realWarehouse else this.emptyWarehouse
        ((this.owner as FragmentActivity).findViewById<View>(R.id.xt_tab_shop_layout) as XTabLayout?)?.let { tabLayout ->
            if (hasRealWarehouse) {
                // Tabs are added real first, so tab 0 always matches the shop that currentShop was
                // set to above. For example, with both dealers the tabs are [实仓联营, 虚仓联营].
                tabLayout.addTab(tabLayout.newTab().setTag(ShopType.实仓联营.value).setText(ShopType.实仓联营.type))
            }
            if (hasEmptyWarehouse) {
                tabLayout.addTab(tabLayout.newTab().setTag(ShopType.虚仓联营.value).setText(ShopType.虚仓联营.type))
            }
            // Each tab's tag holds the ShopType value that onTabSelected switches on.
            tabLayout.addOnTabSelectedListener(this)
            tabLayout.getTabAt(0)?.select()
        }
    }

    val hasRealWarehouse: Boolean
        get() = this.realWarehouse != null

    val hasEmptyWarehouse: Boolean
        get() = this.emptyWarehouse != null

    override fun onTabSelected(tab: XTabLayout.Tab?) {
        val shopType = tab?.tag as Int
        // An unrecognised tag falls back to the real warehouse dealer, the same default as
        // initShopParam.
        this.currentShop = when (shopType) {
            ShopType.实仓联营.value -> {
                this.realWarehouse
            }
            ShopType.虚仓联营.value -> {
                this.emptyWarehouse
            }
            else -> {
                this.realWarehouse
            }
        }
        // Each shop's edits start from its own loaded data.
        this.updateShopInfoRequest = UpdateShopInfoRequest()
        this.shopImageUIDatas = ArrayList()
        // The request and image list were just replaced, so fillUIAndData will seed both again
        // from the newly loaded shop.
        getShopInfo()
    }

    override fun onTabUnselected(p0: XTabLayout.Tab?) {
    }

    override fun onTabReselected(p0: XTabLayout.Tab?) {
    }

    fun initBottomButton() {
        (this.owner as FragmentActivity).findViewById<Button>(R.id.btn_food_shop_manager_ok).setOnClickListener {
            updateShop()
        }
    }

    /**
     * Sets the screen title and makes the back icon finish the activity.
     */
    fun initTitle() {
        val shopManagerActivity = this.owner
        (shopManagerActivity.findViewById<TextView>(R.id.tv_title) as TextView).text = "店铺管理"
        (shopManagerActivity.findViewById<ImageView>(R.id.layout_back) as ImageView).setOnClickListener { shopManagerActivity.finish() }
    }

    fun initFilter() {
        val shopManagerActivity = this.owner
    }

    /**
     * initUfile runs first so the upload callback is registered. Both observers are tied to the
     * activity's lifecycle.
     */
    override fun initData() {
        initUfile()
        val activity = this.owner as BaseActivity<*, *>
        this.mVM.shopInfoResult.observe(activity, object : Observer<VmState<ShopInfoData>> {
            override fun onChanged(vmState: VmState<ShopInfoData>?) {
                // A null state matches no branch and falls through to the empty else, so nothing
                // happens.
                vmState.let {
                    when (it) {
                        is VmState.Loading -> {
                            activity.showLoadingDialog("加载中")
                            activity.showLoadingLayout()
                        }
                        is VmState.Success -> {
                            // The data is written into the views before the loading dialog is
                            // dismissed.
                            fillUIAndData(it.data)
                            activity.dismissLoadingDialog()
                            activity.showSuccessLayout()
                        }
                        is VmState.TokenError -> {
                            // A token error goes straight to reLogin without dismissing the
                            // loading dialog.
                            activity.reLogin()
                        }
                        is VmState.Error -> {
                            // An error whose message equals this exact code is treated like a
                            // token error. Any other message is shown as a toast and on the error
                            // layout.
                            if (it.error.errorMsg == "100102009") {
                                activity.reLogin()
                            } else {
                                activity.showToast(it.error.errorMsg)
                                activity.dismissLoadingDialog()
                                activity.showErrorLayout(it.error.errorMsg)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        // Same state handling as shopInfoResult, except that success shows a toast and finishes
        // the activity.
        this.mVM.updateShopResult.observe(activity, object : Observer<VmState<Any>> {
            override fun onChanged(vmState: VmState<Any>?) {
                vmState.let {
                    when (it) {
                        is VmState.Loading -> {
                            activity.showLoadingDialog("加载中")
                            activity.showLoadingLayout()
                        }
                        is VmState.Success -> {
                            (this@ShopManagerActivityUI.owner as Context).toast("店铺编辑成功!")
                            // finish() only schedules the activity's end, so the dismiss and
                            // layout calls below still run in this callback.
                            this@ShopManagerActivityUI.owner.finish()
                            activity.dismissLoadingDialog()
                            activity.showSuccessLayout()
                        }
                        is VmState.TokenError -> {
                            activity.reLogin()
                        }
                        is VmState.Error -> {
                            if (it.error.errorMsg == "100102009") {
                                activity.reLogin()
                            } else {
                                activity.showToast(it.error.errorMsg)
                                activity.dismissLoadingDialog()
                                activity.showErrorLayout(it.error.errorMsg)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }

    /**
     * The request code is stored before anything else so onSucess knows where the upload belongs.
     * With null data nothing is uploaded, but the code is still updated.
     */
    fun handlerImageSelect(requestCode: Int, resultCode: Int, data: Intent?) {
        this.imageSelectCode = requestCode
        if (data != null) {
            val thumbnailPath = displayThumbnail(data)
            // Only detail images (REQUEST_CODE_SHOP_IMG) are checked with verifyBitmap. The logo
            // (REQUEST_CODE_LOGO_IMG) is uploaded without that check.
            if (requestCode != ShopManagerActivity.REQUEST_CODE_SHOP_IMG || YUtil.verifyBitmap(thumbnailPath, null, null, null)) {
                // The local path is handed over before the upload starts, and the URL arrives
                // later in onSucess.
                this.uploadCloudUtils.setLocalImgUrl(thumbnailPath)
                this.uploadCloudUtils.uploadFile(File(thumbnailPath))
            } else {
                (this.owner as Context).toast("最多上传5张，仅支持(JPG,PNG,GIF)格式")
            }
        }
    }

    /**
     * Only the first picked item is used. Anything that is not an ImageMedia, and an empty or
     * missing result, gives an empty string.
     */
    fun displayThumbnail(data: Intent): String {
        val baseMedias = Boxing.getResult(data)
        var baseMedia: BaseMedia? = null
        if (baseMedias != null) {
            if (baseMedias.size > 0) {
                baseMedia = baseMedias[0]
            }
        }
        return if (baseMedia is ImageMedia) {
            // EXIF data is stripped only when compression succeeds; the thumbnail path is returned
            // either way.
            if (baseMedia.compress(ImageCompressor(this.owner as Context))) {
                baseMedia.removeExif()
            }
            baseMedia.thumbnailPath
        } else ""
    }

    override fun onSucess(url: String) {
        var findViewById: RecyclerView
        // Routes the uploaded URL by the code stored in handlerImageSelect: a detail image goes
        // into the grid, and the logo goes into the request.
        when (this.imageSelectCode) {
            ShopManagerActivity.REQUEST_CODE_SHOP_IMG -> {
                // Inserting at size - 1 keeps the placeholder last. For example, [a, b,
                // placeholder] has size 3, so the new URL goes in at index 2, giving [a, b, new,
                // placeholder].
                this.shopImageUIDatas.add(this.shopImageUIDatas.size - 1, ShopImageUIData(url))
                findViewById = (this.owner as FragmentActivity).findViewById<RecyclerView>(R.id.et_edit_shop_images)
                (findViewById.adapter as ShopManagerImageAdapter).setData(this.shopImageUIDatas)
            }
            ShopManagerActivity.REQUEST_CODE_LOGO_IMG -> {
                // Only an uploaded logo sets shopLogo in the request. The preview loads the remote
                // URL and shows the error drawable if it cannot be loaded.
                this.updateShopInfoRequest.shopLogo = url
                Glide.with(this.owner as FragmentActivity).load(url).apply(RequestOptions().error(R.drawable.custom_import_product_sub_icon)).into(((this.owner as FragmentActivity).findViewById<View>(R.id.img_shop_logo_icon) as ImageView?)!!)
            }
        }
    }

    fun initUfile() {
        // Registers this class so upload results reach onSucess and onUploadFailed.
        this.uploadCloudUtils.setIUploadState(this)
        this.uploadCloudUtils.setDeleteFile(false)
    }

    override fun onUploadFailed(errorMsg: String) {
    }

    fun addImage(type: Int) {
        // `type` becomes the request code later passed to handlerImageSelect: REQUEST_CODE_SHOP_IMG
        // for detail images, REQUEST_CODE_LOGO_IMG for the logo.
        Boxing.of(BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.custom_import_product_icon).withMediaPlaceHolderRes(R.drawable.custom_import_product_icon)).withIntent(this.owner as Context, BoxingActivity::class.java).start(this.owner as Activity, type)
    }

    fun fillUIAndData(shopInfoData: ShopInfoData) {
        val shopManagerActivity = this.owner
        // The edits start from the loaded settings, so the describe and bulletin results have a setting to go into.
        if (this.updateShopInfoRequest.dealerPcShopSetting == null) shopInfoData.dealerPcShopSetting?.let {
            // Null text fields become empty strings and a null image list becomes an empty mutable
            // list, so the request never starts with nulls here.
            this.updateShopInfoRequest.dealerPcShopSetting = UpdateShopInfoRequest.DealerPcShopSetting(it.shopIntroduction ?: "",
                    it.announcementDetail ?: "", it.shopDetailIntroduction ?: "", it.shopDeatilIntroductionUrl ?: "", it.imgIntroductionList ?: mutableListOf())
        }
        (Glide.with(this.owner as FragmentActivity).load(shopInfoData.shopLogo) as RequestBuilder<Drawable?>).into((shopManagerActivity.findViewById<View>(R.id.img_shop_logo_icon) as ImageView?)!!)
        shopManagerActivity.findViewById<LinearLayout>(R.id.ll_shop_manager_warehouse).apply {
            // The warehouse row is shown only when the current shop's dealerBusinessType equals
            // the ShopType.实仓联营 value.
            this.visibility = if (this@ShopManagerActivityUI.currentShop?.dealerBusinessType == ShopType.实仓联营.value) View.VISIBLE else View.GONE
            this.setOnClickListener {
                // Opens the warehouse screen with the loaded list and expects no result back.
                AnkoInternals.internalStartActivity(this@ShopManagerActivityUI.owner as Context, ShopManagerWarehouseActivity::class.java, arrayOf<Pair<String, Any?>>(Pair("shopWarehouses", shopInfoData.shopWarehouses)))
            }
        }
        (shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_warehouse) as TextView).text = shopInfoData.shopWarehouses?.map { it.name }?.joinToString(",")
        shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_name).apply {
            this.text = shopInfoData.shopName
            this.setOnClickListener {
                // Each edit screen uses its own request code (REQUEST_CODE_SHOP_NAME to
                // REQUEST_CODE_SHOP_BULLETIN) so its result can be told apart when it returns.
                AnkoInternals.internalStartActivityForResult(this@ShopManagerActivityUI.owner as Activity, ShopManagerEditNameActivity::class.java, ShopManagerActivity.REQUEST_CODE_SHOP_NAME, arrayOf<Pair<String, Any?>>(Pair("shopName", shopInfoData.shopName)))
            }
        }
        (shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_category) as TextView).text = shopInfoData.saleStatisticalGroup
        (shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_sub_category) as TextView).text = shopInfoData.saleCategory

        shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_area).apply {
            // A null county set shows as an empty string. The area screen gets the same joined
            // text and is started without expecting a result.
            val shopArea = shopInfoData.cuntySet?.joinToString(",") ?: ""
            this.text = shopArea
            this.setOnClickListener {
                AnkoInternals.internalStartActivity(this@ShopManagerActivityUI.owner as Context, ShopManagerEditAreaActivity::class.java, arrayOf<Pair<String, Any?>>(Pair("shopArea", shopArea)))
            }
        }

        // This runs after the joined names were written, so a null or empty warehouse list
        // replaces them with the single warehouseName.
        if (shopInfoData.shopWarehouses.isNullOrEmpty()) (shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_warehouse) as TextView).text = shopInfoData.warehouseName
        shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_service_phone).apply {
            this.text = shopInfoData.serviceTelephone
            this.setOnClickListener {
                // Each edit screen receives the value loaded from the server, not an edit already
                // held in updateShopInfoRequest.
                AnkoInternals.internalStartActivityForResult(this@ShopManagerActivityUI.owner as Activity, ShopManagerEditPhoneActivity::class.java, ShopManagerActivity.REQUEST_CODE_SHOP_PHONE, arrayOf<Pair<String, Any?>>(Pair("shopPhone", shopInfoData.serviceTelephone)))
            }
        }
        shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_des).apply {
            this.text = shopInfoData.dealerPcShopSetting?.shopIntroduction
            this.setOnClickListener {
                AnkoInternals.internalStartActivityForResult(this@ShopManagerActivityUI.owner as Activity, ShopManagerEditDescribeActivity::class.java, ShopManagerActivity.REQUEST_CODE_SHOP_DESCRIBE, arrayOf<Pair<String, Any?>>(Pair("shopDescribe", shopInfoData.dealerPcShopSetting?.shopIntroduction)))
            }
        }
        shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_bulletin).apply {
            this.text = shopInfoData.dealerPcShopSetting?.announcement
            this.setOnClickListener {
                AnkoInternals.internalStartActivityForResult(this@ShopManagerActivityUI.owner as Activity, ShopManagerEditBulletinActivity::class.java, ShopManagerActivity.REQUEST_CODE_SHOP_BULLETIN, arrayOf<Pair<String, Any?>>(Pair("shopBulletin", shopInfoData.dealerPcShopSetting?.announcement)))
            }
        }
        (shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_remark) as TextView).setOnClickListener {
            // The remark screen is started without a request code, so it sends nothing back
            // through the fill methods.
            AnkoInternals.internalStartActivity(this@ShopManagerActivityUI.owner as Context, ShopManagerEditRemarkActivity::class.java, arrayOf<Pair<String, Any?>>(Pair("shopDetailDescribe", shopInfoData.dealerPcShopSetting?.shopDetailIntroduction)))
        }
        (shopManagerActivity.findViewById<ImageView>(R.id.img_shop_logo_icon) as ImageView).setOnClickListener { addImage(ShopManagerActivity.REQUEST_CODE_LOGO_IMG) }
        (shopManagerActivity.findViewById<TextView>(R.id.tx_shop_manager_preview_demo) as TextView).setOnClickListener {
            BottomShopManagerPopupWindow("店铺管理", this@ShopManagerActivityUI.owner as Context).showAtLocation(it, R.drawable.shop_manager_demo2)
        }
        // Only the shop's first load fills the image list; a tab switch empties it first.
        if (this.shopImageUIDatas.isEmpty()) {
            // Each loaded image URL becomes a grid item. If the loaded settings have no image
            // list, the grid starts with no images.
            this.shopImageUIDatas = shopInfoData.dealerPcShopSetting?.imgIntroductionList?.map { ShopImageUIData(it) } as? ArrayList<ShopImageUIData> ?: arrayListOf<ShopImageUIData>()
            // Adds the trailing add-image placeholder. For example, two loaded URLs give [u1, u2,
            // placeholder].
            this.shopImageUIDatas.add(ShopImageUIData("", false))
        }
        val findViewById = (this.owner as FragmentActivity).findViewById<RecyclerView>(R.id.et_edit_shop_images)
        val adapter = ShopManagerImageAdapter(this.owner as Context, this.shopImageUIDatas)
        // Five columns, with 1 being the vertical orientation constant.
        findViewById.layoutManager = StaggeredGridLayoutManager(5, 1)
        adapter.setItemClickListener(object : OnItemClickListener<ShopImageUIData> {
            override fun onItemClick(data: ShopImageUIData, position: Int) {
                // This listener always asks for a new detail image; which items actually trigger
                // it is decided by the adapter.
                this@ShopManagerActivityUI.addImage(ShopManagerActivity.REQUEST_CODE_SHOP_IMG)
            }
        })
        adapter.shopImageListener = object : ShopManagerImageAdapter.ShopImageListener {
            override fun onDeleteClick(index: Int, data: ShopImageUIData) {
                // Removes the item from the field list by adapter index, then redraws the whole
                // grid.
                this@ShopManagerActivityUI.shopImageUIDatas.removeAt(index)
                adapter.notifyDataSetChanged()
            }
        }
        // Checked before the helper is replaced: a null helper means this is the first fill, and
        // so the first time the touch listener is needed.
        val firstFill = this.detailImgsItemTouchHelper == null
        // Detaches the previous helper so that only one helper handles drags on the grid after a
        // reload.
        this.detailImgsItemTouchHelper?.attachToRecyclerView(null)
        // The callback receives the same adapter and list, so a drag reorders the images that
        // updateShop later reads.
        this.detailImgsItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(adapter, this.shopImageUIDatas))
        this.detailImgsItemTouchHelper?.attachToRecyclerView((this.owner as FragmentActivity).findViewById(R.id.et_edit_shop_images))
        findViewById.setAdapter(adapter)
        // Added only on the first fill. The listener reads the helper field at call time, so one
        // listener keeps working after later fills replace the helper.
        if (firstFill) findViewById.addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById) {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
            }

            override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder) {
                // The trailing "add image" item cannot be dragged
                if (viewHolder.layoutPosition != this@ShopManagerActivityUI.shopImageUIDatas.size - 1) {
                    // With [a, b, c, placeholder], the size is 4, so positions 0 to 2 can be
                    // dragged and position 3 cannot.
                    this@ShopManagerActivityUI.detailImgsItemTouchHelper?.startDrag(viewHolder)
                }
            }
        })
    }

    fun fillShopName(name: String) {
        // Stores the edited name for submission and shows it in place of the loaded one.
        this.updateShopInfoRequest.shopName = name
        ((this.owner as FragmentActivity).findViewById<View>(R.id.tx_shop_manager_name) as TextView).text = this.updateShopInfoRequest.shopName
    }

    fun fillShopPhones(phones: ArrayList<String>) {
        // The phones are joined with commas; ["a", "b"] becomes "a,b", and an empty list becomes
        // an empty string.
        this.updateShopInfoRequest.serviceTelephone = phones.joinToString(",")
        ((this.owner as FragmentActivity).findViewById<View>(R.id.tx_shop_manager_service_phone) as TextView).text = this.updateShopInfoRequest.serviceTelephone
    }

    fun fillShopDescribe(describe: String) {
        // If the loaded info had no dealerPcShopSetting, the safe call skips this assignment and
        // the label is set to null.
        this.updateShopInfoRequest.dealerPcShopSetting?.shopIntroduction = describe
        ((this.owner as FragmentActivity).findViewById<View>(R.id.tx_shop_manager_des) as TextView).text = this.updateShopInfoRequest.dealerPcShopSetting?.shopIntroduction
    }

    fun fillShopBulletin(bulletin: String) {
        // The edited bulletin goes into announcementDetail, and the label reads back from there.
        // It behaves the same as describe when there is no setting.
        this.updateShopInfoRequest.dealerPcShopSetting?.announcementDetail = bulletin
        ((this.owner as FragmentActivity).findViewById<View>(R.id.tx_shop_manager_bulletin) as TextView).text = this.updateShopInfoRequest.dealerPcShopSetting?.announcementDetail
    }

    fun getShopInfo() {
        // Without a current shop or a shopId, no request is made and the screen keeps whatever it
        // shows.
        this.currentShop?.shopId?.let {
            val map = HashMap<String, String>()
            map["shopId"] = it
            // The result arrives through the shopInfoResult observer registered in initData.
            this.mVM.shopInfo(map)
        }
    }

    fun updateShop() {
        this.currentShop?.shopId?.let {
            // The shop id is set at send time, so it always matches the tab selected at that
            // moment.
            this.updateShopInfoRequest.shopId = it
            // The detail images on screen, less the add placeholder, are the ones the shop keeps.
            ((this.owner as FragmentActivity).findViewById<RecyclerView>(R.id.et_edit_shop_images).adapter as? ShopManagerImageAdapter)?.let { a ->
                this.updateShopInfoRequest.dealerPcShopSetting?.imgIntroductionList = a.getBuzData().toMutableList() }
            // Sends the whole accumulated request; the outcome comes back through the
            // updateShopResult observer.
            this.mVM.updateShop(this.updateShopInfoRequest)
        }
    }
}
