/*
 * Reply to a log upload: a nullable success flag and a message, which default to false and empty.
 */
package com.teldalia.elk.http

data class RSReport(var success: Boolean? = false, var message: String? = "")
