/*
 * Generic reply holder for JS that defaults to success, an empty message and no data.
 */
package com.teldalia.easydealer.base.plugin

class JsBaseResult<T>(var success: Boolean = true, var message: String = "", var data: T? = null)
