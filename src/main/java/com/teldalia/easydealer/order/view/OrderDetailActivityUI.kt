/*
 * Builds the order detail screen and binds it to OrderDetailViewModel. createYjpView inflates the
 * layout, reads the order id and warehouse type from the launching intent, then sets up the title
 * and back button. getOrderDetail sends the stored request. The observer registered in initData
 * turns each loading, success or error state into dialog, layout and tip changes on the owning
 * activity. initIntent must fill the request before getOrderDetail is called.
 */
package com.teldalia.easydealer.order.view

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.order.bean.request.OrderDetailRequest
import com.teldalia.easydealer.order.bean.request.ReturnDetailRequest
import com.teldalia.easydealer.order.bean.result.OrderDetailData
import com.teldalia.easydealer.order.vm.OrderDetailViewModel
import com.teldalia.easydealer.product.bean.enum_.WarehouseType
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class OrderDetailActivityUI: BaseAnkoComponentUI<OrderDetailViewModel, OrderDetailActivity>() {
    /**
     * Defaults to HOSTING when the intent carries no extras or no value under the warehouse key.
     */
    var warehouseType: Int = WarehouseType.HOSTING.value
    var orderDetailRequest: OrderDetailRequest = OrderDetailRequest()
    var returnDetailRequest: ReturnDetailRequest = ReturnDetailRequest()

    override fun createYjpView(ui: AnkoContext<OrderDetailActivity>): View = with(ui) {
        include<View>(R.layout.activity_order_detail)
        // initIntent runs after the layout is included and before initUI, and initUI's
        // findViewById calls need the included views to exist.
        initIntent()
        initUI()
        return ui.view
    }

    fun initUI() {
        val owner = getOwner()
        owner.findViewById<TextView>(R.id.tv_title).text = "订单详情"

        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                owner.finish()
            }

        })

    }

    fun initIntent() {
        val intent = getOwner().intent
        intent.extras?.let {
            warehouseType = it.getInt(OrderActivity.UI_PARAM_WAREHOUSE_KEY, WarehouseType.HOSTING.value)
            // If the extras lack orderId, getString yields null and the request carries no order
            // id.
            orderDetailRequest.orderId = it.getString("orderId")

        }
    }

    override fun initData() {
        val owner = getOwner() as BaseActivity<*, *>
        getMVM().orderDetailResult
                .observe(owner, Observer<VmState<OrderDetailData>> { state ->
                    when (state) {
                        is VmState.Loading -> {
                            owner.showLoadingDialog("加载中")
                            owner.showLoadingLayout()
                        }
                        is VmState.Success -> {
                            val data = state.data
                            val ownerDetail = getOwner()
                            // A null shouldDeliveryTime leaves the tip as the layout set it. An
                            // empty one hides the tip. Any other value shows the tip with the
                            // payment-received message that embeds that time.
                            if (data.shouldDeliveryTime != null) {
                                ownerDetail.findViewById<TextView>(R.id.tv_order_detail_tips).visibility = if (TextUtils.isEmpty(data.shouldDeliveryTime)) View.GONE else View.VISIBLE
                                ownerDetail.findViewById<TextView>(R.id.tv_order_detail_tips).text = "买家已付款，请在${data.shouldDeliveryTime}前发货"
                            }
                            owner.dismissLoadingDialog()
                            owner.showSuccessLayout()
                        }
                        is VmState.TokenError -> owner.reLogin()
                        is VmState.Error -> {
                            // this message value means the login has expired
                            if (state.error.errorMsg == "100102009") {
                                owner.reLogin()
                            } else {
                                // Any other error is shown as a toast, the loading dialog is
                                // closed, and the activity's error layout is called with the
                                // message.
                                owner.showToast(state.error.errorMsg)
                                owner.dismissLoadingDialog()
                                owner.showErrorLayout(state.error.errorMsg)
                            }
                        }
                    }
                })
    }

    fun getOrderDetail() {
        getMVM().orderDetail(orderDetailRequest)
    }



}
