/*
 * Pairs each signing state with a label and an integer code; no constant uses code 1 or 6.
 */
package com.teldalia.easydealer.product.bean.enum_

enum class SignState(var type: String, var value: Int) {
    全部("全部", 0),
    待签("待签", 2),
    生效("生效", 3),
    失效("失效", 4),
    待作废("待作废", 5),
    签约中("签约中", 7),
    重新签约("重新签约", 8)
}
