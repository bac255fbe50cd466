/*
 * Binds banner images on the shop page. Glide loads each BannerData image URL into the holder's
 * image view, and the whole item gets a listener that opens the banner's web page. The adapter
 * keeps ui so that listener can start activities from ShopFragmentUI's owner.
 */
package com.teldalia.easydealer.shop.view

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.teldalia.easydealer.home.bean.ui.BannerData
import com.teldalia.easydealer.home.view.adapter.HomeBannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Description: ShopFragment initUI Banner Adapter
 */

class ShopFragmentUIInitUIBannerAdapter(
    val ui: ShopFragmentUI
) : HomeBannerImageAdapter<BannerData>() {

    override fun onBindView(
        holder: BannerImageHolder,
        data: BannerData,
        position: Int,
        size: Int
    ) {
        holder.let {
            // RoundedCorners(20) runs before FitCenter, so the 20-pixel corners are cut on the
            // source bitmap before it is scaled to fit.
            Glide.with(it.itemView).load(data.imageUrl).apply(
                RequestOptions().transform(
                    RoundedCorners(20),
                    FitCenter()
                )
            ).into(it.imageView)
            // A new listener is made on every bind, so a recycled holder opens the banner it now
            // shows.
            it.itemView.setOnClickListener(
                ShopFragmentUIInitUIBannerClickListener(this, data)
            )
        }
    }

}
