/*
 * Describes one entry of the home middle menu: a drawable icon id, a name, a link, a short
 * description and an integer action code. getMidNormalMenuData builds four entries with action
 * codes 1 to 4 in display order. The last two links carry the token that SysCache loads for the
 * App instance at the moment of the call.
 */
package com.teldalia.easydealer.home.bean.ui

import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache

/**
 * icon and action have no defaults, so every construction must supply both, while the three
 * strings may be left empty.
 */
data class HomeMidMenuData(
    var icon: Int,
    var name: String = "",
    var url: String = "",
    var des: String = "",
    var action: Int
) {
    companion object {
        /**
         * Builds a fresh list on each call, so the token embedded in the links reflects the value
         * stored at call time. Call it again after the token changes rather than keeping an old
         * list.
         */
        fun getMidNormalMenuData(): List<HomeMidMenuData> {
            val midMenuData: MutableList<HomeMidMenuData> = ArrayList()
            midMenuData.add(
                HomeMidMenuData(
                    R.drawable.home_mid_normal_icon_finance,
                    "金融服务",
                    "https://i.dealer.example/jrfw/",
                    "利率低 快至15min到 账；无固定资产抵押",
                    1
                )
            )

            midMenuData.add(
                HomeMidMenuData(
                    R.drawable.home_mid_normal_icon_cooperation,
                    "招商代理",
                    "https://i.dealer.example/zsdl/",
                    "好产品 好项目 好管理 好赚钱",
                    2
                )
            )

            // The token is spliced into the query string exactly as loadToken returns it, with no
            // encoding step.
            midMenuData.add(
                HomeMidMenuData(
                    R.drawable.home_mid_normal_icon_rz,
                    "入驻分销",
                    "https://web.release.dealer-dev.example/introduce/entryAndDistribution.html?token=${
                        SysCache.getInstance(
                            App.instance
                        ).loadToken()
                    }",
                    "开店快 费率低; " +
                            "覆盖150城100万终端",
                    3
                )
            )

            midMenuData.add(
                HomeMidMenuData(
                    R.drawable.home_mid_normal_icon_delivery,
                    "仓配物流",
                    "https://web.release.dealer-dev.example/introduce/warehouseDistributionLogistics.html?token=${
                        SysCache.getInstance(
                            App.instance
                        ).loadToken()
                    }",
                    "共享仓配物流 ；费用低 货安全 配送快",
                    4
                )
            )

            return midMenuData
        }
    }
}
