/*
 * Same entries as MarketHisType without 转账, and 全部 has a null code.
 */
package com.teldalia.easydealer.product.bean.enum_

/**
 * 营销账户 type
 * null=>"全部";1=>"充值";2=>"扣款"
 *
 */
enum class MarketType(var type:String, var value:Int?){
    全部("全部",null),
    充值("充值",1),
    扣款("扣款",2)
}
