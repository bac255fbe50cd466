/*
 * Holds one nullable verification-code id that defaults to an empty string, not null.
 */
package com.teldalia.easydealer.personal.bean.result

data class SendCodeData(var identifyingCodeId: String? = "")//验证码唯一id
