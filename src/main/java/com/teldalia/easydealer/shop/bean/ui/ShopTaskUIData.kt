/*
 * Pairs a task name with its progress text; both default to empty strings.
 */
package com.teldalia.easydealer.shop.bean.ui

data class ShopTaskUIData(
    var taskName: String = "", //   任务名称
    var action: String = ""   //   进度值
)
