/*
 * Shows a full-size popup that lists the shops the user can pick from, using the inner
 * PopupShopAdapter. The init block inflates the layout and wires the list and the dimmed
 * background before it sets the content view and size. Callers fill the list with setList and then
 * show the popup. Choices are reported through mOnClickListener: a tapped row passes its shop, and
 * a tap on the background passes null. Either tap dismisses the popup.
 */
package com.teldalia.easydealer.shop.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.CommonAdapter
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.shop.bean.result.AvailableShopListData

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

@SuppressLint("RestrictedApi")
/**
 * 店铺选择弹窗
 */
open class ShopPopupWindow(context: Context) : PopupWindow(context) {


    /**
     * These are filled in by initViews during construction, so the adapter and views exist before
     * any caller can use the popup.
     */
    var shopRv: RecyclerView? = null
    var mShopAdapter: PopupShopAdapter? = null
    /**
     * This refers to the same list object as the adapter's mData once setList has run. The list is
     * not copied.
     */
    var availableShopList = mutableListOf<AvailableShopListData>()
    var mOnClickListener: OnClickListener? = null
    var background: View? = null

    init {
        val contentView = getPopLayout(context)

        initViews(contentView)

        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true // 让点击外部区域可以触发dismiss
        isFocusable = true   // 让点击外部区域可以触发dismiss
    }

    /**
     * Subclasses may override this to supply another layout. That layout must still contain views
     * with the ids rv_shop_selecter and background, because initViews looks both up.
     */
    open fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.widget_popup_shop_selecter, null)
    }

    fun showAtLocation(parent: View) {
        // Gravity 0 with zero offsets anchors the popup at the parent window's origin. Because
        // width and height are MATCH_PARENT, the popup then covers the window.
        showAtLocation(parent, 0, 0, 0)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // From API 24 up, the height is reset so the popup runs from the anchor's visible bottom
        // edge to the bottom of the screen. For example, a screen height of 2000 px with the
        // anchor's bottom at 300 gives a height of 1700.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val visibleFrame = Rect()
            anchor?.getGlobalVisibleRect(visibleFrame)
            val decorBottom: Int = anchor?.resources?.displayMetrics?.heightPixels!!
            height = decorBottom - visibleFrame.bottom
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * The popup and its adapter both keep this same list, and notifyDataSetChanged redraws every
     * row from it.
     */
    fun setList(list: MutableList<AvailableShopListData>) {
        availableShopList = list
        mShopAdapter?.setList(availableShopList)
    }

    fun getSelect(): AvailableShopListData? {
        return mShopAdapter?.selectedBrand
    }

    private fun initViews(view: View) {
        shopRv = view.findViewById(R.id.rv_shop_selecter)
        mShopAdapter = PopupShopAdapter(view.context, layoutId = R.layout.widget_popup_shop_selecter_item)
        background = view.findViewById<View>(R.id.background) as View

        // A tap on the dimmed area outside the list counts as choosing nothing, so the listener
        // receives null before the popup closes.
        background?.setOnClickListener {
            mOnClickListener?.onShopSelect(null)
            dismiss()
        }

        shopRv?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mShopAdapter
        }
    }

    interface OnClickListener {
        fun onShopSelect(bank: AvailableShopListData?)
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class PopupShopAdapter(
        context: Context,
        datas: MutableList<AvailableShopListData> = mutableListOf(),
        layoutId: Int,
    ) : CommonAdapter<AvailableShopListData>(context, datas, layoutId) {


        /**
         * getSelect reads this value.
         */
        var selectedBrand: AvailableShopListData? = null

        override fun bindData(holder: ViewHolder, data: AvailableShopListData, position: Int) {

            val tvBank = holder.getView<TextView>(R.id.tv_popup_shop)
            val shopTag = holder.getView<ImageView>(R.id.tv_popup_shop_tag)

            tvBank.text = data.shopName
            // The text colour follows the row view's isSelected flag. Rows are recycled, so this
            // is recomputed on every bind.
            tvBank.textColor = ContextCompat.getColor(context, if (holder.itemView.isSelected) R.color.blue2 else R.color.color666666)

            // Only type 0 gets the first icon. Every other value, including an unknown one, falls
            // through to the second icon.
            when (data.dealerBusinessType) {
                0 -> {
                    shopTag.visibility = View.VISIBLE
                    shopTag.imageResource = R.drawable.icon_shop_title_type_zy
                }
                else -> {
                    shopTag.visibility = View.VISIBLE
                    shopTag.imageResource = R.drawable.icon_shop_title_type_tg
                }
            }

            // setCompoundDrawables draws nothing unless the drawable has bounds. That is why the
            // bounds are set here from its minimum size.
            tvBank?.setCompoundDrawables(
                if (holder.itemView.isSelected)
                    context.getDrawable(R.drawable.import_select_left_icon)?.apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }
                else null, null, null, null
            )

            holder.itemView.setOnClickListener {
                it.isSelected = !it.isSelected
                selectedBrand = if (it.isSelected) data else null
                notifyDataSetChanged()
            }

            // Tapping a row sends that row's shop to mOnClickListener and closes the popup.
            holder.itemView.setOnClickListener {
                mOnClickListener?.onShopSelect(data)
                dismiss()
            }
        }

        fun setList(list: MutableList<AvailableShopListData>) {
            mData = list
            notifyDataSetChanged()
        }
    }

}
