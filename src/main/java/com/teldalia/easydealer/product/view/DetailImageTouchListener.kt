/*
 * Starts dragging a detail picture on long press through the UI's detail touch helper; plain taps
 * do nothing.
 */
package com.teldalia.easydealer.product.view

import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.product.view.adapter.OnRecyclerItemClickListener

class DetailImageTouchListener(private val recyclerView: RecyclerView,listenerRecyclerView: RecyclerView, private val ui: ProductDetailActivityUI):
    OnRecyclerItemClickListener(listenerRecyclerView){
    override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
        // The last position can never be dragged: with 3 pictures, only positions 0 and 1 start a
        // drag.
        if ( vh.layoutPosition!=ui.skuPictures.size-1 ){
            ui.detailImgsItemTouchHelper?.startDrag(vh)
        }
    }

    override fun onItemClick(vh: RecyclerView.ViewHolder) {
    }
}
