/*
 * Drives the screen for adding or editing one product SKU's price across a set of regions. Intent
 * extras fill two request objects before the views are set up, and the price field keeps one of
 * them up to date. In edit mode the region list is loaded through the view model. Its result
 * becomes a province, city and county tree, each child list headed by an "全部" entry. The tree is
 * pruned to selected nodes and handed to the adapter. On submit, the region ids are collected from
 * the adapter's tree and sent as an add or edit request, and success sets the result and closes
 * the screen.
 */
package com.teldalia.easydealer.product.view

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.InputFilter.DecimalDigitsInputFilter
import com.teldalia.easydealer.product.bean.request.EditRegionPriceRequest
import com.teldalia.easydealer.product.bean.request.ShopRegionRequest
import com.teldalia.easydealer.product.bean.result.ProvinceData
import com.teldalia.easydealer.product.bean.ui.Area
import com.teldalia.easydealer.product.bean.ui.ProvinceUIData
import com.teldalia.easydealer.product.view.adapter.EditRegionPriceAdapter
import com.teldalia.easydealer.product.vm.EditRegionPriceViewModel
import com.teldalia.easydealer.setOnTextChanged

import java.math.BigDecimal
import java.util.Locale

import kotlinx.android.synthetic.main.activity_product_add_region_price.*

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivityForResult

class EditRegionPriceActivityUI : BaseAnkoComponentUI<EditRegionPriceViewModel, EditRegionPriceActivity>() {
    /**
     * Read from the intent; it picks the title, whether the price field is pre-filled, whether the
     * region list is preloaded and whether submit adds or edits.
     */
    var isEdit = false
    var priceUnit: String? = ""
    /**
     * This one object is shared: the price field writes regionPrice on each change, and
     * addRegionPrice or editRegionPrice fill regionSaleIdList before sending it.
     */
    var editRegionPriceRequest = EditRegionPriceRequest()
    var shopRegionRequest = ShopRegionRequest()
    /**
     * Holds the pruned, selected-only tree shown in the list; it is also passed as "areas" when
     * the area picker opens.
     */
    var mProvinceList: ArrayList<Area>? = ArrayList()

    /**
     * initIntent must run before initUI, since initUI reads isEdit, priceUnit and regionPrice.
     */
    override fun createYjpView(ui: AnkoContext<EditRegionPriceActivity>): View {
        ui.include<View>(R.layout.activity_product_add_region_price)
        initIntent()
        initUI()
        return ui.view
    }


    fun initIntent() {
        isEdit = owner.intent.getBooleanExtra("isEdit", false)
        priceUnit = owner.intent.getStringExtra("priceUnit")
        editRegionPriceRequest.shopId = owner.intent.getStringExtra("shopId")
        editRegionPriceRequest.productSkuId = owner.intent.getStringExtra("productSkuId")
        editRegionPriceRequest.detailId = owner.intent.getStringExtra("detailId")
        try {
            // The price is rounded to two decimals with Locale.US so the separator is always a
            // dot; "12.5" becomes "12.50" and then BigDecimal 12.50. A missing or non-numeric
            // extra throws, the exception is swallowed, and regionPrice keeps its default.
            editRegionPriceRequest.regionPrice = BigDecimal("%.2f".format(Locale.US, owner.intent.getStringExtra("price").toDouble()))
        } catch (e: Exception) {

        }
        shopRegionRequest.detailId = owner.intent.getStringExtra("detailId")
        shopRegionRequest.productSkuId = owner.intent.getStringExtra("productSkuId")
        shopRegionRequest.shopId = owner.intent.getStringExtra("shopId")
    }

