/*
 * Shows shop images, where entries flagged isBuzData are real images loaded from their url and the
 * rest show a fixed placeholder drawable. Only real images get a visible delete button, whose
 * clicks go to shopImageListener. getBuzData collects the urls of the real images.
 */
package com.teldalia.easydealer.personal.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.personal.bean.ui.ShopImageUIData

class ShopManagerImageAdapter(mContext: Context, category: MutableList<ShopImageUIData>? = null)
    : CommonAdapter<ShopImageUIData>(mContext, category ?: arrayListOf(), R.layout.activity_product_detail_edit_imgs_item) {

    /**
     * Optional; while null, taps on the delete button do nothing.
     */
    var shopImageListener : ShopImageListener? = null

    interface ShopImageListener{
        fun onDeleteClick(position: Int, data: ShopImageUIData)
    }


    override fun bindData(holder: ViewHolder, data: ShopImageUIData, position: Int) {
        val imgView = holder.getView<ImageView>(R.id.img_product_detail_images)
        if (data.isBuzData) {
            Glide.with(holder.itemView).load(data.url).into(imgView)
        } else {
            imgView.setImageResource(R.drawable.product_detail_images_20)
        }
        val deleteImgView = holder.getView<ImageView>(R.id.img_product_detail_images_delete)
        //删除按钮
        deleteImgView.visibility = if (data.isBuzData) View.VISIBLE else View.GONE
        // The listener receives the position and item as they were at bind time; removing the
        // image from the list is left to it.
        deleteImgView.setOnClickListener{
            shopImageListener?.onDeleteClick(position,data)
        }

    }

    /**
     * Skips placeholders and keeps list order, so [real a, placeholder, real b] yields [a, b].
     */
    fun getBuzData(): List<String> = mData.filter { it.isBuzData }.map { it.url }

}
