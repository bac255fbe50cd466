/*
 * Holds a deposit summary for display: flags for recharge and account opening, dealer and manager
 * text, a pending count, BigDecimal totals and a list of nested Deposit records. Every property is
 * mutable, nullable and defaulted, so it can be built with no arguments.
 */
package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

/**
 * Amounts default to zero, counts to 0 and deposits to an empty list, but flags and text default
 * to null, so readers still need null checks.
 */
data class DepositShowData(
    var canRecharge : Boolean? = null,
    var canOpenAccount : Boolean? = null,
    var dealerName:String? = null,
    var promptMessage : String? = null,
    var managePhone : String? = null,
    var manager : String? = null,
    var waitConfirmNum : Int? = 0,
    var rechargeAmount: BigDecimal ? = BigDecimal.valueOf(0L),//充值提交总金额
    var marginBalance : BigDecimal ? = BigDecimal.valueOf(0L),//保证金总余额
    var totalDeduction: BigDecimal ? = BigDecimal.valueOf(0L),//累计扣款
    var totalRecharge : BigDecimal?  = BigDecimal.valueOf(0L), // 累计充值
    var bondMoney: BigDecimal ? = BigDecimal.valueOf(0L),//认筹保证金
    var deposits : MutableList<Deposit> ?= mutableListOf()){

    /**
     * 单笔保证金记录
     */
    data class Deposit(var depositType: Int? = 0,
                       var depositId : String ? = "",
                       var dealerId : String? = "",
                       var depositAmount: BigDecimal ? = BigDecimal.valueOf(0L),
                       var remark : String? = "",
                       var state : Int? = 0,
                       var createTime : String ? = "",
                       var imageUrl : String? = "")
}
