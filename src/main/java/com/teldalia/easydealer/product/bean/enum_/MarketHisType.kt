/*
 * Pairs each label with an Int code; only 全部 has a null code.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class MarketHisType(var type:String, var value:Int?){
    全部("全部",null),
    充值("充值",1),
    扣款("扣款",2),
    转账("转账",3)
}
