/*
 * Carries marketing account balances as nullable BigDecimals that default to zero.
 */
package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

/**
 * Defaults allow a no-argument constructor.
 */
data class MarketAccountData(
    var balanceAmount:  BigDecimal? = BigDecimal.valueOf(0), //总余额
    var availableAmount:  BigDecimal? = BigDecimal.valueOf(0), //可用余额
    var frozenAmount:  BigDecimal? = BigDecimal.valueOf(0) //冻结余额
)
