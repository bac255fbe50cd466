/*
 * Holds one home banner entry: an image given either as a remote address or as a drawable resource
 * id, plus a title, a target url and a view type. The two constructors differ only in which image
 * field they fill, so the other one stays null. getTestData builds three fixed entries with view
 * types 1 to 3, all using remote images.
 */
package com.teldalia.easydealer.home.bean.ui

class BannerData {
    var url: String? = null
    var imageUrl: String? = null
    var imageRes: Int? = null
    var title: String? = null
    var viewType = 0

    constructor(imageUrl: String?, title: String?, url: String?, type: Int) {
        this.imageUrl = imageUrl
        this.title = title
        this.url = url
        this.viewType = type
    }

    constructor(imageRes: Int?, title: String?, url: String?, type: Int) {
        this.imageRes = imageRes
        this.title = title
        this.url = url
        this.viewType = type
    }

    companion object {
        fun getTestData(): List<BannerData> {
            val bannerDatas: MutableList<BannerData> = ArrayList()

            bannerDatas.add(BannerData("http://images.dealer.example/assets/xcx/banner_img1.png", "仓储管理系统", "https://swms.dealer.example/portal.html", 1))
            // This entry's url is a bare name rather than a web address, so callers reading url
            // cannot assume it is always a link.
            bannerDatas.add(BannerData("http://images.dealer.example/assets/xcx/banner_img2.png", "行情查询", "priceStatistics", 2))
            bannerDatas.add(BannerData("http://images.dealer.example/assets/xcx/banner_img3.png", "招商加盟", "http://images.dealer.example/assets/xcx/banner_img3.png", 3))
            return bannerDatas
        }
    }
}
