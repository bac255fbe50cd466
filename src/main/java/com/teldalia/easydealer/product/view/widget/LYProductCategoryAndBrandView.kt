/*
 * Shows a horizontal bar of two buttons, one opening a category popup and one opening a brand
 * popup, and relabels each button with the current choice when its popup closes. Both popups are
 * built once in initViews and kept for the view's life. The public setters only forward titles,
 * data lists and click listeners to those same instances. A button click highlights that button,
 * then showPopupWindow installs dismiss listeners that restore the button's closed look and write
 * back the chosen name.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mirito.yijingxiao.product.bean.Brand
import com.teldalia.easydealer.R
import com.teldalia.easydealer.product.bean.result.CategoryData

class LYProductCategoryAndBrandView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors funnel into this one, so initViews runs exactly once whichever constructor
     * Android uses to build the view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(context)
    }

    /**
     * Inner views from the inflated layout; they stay null until initViews has run, which is why
     * every use goes through safe calls.
     */
    private var btnCategory: LinearLayout? = null
    private var tvCategory: TextView? = null
    private var ivCategory: ImageView? = null
    private var btnBrand: LinearLayout? = null
    private var tvBrand: TextView? = null
    private var ivBrand: ImageView? = null
    private var mCategoryPopupWindow: CategoryPopupWindow? = null
    private var mBrandPopupWindow: BrandPopupWindow? = null
    private val mSelectedBrands = mutableListOf<Brand>()

    private fun initViews(context: Context) {
        orientation = HORIZONTAL
        // Attaching the layout to this view (attachToRoot true) makes the findViewById calls below
        // search the inflated subtree.
        LayoutInflater.from(context).inflate(R.layout.widget_product_category_and_brand, this, true)
        btnCategory = findViewById(R.id.btnCategory)
        tvCategory = findViewById(R.id.tvCategory)
        ivCategory = findViewById(R.id.ivCategory)
        btnBrand = findViewById(R.id.btnBrand)
        tvBrand = findViewById(R.id.tvBrand)
        ivBrand = findViewById(R.id.ivBrand)

        btnCategory?.setOnClickListener {
            setSelectedViews(tvCategory, ivCategory)
            showPopupWindow(true)
        }

        btnBrand?.setOnClickListener {
            setSelectedViews(tvBrand, ivBrand)
            showPopupWindow(false)
        }

        // Created once here; every setter below forwards to these instances, so data given before
        // a popup opens is what it shows.
        mBrandPopupWindow = BrandPopupWindow(context)
        mCategoryPopupWindow = CategoryPopupWindow(context)
    }

    /**
     * Puts a button in its open state with the highlight text colour and the alternate arrow
     * image; setCloseViews reverses both.
     */
    private fun setSelectedViews(text: TextView?, image: ImageView?) {
        text?.setTextColor(ContextCompat.getColor(context, R.color.blue2))
        image?.setImageResource(R.drawable.ic_category_and_brand_shouqi)
    }

    /**
     * Restores the closed look and replaces the label with content, which is the name from
     * getCategoryName or getBrandName.
     */
    private fun setCloseViews(content: String, text: TextView?, image: ImageView?) {
        text?.text = content
        text?.setTextColor(ContextCompat.getColor(context, R.color.black))
        image?.setImageResource(R.drawable.ic_category_and_brand_xuanze)
    }

    private fun getCategoryName(): String {
        // Falls back to a fixed default label when the popup returns no category name.
        return mCategoryPopupWindow?.getCategoryName() ?: "全部分类"
    }

    private fun getBrandName(): String {
        // The default label is used when no brand is selected or the selected brand has a null
        // name.
        return mBrandPopupWindow?.getSelect()?.brandName ?: "全部品牌"
    }

    /**
     * Both dismiss listeners are reattached on every open, and each relabels only its own button;
     * true opens the category popup via show, false opens the brand popup via showAtLocation.
     */
    private fun showPopupWindow(category: Boolean) {
        mBrandPopupWindow?.setOnDismissListener { setCloseViews(getBrandName(), tvBrand, ivBrand) }
        mCategoryPopupWindow?.setOnDismissListener {
            setCloseViews(getCategoryName(), tvCategory, ivCategory)
        }
        if (category)
            mCategoryPopupWindow?.show(this)
        else
            mBrandPopupWindow?.showAtLocation(this)
    }

    /**
     * Both popups get the same title.
     */
    fun setPopTitle(popTitle: String) {
        mBrandPopupWindow?.setPopTitle(popTitle)
        mCategoryPopupWindow?.setPopTitle(popTitle)
    }

    fun setBrands(brands: List<Brand>) {
        mBrandPopupWindow?.setList(brands)
    }

    fun setCategorys(categorys: List<CategoryData>) {
        mCategoryPopupWindow?.setList(categorys)
    }

    fun setOnBrandClickListener(categoryListener: BrandPopupWindow.OnClickListener) {
        mBrandPopupWindow?.mOnClickListener = categoryListener
    }

    fun setOnCategoryClickListener(categoryListener: CategoryPopupWindow.OnCategoryClickListener) {
        mCategoryPopupWindow?.setOnClickListener(categoryListener)
    }
}
