/*
 * Row state for stock in/out selection; the id and unit names are copied from the record at
 * construction, with null becoming empty.
 */
package com.teldalia.easydealer.product.bean.ui

import com.teldalia.easydealer.product.bean.result.JpProductChargeData

class InOrOutStockDataUI(
    var data: JpProductChargeData,
    var id:String = data.productSkuId?:"",
    var isSelected:Boolean = false,
    var packageCount:Int = 0,
    var unitCount:Int = 0,
    var packageName:String = data.packageName ?:"",
    var unitName:String = data.unitName ?:""
)
