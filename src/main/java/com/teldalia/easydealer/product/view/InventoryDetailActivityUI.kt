/*
 * Builds and drives a detail screen for one stock order, showing either its inbound or its
 * outbound form depending on an intent flag. createYjpView inflates the layout and calls initUI,
 * which reads the order id and flag from the intent, sets the title and wires the back button and
 * the tap on the state text. initData subscribes to three view-model results (inbound detail,
 * outbound detail, traces); each one moves through loading, success and error states and updates
 * the shared loading dialog and page layouts. Detail results fill the header fields and append
 * product rows, while traces results open a dialog listing them. getStockDetail and traces only
 * start requests, and their results reach the screen through the observers, so initData must have
 * subscribed first.
 */
package com.teldalia.easydealer.product.view

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.product.bean.StockListState
import com.teldalia.easydealer.product.bean.request.StockDetailRequest
import com.teldalia.easydealer.product.bean.request.TracesRequest
import com.teldalia.easydealer.product.bean.result.InStockDetailData
import com.teldalia.easydealer.product.bean.result.OutStockDetailData
import com.teldalia.easydealer.product.bean.result.TracesData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData
import com.teldalia.easydealer.product.view.adapter.TracesItemAdapter
import com.teldalia.easydealer.product.vm.InventoryDetailViewModel
import kotlinx.android.synthetic.main.activity_inventory_detail.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.include

/**
 * The owner activity's synthetic view accessors are reached through getOwner().apply, so every
 * view write here runs with the activity as receiver.
 */
class InventoryDetailActivityUI : BaseAnkoComponentUI<InventoryDetailViewModel, InventoryDetailActivity>() {

