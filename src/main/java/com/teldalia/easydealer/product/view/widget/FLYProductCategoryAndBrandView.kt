/*
 * Filter panel that lets a user pick one product category, one or more brands and two type flags,
 * then hands the choice to a listener. setData must run first. It prepends "all" entries to the
 * supplied lists and selects the first category. After that, the category, brand and warehouse
 * grids render from the shared fields mSelectedCategory, mSelectedBrands and type. A category
 * click rebuilds the brand grid from that category's own brand list. The category and brand grids
 * show five items until their header is tapped to unfold them, and pressing complete reports the
 * current selection through OnClickListener.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mirito.yijingxiao.product.bean.Brand
import com.mirito.yijingxiao.product.bean.Category
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.result.DealerWareHouseData
import com.teldalia.easydealer.product.bean.widget.CategoryBrandList

import org.jetbrains.anko.textColor

/**
 * One instance is the click listener for the close icon, both fold headers, the reset and complete
 * buttons and both type toggles, and onClick dispatches on the view id.
 */
class FLYProductCategoryAndBrandView @JvmOverloads constructor(context:Context, attributeSet: AttributeSet?=null, defStyleAttr:Int=0):ConstraintLayout(context, attributeSet, defStyleAttr),View.OnClickListener{

    private var ivClose: ImageView?=null
    private var categoryView:LinearLayout? = null
    private var tvCategory:TextView? = null
    private var ivCategory:ImageView? = null
    private var rvCategory:RecyclerView? = null
    private var brandView:LinearLayout? = null
    private var tvBrand:TextView? = null
    private var ivBrand:ImageView? = null
    private var rvBrand:RecyclerView? = null
    private var rvWarehouse:RecyclerView? = null
    private var btnReset:TextView? = null
    private var btnComplete:TextView? = null
    private var btnTypeTg:TextView? = null
    private var btnTypeZy:TextView? = null

    /**
     * Set by setData; its lists are the ones mutated by handleCategoryBrandListData and shown by
     * the adapters.
     */
    private var mCategoryBrandList: CategoryBrandList? = null
    /**
     * When the "all" brand is chosen it is kept alone, and when another brand is added it is
     * removed from index 0, so index 0 tells whether "all" is active.
     */
    private val mSelectedBrands:ArrayList<Brand> = arrayListOf()
    /**
     * While false, CategoryAdapter.getItemCount caps the category grid at five items.
     */
    private var isUnfoldCategory:Boolean=false
    private var isUnfoldBrand:Boolean=false
    var currentTypeView:TextView? = null

    /**
     * Null means no category is chosen, and the brand grid then falls back to the full brand list.
     */
    internal var mSelectedCategory:Category? = null
    var mClickListener:OnClickListener? = null
    /**
     * Bit set of TG_FLAG and ZY_FLAG; it starts with both set and drops to 0 if both toggles are
     * cleared.
     */
    var type:Int = ALL_FLAG