    fun initUI() {
        handleUIAddState()
        owner.layout_back.setOnClickListener {
            owner.finish()
        }
        owner.rv_area_price.apply {
            adapter = EditRegionPriceAdapter(owner, ArrayList())
            layoutManager = LinearLayoutManager(owner)
        }
        owner.ev_product_edit_area_price_rule.apply {
            if (isEdit) {
                // In edit mode the field shows the rounded price, for example "12.50".
                setText(editRegionPriceRequest.regionPrice.toString())
            } else {
                hint = "请输入"
            }
            // The text is parsed on every change; text that BigDecimal rejects, such as an empty
            // field, is ignored and the last parsed value stays in the request.
            setOnTextChanged { s, _, _, _ ->
                try {
                    editRegionPriceRequest.regionPrice = BigDecimal(s.toString())
                } catch (e: Exception) {

                }
            }
            filters = arrayOf(DecimalDigitsInputFilter())
        }

        //根据商品规格，显示 售价单位
        owner.tv_product_edit_sale_specification_rule.apply {
            text = " 元/$priceUnit"
        }
        owner.et_area_price_edit.setOnClickListener {
            // The picker receives the same detailId, productSkuId and shopId as the request, plus
            // the currently selected tree.
            owner.startActivityForResult<SelectAreaActivity>(EditRegionPriceActivity.UI_PARAM_AREA_REQUEST_CODE, "detailId" to editRegionPriceRequest.detailId,
                    "productSkuId" to owner.intent.getStringExtra("productSkuId"),
                    "shopId" to owner.intent.getStringExtra("shopId"),
                    "areas" to getSelectAreaList(mProvinceList))
        }

        owner.btn_area_price_add.setOnClickListener {
            // Validation reads the field text itself, not regionPrice. Empty or unparsable text
            // counts as 0.0 and is rejected like a typed zero.
            val areaPrice = owner.ev_product_edit_area_price_rule.text.toString().toDoubleOrNull() ?: 0.0
            if (areaPrice == 0.0) {
                toast("未填写区域批发价格")
                return@setOnClickListener
            }
            // Region ids come from the adapter's current data, so what the list shows is exactly
            // what gets sent.
            if (getAreaIds().isEmpty()) {
                toast("未选择区域")
                return@setOnClickListener
            }
            if (isEdit) {
                editRegionPrice()
            } else {
                addRegionPrice()
            }

        }

        // Only edit mode preloads existing regions; the answer arrives in the listShopRegionResult
        // observer set up in initData.
        if (owner.mU.isEdit) {
            owner.mU.getRegionList()
        }

    }

    /**
     * All three observers share the same error and loading handling. An Error whose errorMsg
     * equals "100102009" is sent to re-login, the same as TokenError. Any other error is toasted
     * and shown in the error layout.
     */
    override fun initData() {

        mVM.listShopRegionResult.observe(owner, Observer {
            when (it) {
                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }

                //显示 dialog
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()

                }
                is VmState.Success -> {
                    val data = it.data

                    // Builds the tree bottom-up: counties first, then cities, then provinces, so
                    // each parent's child list is complete before it is attached.
                    val resultList = ArrayList<Area>()
                    data?.forEach { itData ->
                        val itProvinceUIData = ProvinceUIData(itData)
                        val tmpCityUiList = ArrayList<Area>()
                        itData.citys?.forEach { itCity ->
                            val tmpCountryUIList = ArrayList<Area>()
                            val itCityUiData = ProvinceUIData.CityUIData(itCity)

                            itCity.countys?.forEach { itCounty ->
                                val itCountryUIList = ProvinceUIData.CityUIData.CountryUIData(itCounty).apply {
                                    // Counties are leaves: they get an empty child list and point
                                    // back to their city.
                                    mChilds = ArrayList()
                                    mParent = itCityUiData
                                }
                                tmpCountryUIList.add(itCountryUIList)

                            }
                            // The "全部" entry is inserted at index 0 before the list is attached,
                            // so it heads each city's county list.
                            addAllItem(itCityUiData, tmpCountryUIList)

                            itCityUiData.apply {
                                mChilds = tmpCountryUIList
                                mParent = itProvinceUIData
                            }

                            tmpCityUiList.add(itCityUiData)

                        }

                        addAllItem(itProvinceUIData, tmpCityUiList)

                        itProvinceUIData.apply {
                            mChilds = tmpCityUiList
                            // Provinces are roots, so their parent is null.
                            mParent = null
                        }

                        resultList.add(itProvinceUIData)

                    }

                    // Only selected nodes reach the adapter, via getSelectAreaList.
                    changeUI(resultList)

                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
            }
        })

