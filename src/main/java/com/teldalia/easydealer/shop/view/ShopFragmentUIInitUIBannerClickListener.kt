/*
 * Opens BaseWebViewActivity for a tapped banner, passing the banner's url and title as the "url"
 * and "title" extras.
 */
package com.teldalia.easydealer.shop.view

import android.content.Intent
import android.view.View
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.home.bean.ui.BannerData

/**
 * Description: ShopFragment initUI Banner Click Listener
 */
class ShopFragmentUIInitUIBannerClickListener(
    val adapter: ShopFragmentUIInitUIBannerAdapter,
    val data: BannerData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent()
        // v!! throws when onClick gets a null view. The owner cast throws for any owner other than
        // ShopFragment.
        intent.setClass(v!!.context, BaseWebViewActivity::class.java)
        intent.putExtra("url", data.url)
        intent.putExtra("title",data.title)
        (adapter.ui.owner as ShopFragment).startActivity(intent)
    }

}
