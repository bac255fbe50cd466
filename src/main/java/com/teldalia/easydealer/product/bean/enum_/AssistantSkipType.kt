/*
 * Labels eleven notices with integer codes between 2001 and 2025, with gaps in between. No lookup
 * is provided, so callers reach the codes through the constants.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class AssistantSkipType(var type: String, var value: Int) {

    未绑定银行卡("未绑定银行卡", 2001),
    结算账户余额不足("结算账户余额不足", 2002),
    个批次入驻退款待确认("个批次入驻退款待确认", 2003),
    保证金余额不足("保证金余额不足", 2004),
    未填写店铺简介("未填写店铺简介", 2005),
    未填写店铺详细介绍("未填写店铺详细介绍", 2015),
    未上传店铺介绍图片("未上传店铺介绍图片", 2025),
    个滞销商品("个滞销商品", 2007),
    个商品库存不足("个商品库存不足", 2008),
    个商品即将过期("个商品即将过期", 2009),
    个商品已售罄("个商品已售罄", 2010)

}
