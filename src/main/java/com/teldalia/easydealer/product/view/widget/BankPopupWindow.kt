/*
 * Shows a full-screen popup that lists SelectCityBankData rows from a caller, pages through them
 * and returns the row the user taps. The caller sets mOnClickListener, calls
 * showAtLocation(parent) to reset to page 1 and attach mBankAdapter, then answers each onReload
 * request by passing the fetched rows to setList. A load-more pull raises pageNum and asks for the
 * next page. The search button filters the rows already held and requests page 1 again with the
 * typed key. A tapped row goes to onCompleteCategoryAndBrand and the popup closes.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.aspsine.swipetoloadlayout.OnLoadMoreListener
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.message.bean.result.SelectCityBankData

import org.jetbrains.anko.textColor

open class BankPopupWindow(context: Context) : PopupWindow(context),
    OnLoadMoreListener {
    var mBankAdapter: BankAdapter? = null
    var mOnClickListener: OnClickListener? = null
    private var swipeToLoadLayout: SwipeToLoadLayout? = null
    private var recycler: LoadMoreRecyclerView? = null
    private var background: View? = null
    private var edSearch: EditText? = null
    private var txSearch: TextView? = null
    private var txTitle: TextView? = null
    private var closeImg: ImageView? = null
    private var back: ImageView? = null
    /**
     * Page the caller is asked for next; setList replaces the rows when this is 1 and appends them
     * when it is higher.
     */
    var pageNum = 1
    /**
     * Kept equal to the search box text by the watcher in initViews and sent with every onReload.
     */
    var searchKey: String = ""

    /**
     * Every row received since the last page-1 load; the search button filters this list rather
     * than the adapter's data.
     */
    var selectCityBankDatas: List<SelectCityBankData> = ArrayList()

    interface OnClickListener {
        fun onReload(searchKey: String, pageNun: Int)
        fun onCompleteCategoryAndBrand(bank: SelectCityBankData)
    }

    init {
        val popLayout = getPopLayout(context)

        initViews(popLayout)
        contentView = popLayout
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.MATCH_PARENT
        // The transparent background is set together with outside touch and focus; focus lets the
        // search EditText inside the popup take input.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        pageNum = 1
    }

    /**
     * Runs from init before initViews, so every view ID looked up there must exist in whatever
     * layout this returns.
     */
    open fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.widget_popup_window_bank, null)
    }

    /**
     * Each show starts over at page 1 with refreshing and load more switched off; load more comes
     * back on only when setList receives a full or empty page.
     */
    fun showAtLocation(parent: View) {
        pageNum = 1
        swipeToLoadLayout?.setOnLoadMoreListener(this)
        swipeToLoadLayout?.isRefreshEnabled = false
        swipeToLoadLayout?.isRefreshing = false
        swipeToLoadLayout?.isLoadingMore = false
        swipeToLoadLayout?.isLoadMoreEnabled = false
        recycler?.adapter = mBankAdapter
        recycler?.adapter?.notifyDataSetChanged()
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
    }

    /**
     * pageNum is raised before the request, so the reply handed to setList is appended; for
     * example, from page 1 a pull requests page 2 with the current searchKey.
     */
    override fun onLoadMore() {
        pageNum++
        mOnClickListener?.onReload(searchKey, pageNum)
    }

    /**
     * On API levels above 23 the height is cut to the space below the anchor: with a 1920-pixel
     * screen and the anchor's visible bottom at 300, the popup gets 1620 pixels. A null anchor
     * throws a NullPointerException here.
     */
    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT > 23) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            val height = anchor?.resources?.displayMetrics?.heightPixels ?: throw NullPointerException()
            val h = height - rect.bottom
            setHeight(h)
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    fun setPopTitle(popTitle: String) {
        txTitle?.text = popTitle
    }

    fun setList(list: List<SelectCityBankData>) {
        // Example: on page 2 with 10 rows held and 4 received, this becomes 14 rows, and load more
        // turns off because 4 is neither 10 nor 0.
        selectCityBankDatas = if (pageNum == 1) list else selectCityBankDatas + list
        swipeToLoadLayout?.isRefreshing = false
        swipeToLoadLayout?.isLoadingMore = false
        // Load more stays enabled after a full page of 10 or an empty result
        swipeToLoadLayout?.isLoadMoreEnabled = list.size == 10 || list.isEmpty()
        if (pageNum == 1) mBankAdapter?.setList(list)
        else mBankAdapter?.addList(list)
    }

    /**
     * Sets the refreshing, loading and load-more flags all to the same value.
     */
    fun switchLoadMore(loadMoreEnble: Boolean) {
        swipeToLoadLayout?.isRefreshing = loadMoreEnble
        swipeToLoadLayout?.isLoadingMore = loadMoreEnble
        swipeToLoadLayout?.isLoadMoreEnabled = loadMoreEnble
    }

    /**
     * Returns the row held in the adapter's selectedBrand, or null when none is held or the
     * adapter does not exist.
     */
    fun getSelect(): SelectCityBankData? {
        return mBankAdapter?.selectedBrand
    }

    private fun initViews(view: View) {
        swipeToLoadLayout = view.findViewById(com.mirito.dealer.R.id.swipeToLoadLayout)
        recycler = view.findViewById(com.mirito.dealer.R.id.swipe_target)
        background = view.findViewById(R.id.background)
        edSearch = view.findViewById(com.mirito.dealer.R.id.ed_search)
        txSearch = view.findViewById(com.mirito.dealer.R.id.tx_search)
        txTitle = view.findViewById(com.mirito.dealer.R.id.tv_title)
        closeImg = view.findViewById(R.id.img_pop_window_close)
        back = view.findViewById(com.mirito.dealer.R.id.layout_back)

        closeImg?.setOnClickListener { dismiss() }
        back?.setOnClickListener { dismiss() }
        // The adapter is built here during construction; showAtLocation later attaches it to the
        // list.
        mBankAdapter = BankAdapter(view.context, layoutId = R.layout.layout_bank_item)
        edSearch?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                searchKey = s.toString()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // This filters the rows already loaded by a case-sensitive substring of branchName,
        // skipping null names. It also asks the listener to reload page 1 with the current key.
        txSearch?.setOnClickListener {
            val filter = selectCityBankDatas.filter {
                it.branchName?.contains(searchKey) ?: false
            }
            mBankAdapter?.setData(filter)
            pageNum = 1
            mOnClickListener?.onReload(searchKey, pageNum)
        }
        // Uses !! on recycler, so construction fails unless the layout contains swipe_target.
        recycler?.layoutManager = LinearLayoutManager(recycler!!.context)

        closeImg?.setOnClickListener {
            dismiss()
        }
        background?.setOnClickListener {
            dismiss()
        }
    }

    inner class BankAdapter(
        context: Context,
        datas: List<SelectCityBankData> = ArrayList(),
        layoutId: Int
    ) : CommonAdapter<SelectCityBankData>(context, datas, layoutId) {
        /**
         * bindData compares rows with ==, so a row counts as selected when it equals this value,
         * not only when it is the same object.
         */
        var selectedBrand: SelectCityBankData? = null
        override fun bindData(
            holder: ViewHolder,
            data: SelectCityBankData,
            position: Int
        ) {
            val itemView = holder.itemView
            itemView.isSelected = selectedBrand == data
            val brandName = (holder.getView(R.id.brand_name)) as TextView
            brandName.text = data.branchName
            brandName.textColor = ContextCompat.getColor(context,
                if (itemView.isSelected) R.color.blue2 else R.color.color666666
            )
            var selectedRes: Drawable? = null
            if (itemView.isSelected) {
                // Only a selected row gets the left icon. Its bounds are set from its minimum size
                // because setCompoundDrawables draws a drawable at its own bounds.
                selectedRes = context.getDrawable(R.drawable.import_select_left_icon)
                selectedRes?.let { it.setBounds(0, 0, it.minimumWidth, it.minimumHeight) }
            }
            // Passing null for an unselected row clears an icon left on a recycled view.
            brandName.setCompoundDrawables(selectedRes, null, null, null)
            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                selectedBrand = if (it.isSelected) data else null
                notifyDataSetChanged()
            }
            // Replaces the selection listener above: a tap picks the bank and closes the popup
            holder.itemView.setOnClickListener {
                mOnClickListener?.onCompleteCategoryAndBrand(data)
                dismiss()
            }
        }

        /**
         * Used by the popup's setList for page 1; addList handles the pages after it.
         */
        fun setList(list: List<SelectCityBankData>) {
            mData = list
            notifyDataSetChanged()
        }

        fun addList(list: List<SelectCityBankData>) {
            (mData as? ArrayList<SelectCityBankData>)?.addAll(list)
            notifyDataSetChanged()
        }
    }
}