        mVM.addProductResult.observe(owner, Observer {
            when (it) {
                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }

                //显示 dialog
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()

                }
                is VmState.Success -> {
                    toast("区域价格添加成功！")
                    // The result code tells ProductDetailActivity that a region price changed.
                    owner.setResult(ProductDetailActivity.RESULT_CODE_UI_AREA_PRICE_UPDATE)
                    owner.finish()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
            }
        })

        mVM.editProductResult.observe(owner, Observer {
            when (it) {
                is VmState.TokenError -> {
                    owner.reLogin()
                }

                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(it.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(it.error.errorMsg)
                    }
                }

                //显示 dialog
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()

                }
                is VmState.Success -> {
                    toast("区域价格修改成功！")

                    owner.setResult(ProductDetailActivity.RESULT_CODE_UI_AREA_PRICE_UPDATE)
                    owner.finish()
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
            }
        })
    }

    /**
     * Puts a synthetic "全部" child built with id "-1" at index 0 of areaList. It counts as selected
     * only when the parent is selected and none of its real children are. For example, a selected
     * city whose counties are all unselected gets a selected "全部"; if any county is selected, "全部"
     * is unselected. A Province parent gets a city-type entry, a City parent gets a county-type
     * entry, and any other type gets nothing.
     */
    fun addAllItem(area: Area, areaList: ArrayList<Area>) {

        var allSelect = false
        if (area.selected) {
            allSelect = true
            areaList.forEach {
                if (it.selected) {
                    allSelect = false
                }

            }
        }
        if (area.type == Area.AreaType.Province) {
            areaList.add(0,
                    ProvinceUIData.CityUIData().run {
                        data = ProvinceData.CityData("-1", "全部", allSelect)
                        selected = allSelect
                        mParent = area
                        this
                    })
        } else if (area.type == Area.AreaType.City) {
            areaList.add(0,
                    ProvinceUIData.CityUIData.CountryUIData().run {
                        data = ProvinceData.CityData.CountyData("-1", "全部", allSelect)
                        selected = allSelect
                        mParent = area
                        this
                    })
        }
    }

    private fun handleUIAddState() {
        owner?.apply {
            tv_title?.apply {
                text = if (isEdit) "编辑区域价格" else "新增区域价格"
            }
        }
    }

    /**
     * Walks the tree recursively, appending ids to areaIds. Provinces only recurse. A "-1" city
     * entry stands for its whole province and adds the province id; a "-1" county entry adds its
     * city id. Any other county adds its own id. For example, province P with children [全部] gives
     * [P], and city C with children [全部, K1] gives [C, K1].
     */
    fun fillAreaIdList(areas: List<Area>?, areaIds: ArrayList<String>) {
        areas?.forEach {
            if (it.type == Area.AreaType.Province) {
                fillAreaIdList(it.mChilds, areaIds)
            } else if (it.type == Area.AreaType.City) {
                if (it.itemId == "-1") {
                    it.mParent?.let { areaIds.add(it.itemId) }
                } else {
                    fillAreaIdList(it.mChilds, areaIds)
                }
            } else if (it.type == Area.AreaType.Country) {
                if (it.itemId == "-1") {
                    it.mParent?.let { areaIds.add(it.itemId) }
                } else {
                    areaIds.add(it.itemId)
                }
            }
        }
    }

    /**
     * The pruned tree is stored before it is handed to the adapter, so the picker later opens with
     * the same selection.
     */
    fun changeUI(data: ArrayList<Area>) {

        mProvinceList = getSelectAreaList(data)
        mProvinceList?.let {
            (owner.rv_area_price.adapter as? EditRegionPriceAdapter)?.setData(it)
        }
    }

    /**
     * Keeps selected provinces, their selected cities and those cities' selected counties,
     * including selected "全部" entries. mChilds is reassigned on the original nodes, so the input
     * tree is pruned in place. Only the top-level list is new, and a null input gives an empty
     * list.
     */
    fun getSelectAreaList(allAreaList: ArrayList<Area>?): ArrayList<Area> {
        val tmpList = ArrayList<Area>()
        allAreaList?.forEach {
            if (it.selected) {
                val itSelectCityUiList = ArrayList<Area>()
                it.mChilds.forEach { itCity ->
                    if (itCity.selected) {
                        val tmpCountryUIList = ArrayList<Area>()
                        itCity.mChilds.forEach { itCountry ->
                            if (itCountry.selected) {
                                tmpCountryUIList.add(itCountry)
                            }
                        }

                        itCity.mChilds = tmpCountryUIList

                        itSelectCityUiList.add(itCity)
                    }
                }

                it.mChilds = itSelectCityUiList

                tmpList.add(it)
            }
        }

        return tmpList
    }

    /**
     * If the adapter is missing or not an EditRegionPriceAdapter, the walk receives null and the
     * list stays empty.
     */
    fun getAreaIds(): ArrayList<String> {
        val areaIds = ArrayList<String>()
        fillAreaIdList((owner.rv_area_price.adapter as? EditRegionPriceAdapter)?.mData, areaIds)
        return areaIds
    }

    fun getRegionList() {
        val request = shopRegionRequest
        mVM.listshopRegion(request)
    }

    /**
     * The shared request's regionSaleIdList is overwritten on each submit; editRegionPrice and
     * addRegionPrice differ only in which view-model call they make.
     */
    fun editRegionPrice() {
        val request = editRegionPriceRequest
        request.regionSaleIdList = getAreaIds()
        mVM.editRegionPrice(request)
    }

    fun addRegionPrice() {
        val request = editRegionPriceRequest
        request.regionSaleIdList = getAreaIds()
        mVM.addRegionPrice(request)
    }
}
