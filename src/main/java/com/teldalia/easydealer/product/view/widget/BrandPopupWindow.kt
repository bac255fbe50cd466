/*
 * Shows a full-screen popup with a searchable, paged brand list where at most one brand can be
 * selected, and reports results through the nested listener. Paging works as a loop:
 * showAtLocation resets pageNum to 1, onLoadMore increments it and calls onReload, and the caller
 * answers with setList. setList replaces the adapter data on page 1 and appends on later pages.
 * Typed text is only stored in searchKey; tapping the search view resets to page 1 and reloads.
 * Reset and complete both dismiss and then hand the adapter's selectedBrand to
 * onCompleteCategoryAndBrand.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.mirito.yijingxiao.product.bean.Brand
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView

import org.jetbrains.anko.textColor

/**
 * Registers itself as the swipe layout's load-more listener each time it is shown via
 * showAtLocation(View).
 */
open class BrandPopupWindow(context: Context) : PopupWindow(context), OnLoadMoreListener {

    var mOnClickListener: OnClickListener? = null
    private var recycler: LoadMoreRecyclerView? = null
    private var btnReset: TextView? = null
    private var btnComplete: TextView? = null
    private var background: View? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    var mBrandAdapter: BrandAdapter? = null
    private var edSearch: EditText? = null
    private var txSearch: TextView? = null
    private var txTitle: TextView? = null
    private var closeImg:ImageView? = null
    private var back:ImageView? = null

    /**
     * One-based page index. setList reads it to choose between replacing and appending, so it must
     * be current before results arrive.
     */
    var pageNum = 1

    /**
     * Follows the search box on every edit, but is only sent out on a search tap or a load-more.
     */
    var searchKey = ""

    init {
        // getPopLayout is open and runs during construction, so an override executes before the
        // subclass's own property initializers. initViews finds views by id in whatever layout it
        // returns; ids it cannot find leave their fields null, and those features are skipped.
        val conentView = getPopLayout(context)
        initViews(conentView)
        setContentView(conentView)
        setWidth(RecyclerView.LayoutParams.MATCH_PARENT)
        setHeight(RecyclerView.LayoutParams.MATCH_PARENT)
        // A color int with zero alpha, so the window background is fully transparent.
        setBackgroundDrawable(ColorDrawable(0x0000))
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        pageNum = 1

    }

    open fun getPopLayout(context: Context) = LayoutInflater.from(context).inflate(R.layout.widget_popup_window_brand, null);//默认反回品牌布局


    /**
     * Resets paging and load-more state on every show, then places the popup at the window's
     * top-left. It re-attaches the adapter so rows rebind with the current selection.
     */
    fun showAtLocation(parent: View) {
        pageNum = 1
        swipeToLoadLayout?.let {
            it.setOnLoadMoreListener(this@BrandPopupWindow)
            it.isRefreshEnabled = false
            it.isRefreshing = false
            it.isLoadingMore = false
            it.setLoadMoreEnabled(true)
        }
        recycler?.let {
            it.setAdapter(mBrandAdapter)
        }
        recycler?.let {
            it.adapter?.notifyDataSetChanged()
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * Page 1 becomes 2 and onReload(searchKey, 2) is called. pageNum still advances when no
     * listener is set.
     */
    override fun onLoadMore() {
        pageNum++
        mOnClickListener?.onReload(searchKey, pageNum)
    }

    /**
     * Above API 23, the height becomes screen height minus the bottom of the anchor's visible
     * rect, so the popup fills the space below it. Example: screen 1920 px and anchor bottom 300
     * px gives a height of 1620. Otherwise the MATCH_PARENT height from init is kept.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT > 23) {
            val r = Rect()
            anchor?.getGlobalVisibleRect(r)
            val h = anchor?.resources?.displayMetrics?.heightPixels
            setHeight(h!! - r.bottom)
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    fun setPopTitle(popTitle:String){
        txTitle?.let {
            it.setText(popTitle)
        }
    }

    /**
     * Load-more stays enabled only for a full page of exactly 10 items or an empty page. For
     * example, 7 items disables it. Both in-progress indicators are cleared first.
     */
    fun setList(list: List<Brand>) {
        swipeToLoadLayout?.let {
            it.isRefreshing = false
            it.isLoadingMore = false
            it.setLoadMoreEnabled(if (list.size == 10|| list.isEmpty()) true else false)
        }
        if (pageNum == 1) {
            mBrandAdapter?.let {
                it.setList(list)
            }
        } else {
            mBrandAdapter?.let {
                it.addList(list)
            }
        }
    }


    /**
     * Drives refreshing, loading-more and the enabled flag from the same value.
     */
    fun switchLoadMore(loadMoreEnble: Boolean) {
        swipeToLoadLayout?.let {
            it.isRefreshing = loadMoreEnble
            it.isLoadingMore = loadMoreEnble
            it.setLoadMoreEnabled(loadMoreEnble)
        }
    }

    /**
     * Null when nothing is selected or the adapter has not been created.
     */
    fun getSelect() = mBrandAdapter?.selectedBrand

    private fun initViews(view: View) {
        swipeToLoadLayout = view.findViewById(com.mirito.dealer.R.id.swipeToLoadLayout)
        recycler = view.findViewById(com.mirito.dealer.R.id.swipe_target)
        btnReset = view.findViewById(R.id.btnReset)
        btnComplete = view.findViewById(R.id.btnComplete)
        background = view.findViewById(R.id.background)
        edSearch = view.findViewById(com.mirito.dealer.R.id.ed_search)
        txSearch = view.findViewById(com.mirito.dealer.R.id.tx_search)
        txTitle = view.findViewById(com.mirito.dealer.R.id.tv_title)
        closeImg = view.findViewById(R.id.img_pop_window_close)
        back = view.findViewById(com.mirito.dealer.R.id.layout_back)

        closeImg?.setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        dismiss()
                    }
                }
        )