    /**
     * This block runs after the property initializers above it, so type already holds ALL_FLAG
     * when refreshType reads it.
     */
    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_fly_product_category_and_brand, this, true)
        ivClose = findViewById(R.id.ivClose)
        categoryView = findViewById(R.id.categoryView)
        tvCategory = findViewById(R.id.tvCategory)
        ivCategory = findViewById(R.id.ivCategory)
        rvCategory = findViewById(R.id.rvCategory)
        rvWarehouse = findViewById(R.id.warehouse_type)
        brandView = findViewById(R.id.brandView)
        tvBrand = findViewById(R.id.tvBrand)
        ivBrand = findViewById(R.id.ivBrand)
        rvBrand = findViewById(R.id.rvBrand)
        btnReset = findViewById(R.id.btnReset)
        btnComplete = findViewById(R.id.btnComplete)
        btnTypeTg = findViewById(R.id.typeView_tg)
        btnTypeZy = findViewById(R.id.typeView_zy)

        // Styles the toggle buttons from the initial type before any user input.
        refreshType()

        setRecyclerView(rvCategory)
        setRecyclerView(rvBrand)
        setRecyclerView(rvWarehouse)

        ivClose?.setOnClickListener(this)
        categoryView?.setOnClickListener(this)
        brandView?.setOnClickListener(this)
        btnReset?.setOnClickListener(this)
        btnComplete?.setOnClickListener(this)
        btnTypeTg?.setOnClickListener(this)
        btnTypeZy?.setOnClickListener(this)

        // Both fold flags start false, so both headers start with the folded label.
        tvCategory?.text = if(isUnfoldCategory) "收起" else "展开"
        tvBrand?.text = if(isUnfoldBrand) "收起" else "展开"
    }

    var mCloseListener: CloseListener? = null
    fun setCloseListener(closeListener: CloseListener){
        this.mCloseListener = closeListener
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivClose->{
                mCloseListener?.onClose()
            }
            // Only the flag changes here; on rebind, getItemCount reads it to choose between five
            // items and all of them.
            R.id.categoryView->{
                isUnfoldCategory = !isUnfoldCategory
                setUnfoldViews(isUnfoldCategory, tvCategory, ivCategory, rvCategory)
            }
            R.id.brandView->{
                isUnfoldBrand = !isUnfoldBrand
                setUnfoldViews(isUnfoldBrand,tvBrand, ivBrand, rvBrand)
            }
            R.id.btnReset->{
                // Index 0 is the "all" category and brands[0] is the "all" brand, both prepended
                // by handleCategoryBrandListData, so reset returns to the state setData leaves.
                // Before setData the brand lookup yields null and the !! throws.
                this.mSelectedCategory = this.mCategoryBrandList?.categorys?.get(0)
                this.mSelectedBrands.apply {
                    clear()
                    add(this@FLYProductCategoryAndBrandView.mCategoryBrandList?.brands?.get(0)!!)
                }
                // Rebinds the categories, then rebuilds the brand grid from the newly selected
                // category's brand list.
                this.rvCategory?.adapter?.notifyDataSetChanged()
                (this.rvCategory?.adapter as? CategoryAdapter)?.setCategoryBrandAdapter()
                // Reset also turns both type flags back on and restyles the toggles.
                this.type = ALL_FLAG
                this.refreshType()
            }
            R.id.btnComplete->{
                // the prepended "all" category (id 1000) is reported with id 0
                val category = mSelectedCategory?.takeIf { it.categoryId == 1000L }?.let {
                    Category(0, "全部", it.categoryBrands)
                }?: mSelectedCategory
                // A selection made only of the "all" brand is not passed on as is; any other
                // selection is passed as the mSelectedBrands list itself.
                val brands = if(mSelectedBrands.size == 1 && "all" == this.mSelectedBrands[0].brandId){
                    ArrayList<Brand>().apply { Brand("","","") }
                }else mSelectedBrands
                this.mClickListener?.onCompleteCategoryAndBrand(category,brands, this.type)
            }
            R.id.typeView_tg->{
                // Each tap flips one bit: with type 3, tapping this toggle gives 3 xor 1 = 2, and
                // tapping again gives 2 or 1 = 3.
                this.type = if(isTypeTg()) this.type xor TG_FLAG else this.type or TG_FLAG
                refreshType()
            }
            R.id.typeView_zy->{
                this.type = if(isTypeZy()) this.type xor ZY_FLAG else this.type or ZY_FLAG
                refreshType()
            }
        }
    }


    /**
     * A set flag draws in blue2 bold and a cleared flag in black normal, the same styling the grid
     * cells use.
     */
    private fun refreshType(){
        btnTypeTg?.let {
            it.isSelected = isTypeTg()
            it.textColor = ContextCompat.getColor(context, if(isTypeTg()) R.color.blue2 else R.color.black)
            it.typeface = Typeface.defaultFromStyle(if(isTypeTg()) Typeface.BOLD else Typeface.NORMAL)
        }
        btnTypeZy?.let {
            it.isSelected = isTypeZy()
            it.textColor = ContextCompat.getColor(context, if(isTypeZy()) R.color.blue2 else R.color.black)
            it.typeface = Typeface.defaultFromStyle(if(isTypeZy()) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * The infix and binds tighter than ==, so this tests (type and TG_FLAG) == TG_FLAG.
     */
    private fun isTypeTg():Boolean = type and TG_FLAG == TG_FLAG
    private fun isTypeZy():Boolean = type and ZY_FLAG == ZY_FLAG


    /**
     * All three grids use three columns with space_10 gaps in both directions, drawn in the
     * transparent color.
     */
    private fun setRecyclerView(recycler: RecyclerView?){
        recycler?.apply {
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(GridItemDecoration.Builder(context).setHorizontalSpan(R.dimen.space_10).setVerticalSpan(R.dimen.space_10).setShowLastLine(true).setColorResource(R.color.transparent).build())
        }
    }

    /**
     * Updates the label and arrow icon, then rebinds so the adapter recomputes its item count from
     * the new fold flag.
     */
    private fun setUnfoldViews(unfold:Boolean, textView: TextView?, imageView: ImageView?, recycler: RecyclerView?) {
        textView?.text = if (unfold) "收起" else "展开"
        imageView?.setImageResource(if (unfold) R.drawable.ic_pack_up else R.drawable.ic_unfold)
        recycler?.adapter?.notifyDataSetChanged()
    }

    /**
     * Each call replaces the warehouse adapter, whose cells have empty click handlers, so this
     * grid only displays the list.
     */
    fun setWarehouseData(dealerWareHouseDatas:List<DealerWareHouseData>){
        rvWarehouse?.adapter = WarehouseAdapter(context, dealerWareHouseDatas)
    }

    /**
     * Mutates the given object in place, so calling this twice with the same instance prepends a
     * second set of "all" entries. A header is shown only when its list, counting the prepended
     * entry, has more than five items; five real categories become six and show the header.
     */
    fun setData(categoryBrandList: CategoryBrandList) {
        this.mCategoryBrandList = categoryBrandList
        this.mCategoryBrandList?.apply {
            handleCategoryBrandListData(this)
            rvCategory?.adapter = CategoryAdapter(context, this.categorys, R.layout.item_display_category_child)
            categoryView?.visibility = if (this.categorys.size > 5) View.VISIBLE else View.GONE
            rvBrand?.adapter = BrandAdapter(context, this.brands, R.layout.item_display_category_child)
            brandView?.visibility = if (this.brands.size > 5) View.VISIBLE else View.GONE
            // Selects the prepended "all" category together with the "all" brand.
            setSelectCategory(0)
        }
    }

    // prepends an "all" brand to every brand list and an "all" category (id 1000) holding all brands
    fun handleCategoryBrandListData(categoryBrandList: CategoryBrandList?){
        // Each category's brand list gets its "all" entry before the id 1000 category is added.
        // That category shares the brands list, which gets its own "all" entry separately, so
        // reversing the order would give it two.
        categoryBrandList?.categorys?.forEach {
            it.categoryBrands.add(0, Brand("all", "全部",""))
        }
        categoryBrandList?.brands?.add(0, Brand("all", "全部",""))
        // Category 1000 holds the same list object as brands, so changes to one show in the other.
        categoryBrandList?.categorys?.add(0, Category(1000,"全部",categoryBrandList.brands))
    }

    /**
     * Index 0 is the prepended "all" category; an index outside categorys throws.
     */
    fun setSelectCategory(index:Int) {
        this.mSelectedCategory = this.mCategoryBrandList?.categorys?.get(index)
        setAllBrandSelected()
        rvCategory?.adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces any prior brand choice with brands[0], the prepended "all" brand, and does nothing
     * before setData.
     */
    fun setAllBrandSelected(){
        this.mCategoryBrandList?.let {
            mSelectedBrands.clear()
            mSelectedBrands.add(it.brands[0])
        }
    }

    /**
     * Rows read the outer view's selection and fold state, so those fields are what each bind
     * reflects.
     */
    inner class CategoryAdapter(context: Context, datas:ArrayList<Category>, layoutId:Int):CommonAdapter<Category>(context, datas, layoutId){

        override fun bindData(holder: ViewHolder, data: Category, position: Int) {
            // The highlight is recomputed from mSelectedCategory on every bind, so
            // notifyDataSetChanged is enough to move it.
            holder.itemView.isSelected = data.equals(mSelectedCategory)
            val isSelected = holder.itemView.isSelected
            holder.getView<TextView>(R.id.tvName).apply {
                text = data.name
                textColor = ContextCompat.getColor(context, if(isSelected) R.color.blue2 else R.color.black)
                typeface = Typeface.defaultFromStyle(if(isSelected) Typeface.BOLD else Typeface.NORMAL)
            }
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                // Tapping the highlighted category clears the selection, and tapping any other
                // category selects it. Either way the brand choice resets to the tapped category's
                // first brand, its "all" entry.
                mSelectedCategory = if(it.isSelected) data else null
                mSelectedBrands.apply {
                    clear()
                    add(data.categoryBrands[0])
                }
                notifyDataSetChanged()
                // Rebuilds the brand grid for the new selection, or from the full brand list when
                // nothing is selected.
                setCategoryBrandAdapter()
            }
        }

        /**
         * A folded grid shows at most five cells: eight items give 5 folded and 8 unfolded.
         */
        override fun getItemCount(): Int {
            val count = super.getItemCount()
            return if(!isUnfoldCategory&&count > 5) 5 else count
        }

        /**
         * Builds a new BrandAdapter on each call; its item count still follows isUnfoldBrand.
         */
        fun setCategoryBrandAdapter(){
            mSelectedCategory?.also {
                rvBrand?.adapter = BrandAdapter(context, it.categoryBrands, R.layout.item_display_category_child)
                brandView?.visibility = if(it.categoryBrands.size > 5) View.VISIBLE else View.GONE
            }?: run {
                mCategoryBrandList?.also {
                    rvBrand?.adapter = BrandAdapter(context, it.brands, R.layout.item_display_category_child)
                    brandView?.visibility = if(it.brands.size > 5) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * A brand cell is highlighted when mSelectedBrands contains it, going by the Brand type's
     * equality.
     */
    inner class BrandAdapter(context: Context, datas:ArrayList<Brand>, layoutId:Int):CommonAdapter<Brand>(context, datas, layoutId){

        override fun bindData(holder: ViewHolder, data: Brand, position: Int) {
            holder.itemView.isSelected = mSelectedBrands.contains(data)
            val isSelected = holder.itemView.isSelected
            holder.getView<TextView>(R.id.tvName).apply {
                text = data.brandName
                textColor = ContextCompat.getColor(context, if(isSelected) R.color.blue2 else R.color.black)
                typeface = Typeface.defaultFromStyle(if(isSelected) Typeface.BOLD else Typeface.NORMAL)
            }
            // "all" and specific brands exclude each other. From [all], tapping X gives [X], and
            // from [X, Y], tapping all gives [all]. Tapping a highlighted brand removes it, which
            // can leave the list empty.
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                if(it.isSelected){
                    if("all" == data.brandId){
                        mSelectedBrands.clear()
                    }else if(mSelectedBrands.isNotEmpty() && "all" == mSelectedBrands[0].brandId){
                        mSelectedBrands.removeAt(0)
                    }
                    mSelectedBrands.add(data)
                }else mSelectedBrands.remove(data)
                notifyDataSetChanged()
            }
        }

        /**
         * Same five-item cap as the category grid, driven by isUnfoldBrand.
         */
        override fun getItemCount(): Int {
            val count = super.getItemCount()
            return if(!isUnfoldBrand&&count > 5) 5 else count
        }
    }

    /**
     * Shows warehouse names in the same cell layout and always shows every item, whatever the fold
     * state.
     */
    inner class WarehouseAdapter(context: Context, datas:List<DealerWareHouseData>):CommonAdapter<DealerWareHouseData>(context, datas, R.layout.item_display_category_child){

        override fun bindData(holder: ViewHolder, data: DealerWareHouseData, position: Int) {
            holder.itemView.isSelected = data.equals(mSelectedCategory)
            val isSelected = holder.itemView.isSelected
            holder.getView<TextView>(R.id.tvName).apply {
                text = data.name
                textColor = ContextCompat.getColor(context, if(isSelected) R.color.blue2 else R.color.black)
                typeface = Typeface.defaultFromStyle(if(isSelected) Typeface.BOLD else Typeface.NORMAL)
            }
            holder.itemView.setOnClickListener {

            }
        }

        override fun getItemCount(): Int {
            val count = super.getItemCount()
            return count
        }

        private fun setCategoryBrandAdapter(){
            mSelectedCategory?.also {
                rvBrand?.adapter = BrandAdapter(context, it.categoryBrands, R.layout.item_display_category_child)
                brandView?.visibility = if(it.categoryBrands.size > 5) View.VISIBLE else View.GONE
            }?: run {
                mCategoryBrandList?.also {
                    rvBrand?.adapter = BrandAdapter(context, it.brands, R.layout.item_display_category_child)
                    brandView?.visibility = if(it.brands.size > 5) View.VISIBLE else View.GONE
                }
            }
        }
    }

    interface CloseListener{
        fun onClose()
    }

    /**
     * Receives the category (with id 1000 reported as id 0), the brand list and the type bit set
     * when complete is pressed.
     */
    interface OnClickListener{
        fun onCompleteCategoryAndBrand(categorys:Category?, brands:ArrayList<Brand>?, type:Int?)
    }


    /**
     * TG_FLAG is 1, ZY_FLAG is 2 and ALL_FLAG is their union, 3.
     */
    companion object {
        const val TG_FLAG = 0x1 shl 0
        const val ZY_FLAG = 0x1 shl 1
        const val ALL_FLAG = TG_FLAG or ZY_FLAG
    }

}
