/*
 * Opens a tapped help entry from the shop help list. It first tells ShopFragmentUI the entry was
 * read, then starts HelpCenterWebViewActivity with the entry's HTML and title.
 */
package com.teldalia.easydealer.shop.view

import android.content.Intent
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.personal.view.HelpCenterWebViewActivity
import com.teldalia.easydealer.shop.bean.result.HelpData
import com.teldalia.easydealer.shop.view.adapter.ShopHelpAdapter

/**
 * Description: ShopFragment initUI 点击经营手册条目
 */
class ShopFragmentUIInitUIHelpClickListener(
    val adapter: ShopHelpAdapter,
    val ui: ShopFragmentUI
):OnItemClickListener<HelpData> {

    override fun onItemClick(data: HelpData?, position: Int) {
        // readHelp runs before the activity starts and also receives null entries.
        ui.readHelp(data)
        val intent = Intent()
        intent.setClass(adapter.context, HelpCenterWebViewActivity::class.java)
        intent.putExtra("help_html",data?.helpDesc)
        // A null entry still opens the activity, with a null help_html and the fallback title
        // 经营手册.
        intent.putExtra("html_title",if (data != null) data.helpTitle else "经营手册")
        ui.owner.startActivity(intent)
    }

}
