/*
 * Starts dragging a slideshow image on long press through the UI's item touch helper; plain taps
 * do nothing.
 */
package com.teldalia.easydealer.product.view

import androidx.recyclerview.widget.RecyclerView
import com.teldalia.easydealer.product.view.adapter.OnRecyclerItemClickListener

class BannerImageTouchListener(private val recyclerView: RecyclerView,listenerRecyclerView: RecyclerView, private val ui: ProductDetailActivityUI):
    OnRecyclerItemClickListener(listenerRecyclerView){
    override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
        // The last position can never be dragged: with 4 entries, only positions 0 to 2 start a
        // drag.
        if ( vh.layoutPosition!=ui.skuSlideShowImgUrlList.size-1 ){
            ui.bannerImgsItemTouchHelper?.startDrag(vh)
        }
    }

    override fun onItemClick(vh: RecyclerView.ViewHolder) {
    }
}
