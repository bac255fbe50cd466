/*
 * Shows a full-screen popup that lists specification entries with a search box and paging, and
 * hands every request and pick to the caller through OnClickListener. The caller does the
 * fetching: a search click or a load-more call sends searchKey and pageNum to onReload, and the
 * results must come back through setList. setList replaces the list when pageNum is 1 and appends
 * otherwise, so pageNum is the shared state that ties each reply to its request. The inner adapter
 * uses the popup's listener, so tapping a row reports it and closes the popup.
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
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.product.bean.result.SpecificationData

open class SpecificationPopupWindow(context: Context) : PopupWindow(context), OnLoadMoreListener {

    /**
     * Receives reload requests and row picks; while it is null, both are dropped by the safe
     * calls.
     */
    var mOnClickListener: OnClickListener? = null
    private var txTitle: TextView? = null
    private var txSearch: TextView? = null
    private var cancelTv: TextView? = null
    private var edSearch: EditText? = null
    private var background: View? = null
    var mSpecificationAdapter: SpecificationAdapter? = null
    private var recycler: androidx.recyclerview.widget.RecyclerView? = null
    private var back: ImageView? = null
    /**
     * Last text typed in the search box, kept by the TextWatcher and sent with each onReload.
     */
    var searchKey: String = ""
    /**
     * Page to request next; the value 1 makes setList replace the list rather than append to it.
     */
    var pageNum: Int = 1

    /**
     * getPopLayout is called from init, so an override runs before a subclass's own properties are
     * initialised. The transparent background together with outside touch lets taps outside the
     * content dismiss the window, and focusability lets the search box take input.
     */
    init {
        val view = getPopLayout(context)
        initViews(view)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        isTouchable = true
        /*  设置可以获取集点 */
        isFocusable = true
        pageNum = 1
    }

    /**
     * Open so that subclasses can supply a different layout; initViews still looks up the same ids
     * in it.
     */
    open fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.widget_popup_window_specification, null)
    }


    /**
     * Resets paging, rebinds and refreshes the adapter, then shows at the parent window's
     * top-left, where the full-size width and height cover the screen.
     */
    fun showAtLocation(parent: View) {
        pageNum = 1
        recycler?.adapter = mSpecificationAdapter
        recycler?.adapter?.notifyDataSetChanged()
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * Advances to the next page and asks the caller for it, e.g. pageNum 1 becomes 2, so the
     * following setList appends.
     */
    override fun onLoadMore() {
        pageNum++
        mOnClickListener?.onReload(searchKey, pageNum)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // Above API 23 the height is recomputed to span from the anchor's visible bottom to the
        // screen bottom, e.g. a 1920-pixel screen with an anchor ending at 300 gives 1620.
        if (Build.VERSION.SDK_INT > 23) {
            var rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            height = anchor?.resources?.displayMetrics?.heightPixels!! - rect.bottom
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    fun setPopTitle(popTitle: String) {
        txTitle?.text = popTitle
    }

    /**
     * Replaces the list on the first page and appends on later ones, so the data passed in must
     * belong to the pageNum last sent to onReload.
     */
    fun setList(list: MutableList<SpecificationData>) {
        if (pageNum == 1) {
            mSpecificationAdapter?.setList(list)
        } else {
            mSpecificationAdapter?.addList(list)
        }
    }

    private fun initViews(view: View) {
        recycler = view.findViewById(R.id.rv_popup_specification_list)
        background = view.findViewById(R.id.background)
        edSearch = view.findViewById(com.mirito.dealer.R.id.ed_search)
        txSearch = view.findViewById(com.mirito.dealer.R.id.tx_search)
        txTitle = view.findViewById(com.mirito.dealer.R.id.tv_title)
        cancelTv = view.findViewById(R.id.tv_popup_specification_cancel)
        back = view.findViewById(com.mirito.dealer.R.id.layout_back)
        // The cancel text, the back image and the background view all simply dismiss the popup.
        cancelTv?.setOnClickListener {
            dismiss()
        }
        back?.setOnClickListener {
            dismiss()
        }
        mSpecificationAdapter = SpecificationAdapter(view.context)
        // Only the final text is stored; typing does not trigger a search, the search button does.
        edSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                searchKey = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        txSearch?.setOnClickListener {
            // A new search restarts at page 1, so the next setList replaces the old results.
            pageNum = 1
            mOnClickListener?.onReload(searchKey, pageNum)
        }
        recycler?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        background?.setOnClickListener { dismiss() }
    }

    inner class SpecificationAdapter(context: Context, datas: MutableList<SpecificationData> = mutableListOf()) :
        CommonAdapter<SpecificationData>(context, datas, R.layout.layout_specification_item) {

        override fun bindData(holder: ViewHolder, data: SpecificationData, position: Int) {
            val nickName = holder.getView<TextView>(R.id.specification_name)
            nickName.text = data.displayName
            // The row colour follows the item view's selected state.
            nickName.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (holder.itemView.isSelected) R.color.blue2 else R.color.color666666
                )
            )
            // A row tap reports that item and then closes the popup.
            holder.itemView.setOnClickListener {
                mOnClickListener?.onCompleteCategoryAndBrand(data)
                dismiss()
            }
        }

        /**
         * Adopts the given list object itself as the adapter data and redraws.
         */
        fun setList(list: MutableList<SpecificationData>) {
            this.mData = list
            notifyDataSetChanged()
        }

        /**
         * Adds the items into the current data when it is an ArrayList, then redraws the list.
         */
        fun addList(list: MutableList<SpecificationData>) {
            (mData as? ArrayList)?.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * onReload asks for one page of results for a search key, and onCompleteCategoryAndBrand
     * receives the tapped row.
     */
    interface OnClickListener {
        fun onReload(searchKey: String, pageNun: Int)

        fun onCompleteCategoryAndBrand(bank: SpecificationData)
    }
}
