/*
 * Binds each ReturnListData row into the order_adapter_item layout, showing the return number,
 * state, product and package counts, the amount, a product sub-list and the action buttons. The
 * more toggle's selected flag decides whether the sub-list shows its first five products or all of
 * them. bindData clears that flag on every bind, so a recycled row always starts collapsed. The
 * four return action buttons appear only when orderType is 退货单, warehouseType is SELFT and
 * returnState matches. Their clicks pass the row to returnAction when one is set.
 */
package com.teldalia.easydealer.order.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.order.bean.enum_.OrderState
import com.teldalia.easydealer.order.bean.enum_.OrderType
import com.teldalia.easydealer.order.bean.result.ReturnListData
import com.teldalia.easydealer.product.bean.enum_.WarehouseType

/**
 * The list defaults to an empty mutable list, and CommonAdapter inflates
 * R.layout.order_adapter_item for every row.
 */
class ReturnItemAdapter(context: Context, stockListData: MutableList<ReturnListData> = mutableListOf()) : CommonAdapter<ReturnListData>(context, stockListData, R.layout.order_adapter_item) {

    /**
     * Receives the action button clicks; while it is null, those clicks do nothing.
     */
    var returnAction: ReturnAction? = null

    /**
     * Compared only in isSelft; init starts it at WarehouseType.HOSTING.
     */
    var warehouseType = 0



    /**
     * Only the OrderType.退货单 value lets the return action buttons show; null hides them like any
     * other value.
     */
    var orderType: Int? = null

    /**
     * With these starting values none of the return action buttons can show until the caller sets
     * orderType to 退货单 and warehouseType to SELFT before binding.
     */
    init {
        orderType = OrderType.销售单.value
        warehouseType = WarehouseType.HOSTING.value
    }

    /**
     * True only when warehouseType equals WarehouseType.SELFT.value.
     */
    fun isSelft(): Boolean {
        return warehouseType == WarehouseType.SELFT.value
    }

