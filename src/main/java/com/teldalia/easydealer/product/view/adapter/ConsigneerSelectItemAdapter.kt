/*
 * Binds consignee entries to selectable rows that show a default tag, a name-phone title and the
 * ID number. Taps on the edit label and on the whole row go to an optional listener, so they do
 * nothing until consigneerAdapterListener is set.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.result.FindConsigneerData

class ConsigneerSelectItemAdapter(
    context: Context, findConsigneerData: List<FindConsigneerData> = ArrayList()
) : CommonAdapter<FindConsigneerData>(
    context, findConsigneerData, R.layout.activity_consigneer_select_item
) {

    var consigneerAdapterListener: ConsigneerAdapterListener? = null

    override fun bindData(holder: ViewHolder, data: FindConsigneerData, position: Int) {

        (holder.getView(R.id.tv_consigneer_select_item_default) as TextView).visibility =
            if (data.haveDefault == true) View.VISIBLE else View.GONE

        (holder.getView(R.id.tv_consigneer_select_item_title) as TextView).text =
            data.consigneerName + "-" + data.phone
        (holder.getView(R.id.tv_consigneer_select_item_id_card) as TextView).text =
            data.idNumber.toString()

        (holder.getView(R.id.tv_consigneer_select_item_edit) as TextView).setOnClickListener {
            consigneerAdapterListener?.edit(data)

        }

        // Tapping the row reports the item as chosen. The edit label has its own listener that
        // reports an edit instead.
        holder.itemView.setOnClickListener {
            consigneerAdapterListener?.slelected(data)
        }



    }

    interface ConsigneerAdapterListener {
        fun slelected(data: FindConsigneerData)
        fun edit(data: FindConsigneerData)
    }

}
