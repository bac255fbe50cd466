package com.teldalia.easydealer.base.utils

object ValidateUtils {
    /** Mainland mobile number: 11 digits starting with 1. */
    @JvmStatic fun Mobile(mobile: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(mobile)

    /** Bank card number: 12 to 19 digits. */
    @JvmStatic fun BankCard(card: String): Boolean = Regex("^\\d{12,19}$").matches(card)
}
