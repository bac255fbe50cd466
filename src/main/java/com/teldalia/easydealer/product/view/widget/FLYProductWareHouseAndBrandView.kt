/*
 * A filter panel lets the user pick at most one warehouse and one brand from two grids and hand
 * that pair to a listener. The layout is inflated at construction. Data is installed later through
 * setWarehouseData and setBrandData, and grids stay empty until those are called. Both adapters
 * read the shared fields mSelectedHouse and mSelectedBrand to decide what to highlight. They also
 * read each toggle's selected state to decide how many items to show. Tapping an item flips the
 * selection and rebinds the whole grid. Reset clears both fields and reports nulls, while complete
 * reports the current pair.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mirito.yijingxiao.product.bean.Brand
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData

/**
 * 描述：品牌和仓库选择
 */
class FLYProductWareHouseAndBrandView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var ivClose: ImageView? = null
    private var tv_warehouse_more: TextView? = null
    private var tv_brand_more: TextView? = null
    private var rv_warehouse_type: RecyclerView? = null
    private var rv_brand_type: RecyclerView? = null
    private var btn_reset: TextView? = null
    private var btn_complete: TextView? = null
    /**
     * Replaced wholesale by the setters; each adapter holds the list it was built with.
     */
    var brands = arrayListOf<Brand>()
    var wareHouses = arrayListOf<DealerWareHouseData>()
    @JvmField
    internal var mSelectedBrand: Brand? = null
    /**
     * Null means no warehouse is chosen; only one warehouse can be held at a time.
     */
    var mSelectedHouse: DealerWareHouseData? = null
    var mCloseListener: CloseListener? = null
    var mClickListener: OnClickListener? = null

    /**
     * Fired by the close icon's own click lambda.
     */
    interface CloseListener {
        fun onClose()
    }

    /**
     * Either argument may be null when nothing is selected in that grid.
     */
    interface OnClickListener {
        fun onCompleteCategoryAndBrand(
            dealerWareHouseData: DealerWareHouseData?,
            brand: Brand?
        )
    }

    fun setCloseListener(closeListener: CloseListener) {
        this.mCloseListener = closeListener
    }

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_fly_product_warehouse_and_brand, this, true)
        ivClose = findViewById(R.id.img_ivClose)
        tv_warehouse_more = findViewById(R.id.tv_warehouse_more)
        rv_warehouse_type = findViewById(R.id.rv_warehouse_type)
        tv_brand_more = findViewById(R.id.tv_brand_more)
        rv_brand_type = findViewById(R.id.rv_brand_type)
        btn_reset = findViewById(R.id.btn_reset)
        btn_complete = findViewById(R.id.btn_complete)
        // Two columns for warehouses and three for brands; with the collapsed caps of 2 and 5
        // items, warehouses show one row and brands fill under two rows.
        setRecyclerView(rv_warehouse_type,2)
        setRecyclerView(rv_brand_type,3)
        // The toggle's isSelected doubles as the "expanded" flag that getItemCount reads, so it
        // must start false to begin collapsed.
        tv_warehouse_more?.apply {
            isSelected = false
            text = "展开"
            val drawable = context.resources.getDrawable(R.drawable.ic_unfold)
            // setCompoundDrawables uses the drawable's own bounds, so they are set explicitly to
            // 30x30 px or the icon would not size as intended.
            drawable.setBounds(0, 0, 30, 30)
            setCompoundDrawables(null, null, drawable, null)
            // Passes the current state; setUnfoldViews flips it.
            setOnClickListener {
                setUnfoldViews(
                    tv_warehouse_more?.isSelected ?: false,
                    tv_warehouse_more,
                    rv_warehouse_type
                )
            }
        }
        tv_brand_more?.apply {
            isSelected = false
            text = "展开"
            val drawable = context.resources.getDrawable(R.drawable.ic_unfold)
            drawable.setBounds(0, 0, 30, 30)
            setCompoundDrawables(null, null, drawable, null)
            setOnClickListener {
                setUnfoldViews(
                    tv_brand_more?.isSelected ?: false,
                    tv_brand_more,
                    rv_brand_type
                )
            }
        }

        ivClose?.setOnClickListener {
            mCloseListener?.onClose()
        }
        // Reset and complete go through onClick, while the close icon uses its own lambda above.
        btn_reset?.setOnClickListener(this)
        btn_complete?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                mCloseListener?.onClose()
            }
            // Clearing the fields then rebinding both grids removes the highlights, and the
            // now-null pair is reported to the listener straight away.
            R.id.btn_reset -> {
                mSelectedBrand = null
                mSelectedHouse = null
                rv_brand_type?.apply {
                    adapter?.notifyDataSetChanged()
                }
                rv_warehouse_type?.apply {
                    adapter?.notifyDataSetChanged()
                }
                mClickListener?.onCompleteCategoryAndBrand(mSelectedHouse, mSelectedBrand)
            }
            R.id.btn_complete -> {
                mClickListener?.onCompleteCategoryAndBrand(mSelectedHouse, mSelectedBrand)
            }
        }
    }

    /**
     * Does nothing for a null view; otherwise installs the grid plus a transparent 10dp spacing
     * decoration, including after the last row.
     */
    private fun setRecyclerView(recycler: RecyclerView?, column: Int) {
        if (recycler == null) return
        recycler.layoutManager = GridLayoutManager(recycler.context, column)
        recycler.addItemDecoration(
            GridItemDecoration.Builder(recycler.context).setHorizontalSpan(R.dimen.space_10)
                .setVerticalSpan(R.dimen.space_10).setShowLastLine(true)
                .setColorResource(R.color.transparent).build())
    }

    /**
     * unfold is the state before the tap. For example, collapsed (false) becomes selected, gets
     * the 收起 label and the pack-up icon, and the rebind then lets getItemCount return the full
     * count; expanded (true) reverses all of that.
     */
    private fun setUnfoldViews(
        unfold: Boolean,
        textView: TextView?,
        recycler: RecyclerView?
    ) {
        textView?.isSelected = !unfold
        textView?.text = if (unfold) "展开" else "收起"
        val drawable = if (unfold) {
            context.resources.getDrawable(R.drawable.ic_unfold)
        } else {
            context.resources.getDrawable(R.drawable.ic_pack_up)
        }
        drawable.setBounds(0, 0, 30, 30)
        textView?.setCompoundDrawables(null, null, drawable, null)
        recycler?.apply {
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Builds a new adapter on every call. The expand toggle appears only for more than 5 brands,
     * and its current expanded state carries over.
     */
    fun setBrandData(brandList: ArrayList<Brand>) {
        this.brands = brandList
        brands.run {
            rv_brand_type?.apply {
                adapter = BrandAdapter(this@FLYProductWareHouseAndBrandView.context, brands,R.layout.item_display_category_child)
            }
            tv_brand_more?.apply {
                visibility = if(brands.size>5) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The toggle appears only for more than 2 warehouses; a new adapter is built each call.
     */
    fun setWarehouseData(dealerWareHouseData: ArrayList<DealerWareHouseData>) {
        this.wareHouses = dealerWareHouseData
        wareHouses.run {
            rv_warehouse_type?.apply {
                adapter = WarehouseAdapter(this@FLYProductWareHouseAndBrandView.context,wareHouses)
            }
            tv_warehouse_more?.apply {
                visibility = if(wareHouses.size>2) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Highlights and selects by the name text view, not the whole item.
     */
    inner class WarehouseAdapter(context: Context, datas: List<DealerWareHouseData>) :
        CommonAdapter<DealerWareHouseData>(
            context,
            datas,
            R.layout.item_display_warehouse_child
        ) {

        override fun bindData(holder: ViewHolder, data: DealerWareHouseData, position: Int) {
            val tv_warehouse_name : TextView = holder.getView(R.id.tv_warehouse_name) as TextView
            val tv_warehouse_type_icon : TextView =
                holder.getView(R.id.tv_warehouse_type_icon) as TextView
            // Selection is derived from the shared field on every bind, so recycled holders never
            // keep a stale highlight.
            tv_warehouse_name.isSelected = data == mSelectedHouse
            tv_warehouse_name.text = data.name
            tv_warehouse_name.setTextColor(ContextCompat.getColor(tv_warehouse_name.context,if(tv_warehouse_name.isSelected) R.color.blue2 else R.color.black))

            val typeface = Typeface.defaultFromStyle(if(tv_warehouse_name.isSelected) Typeface.BOLD else Typeface.NORMAL)
            tv_warehouse_name.setTypeface(typeface)

            // Tapping the selected warehouse clears it. Tapping another replaces it, since only
            // one field exists, and the full rebind then removes the old highlight.
            tv_warehouse_name.setOnClickListener {
                it.isSelected = !it.isSelected
                mSelectedHouse = if(it.isSelected) data else null
                notifyDataSetChanged()
            }

            // The badge depends on dealerBusinessType: 仓储 or 实仓 gives the 托管仓 badge, 虚仓 gives 自有仓.
            // Any other value clears the text and uses the default background, which matters
            // because holders are reused.
            if(isTg(data)){
                tv_warehouse_type_icon.text = "托管仓"
                tv_warehouse_type_icon.setBackgroundResource(R.drawable.product_icon_static_left_tg_bg)
            }else if(isZy(data)){
                tv_warehouse_type_icon.text = "自有仓"
                tv_warehouse_type_icon.setBackgroundResource(R.drawable.product_icon_static_left_zy_bg)
            }else{
                tv_warehouse_type_icon.text = ""
                tv_warehouse_type_icon.setBackgroundResource(R.drawable.product_icon_static_left_default_bg)
            }

            // clicks on the item itself are consumed without action
            holder.itemView.setOnClickListener { }
        }

        /**
         * Caps the list at 2 unless expanded. For example, 7 warehouses collapsed show 2 and
         * expanded show 7, while 1 warehouse always shows 1.
         */
        override fun getItemCount(): Int {
            val itemCount = super.getItemCount()
            return if(tv_warehouse_more?.isSelected == true || itemCount<=2) itemCount else 2
        }

        /**
         * 是否托管仓
         */
        fun isTg(data: DealerWareHouseData): Boolean {
            return data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.仓储.value || data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.实仓.value
        }

        /**
         * 是否自有仓
         */
        fun isZy(data: DealerWareHouseData): Boolean {
            return data.dealerBusinessType == LoginData.DealerInfo.DealerBusinessType.虚仓.value
        }
    }

    /**
     * Unlike the warehouse grid, selection lives on the whole item view, and the layout id is
     * supplied by the caller.
     */
    inner class BrandAdapter(context: Context, datas: ArrayList<Brand>,layoutId:Int) :
        CommonAdapter<Brand>(
            context,
            datas,
            layoutId
        ) {

        override fun bindData(holder: ViewHolder, data: Brand, position: Int) {
            // Re-derived from mSelectedBrand each bind so reused holders reflect the current
            // choice.
            holder.itemView.isSelected = mSelectedBrand == data
            val tvName: TextView = holder.getView(R.id.tvName) as TextView
            val isSelect = holder.itemView.isSelected
            tvName.text = data.brandName
            tvName.setTextColor(ContextCompat.getColor(tvName.context,if(isSelect) R.color.blue2 else R.color.black))

            val typeface = Typeface.defaultFromStyle(if(isSelect) Typeface.BOLD else Typeface.NORMAL)
            tvName.setTypeface(typeface)

            // The same toggle rule as warehouses: tapping the chosen brand clears it, and tapping
            // another replaces it.
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                mSelectedBrand = if(it.isSelected) data else null
                notifyDataSetChanged()
            }
        }

        /**
         * Caps the list at 5 unless expanded. For example, 8 brands collapsed show 5 and expanded
         * show 8.
         */
        override fun getItemCount(): Int {
            val itemCount = super.getItemCount()
            return if(tv_brand_more?.isSelected == true || itemCount<=5) itemCount else 5
        }
    }

}
