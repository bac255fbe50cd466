/*
 * 消息列表的适配器. bindData fills each row with the title, time and content text, sets the tip image's
 * visibility, and loads the icon URL with Glide. updateOneItem copies new data into every entry
 * with the same messageId, then redraws the whole list.
 */
package com.teldalia.easydealer.message.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.message.bean.ui.MessageUIData

/**
 * 消息列表适配器
 */
class MessageListAdapter constructor(
    context: Context,
    message: MutableList<MessageUIData> = java.util.ArrayList()
) : CommonAdapter<MessageUIData>(
    context, message, R.layout.fragment_message_list_item
) {

    override fun bindData(holder: ViewHolder, message: MessageUIData, position: Int) {
        (holder.getView(R.id.message_item_title) as TextView).text = message.getTitle()
        (holder.getView(R.id.message_item_time) as TextView).text = message.getCreateTime()
        (holder.getView(R.id.message_item_tips) as TextView).text = message.getContent()
        (holder.getView(R.id.message_item_tips_img) as ImageView).visibility = message.getVisibility()
        val iconView = holder.getView(R.id.message_item_icon) as ImageView
        // Glide.with(holder.itemView) ties the load to the row view, so a recycled row gets this
        // message's icon.
        Glide.with(holder.itemView).load(message.data.iconUrl).into(iconView)
    }

    // 用传入消息的数据替换列表中messageId相同的项，并刷新列表
    fun updateOneItem(msg: MessageUIData?) {
        // The loop does not stop at the first match, so every duplicate messageId entry receives
        // the new data.
        for (data in mData) {
            if (data.data.messageId == msg?.data?.messageId) {
                data.data = msg!!.data
            }
        }
        // notifyDataSetChanged runs even when nothing matched, so every visible row is rebound
        // either way.
        notifyDataSetChanged()
    }
}
