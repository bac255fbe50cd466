/*
 * Generic RecyclerView adapter over a list of T; subclasses fill each row in bindData. Each holder
 * is inflated from mLayoutId, or uses the single mView passed in when the id is -1. A click
 * listener, when set, is attached to every row as it binds. setData swaps the list and addData
 * appends to it, and both refresh every row.
 */
package com.teldalia.easydealer.base.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class CommonAdapter<T>(var context: Context, var mData: List<T> = mutableListOf<T>(), private var mLayoutId: Int = -1, var mView: View? = null) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Takes a prebuilt view and sets the layout id to -1, so onCreateViewHolder uses that view.
     */
    constructor(context: Context, data: ArrayList<T>, view: View) : this(context, data, -1, view) {

    }

    /**
     * Renaming the generated setter avoids a JVM signature clash with setItemClickListener below.
     */
    @set:JvmName("assignItemClickListener")
    var itemClickListener: OnItemClickListener<T>? = null
    fun setItemClickListener(listener: OnItemClickListener<T>?) { itemClickListener = listener }
    private var mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // When the id is -1, mView must be non-null or the !! throws.
        if (mLayoutId != -1) {
            mView = mInflater.inflate(mLayoutId, parent, false)
        }
        return ViewHolder(mView!!)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        itemClickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                listener.onItemClick(mData[position], position)
            }
        }

        bindData(holder, mData[position], position)
    }

    fun setData(productList: List<T>) {
        this.mData = productList
        notifyDataSetChanged()
    }

    fun addData(productList: List<T>) {
        // An ArrayList grows in place. Any other List is replaced by a new concatenated list.
        if (mData is ArrayList) {
            (mData as ArrayList<T>).addAll(productList)
        } else {
            mData = mData + productList
        }
        notifyDataSetChanged()
    }

    protected abstract fun bindData(holder: ViewHolder, data: T, position: Int)

}
