/*
 * Holds the public IP address in query, an empty string by default.
 */
package com.teldalia.easydealer.personal.bean.result

data class IPData(var query: String? = "")//公网ip
