/*
 * Binds one OrderListData row of order_adapter_item through CommonAdapter. Each row gets its
 * header, item counts, a formatted total, a product sub-list and action buttons. The sub-list
 * shows the first five products and can be expanded with a toggle. The action buttons' visibility
 * depends on the adapter-wide orderType and warehouseType, and on the row's own state. Callers set
 * those fields and orderAction on the adapter, and button clicks pass the row's data to
 * orderAction. Rows are recycled, so bindData resets the toggle and rebuilds the sub-list every
 * time.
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
import com.teldalia.easydealer.order.bean.result.OrderListData
import com.teldalia.easydealer.product.bean.enum_.WarehouseType
import org.jetbrains.anko.textColor

class OrderItemAdapter : CommonAdapter<OrderListData> {
    var warehouseType = WarehouseType.HOSTING.value
    var orderType: Int? = OrderType.销售单.value
    /**
     * While this is null, the ?. calls in the click listeners do nothing.
     */
    var orderAction: OrderAction? = null

    /**
     * Starts the adapter with an empty list.
     */
    constructor(context: Context) : this(context, ArrayList())

    constructor(context: Context, stockListData: List<OrderListData>) : super(
        context,
        stockListData,
        R.layout.order_adapter_item
    )

    /**
     * True only for the SELFT warehouse value; both action buttons also need this.
     */
    fun isSelft() = warehouseType == WarehouseType.SELFT.value

    override fun bindData(holder: ViewHolder, orderData: OrderListData, position: Int) {
        holder.getView<TextView>(R.id.tv_order_no).text =
            "订单编号 ：${orderData.orderNo}"
        val tvOrderState = holder.getView<TextView>(R.id.tv_order_state)
        tvOrderState.apply {
            text = orderData.stateStr
            textColor = Color.parseColor("#2F80FB")
        }
        holder.getView<TextView>(R.id.tv_order_type_num).text =
            "共${orderData.productCount}种"
        holder.getView<TextView>(com.mirito.dealer.R.id.tv_order_num).text =
            "${orderData.totalPackageCount}大件${orderData.totalUnitCount}小件"
        holder.getView<TextView>(R.id.tv_order_total_num).text =
            Html.fromHtml("合计<font color=\"#F6511D\">￥${orderData.orderAmount?.let { String.format("%.2f", it.toDouble()) } ?: "0"}</font>")

        val tvOrderMore = holder.getView<TextView>(R.id.ll_order_info_item_list_more)
        // The toggle appears only when there are more than five products; five items hide it and
        // six show it.
        tvOrderMore.visibility = if ((orderData.items?.size ?: 0) > 5) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A recycled holder may come from an expanded row, so the selected flag, text and icon are
        // reset before binding.
        tvOrderMore.isSelected = false
        tvOrderMore.text = "更多"
        context.resources.getDrawable(R.drawable.icon_inventory_list_more).apply {
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set to 30×30 first.
            setBounds(0, 0, 30, 30)
            tvOrderMore.setCompoundDrawables(null, null, this, null)
        }
        // Each click flips the selected flag, swaps the label and icon to match, and then rebuilds
        // the product list for the new state.
        tvOrderMore.setOnClickListener {
            tvOrderMore.isSelected = !tvOrderMore.isSelected
            tvOrderMore.text = if (tvOrderMore.isSelected) "收回" else "更多"
            context.resources.getDrawable(
                if (tvOrderMore.isSelected) R.drawable.icon_inventory_list_shrink else R.drawable.icon_inventory_list_more
            ).apply {
                setBounds(0, 0, 30, 30)
                tvOrderMore.setCompoundDrawables(null, null, this, null)
            }

            holder.getView<LinearLayout>(R.id.ll_order_info_item_list).apply {
                // The list is cleared first so that toggling replaces the rows instead of adding
                // them a second time.
                removeAllViews()
                orderData.items?.forEachIndexed { index, orderItemData ->
                    val orderItemView = LayoutInflater.from(this@OrderItemAdapter.context)
                        .inflate(R.layout.adapter_order_child_item, null)
                    orderItemView.findViewById<TextView>(R.id.tv_order_item_name).text =
                        orderItemData.productName
                    orderItemView.findViewById<TextView>(R.id.tv_order_item_price).text =
                        "¥${orderItemData.sellPrice?.let { String.format("%.2f", it.toDouble()) } ?: "0"}/${orderItemData.priceUnit}"
                    orderItemView.findViewById<TextView>(R.id.tv_order_item_count).text =
                        "X${orderItemData.countStr}"
                    // When collapsed, only indices 0–4 are added; when expanded, every item is
                    // added. With 8 products, that means 5 rows collapsed and 8 expanded.
                    if (!tvOrderMore.isSelected) {
                        if (index < 5) {
                            addView(orderItemView)
                        }
                    } else {
                        addView(orderItemView)
                    }
                }
            }
        }

        // The first build on bind is always collapsed, because isSelected was set to false just
        // above.
        holder.getView<LinearLayout>(R.id.ll_order_info_item_list).apply {
            removeAllViews()
            orderData.items?.forEachIndexed { index, orderItemData ->
                val orderItemView = LayoutInflater.from(this@OrderItemAdapter.context)
                    .inflate(R.layout.adapter_order_child_item, null)
                orderItemView.findViewById<TextView>(R.id.tv_order_item_name).text =
                    orderItemData.productName
                orderItemView.findViewById<TextView>(R.id.tv_order_item_price).text =
                    "¥${orderItemData.sellPrice?.let { String.format("%.2f", it.toDouble()) } ?: "0"}/${orderItemData.priceUnit}"
                orderItemView.findViewById<TextView>(R.id.tv_order_item_count).text =
                    "X${orderItemData.countStr}"
                if (!tvOrderMore.isSelected) {
                    if (index < 5) {
                        addView(orderItemView)
                    }
                } else {
                    addView(orderItemView)
                }
            }
        }


        holder.getView<TextView>(R.id.tv_action_deliver).apply {
            // Deliver shows only for orderType 销售单, a SELFT warehouse and a row whose state is
            // 待入库.
            visibility = if (orderType == OrderType.销售单.value && isSelft() && orderData.state == OrderState.待入库.value) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener {
                orderAction?.deliver(orderData)
            }
        }
        holder.getView<TextView>(R.id.tv_action_change_logistics)
            .apply {
                // Change-logistics needs the same type and warehouse, state 配送中, and a non-null
                // orderLogisticsId.
                visibility = if (orderType == OrderType.销售单.value && isSelft() && (orderData.state == OrderState.配送中.value) && orderData.orderLogisticsId != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                setOnClickListener {
                    orderAction?.changeLogistics(orderData)
                }
            }

        holder.getView<TextView>(R.id.tv_action_return_time_left).apply {
            // A null timeLeft hides the label; the text is still assigned either way.
            visibility = if (orderData.timeLeft == null) View.GONE else View.VISIBLE
            text = "还剩${orderData.timeLeft}自动审核通过"
        }

    }

    /**
     * Implemented by the caller, and receives the row's OrderListData when an action button is
     * tapped.
     */
    interface OrderAction {
        fun deliver(data: OrderListData)
        fun changeLogistics(data: OrderListData)
    }
}