        back?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // The adapter starts with an empty list and is attached to the recycler further down.
        mBrandAdapter = BrandAdapter(view.context,layoutId = R.layout.item_display_import_category_child)

        edSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                searchKey = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        txSearch?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returning to page 1 makes the next setList replace the list instead of appending
                // to it.
                pageNum = 1
                mOnClickListener?.let {
                    it.onReload(searchKey, pageNum)
                }

            }
        })

        recycler?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.setAdapter(mBrandAdapter)
        }

        // Clears the selection and redraws before dismissing, so the listener always receives null
        // here.
        btnReset?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                (recycler?.adapter as BrandAdapter).selectedBrand = null
                recycler?.adapter?.notifyDataSetChanged()
                dismiss()
                mOnClickListener?.let {
                    it.onCompleteCategoryAndBrand((recycler?.adapter as BrandAdapter).selectedBrand)
                }
            }
        })

        btnComplete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reports whatever is selected, possibly null, after the popup closes.
                dismiss()
                mOnClickListener?.let {
                    it.onCompleteCategoryAndBrand((recycler?.adapter as BrandAdapter).selectedBrand)
                }
            }
        })
        background?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }


    /**
     * Tracks a single selection in selectedBrand. Each row's highlight is recomputed from it on
     * every bind, using Brand equality.
     */
    inner class BrandAdapter(context: Context, datas: List<Brand> = ArrayList<Brand>(),
                             layoutId: Int) : CommonAdapter<Brand>(context, datas, layoutId) {
        var selectedBrand: Brand? = null

        override fun bindData(holder: ViewHolder, data: Brand, position: Int) {
            holder.itemView.isSelected = selectedBrand == data
            val name = holder.getView<TextView>(R.id.brand_name)
            name.text = data.brandName

            // Selected rows get the blue text color and a left-side icon. The icon is bounded to
            // its minimum size, since setCompoundDrawables draws nothing for a drawable without
            // bounds.
            name.textColor = ContextCompat.getColor(context, if (holder.itemView.isSelected) R.color.blue2 else R.color.color666666)
            val drawable = if (holder.itemView.isSelected) context.getDrawable(R.drawable.import_select_left_icon) else null
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            name.setCompoundDrawables(drawable, null, null, null)
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Tapping the selected row clears the selection, and tapping any other row
                    // selects it. A full rebind then removes the previous row's highlight.
                    v.isSelected = !v.isSelected
                    if (v.isSelected) {
                        selectedBrand = data
                    } else {
                        selectedBrand = null
                    }
                    notifyDataSetChanged()
                }
            })
        }


        /**
         * Uses the caller's list object as the adapter data.
         */
        fun setList(list: List<Brand>) {
            mData = list
            notifyDataSetChanged()
        }

        /**
         * Appends only when the current data is an ArrayList. Otherwise the data stays unchanged,
         * but the list is still refreshed.
         */
        fun addList(list: List<Brand>) {
            (mData as? ArrayList)?.let {
                it.run {
                    addAll(list)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * onReload receives the search key and page number, and the implementer is expected to deliver
     * results through setList. onCompleteCategoryAndBrand receives the chosen brand or null.
     */
    interface OnClickListener {
        fun onCompleteCategoryAndBrand(brand: Brand?)
        fun onReload(searchKey: String, pageNun: Int)
    }
}
