/*
 * Shows SKU images. Entries with isBuzData load their image with Glide and show a delete button.
 * Other entries show a fixed drawable, and their button is hidden. Deletions go to an optional
 * listener, and getBuzData returns only the SkuImage values of the isBuzData entries.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.result.ProductSkuDetailData
import com.teldalia.easydealer.product.bean.ui.SkuImageUIData

class DetailProductImageAdapter(
    mContext: Context, category: MutableList<SkuImageUIData>? = ArrayList<SkuImageUIData>()
) : CommonAdapter<SkuImageUIData>(
    mContext, category ?: ArrayList(), R.layout.activity_product_detail_edit_imgs_item
) {

    var detailProductImageListener: DetailProductImageListener? = null
    override fun bindData(holder: ViewHolder, data: SkuImageUIData, position: Int) {

        (holder.getView(R.id.img_product_detail_images) as ImageView).apply {
            if (data.isBuzData) {
                Glide.with(holder.itemView).load(data.skuImage.image).into(this)
            } else {
                setImageResource(R.drawable.product_detail_images_20)
            }
        }

        (holder.getView(R.id.img_product_detail_images_delete) as ImageView).apply {
            visibility = if (data.isBuzData) View.VISIBLE else View.GONE
            setOnClickListener {
                // Reports the position captured at bind time. In rows without isBuzData the button
                // is GONE, so it takes no taps.
                detailProductImageListener?.onDeleteClick(position, data)
            }

        }

    }


    interface DetailProductImageListener {
        fun onDeleteClick(position: Int, data: SkuImageUIData)
    }

    /**
     * Entries without isBuzData are left out, so the result can be shorter than the item count.
     */
    fun getBuzData(): List<ProductSkuDetailData.DealerPcProductImgDTO.SkuImage> {

        return mData.filter {
            it.isBuzData
        }.map {
            it.skuImage
        }
    }

}
