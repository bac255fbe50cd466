/*
 * Backs a left-side category list where the row at selectPosition is highlighted through its tag
 * strip and row background. setData replaces the list, addData appends to it, and
 * getCurrentPromotionCategory reads the highlighted entry. Changing selectPosition does not redraw
 * rows by itself, so callers need a notify call afterwards.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.CategorpUIData
import org.jetbrains.anko.backgroundColor

class BrandSelectLeftAdapter(
    mContext: Context,
    category: ArrayList<CategorpUIData>? = ArrayList()
) : CommonAdapter<CategorpUIData>(
    mContext, category ?: ArrayList(), R.layout.activity_prooduct_category_item
) {
    fun setData(productList: java.util.ArrayList<CategorpUIData>) {
        // The old list is cleared before being swapped out, so a caller still holding it sees it
        // emptied. selectPosition is left unchanged.
        if (mData is ArrayList) {
            (mData as ArrayList).clear()
        }
        mData = productList
        notifyDataSetChanged()
    }

    fun addData(productList: java.util.ArrayList<CategorpUIData>) {
        // Items are appended only when the backing list is an ArrayList. Otherwise they are
        // dropped, yet the refresh still runs.
        if (mData is ArrayList) {
            (mData as ArrayList).addAll(productList)
        }
        notifyDataSetChanged()
    }


    var selectPosition: Int = 0;
    override fun bindData(holder: ViewHolder, data: CategorpUIData, position: Int) {
        val tvName = holder.getView(R.id.tv_promotion_brand_left_category_name) as TextView
        tvName.text = data.categoryName
        if (selectPosition == position) {
            holder.getView<View>(R.id.tv_promotion_brand_left_category_tag).backgroundColor =
                Color.parseColor("#FF2F80FB")
            holder.itemView.backgroundColor = Color.parseColor("#FFFFFFFF")
        } else {
            holder.getView<View>(R.id.tv_promotion_brand_left_category_tag).backgroundColor =
                Color.parseColor("#00000000")
            holder.itemView.backgroundColor = Color.parseColor("#FFF6F6F6")

        }
    }

    /**
     * Throws if the list is empty or selectPosition is past its end, for example after setData
     * with a shorter list.
     */
    fun getCurrentPromotionCategory(): CategorpUIData {
        return mData[selectPosition]
    }
}