    /**
     * initUI runs only after the layout is included, because it sets text and click listeners on
     * views from that layout.
     */
    override fun createYjpView(ui: AnkoContext<InventoryDetailActivity>): View = with(ui){
        include<View>(R.layout.activity_inventory_detail)
        initUI()
        view
    }
    /**
     * Set by the inbound success branch; with outStockDetailData it tells the traces error branch
     * whether any detail has been shown yet.
     */
    var inStockDetailData: InStockDetailData? = null
    var outStockDetailData: OutStockDetailData? = null
    var tracesDialog: AlertDialog? = null
    /**
     * Defaults to true and is overwritten from the intent in initIntent; it picks the title, the
     * detail request, the traces business type and the outbound row labels.
     */
    var isInStock = true
    /**
     * Shared by initIntent, which stores the order id, and getStockDetail and the state-text
     * click, which send or read it.
     */
    var request: StockDetailRequest = StockDetailRequest()
    /**
     * Each observer is bound to the owner activity's lifecycle; Loading shows both the dialog and
     * the loading layout, and Success or Error hides the dialog again.
     */
    override fun initData() {
        (getOwner() as BaseActivity<*, *>).apply {
            getMVM().getInStockDetailResult.observe(this) { result ->
                when(result){
                    is VmState.Success -> {
                        inStockDetailData = result.data
                        getOwner().apply {
                            tv_inventory_detail_state.text = result?.data?.stateName
                            tv_inventory_detail_type_label.text = "入库信息"
                            tv_inventory_detail_order_num.text = result?.data?.noteNo
                            tv_inventory_detail_order_time.text = result?.data?.createTime

                            // Visibility 8 is View.GONE and 0 is View.VISIBLE; inbound orders
                            // always hide the stock-user row and the fee row.
                            ll_inventory_detail_stock_user.visibility = 8
                            tv_inventory_detail_time_label.text = "入库时间："
                            tv_inventory_detail_warehouse_label.text = "入库仓库："
                            tv_inventory_detail_time.text = result?.data?.inStockTime
                            tv_inventory_detail_warehouse.text = result?.data?.warehouseName
                            tv_inventory_detail_address.text = result?.data?.warehouseAddress

                            ll_inventory_detail_fee.visibility = 8

                            tv_inventory_detail_product_num.text = "商品信息（${result?.data?.infoList?.size}）"

                            // Only an exact match with HOSTING.value selects HOSTING; every other
                            // value, null included, falls back to SELFT, and the background
                            // drawable below follows the same test.
                            tv_inventory_detail_order_type.text = (
                                if (result.data.warehouseType == ProductInventoryItemUIData.WarehouseType.HOSTING.value) ProductInventoryItemUIData.WarehouseType.HOSTING
                                else ProductInventoryItemUIData.WarehouseType.SELFT
                            ).type
                            tv_inventory_detail_order_type.backgroundResource =
                                if (result.data.warehouseType == ProductInventoryItemUIData.WarehouseType.HOSTING.value) R.drawable.product_icon_static_left_tg_bg
                                else R.drawable.product_icon_static_left_zy_bg
                        }
                        initInStockInfoList(result.data)
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {
                        // Only an error message equal to this exact code sends the user to
                        // re-login; any other message is toasted and shown on the error layout.
                        var contains = result?.error?.errorMsg == "100102009".toString()
                        if (contains) {
                            reLogin()
                        } else {
                            result?.error?.errorMsg?.let { showToast(this, it) }
                            dismissLoadingDialog()
                            showErrorLayout(result.error?.errorMsg)
                        }
                    }
                }
            }
            getMVM().getOutStockDetailResult.observe(this) { result ->
                when(result){
                    is VmState.Success -> {
                        outStockDetailData = result.data
                        getOwner().apply {
                            tv_inventory_detail_state.text = result?.data?.stateName
                            tv_inventory_detail_type_label.text = "出库信息"
                            tv_inventory_detail_order_num.text = result?.data?.noteNo
                            tv_inventory_detail_order_time.text = result?.data?.createTime

                            // The stock-user row is shown only for HOSTING orders; a null
                            // warehouseType hides it through the elvis fallback.
                            ll_inventory_detail_stock_user.visibility = result?.data?.warehouseType?.let {
                                if (it == ProductInventoryItemUIData.WarehouseType.HOSTING.value) 0
                                else 8
                            } ?: 8
                            tv_inventory_detail_time_label.text = "出库时间："
                            tv_inventory_detail_warehouse_label.text = "出库仓库："
                            tv_inventory_detail_time.text = result?.data?.outStockTime
                            tv_inventory_detail_warehouse.text = result?.data?.warehouseName
                            tv_inventory_detail_address.text = result?.data?.warehouseAddress

                            // The fee summary is shown only when the order state equals
                            // StockListState.已出库.value.
                            ll_inventory_detail_fee.visibility = if(result?.data?.state == StockListState.已出库.value) 0 else 8

                            tv_inventory_detail_product_num.text = "商品信息（${result?.data?.infoList?.size}）"

                            tv_inventory_detail_order_type.text = (
                                if (result.data.warehouseType == ProductInventoryItemUIData.WarehouseType.HOSTING.value) ProductInventoryItemUIData.WarehouseType.HOSTING
                                else ProductInventoryItemUIData.WarehouseType.SELFT
                            ).type
                            tv_inventory_detail_order_type.backgroundResource =
                                if (result.data.warehouseType == ProductInventoryItemUIData.WarehouseType.HOSTING.value) R.drawable.product_icon_static_left_tg_bg
                                else R.drawable.product_icon_static_left_zy_bg

                            tv_inventory_detail_fee_total.text = "¥"+result?.data?.totalFee
                            tv_inventory_detail_fee_inventory.text = "¥"+result?.data?.totalWarehouseFee
                            tv_inventory_detail_fee_delivery.text = "¥"+result?.data?.totalTransportFee

                            // Rendered as name and mobile number joined by a hyphen.
                            tv_inventory_detail_stock_user.text = "${result?.data?.stockUser?.name}-${result?.data?.stockUser?.mobileNo}"
                        }
                        initOutStockInfoList(result.data)
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {
                        var contains = result?.error?.errorMsg == "100102009".toString()
                        if (contains) {
                            reLogin()
                        } else {
                            result?.error?.errorMsg?.let { showToast(this, it) }
                            dismissLoadingDialog()
                            showErrorLayout(result.error?.errorMsg)
                        }
                    }
                }
            }
            // A traces result does not replace the page; success opens the dialog and re-shows the
            // success layout over the detail already loaded.
            getMVM().tracesResult.observe(this) { result ->
                when(result){
                    is VmState.Success -> {
                        showTracesDialog(result.data)
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }
                    is VmState.Loading -> {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                    is VmState.TokenError -> {
                        reLogin()
                    }
                    is VmState.Error -> {
                        var contains = result?.error?.errorMsg == "100102009".toString()
                        if (contains) {
                            reLogin()
                        } else {
                            result?.error?.errorMsg?.let { showToast(this, it) }
                            dismissLoadingDialog()
                            // Falls back to the error layout only when neither detail has loaded,
                            // so a failed traces call leaves an already shown order visible.
                            if (inStockDetailData == null && outStockDetailData == null) showErrorLayout(result.error?.errorMsg)
                            else showSuccessLayout()
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates one product row per infoList entry and appends it to the product container; each
     * call adds rows after any already present, and a null infoList adds none.
     */
    fun initInStockInfoList(inStockDetailData: InStockDetailData) {
        getOwner().apply {
            inStockDetailData.infoList?.forEach{
                var view = LayoutInflater.from(getOwner()).inflate(R.layout.activity_inventory_detail_product_item, null)
                view?.findViewById<TextView>(R.id.img_inventory_product_fee)?.visibility = 8
                view?.findViewById<TextView>(R.id.img_inventory_product_title)?.text = it.productName
                view?.findViewById<TextView>(R.id.img_inventory_product_specification)?.text = "规格：${it.productSpec}"
                view?.findViewById<TextView>(R.id.img_inventory_product_order_num)?.text = "申请入库数量：${it.countStr}"
                view?.findViewById<TextView>(R.id.img_inventory_product_real_num)?.text = "实际入库数量：${it.actualCountStr}"
                // Glide is bound to the owner activity, so the image request follows that
                // activity's lifecycle.
                Glide.with(this).load(it.imageUrl).into(view?.findViewById<ImageView>(R.id.img_inventory_product_icon) as ImageView)
                tv_inventory_detail_product_list.addView(view)
            }
        }

    }
    /**
     * Same row building as the inbound list, but the quantity labels follow isInStock and the
     * per-row fee line is shown only for the 已出库 state.
     */
    fun initOutStockInfoList(outStockDetailData: OutStockDetailData) {
        getOwner().apply {
            outStockDetailData.infoList?.forEach{
                var view = LayoutInflater.from(getOwner()).inflate(R.layout.activity_inventory_detail_product_item, null)
                view?.findViewById<TextView>(R.id.img_inventory_product_fee)?.visibility = 8
                view?.findViewById<TextView>(R.id.img_inventory_product_title)?.text = it.productName
                view?.findViewById<TextView>(R.id.img_inventory_product_specification)?.text = "规格：${it.productSpec}"
                view?.findViewById<TextView>(R.id.img_inventory_product_order_num)?.text = "申请${if(isInStock) "入库" else "出库"}数量：${it.countStr}"
                view?.findViewById<TextView>(R.id.img_inventory_product_real_num)?.text = "实际${if(isInStock) "入库" else "出库"}数量：${it.actualCountStr}"
                view?.findViewById<TextView>(R.id.img_inventory_product_fee)?.visibility = if(outStockDetailData.state == StockListState.已出库.value) 0 else 8
                // Shows the row's delivery fee and storage fee, both in yuan.
                view?.findViewById<TextView>(R.id.img_inventory_product_fee)?.text = "配送费:${it.transportFee}元 仓储费:${it.warehouseFee}元"
                Glide.with(this).load(it.imageUrl).into(view?.findViewById<ImageView>(R.id.img_inventory_product_icon) as ImageView)
                tv_inventory_detail_product_list.addView(view)
            }
        }
    }


    /**
     * initIntent must come first, because the title and the click handler below depend on the
     * isInStock and orderId it loads.
     */
    fun initUI(){
        initIntent()
        getOwner().apply {
            tv_title.text = if(isInStock) "入库单详情" else "出库单详情"
            layout_back.setOnClickListener {
                getOwner().finish()
            }
            // Tapping the state requests traces for the stored order id, with an empty string when
            // it is null, and business type 3 for inbound or 2 for outbound.
            tv_inventory_detail_state.setOnClickListener {
                var orderId = if(isInStock) inStockDetailData?.noteNo else outStockDetailData?.noteNo
                traces(request.orderId?:"", if(isInStock) 3 else 2 )
            }
        }
    }

    /**
     * Toggles between the empty placeholder and the scrolling content; the default true shows the
     * content.
     */
    fun loadCompleted(isCompleted: Boolean = true) = with(getOwner()) {
        empty_ll.visibility = if (isCompleted) 8 else 0
        sl_inventory_detail_content.visibility = if (isCompleted) 0 else 8
    }

    /**
     * Each call creates a new dialog and overwrites tracesDialog; each dialog's OK button
     * dismisses that same dialog.
     */
    fun showTracesDialog(datas: ArrayList<TracesData>): Unit = with(getOwner() as Context){
        // Each call inflates a fresh dialog layout whose list is filled from datas through
        // TracesItemAdapter.
        var view = LayoutInflater.from(getOwner()).inflate(R.layout.dialog_traces_layout, null, false)
        view.findViewById<RecyclerView>(R.id.rv_traces).run {
            layoutManager = LinearLayoutManager(getOwner())
            adapter = TracesItemAdapter(getOwner(), datas)
        }
        // The dialog uses the TransparentDialog style, so the inflated layout supplies all of its
        // visible framing.
        val dialog = AlertDialog.Builder(this, R.style.TransparentDialog).setView(view).create()
        view.findViewById<TextView>(R.id.tv_traces_ok).setOnClickListener {
            dialog.dismiss()
        }
        tracesDialog = dialog
        tracesDialog?.show()
    }

    /**
     * Returns a handler whose isDisplay is always false.
     */
    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            override fun isDisplay(): Boolean {
                return false
            }
        }
    }

    /**
     * Without extras both fields keep their defaults; with extras a missing order id becomes an
     * empty string and a missing flag becomes true.
     */
    fun initIntent() {
        var inventoryDetailActivity = getOwner()
        inventoryDetailActivity.intent.extras?.let {
            request.orderId = it.getString(InventoryDetailActivity.UI_PARAM_ORDER_ID_KEY,"")
            isInStock = it.getBoolean(InventoryDetailActivity.UI_PARAM_IS_IN_STOCK_KEY,true)
        }
    }

    /**
     * Starts the request only; the result comes back through the matching observer registered in
     * initData.
     */
    fun getStockDetail(){
        if(isInStock){
            getMVM().getInStockDetail(request)
        }else{
            getMVM().getOutStockDetail(request)
        }
    }
    /**
     * Builds a fresh TracesRequest on each call; the local request shadows the detail request
     * field, which is left unchanged.
     */
    fun traces(orderId: String, bussinessType: Int){
        var request = TracesRequest()
        request.orderId = orderId
        request.bussinessType = bussinessType
        getMVM().traces(request)
    }

}
