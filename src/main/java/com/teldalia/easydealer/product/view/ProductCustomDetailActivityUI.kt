/*
 * Shows a read-only product detail screen inside the owning activity. createYjpView inflates the
 * layout, reads the product and shop ids from the launching intent, and sets up the title bar.
 * initData observes two view-model results: product detail and product edit. A successful detail
 * load runs fillUIAndData, which fills fixed text views, sets the bottle and box code switches,
 * and rebuilds both code lists as disabled rows. getProductDetail sends whatever ids the fields
 * hold at the time, so initIntent must have filled them first; createYjpView runs it before
 * returning the view.
 */
package com.teldalia.easydealer.product.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.product.bean.ShelfLiftTypeEnum
import com.teldalia.easydealer.product.bean.ShelfLiveUnitEnum
import com.teldalia.easydealer.product.bean.request.ProductDetailRequest
import com.teldalia.easydealer.product.bean.result.CustomProductDetailData
import com.teldalia.easydealer.product.bean.result.ImportProductListData
import com.teldalia.easydealer.product.vm.ProductCustomDetailViewModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class ProductCustomDetailActivityUI : BaseAnkoComponentUI<ProductCustomDetailViewModel, ProductCustomDetailActivity>() {
    /**
     * Stays empty when the intent has no extras or no value under the key, and getProductDetail
     * sends it unchanged in that case; mShopId behaves the same way.
     */
    var mProductId: String = ""
    var mShopId: String = ""

    override fun createYjpView(ui: AnkoContext<ProductCustomDetailActivity>): View {
        // The layout is inflated before the init steps because each of them looks views up by id
        // through the owner.
        ui.include<View>(R.layout.activity_product_import_custom_detail)
        initIntent()
        initUI()
        return  ui.view
    }

    fun initIntent(){

        val intent: Intent = getOwner().getIntent()
        // extras is null when the intent was started without any, and then both id fields keep
        // their empty defaults.
        val bundle: Bundle? = intent.extras
        if (null != bundle) {
            // Passing "" as the default keeps the field non-null when the key is missing from the
            // bundle.
            mProductId = bundle.getString(ProductImportActivity.UI_PARAM_PRODUCT_ID_KEY, "")
            mShopId = bundle.getString(ProductImportActivity.UI_PARAM_SHOP_ID_KEY, "")
        }
    }

    fun initUI(){
        initTitle()
        initFilter()
        initBottleLayout()
        initBoxCodeLayout()
        initBottomButton()
    }

    fun initBottleLayout() {
        val owner = getOwner()
    }

    fun initBoxCodeLayout() {
        val owner = getOwner()
    }

    /**
     * Reads isSelected from each "on" switch, which fillUIAndData sets just before calling this.
     * Each code kind then shows exactly one of its two containers. For box codes the toggled
     * container is box_code_layout, while addBox adds its rows to box_code_list.
     */
    fun updateBottleLayout() {
        // 是否有瓶码
        val owner = getOwner()
        if (owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected) {
            //有码
            owner.findViewById<LinearLayout>(R.id.bottle_no_code_layout).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.bottle_code_list).visibility = View.VISIBLE

        } else {
            //无码
            owner.findViewById<LinearLayout>(R.id.bottle_no_code_layout).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.bottle_code_list).visibility = View.GONE
        }

        // 是否有箱码
        if (owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected) {
            //有码
            owner.findViewById<LinearLayout>(R.id.box_no_code_layout).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.box_code_layout).visibility = View.VISIBLE

        } else {
            //无码
            owner.findViewById<LinearLayout>(R.id.box_no_code_layout).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.box_code_layout).visibility = View.GONE
        }
    }

    /**
     * Builds one read-only bottle row: the title and scan views are hidden and the text field is
     * disabled. The row is inflated with a null parent, so it only appears once it is added to
     * bottle_code_list below. With a null argument the image is not loaded and the field is left
     * empty.
     */
    fun addBottle(bottleCode: ImportProductListData.BottleCode? = null) {
        val layoutInflater = LayoutInflater.from(getOwner() as Context)
        val view =
            layoutInflater.inflate(R.layout.activity_product_import_custom_add_bottle_layout, null, false)
        // The tag holds a freshly created BottleCode, not the bottleCode passed in.
        view.tag = ImportProductListData.BottleCode()
        view.findViewById<TextView>(R.id.tx_custom_title).visibility = View.GONE
        val image = view.findViewById<ImageView>(R.id.img_custom_bottle_add)
        bottleCode?.let {
            Glide.with((getOwner() as FragmentActivity))
                .load(bottleCode.image)
                .apply(RequestOptions())
                .into(image)
        }
        view.findViewById<TextView>(R.id.tx_custom_bottle_scan).visibility = View.GONE
        val edTx = view.findViewById<EditText>(R.id.tx_custom_bottle)
        edTx.isEnabled = false
        // A null code, from a null argument or an entry without a code, gives an empty field.
        edTx.setText(bottleCode?.code)
        (getOwner() as FragmentActivity).findViewById<LinearLayout>(R.id.bottle_code_list)
            .addView(view)
    }

    /**
     * Uses the same row layout and steps as addBottle but appends to box_code_list. That list sits
     * inside the container that updateBottleLayout toggles for box codes.
     */
    fun addBox(box: ImportProductListData.BottleCode? = null) {
        val layoutInflater = LayoutInflater.from(getOwner() as Context)
        val view =
            layoutInflater.inflate(
                R.layout.activity_product_import_custom_add_bottle_layout,
                null,
                false
            )
        view.tag = ImportProductListData.BottleCode()
        view.findViewById<TextView>(R.id.tx_custom_title).visibility = View.GONE
        val image = view.findViewById<ImageView>(R.id.img_custom_bottle_add)

        box?.let {
            Glide.with((getOwner() as FragmentActivity))
                .load(box.image)
                .apply(RequestOptions())
                .into(image)
        }
        view.findViewById<TextView>(R.id.tx_custom_bottle_scan).visibility = View.GONE
        val edTx = view.findViewById<EditText>(R.id.tx_custom_bottle)
        edTx.isEnabled = false
        edTx.setText(box?.code)
        (getOwner() as FragmentActivity).findViewById<LinearLayout>(R.id.box_code_list)
            .addView(view)
    }

    fun initTitle() {
        val owner = getOwner()
        owner.findViewById<TextView>(R.id.tv_title).text = "商品详情"
        // The back arrow only finishes the activity; it does not confirm or save anything.
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
    }

    fun initFilter(){
        val owner = getOwner()
    }

    /**
     * Registers both observers with the owner as lifecycle owner. The owner is cast to
     * BaseActivity because the dialog, layout-state and reLogin calls come from that class.
     * Because needLogin is a constant true, the error-code check in both Error branches always
     * runs.
     */
    override fun initData() {
        val owner = (getOwner() as BaseActivity<*, *>)
        val needLogin = true
        getMVM().customProductDetail.observe(
            owner,
            Observer {

                when (it) {
                    is VmState.Loading -> {
                        owner.showLoadingDialog("加载中")
                        owner.showLoadingLayout()
                    }
                    is VmState.Success -> {
                        //设置商品数据
                        fillUIAndData(it.data)
                        // The data is filled in while the loading dialog is still shown, and the
                        // dialog is dismissed afterwards.
                        owner.dismissLoadingDialog()
                        owner.showSuccessLayout()
                    }
                    is VmState.TokenError -> {
                        owner.reLogin()
                    }
                    is VmState.Error -> {
                        // An error whose message is exactly the string 100102009 takes the same
                        // reLogin path as TokenError. Any other message is shown as a toast and on
                        // the error layout.
                        if (needLogin && it.error.errorMsg.equals("100102009")) {
                            owner.reLogin()
                        } else {
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                            owner.showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            })
        getMVM().editProductResult.observe(owner, Observer {

            when (it) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // After the toast the activity finishes. The dismiss and layout calls that
                    // follow still run on the finishing activity.
                    Toast.makeText(getOwner() as Context, "产品编辑成功!", Toast.LENGTH_SHORT).show()
                    getOwner().finish()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    owner.reLogin()
                }
                is VmState.Error -> {
                    if (needLogin && it.error.errorMsg.equals("100102009")) {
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
     * Finds the holder whose item view carries the same tag as itemView and removes it from the
     * list only; the view itself stays in its parent. Tags are compared with equals. If several
     * holders match, the last one wins: with tags [1, 2, 2] and itemView tagged 2, index 2 is
     * removed. With no match, nothing changes.
     */
    fun handleImageDelete(
        codeHolders: java.util.ArrayList<CodeImgHolder>,
        itemView: View
    ) {
        var index: Int? = null
        codeHolders.forEachIndexed { i, codeImgHolder ->
            if (codeImgHolder.noCodeItem.tag == itemView.tag) {
                index = i
            }
        }
        index?.let {
            // index is a var captured by the lambda above, so the compiler cannot smart-cast it.
            // The elvis operator supplies a non-null Int, and inside let the value is already
            // non-null.
            codeHolders.removeAt(index ?: -1)
        }
    }

    /**
     * Inflates a detached image item and tags it with the given number so handleImageDelete can
     * match it later. Its close button hands the whole item to onCloseClick. The url is only
     * stored in the holder; no image is loaded here.
     */
    fun getCodeImgHolder(
        url: String,
        tag: Int,
        onCloseClick: (itemView: View) -> Unit
    ): CodeImgHolder {
        val layoutInflater = LayoutInflater.from(getOwner() as Context)
        val noCodeItem =
            layoutInflater.inflate(
                R.layout.activity_product_import_custom_add_no_code_layout,
                null,
                false
            ) as RelativeLayout
        noCodeItem.tag = tag
        val codeView = noCodeItem.findViewById<ImageView>(R.id.img_custom_no_code_item)
        val closeView = noCodeItem.findViewById<ImageView>(R.id.img_custom_no_code_item_close)

        closeView.setOnClickListener {
            //删除图片地址
            onCloseClick(noCodeItem)
        }

        return CodeImgHolder(noCodeItem, codeView, closeView, url)
    }

    /**
     * Opens the single-image picker. type is passed as the request code, so the picked image comes
     * back to the owner activity under that same code.
     */
    fun addImage(type: Int) {
        //启动相册选择器
        val options =
            BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .needCamera(R.drawable.custom_import_product_icon)
                .withMediaPlaceHolderRes(R.drawable.custom_import_product_icon)
        Boxing.of(options)
            .withIntent(getOwner() as Context, BoxingActivity::class.java)
            .start(getOwner() as Activity, type)
    }


    /**
     * The result does not come back from this call; it arrives through the customProductDetail
     * observer set up in initData.
     */
    fun getProductDetail() {
        val request = ProductDetailRequest()
        request.id = mProductId
        request.shopId = mShopId
        getMVM().getProductDetail(request)
    }
    /**
     * Each text field gets its value and is set to black. The other steps read several fields of
     * productData, so the screen shows only what the latest Success carried.
     */
    fun fillUIAndData(productData: CustomProductDetailData) {
        // 产品名称
        val owner = getOwner()
        owner.findViewById<TextView>(R.id.tv_detail_product_name).run {
            text = productData.productName
            owner.findViewById<TextView>(R.id.tv_detail_product_name)
                .setTextColor(Color.parseColor("#000000"))
        }
        // 产品分类
        owner.findViewById<TextView>(R.id.tx_category_select).run {
            // Joins the two category levels with a slash. If either name is null, the string
            // template prints the word null in its place.
            text = "${productData.firstCategoryName}/${productData.secondCategoryName}"
            owner.findViewById<TextView>(R.id.tx_category_select)
                .setTextColor(Color.parseColor("#000000"))
        }
        // 产品品牌
        owner.findViewById<TextView>(R.id.tx_brand_select).run {
            text = productData.brandName
            owner.findViewById<TextView>(R.id.tx_brand_select)
                .setTextColor(Color.parseColor("#000000"))
        }
        // 商品包装价格单位
        val pricePackageUnit =
            if (TextUtils.isEmpty(productData.suggestedRetailPriceUnit)
                || productData.suggestedRetailPrice == null
            ) {
                "-"
            } else {
                "${
                    if (productData.suggestedRetailPrice != null)
                        String.format("%.2f", productData.suggestedRetailPrice)
                    else ""
                }元/${productData.suggestedRetailPriceUnit}"
            }
        owner.findViewById<TextView>(R.id.tx_shelf_regular_price_edit).run {
            text = pricePackageUnit
            owner.findViewById<TextView>(R.id.tx_shelf_regular_price_edit)
                .setTextColor(Color.parseColor("#000000"))
        }
        // 保质期
        var shelfLifeValue: String = ""
        // The permanent type shows 长期. Any other type shows the value followed by the unit's enum
        // name: a value of 12 with the month unit value gives 12月. If the unit code matches no
        // enum entry, only the value is shown, for example 12.
        when (productData.shelfLiftType) {
            ShelfLiftTypeEnum.永久.value -> shelfLifeValue =
                "长期"
            else -> {
                var liveUnit = ""
                when (productData.shelfLiveUnit) {
                    ShelfLiveUnitEnum.年.value -> liveUnit =
                        ShelfLiveUnitEnum.年.name
                    ShelfLiveUnitEnum.月.value -> liveUnit =
                        ShelfLiveUnitEnum.月.name
                    ShelfLiveUnitEnum.日.value -> liveUnit =
                        ShelfLiveUnitEnum.日.name
                }
                shelfLifeValue =
                    "${productData.shelfLiftValue}${liveUnit}"
            }
        }
        owner.findViewById<TextView>(R.id.tx_category_select)
            .setTextColor(Color.parseColor("#000000"))

        owner.findViewById<TextView>(R.id.tx_shelf_life_edit).run {
            text = shelfLifeValue
            owner.findViewById<TextView>(R.id.tx_shelf_life_edit)
                .setTextColor(Color.parseColor("#000000"))
        }
        // 商品规格
        owner.findViewById<TextView>(R.id.tx_specification_select).run {
            text = productData.productInfoSpecName
            owner.findViewById<TextView>(R.id.tx_specification_select)
                .setTextColor(Color.parseColor("#000000"))
        }
        //            瓶码按钮
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected =
            !productData.bottleCodes.isNullOrEmpty()
        // The "off" switch is always the opposite of "on", so exactly one of the pair is selected.
        // A null or empty bottleCodes list selects "off"; the box pair follows the same rule.
        owner.findViewById<TextView>(R.id.tx_bottle_code_switch_off).isSelected =
            !owner.findViewById<TextView>(R.id.tx_bottle_code_switch_on).isSelected
//box按钮
        owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected =
            !productData.boxCodes.isNullOrEmpty()
        owner.findViewById<TextView>(R.id.tx_box_code_switch_off).isSelected =
            !owner.findViewById<TextView>(R.id.tx_box_code_switch_on).isSelected

        // Must run after the four switch states are set, because it reads them to choose which
        // code containers to show.
        updateBottleLayout()


        (getOwner() as FragmentActivity).findViewById<LinearLayout>(R.id.bottle_code_list).removeAllViews()
        // The list was cleared just above, so a repeated Success does not stack duplicate rows. A
        // null bottleCodes leaves the list empty, and boxCodes works the same way below.
        productData.bottleCodes?.forEach {
            addBottle(it)
        }

        (getOwner() as FragmentActivity).findViewById<LinearLayout>(R.id.box_code_list).removeAllViews()
        productData.boxCodes?.forEach {
            addBox(it)
        }

    }


    /**
     * Groups a no-code image item with its image view, close button and url. handleImageDelete
     * identifies a holder by the tag on noCodeItem.
     */
    class CodeImgHolder(
        var noCodeItem: RelativeLayout,
        var codeView: ImageView,
        var closeView: ImageView,
        var codeUrl: String
    )

    fun initBottomButton() {

    }
}
