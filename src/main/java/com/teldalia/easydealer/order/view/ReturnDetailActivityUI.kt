/*
 * Builds the return-detail screen shown by ReturnDetailActivity. createYjpView inflates
 * activity_return_detail into the Anko container, copies the order type, warehouse type and
 * returnId from the launching intent, and wires the title and back button. initData observes the
 * view model's returnDetailResult and turns each VmState into a loading state, filled-in fields, a
 * re-login or an error layout. getReturnDetail sends returnDetailRequest to the view model.
 * returnId is only filled once createYjpView has run initIntent, and results are only shown after
 * initData has registered its observer.
 */
package com.teldalia.easydealer.order.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.order.bean.enum_.OrderType
import com.teldalia.easydealer.order.bean.request.OrderDetailRequest
import com.teldalia.easydealer.order.bean.request.ReturnDetailRequest
import com.teldalia.easydealer.order.bean.result.ReturnDetailData
import com.teldalia.easydealer.order.vm.ReturnDetailViewModel
import com.teldalia.easydealer.product.bean.enum_.WarehouseType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class ReturnDetailActivityUI : BaseAnkoComponentUI<ReturnDetailViewModel, ReturnDetailActivity>() {

    /**
     * Defaults to the HOSTING value; initIntent replaces it whenever the intent carries extras.
     */
    var warehouseType = WarehouseType.HOSTING.value
    var orderType = OrderType.销售单.value
    var orderDetailRequest = OrderDetailRequest()
    /**
     * Holds the returnId read by initIntent and is the request that getReturnDetail sends.
     */
    var returnDetailRequest = ReturnDetailRequest()


    override fun createYjpView(ui: AnkoContext<ReturnDetailActivity>): View {

        // Inflate the layout and attach it to the Anko container
        val manager: ViewManager = ui
        // Gets the Context behind the AnkoContext; with theme 0, Anko returns that context without
        // a theme wrapper before the LayoutInflater is looked up.
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the layout is attached separately by AnkoInternals.addView
        // on the next line.
        val view = inflater.inflate(R.layout.activity_return_detail, null)
        AnkoInternals.addView(manager, view)
        // initIntent runs before the view is returned, so the request fields are already set when
        // the owner asks for data.
        initIntent()
        initUI()
        return ui.view
    }

    fun initUI() {
        // The cast throws ClassCastException if this component is given an owner that is not a
        // ReturnDetailActivity.
        val owner = owner as ReturnDetailActivity
        owner.findViewById<TextView>(R.id.tv_title).text = "订单详情"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
    }

    fun initIntent() {
        val owner = owner as ReturnDetailActivity
        val intent = owner.intent
        val bundle = intent.extras
        // With no extras, both types keep their defaults and returnId keeps whatever
        // ReturnDetailRequest starts with.
        if (bundle != null) {
            orderType = bundle.getInt(OrderActivity.UI_PARAM_ORDER_TYPE_KEY, OrderType.销售单.value)
            warehouseType = bundle.getInt(OrderActivity.UI_PARAM_WAREHOUSE_KEY, WarehouseType.HOSTING.value)
            // getString gives null when the intent has no "returnId" entry.
            returnDetailRequest.returnId = bundle.getString("returnId")
        }
    }


    override fun initData() {
        val activity = owner as BaseActivity<*, *>
        val tips: Boolean? = true
        // The observer is tied to the activity's lifecycle, so LiveData only delivers states while
        // the activity is started and drops the observer when it is destroyed.
        getMVM<ReturnDetailViewModel>().returnDetailResult.observe(activity, Observer<VmState<ReturnDetailData>> { state ->
            when (state) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data = state.data
                    val uiOwner = owner
                    // Each pair maps a TextView id to its labelled text; orEmpty turns null fields
                    // into an empty value, so the label still shows. A returnAmount of 12.5 gives
                    // "¥12.50", and a null one gives "¥0". Each item becomes one line of name,
                    // spec, ×count and ¥total, with a null total shown as 0.
                    mapOf(R.id.tv_return_detail_no to "退货单号：${data.orderNo.orEmpty()}", R.id.tv_return_detail_state to "状态：${data.stateContent.orEmpty()}",
                        R.id.tv_return_detail_type to "退货类型：${data.returnType.orEmpty()}", R.id.tv_return_detail_delivery_mode to "退货方式：${data.deliveryModeStr.orEmpty()}",
                        R.id.tv_return_detail_delivery_type to "物流公司：${data.deliveryType.orEmpty()}", R.id.tv_return_detail_swap_order to "物流单号：${data.swapOrderId.orEmpty()}",
                        R.id.tv_return_detail_contact to "联系人：${data.contact.orEmpty()}", R.id.tv_return_detail_phone to "联系方式：${data.phone.orEmpty()}",
                        R.id.tv_return_detail_time to "退货时间：${data.returnTime.orEmpty()}", R.id.tv_return_detail_store to "配送库房：${data.totalStoreMes.orEmpty()}",
                        R.id.tv_return_detail_reason to "退货原因：${data.reason.orEmpty()}", R.id.tv_return_detail_instructions to "退货说明：${data.returnInstructions.orEmpty()}",
                        R.id.tv_return_detail_receive_address to "收货地址：${data.receiveAddress.orEmpty()}", R.id.tv_return_detail_cus_shop to "客商：${data.cusShopName.orEmpty()}",
                        R.id.tv_return_detail_cus_name to "客户名称：${data.cusName.orEmpty()}", R.id.tv_return_detail_cus_phone to "客户电话：${data.cusPhoneNumber.orEmpty()}",
                        R.id.tv_return_detail_cus_address to "客户地址：${data.cusAddress.orEmpty()}", R.id.tv_return_detail_source to "订单来源：${data.source.orEmpty()}",
                        R.id.tv_return_detail_shop to "店铺名称：${data.shopName.orEmpty()}",
                        R.id.tv_return_detail_amount to "退货金额：¥" + (data.returnAmount?.let { String.format("%.2f", it.toDouble()) } ?: "0"),
                        R.id.tv_return_detail_items to data.items.orEmpty().joinToString("\n") { "${it.productName.orEmpty()} ${it.productSpec.orEmpty()} ×${it.productCount.orEmpty()} ¥${it.returnTotalAmount ?: 0}" }
                    ).forEach { (id, text) -> uiOwner.findViewById<TextView>(id).text = text }
                    // The dialog opened in the Loading branch is closed only after every field has
                    // been written.
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    // A token failure goes straight to reLogin and does not show the error layout.
                    activity.reLogin()
                }
                is VmState.Error -> {
                    // With tips enabled, this error code means the session is no longer valid
                    if (tips == true && state.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        // Any other error message is shown both as a toast and on the error
                        // layout, and the loading dialog is closed.
                        activity.showToast(state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
    }

    fun getReturnDetail() {
        // Only starts the load; the result reaches the screen through the returnDetailResult
        // observer set up in initData.
        getMVM<ReturnDetailViewModel>().returnDetail(returnDetailRequest)
    }

}
