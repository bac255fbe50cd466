/*
 * Binds product-list rows: image, type badge, title, specification, sales, inventory, price,
 * review status and a bar of action buttons, and forwards button taps to an optional
 * ProductAction. Most visibilities are copied straight from Int fields on ProductItemUIData.
 * isMoreDisplay counts the item's Boolean enable flags, and when more than three are on it hides
 * the price, inventory and delete buttons and shows a more button instead. That button builds a
 * list of Menu entries on each tap and hands it to ProductAction.more, together with the item.
 */
package com.teldalia.easydealer.product.view.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.ui.ProductItemUIData

class ProductItemAdapter(
    context: Context,
    productItemUIDatas: MutableList<ProductItemUIData> = mutableListOf()
) : CommonAdapter<ProductItemUIData>(context, productItemUIDatas, R.layout.activity_prooduct_item) {
    /**
     * Row-action callbacks; each receives the tapped row's item, and more also receives the menu
     * entries that the row built.
     */
    interface ProductAction{
        fun edit(data: ProductItemUIData)
        fun editPrice(data: ProductItemUIData)
        fun editInventory(data: ProductItemUIData)
        fun offShelf(data: ProductItemUIData)
        fun delete(data: ProductItemUIData)
        fun onShelf(data: ProductItemUIData)
        fun more(
            data: ProductItemUIData,
            moreMenu: ArrayList<Menu>
        )
    }

    /**
     * Optional receiver for all button taps; when null, taps do nothing.
     */
    var productAction :ProductAction? = null

    override fun bindData(
        holder: ViewHolder,
        productItemUIData: ProductItemUIData,
        position: Int
    ) {
        val imgView = holder.getView<ImageView>(R.id.product_icon_img)
        Glide.with(holder.itemView).load(productItemUIData.data.imageUrl).into(imgView)
        val product_item_name = holder.getView<TextView>(R.id.product_icon_name)
        product_item_name.setBackgroundResource(productItemUIData.productTypeBg)
        product_item_name.text  = productItemUIData.productTypeName
        val title = holder.getView<TextView>(R.id.product_item_title)
        title.text  = productItemUIData.title
        val specification = holder.getView<TextView>(R.id.product_item_specification)
        specification.text = productItemUIData.specification
        val salse = holder.getView<TextView>(R.id.product_item_sales)
        salse.text = productItemUIData.sales
        // The item's visibility fields hold View visibility constants and are assigned unchanged;
        // sales, inventory and price share this one field.
        salse.visibility = productItemUIData.isSalesInventoryShow
        val inventory = holder.getView<TextView>(R.id.product_item_inventory)
        inventory.text = productItemUIData.inventory
        inventory.visibility = productItemUIData.isSalesInventoryShow
        val salePrice = holder.getView<TextView>(R.id.product_specification)
        salePrice.text = productItemUIData.salePrice
        salePrice.visibility = productItemUIData.isSalesInventoryShow

        val reviewLastTime = holder.getView<TextView>(R.id.review_last_time)
        reviewLastTime.visibility = productItemUIData.isLastTimeShow
        reviewLastTime.text = productItemUIData.lastReviewTime

        holder.getView<TextView>(R.id.product_icon_sold_out).visibility =
            productItemUIData.isSoldOut

        holder.getView<LinearLayout>(R.id.review_layout).visibility =
            productItemUIData.reviewLayoutIsShow

        val reviewState = holder.getView<TextView>(R.id.review_state_des)
        // Review text and label are set on every bind, even when review_layout has just been
        // hidden.
        reviewState.text = productItemUIData.reviewValue

        val state = holder.getView<TextView>(R.id.review_state_label)
        state.text = productItemUIData.reviewLabelText
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first. A null reviewLabelIcon clears the label's drawables.
        productItemUIData.reviewLabelIcon?.let {
            val resource = context.getDrawable(it)
            resource?.setBounds(0, 0, resource.getMinimumWidth(), resource.getMinimumHeight())
            // If getDrawable returns null, that null is passed here and the label shows no left
            // icon.
            state.setCompoundDrawables(resource,null,null,null)
        } ?: state.setCompoundDrawables(null,null,null,null)

        val edianBtn = holder.getView<TextView>(R.id.product_item_edit_btn)
        // Edit, off-shelf and on-shelf follow only their own visibility fields and are never moved
        // into the more menu.
        edianBtn.visibility = productItemUIData.editBtnEnable
        edianBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                productAction?.edit(productItemUIData)
            }
        })

        val edianPriceBtn = holder.getView<TextView>(R.id.product_item_price_btn)
        // In the collapsed case this button is gone regardless of modifyPriceBtnEnable; otherwise
        // that field decides. The inventory and delete buttons below follow the same rule.
        edianPriceBtn.visibility = if(isMoreDisplay(productItemUIData)) View.GONE else productItemUIData.modifyPriceBtnEnable
        edianPriceBtn.setOnClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
                productAction?.editPrice(productItemUIData)
            }

        })

        val edianInventoryBtn = holder.getView<TextView>(R.id.product_item_inventory_btn)
        edianInventoryBtn.visibility = if(isMoreDisplay(productItemUIData)) View.GONE else productItemUIData.modifyInventoryBtnEnable
        edianInventoryBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                productAction?.editInventory(productItemUIData)
            }

        })

        val offShelfBtn = holder.getView<TextView>(R.id.product_item_off_shelf_btn)
        offShelfBtn.visibility = productItemUIData.offShelfBtnEnable
        offShelfBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                productAction?.offShelf(productItemUIData)
            }

        })

        val onShelfBtn = holder.getView<TextView>(R.id.product_item_on_shelf_btn)
        onShelfBtn.visibility = productItemUIData.onShelfBtnEnable
        onShelfBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               productAction?.onShelf(productItemUIData)
            }

        })

        val deleteBtn = holder.getView<TextView>(R.id.product_item_delete_btn)
        deleteBtn.visibility = if(isMoreDisplay(productItemUIData)) View.GONE else productItemUIData.deleteBtnEnable
        deleteBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                productAction?.delete(productItemUIData)
            }

        })


        val moreBtn = holder.getView<TextView>(R.id.product_item_more_btn)
        // Shown only in the collapsed case, so the three hidden actions stay reachable through its
        // menu.
        moreBtn.visibility = if(isMoreDisplay(productItemUIData)) View.VISIBLE else View.GONE
        moreBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Built fresh on each tap with codes 1 inventory, 2 price and 3 delete. When isTg
                // is true, code 1 is left out, so the receiver gets two entries instead of three.
                val arrayList = arrayListOf<Menu>()
                if(!productItemUIData.isTg){
                    arrayList.add(Menu(1,"改库存"))
                }
                arrayList.add(Menu(2,"改价格"))
                arrayList.add(Menu(3,"删除"))
                productAction?.more(productItemUIData,arrayList)
            }

        })
    }

    // More than three enabled actions collapse price, inventory and delete into the "more" menu
    fun isMoreDisplay(productItemUIData: ProductItemUIData) : Boolean{
        // Counts the six Boolean flags, which are separate from the Int visibility fields used in
        // bindData. Example: edit, price, inventory and off-shelf enabled gives 4, which is above
        // 3, so price, inventory and delete are hidden and more is shown. With exactly three
        // enabled it returns false and no more button appears.
        var points  = 0
        if(productItemUIData.isEditBtnEnable){
            points++
        }
        if(productItemUIData.isModifyPriceBtnEnable){
            points++
        }
        if(productItemUIData.isModifyInventoryBtnEnable){
            points++
        }
        if(productItemUIData.isOffShelfBtnEnable){
            points++
        }
        if(productItemUIData.isonShelfBtnEnable){
            points++
        }
        if(productItemUIData.isDeleteBtnEnable){
            points++
        }
        return points>3
    }

    /**
     * Entry passed to ProductAction.more: action holds the code set by the more button (1, 2 or 3)
     * and name holds its display label.
     */
    class Menu(
        var action : Int,
        var name : String
    )
}
