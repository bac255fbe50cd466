/*
 * Shows help groups, each row carrying a title and a nested horizontal RecyclerView whose
 * ShopHelpAdapter is rebuilt from the group's items on every bind. The item click listener is
 * copied into each nested adapter at bind time, which is why setting it triggers a full rebind.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.ui.HelpCenterUIData
import com.teldalia.easydealer.shop.bean.result.HelpData
import com.teldalia.easydealer.shop.view.adapter.ShopHelpAdapter

class HelpCenterAdapter(context: Context, datas: MutableList<HelpCenterUIData> = mutableListOf()) :
    CommonAdapter<HelpCenterUIData>(context, datas, R.layout.activity_help_center_group) {

    var shopHelpitemClickListener: OnItemClickListener<HelpData>? = null

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: ViewHolder, data: HelpCenterUIData, position: Int) {
        holder.getView<TextView>(R.id.tv_help_center_group_title).text = data.title


        holder.getView<RecyclerView>(R.id.rv_help_center_group).apply {
            val manager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
            layoutManager = manager

            // Captures the RecyclerView's context before the nested apply, so ShopHelpAdapter
            // receives it whatever context resolves to inside that block.
            val these = context
            // This shadows the constructor's datas. Each group item is copied into a HelpData with
            // contentFormat fixed at 1, and a null items list gives an empty nested list.
            val datas: MutableList<HelpData> = data.items?.let { lst ->
                lst.map {
                    HelpData(
                        helpId = it.helpId,
                        helpTitle = it.helpTitle,
                        helpDesc = it.helpDesc,
                        helpImage = it.helpImage,
                        fatherTitle = it.fatherTitle,
                        rootTitle = it.rootTitle,
                        contentFormat = 1
                    )
                }.toMutableList()
            } ?: mutableListOf()

            ShopHelpAdapter(these, datas).apply {
                // Nothing is passed to setItemClickListener unless a listener was already set
                // before this bind.
                shopHelpitemClickListener?.let { setItemClickListener(it) }
            }.also {
                adapter = it
            }

        }
    }

    /**
     * notifyDataSetChanged rebinds every group so the rebuilt nested adapters pick up the new
     * listener.
     */
    fun setShopHelpItemClickListener(itemClickListener: OnItemClickListener<HelpData>) {
        shopHelpitemClickListener = itemClickListener
        notifyDataSetChanged()
    }
}
