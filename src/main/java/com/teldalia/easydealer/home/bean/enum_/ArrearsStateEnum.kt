/*
 * Store arrears states: normal (1), in arrears (2) and store closed (3).
 */
package com.teldalia.easydealer.home.bean.enum_

enum class ArrearsStateEnum(var type: String, var value: Int) {
    正常("正常", 1),
    已欠款("已欠款", 2),
    停店("停店", 3);
}
