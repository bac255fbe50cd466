/*
 * A generic RecyclerView adapter: subclasses fill each row in bindData, while this class creates
 * holders, counts items and attaches an optional row click listener. Each row view is either
 * inflated from mLayoutId or taken from the supplied mView.
 */
package com.mirito.easydealer.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class CommonAdapter<T>(
        var context: Context,
        var mData: List<T> = mutableListOf(),
        private var mLayoutId: Int = -1,
        var mView: View? = null
) : RecyclerView.Adapter<ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var itemClickListener: OnItemClickListener<T>? = null

    /**
     * Leaves mLayoutId at -1, so holders wrap the given view instead of inflating a layout.
     */
    constructor(
            context: Context,
            data: ArrayList<T>,
            view: View
    ) : this(
            context,
            data,
            mView = view
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // -1 means no layout, in which case mView must already be set or the !! below throws.
        if (mLayoutId != -1) {
            mView = mInflater.inflate(mLayoutId, parent, false)
        }
        return ViewHolder(mView!!)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    protected abstract fun bindData(holder: ViewHolder, data: T, position: Int)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is read at bind time, so one assigned later only reaches rows bound after
        // that.
        itemClickListener?.let {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    it.onItemClick(mData[position], position)
                }
            })
        }
        bindData(holder, mData[position], position)
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    fun setData(productList: List<T>) {
        this.mData = productList
        notifyDataSetChanged()
    }

    /**
     * An ArrayList is appended in place. Any other list is first copied into a new ArrayList that
     * replaces mData. For example, listOf(a, b) plus [c] becomes a new ArrayList [a, b, c].
     */
    fun addData(productList: List<T>) {
        ((mData as? ArrayList) ?: ArrayList(mData).also { mData = it }).addAll(productList)
        notifyDataSetChanged()
    }
}
