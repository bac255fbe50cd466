/*
 * Pairs each payment state with a label and an integer code; codes run from 0 to 5, then jump to
 * 10.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class PayState(type: String, value: Int) {
    未发起("未发起",0),
    发起("发起",1),
    等待("等待",2),
    处理中("处理中",3),
    失败("失败",4),
    废弃("废弃",5),
    成功("成功",10);


    var type = type
    var value = value

}
