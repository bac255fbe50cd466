/*
 * Shows a full-screen popup for picking a two-level category: a first-level list whose selected
 * row decides which child list fills the second list. Selection lives only in each adapter's
 * mCategoryIndex, and every change rebinds the whole list through notifyDataSetChanged. Tapping a
 * new first-level row clears the child selection and copies that row's children into
 * mCategoryChilds. Complete passes both selections to mOnCategoryClickListener. Reset goes back to
 * the first row, calls the listener with no arguments and dismisses. setList must be given data
 * before choices can be shown, because both adapters start on empty lists.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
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
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.ui.ViewHolder
import com.teldalia.easydealer.base.utils.ToastUtils
import com.teldalia.easydealer.product.bean.result.CategoryData

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor

open class CategoryPopupWindow(context: Context) : PopupWindow(context) {
    private var rvFirstCategroy: RecyclerView? = null
    private var rvSecondCategory: RecyclerView? = null
    private var background: View? = null
    private var tvCancel: TextView? = null
    private var btnReset: TextView? = null
    private var btnComplete: TextView? = null
    var mOnCategoryClickListener: OnCategoryClickListener? = null
    private var mCategoryAdapter: DisplayCategoryAdapter? = null
    private var mCategoryChildAdapter: DisplayCategoryChildAdapter? = null
    /**
     * Both lists are handed to the adapters in initViews; setList later swaps in other lists, but
     * a first-level tap points the child adapter back at mCategoryChilds.
     */
    private val mCategorys: MutableList<CategoryData> = ArrayList()
    private val mCategoryChilds: MutableList<CategoryData.CategoryWithChild> = ArrayList()
    private var txTitle: TextView? = null
    private var back: ImageView? = null
    init {
        val popView = getPopLayout(context)
        initViews(popView, context)
        contentView = popView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // The background is transparent, so only the inflated layout is visible across the
        // full-screen window.
        this.setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        this.isTouchable = true
        this.isFocusable = true

    }

    /**
     * This is called from init, before a subclass's own properties are initialized, so an override
     * must not rely on them.
     */
    open fun getPopLayout(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_popup_window_category, null)
        return view
    }

    /**
     * With NO_GRAVITY and offsets 0,0 the popup starts at the window's top-left corner; the anchor
     * only supplies the window to attach to.
     */
    fun show(anchor: View) {
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
    }


    /**
     * Each view lookup is null-tolerant through the nullable fields, so a layout that lacks an id
     * just leaves that control without behaviour.
     */
    private fun initViews(view: View, context: Context) {
        btnReset = view.findViewById<TextView>(R.id.btnReset)
        btnComplete = view.findViewById<TextView>(R.id.btnComplete)
        rvFirstCategroy = view.findViewById<RecyclerView>(R.id.rvFirstCategroy)
        rvSecondCategory = view.findViewById<RecyclerView>(R.id.rvSecondCategory)
        background = view.findViewById(R.id.background)
        txTitle = view.findViewById(com.mirito.dealer.R.id.tv_title)
        back =  view.findViewById(com.mirito.dealer.R.id.layout_back)
        rvFirstCategroy?.let {
            it.layoutManager = LinearLayoutManager(context)
            mCategoryAdapter = DisplayCategoryAdapter(context, mCategorys, R.layout.widget_popup_window_category_item)
            it.adapter = mCategoryAdapter
        }

        rvSecondCategory?.let {
            it.layoutManager = LinearLayoutManager(context)
            mCategoryChildAdapter = DisplayCategoryChildAdapter(context, mCategoryChilds, R.layout.item_display_import_category_child)
            it.adapter = mCategoryChildAdapter
        }

        mCategoryAdapter?.setItemClickListener(object : OnItemClickListener<CategoryData> {
            override fun onItemClick(obj: CategoryData, position: Int) {
                if (obj is CategoryData) {
                    // takeIf ignores a tap on the already-selected row, so the current child
                    // selection survives a repeated tap.
                    mCategoryAdapter?.takeIf {
                        it.mCategoryIndex != position
                    }?.let {
                        // The old child index is cleared first so it cannot point into the new,
                        // possibly shorter, child list.
                        mCategoryChildAdapter?.mCategoryIndex = -1
                        it.mCategoryIndex = position
                        it.notifyDataSetChanged()
                        if (mCategoryChilds is ArrayList<CategoryData.CategoryWithChild>) {
                            (mCategoryChilds as ArrayList<CategoryData.CategoryWithChild>).clear()
                        }
                        // The children are copied into mCategoryChilds, so clearing it on the next
                        // tap never empties the category's own list; the cast needs that list to
                        // be an ArrayList at runtime.
                        val categoryChildList = it.getDisplayCategoryChilds()
                        if (mCategoryChilds is ArrayList<CategoryData.CategoryWithChild>) {
                            (mCategoryChilds as ArrayList<CategoryData.CategoryWithChild>).addAll(categoryChildList)
                        }
                        mCategoryChildAdapter?.setList(mCategoryChilds)
                        mCategoryChildAdapter?.notifyDataSetChanged()
                    }

                }
            }
        })
        mCategoryChildAdapter?.setItemClickListener(object : OnItemClickListener<CategoryData.CategoryWithChild> {
            override fun onItemClick(obj: CategoryData.CategoryWithChild, position: Int) {
                if (obj is CategoryData.CategoryWithChild) {
                    mCategoryChildAdapter?.let {
                        // Tapping a child only moves the mark; tapping it again keeps it selected,
                        // and there is no deselect.
                        it.mCategoryIndex = position
                        it.notifyDataSetChanged()
                    }
                }
            }
        })
        // The backdrop and the back button both dismiss without calling the listener, so any
        // selection made stays in the adapters.
        background?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        back?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        btnReset?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mCategoryAdapter?.reset()
                // The itemCount guard avoids get(0) on an empty list; the first category's child
                // list is then shown directly rather than copied.
                mCategoryAdapter?.takeIf { it.itemCount > 0 }?.let {
                    mCategoryChildAdapter?.setList(it.getDisplayCategoryChilds())
                }
                mCategoryChildAdapter?.reset()
                // No arguments means both parameters take their null defaults, which signals that
                // no category is chosen.
                mOnCategoryClickListener?.onClick()

                dismiss()
            }
        })

        btnComplete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no listener set, Complete does nothing at all, not even dismiss.
                mOnCategoryClickListener?.let {
                    val category = mCategoryAdapter?.getDisplayCategory()
                    val child = mCategoryChildAdapter?.getDisplayCategoryChild()
                    when {
                        // Each missing level gets its own toast asking the user to choose a
                        // first-level or a second-level category, and the popup stays open.
                        category == null -> ToastUtils.shortToast(context, "请选择一级类目")
                        child == null -> ToastUtils.shortToast(context, "请选择二级类目")
                        else -> {
                            it.onClick(category, child)
                            dismiss()
                        }
                    }
                }
            }
        })
    }

    fun getCategoryName(): String {
        // This falls back to the literal "全部" whenever no child is selected, for example right
        // after setList, a first-level change or a reset.
        return mCategoryChildAdapter?.getDisplayCategoryChild()?.name ?: "全部"
    }

    fun setPopTitle(popTitle :String){
        txTitle?.text = popTitle
    }

    /**
     * data must be non-empty because of get(0); neither selection index is reset here, and the
     * child list always comes from the first entry.
     */
    fun setList(data: List<CategoryData>) {
        mCategoryAdapter?.setList(data)
        mCategoryChildAdapter?.setList(data.get(0).displayCategoryWithChildList)
    }

    fun setOnClickListener(clickListener: OnCategoryClickListener) {
        this.mOnCategoryClickListener = clickListener
    }

    class DisplayCategoryAdapter(context: Context, data: List<CategoryData>, layoutId: Int) : CommonAdapter<CategoryData>(context, data, layoutId) {
        /**
         * Starting at 0 means the first row is selected as soon as data arrives.
         */
        var mCategoryIndex = 0

        fun getDisplayCategoryChilds(): ArrayList<CategoryData.CategoryWithChild> {
            // This returns the selected category's own list, not a copy.
            return mData.get(mCategoryIndex).displayCategoryWithChildList as ArrayList<CategoryData.CategoryWithChild>
        }

        fun getDisplayCategory(): CategoryData? {
            return mData.get(mCategoryIndex)
        }

        /**
         * The selected row gets a white background, blue2 text and a visible lineSelected bar;
         * other rows get transparent, color666666 and a gone bar.
         */
        override fun bindData(holder: ViewHolder, data: CategoryData, position: Int) {
            holder.itemView.backgroundColor = ContextCompat.getColor(context,
                    if (mCategoryIndex == position) R.color.white else R.color.transparent)


            val tvName = holder.getView<TextView>(R.id.tvName)
            tvName.text = data.name
            tvName.textColor = ContextCompat.getColor(context,
                    if (mCategoryIndex == position) R.color.blue2 else R.color.color666666)
            holder.getView<View>(R.id.lineSelected).visibility = if (mCategoryIndex == position) View.VISIBLE else View.GONE
        }

        fun setList(list: List<CategoryData>) {
            mData = list
            notifyDataSetChanged()
        }

        fun reset() {
            mCategoryIndex = 0
            notifyDataSetChanged()
        }
    }

    class DisplayCategoryChildAdapter(context: Context, data: List<CategoryData.CategoryWithChild>, layoutId: Int) : CommonAdapter<CategoryData.CategoryWithChild>(context, data, layoutId) {
        // -1 means no child category is selected
        var mCategoryIndex = -1

        fun getDisplayCategoryChild(): CategoryData.CategoryWithChild? {
            // The index only comes from click positions in the current list and is reset to -1
            // whenever that list is replaced by a first-level tap or by Reset.
            return if (mCategoryIndex >= 0) mData.get(mCategoryIndex) else null
        }

        override fun bindData(holder: ViewHolder, data: CategoryData.CategoryWithChild, position: Int) {
            var view = holder.itemView
            // isSelected is stored on the view and read back below to choose the text colour and
            // the icon.
            view.isSelected = mCategoryIndex == position

            val tv = holder.getView<TextView>(R.id.brand_name)
            tv.text = data.name
            tv.textColor = ContextCompat.getColor(context,
                if (holder.itemView.isSelected) R.color.blue2 else R.color.color666666)

            var drawable: Drawable? = null
            if (holder.itemView.isSelected) {
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size here.
                drawable = context!!.getResources().getDrawable(R.drawable.import_select_left_icon)
                drawable!!.setBounds(0, 0, drawable!!.getMinimumWidth(), drawable!!.getMinimumHeight())

            }
            // Passing null for unselected rows clears an icon left on a recycled view.
            tv.setCompoundDrawables(drawable, null, null, null)
        }

        fun setList(list: List<CategoryData.CategoryWithChild>) {
            mData = list
            notifyDataSetChanged()
        }

        fun reset() {
            mCategoryIndex = -1
            notifyDataSetChanged()
        }
    }

    interface OnCategoryClickListener {
        /**
         * The null defaults let Reset call onClick() with nothing selected, while Complete passes
         * both values.
         */
        fun onClick(category: CategoryData? = null, child: CategoryData.CategoryWithChild? = null)
    }
}
