/*
 * Binds each AssistantData entry to a task row by showing its title and an action label built from
 * butName. The action label is hidden when there is no button name.
 */
package com.teldalia.easydealer.shop.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.shop.bean.result.AssistantData

class ShopTaskAdapter(context: Context, data: MutableList<AssistantData> = mutableListOf()) : CommonAdapter<AssistantData>(
    context,
    data,
    R.layout.fragment_shop_task_item
) {
    override fun bindData(holder: ViewHolder, data: AssistantData, position: Int) {
        holder.getView<TextView>(R.id.img_shop_item_title).let {
            it.text = data.title
        }

        holder.getView<TextView>(R.id.img_shop_item_action).let {
            // TextUtils.isEmpty treats null and "" alike. GONE rather than INVISIBLE lets the row
            // take up no room for a missing button.
            if (TextUtils.isEmpty(data.butName)) {
                it.visibility = View.GONE
            } else {
                // Visibility is set in both branches because rows are recycled. A row once hidden
                // would otherwise stay hidden when it is reused for an item that has a button
                // name.
                it.visibility = View.VISIBLE
            }
            it.text = data.butName
        }
    }
}