    /**
     * Sets every view and listener again on each call, because a recycled ViewHolder still holds
     * the previous row's text, visibility and expansion state.
     */
    override fun bindData(holder: ViewHolder, orderData: ReturnListData, position: Int) {
        val tv_order_no = holder.getView(R.id.tv_order_no) as TextView
        tv_order_no.text = "订单编号 ：" + orderData.returnOrderNo
        //订单状态
        val tv_order_state = holder.getView(R.id.tv_order_state) as TextView
        tv_order_state.text = orderData.stateName
        tv_order_state.setTextColor(Color.parseColor("#2F80FB"))
        //订单种数
        val tv_order_type_num = holder.getView(R.id.tv_order_type_num) as TextView
        tv_order_type_num.text = "共" + orderData.productCount + "种"
        //订单数量
        val tv_order_num = holder.getView(com.mirito.dealer.R.id.tv_order_num) as TextView
        tv_order_num.text = "${orderData.totalPackageCount}大件${orderData.totalUnitCount}小件"
        //价格
        val tv_order_total_num = holder.getView(R.id.tv_order_total_num) as TextView
        tv_order_total_num.text = Html.fromHtml("合计<font color=\"#F6511D\">￥" + (orderData.returnAmount?.let { String.format("%.2f", it.toDouble()) } ?: "0") + "</font>")
        //更多
        val tv_order_info_item_list_more = holder.getView(R.id.ll_order_info_item_list_more) as TextView
        val ll_order_info_item_list = holder.getView(R.id.ll_order_info_item_list) as LinearLayout
        val infoReturn = orderData.returnOrderDetaileds
        // The toggle appears only when there are more than five details; with five or fewer, or a
        // null list, it stays hidden.
        if (infoReturn != null && infoReturn.size > 5) {
            tv_order_info_item_list_more.visibility = View.VISIBLE
        } else {
            tv_order_info_item_list_more.visibility = View.GONE
        }
        // Resetting the selected flag and the label here makes a reused row collapsed again, even
        // if its previous row was expanded.
        tv_order_info_item_list_more.isSelected = false
        tv_order_info_item_list_more.text = "更多"
        // setCompoundDrawables draws nothing without bounds, so the icon gets 30 by 30 before it
        // is attached; the click handler does the same.
        tv_order_info_item_list_more.setCompoundDrawables(null, null, context.resources.getDrawable(R.drawable.icon_inventory_list_more).apply { setBounds(0, 0, 30, 30) }, null)
        // Each click flips the selected flag, swaps the label and icon, then rebuilds the sub-list
        // from the current row's details. For example, with 8 details a collapsed list shows
        // indices 0 to 4 and an expanded list shows all 8.
        tv_order_info_item_list_more.setOnClickListener {
            tv_order_info_item_list_more.isSelected = !tv_order_info_item_list_more.isSelected
            tv_order_info_item_list_more.text = if (tv_order_info_item_list_more.isSelected) "收回" else "更多"
            val drawable = context.resources.getDrawable(if (tv_order_info_item_list_more.isSelected) R.drawable.icon_inventory_list_shrink else R.drawable.icon_inventory_list_more)
            drawable.setBounds(0, 0, 30, 30)
            tv_order_info_item_list_more.setCompoundDrawables(null, null, drawable, null)
            // The children are cleared first, so a rebuild never appends a second copy of the
            // products.
            ll_order_info_item_list.removeAllViews()
            val details = orderData.returnOrderDetaileds
            if (details != null && !details.isEmpty()) {
                for (i in details.indices) {
                    val detail = details[i]
                    // Inflating with a null parent leaves the child unattached until addView
                    // places it in the list.
                    val child_view = LayoutInflater.from(context).inflate(R.layout.adapter_order_child_item, null)
                    val tv_order_item_name = child_view.findViewById<View>(R.id.tv_order_item_name) as TextView
                    tv_order_item_name.text = detail.productName
                    val tv_order_item_price = child_view.findViewById<View>(R.id.tv_order_item_price) as TextView
                    tv_order_item_price.text = "¥" + (detail.sellPrice?.let { String.format("%.2f", it.toDouble()) } ?: "0") + "/" + detail.sellUnit
                    val tv_order_item_count = child_view.findViewById<View>(R.id.tv_order_item_count) as TextView
                    tv_order_item_count.text = "X" + detail.countStr
                    if (!tv_order_info_item_list_more.isSelected) {
                        if (i < 5) {
                            ll_order_info_item_list.addView(child_view)
                        }
                    } else {
                        ll_order_info_item_list.addView(child_view)
                    }
                }
            }
        }
        //具体信息
        ll_order_info_item_list.removeAllViews()
        // Because the toggle was just cleared above, this first build always adds at most the
        // first five details; a null or empty list leaves the container empty.
        val info = orderData.returnOrderDetaileds
        if (info != null && !info.isEmpty()) {
            for (i in info.indices) {
                val detail = info[i]
                val child_view = LayoutInflater.from(context).inflate(R.layout.adapter_order_child_item, null)
                (child_view.findViewById<View>(R.id.tv_order_item_name) as TextView).text = detail.productName//商品名

                (child_view.findViewById<View>(R.id.tv_order_item_price) as TextView).text = "¥" + (detail.sellPrice?.let { String.format("%.2f", it.toDouble()) } ?: "0") + "/" + detail.sellUnit//单价
                (child_view.findViewById<View>(R.id.tv_order_item_count) as TextView).text = "X" + detail.countStr//商品数量
                if (!tv_order_info_item_list_more.isSelected) {
                    if (i < 5) {
                        //只添加五个
                        ll_order_info_item_list.addView(child_view)
                    }
                } else {
                    ll_order_info_item_list.addView(child_view)
                }
            }
        }
        //送货
        val tv_action_deliver = holder.getView(R.id.tv_action_deliver) as TextView
        // The deliver and change-logistics buttons are hidden for every return row.
        tv_action_deliver.visibility=View.GONE
        //更改物流
        val tv_action_change_logistics = holder.getView(R.id.tv_action_change_logistics) as TextView
        tv_action_change_logistics.visibility=View.GONE
        //退货失败
        val tv_action_return_fail = holder.getView(R.id.tv_action_return_fail) as TextView
        // Fail here and complete below share one condition: a 退货单 list, a SELFT warehouse and a
        // returnState of 退货中.
        tv_action_return_fail.visibility = if (orderType == OrderType.退货单.value
                && isSelft()
                && orderData.returnState == OrderState.退货中.value)
            View.VISIBLE
        else
            View.GONE
        tv_action_return_fail.setOnClickListener { if (returnAction != null) returnAction!!.fail(orderData) }
        //收货
        val tv_action_return_complete = holder.getView(R.id.tv_action_return_complete) as TextView
        tv_action_return_complete.visibility = if (orderType == OrderType.退货单.value
                && isSelft()
                && orderData.returnState == OrderState.退货中.value)
            View.VISIBLE
        else
            View.GONE
        tv_action_return_complete.setOnClickListener { if (returnAction != null) returnAction!!.complete(orderData) }
        //审核不通过
        val tv_action_return_reject = holder.getView(R.id.tv_action_return_reject) as TextView
        // Reject here and allow below show only for the 退货待审核 state, under the same list type and
        // warehouse check.
        tv_action_return_reject.visibility = if (orderType == OrderType.退货单.value
                && isSelft()
                && orderData.returnState == OrderState.退货待审核.value)
            View.VISIBLE
        else
            View.GONE
        tv_action_return_reject.setOnClickListener { if (returnAction != null) returnAction!!.reject(orderData) }
        //审核通过
        val tv_action_return_allow = holder.getView(R.id.tv_action_return_allow) as TextView
        tv_action_return_allow.visibility = if (orderType == OrderType.退货单.value
                && isSelft()
                && orderData.returnState == OrderState.退货待审核.value)
            View.VISIBLE
        else
            View.GONE
        tv_action_return_allow.setOnClickListener { if (returnAction != null) returnAction!!.allow(orderData) }

        val tv_action_return_time_left = holder.getView(R.id.tv_action_return_time_left) as TextView
        // The countdown shows only when timeLeft is non-null; its text is still set when hidden.
        tv_action_return_time_left.visibility = if (orderData.timeLeft != null)
            View.VISIBLE
        else
            View.GONE
        tv_action_return_time_left.text = "还剩" + orderData.timeLeft + "自动审核通过"
    }

    /**
     * Every callback receives the bound row's ReturnListData, so the listener does not need the
     * row's position.
     */
    interface ReturnAction {

        fun fail(data: ReturnListData)

        fun complete(data: ReturnListData)

        fun reject(data: ReturnListData)

        fun allow(data: ReturnListData)

    }


}
