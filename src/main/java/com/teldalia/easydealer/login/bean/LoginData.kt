/*
 * Models the login result: user, dealer and shop details, token and a nested menu grid. Every
 * field is nullable with a default, so LoginData() builds with no arguments.
 */
package com.teldalia.easydealer.login.bean

data class LoginData(
    var userId: String? = "",
    var loginUserName: String? = "",
    var loginUserMobile: String? = "",
    var dealerBaseId: String? = "",
    var receivingMobile: String? = "",
    var dealerName: String? = "",
    var pushId: String? = "",
    var dealerInfoList: List<DealerInfo>? = ArrayList(),
    var payPass: Int? = 0,
    var changeName: Boolean? = false,
    var token: String? = "",
    var personalType: Int? = null,
    var signHttpUrl: String? = null,
    var menuList: List<List<Menu>>? = ArrayList(),
    var openId: String? = ""
){

    /**
     * Business type and state stay raw Int codes; the enums below map them to labels through their
     * value fields.
     */
    data class DealerInfo(
        val dealerBusinessType: Int?,
        val dealerId: String?,
        val shopId: String?,
        val shopName: String?,
        val state: Int?
    ){
        /**
         * The codes skip 4 and 5, so ordinal and value differ: 供应商 has ordinal 4 but value 6.
         * Match on value, not ordinal.
         */
        enum class DealerBusinessType(var type: String,var value: Int) {
            虚仓("虚仓",0),
            实仓("实仓",1),
            直配("直配",2),
            仓储("仓储",3),
            供应商("供应商",6),
            品牌商("品牌商",7)
        }

        /**
         * Here ordinal and value coincide, 0 and 1.
         */
        enum class DealerState(var type: String,var value: Int) {
            禁用("禁用",0),
            启用("启用",1)
        }
    }

    data class Menu(
        val icon: String?,
        val appicon: String?,
        val label: String?,
        val link: String?
    )
}
