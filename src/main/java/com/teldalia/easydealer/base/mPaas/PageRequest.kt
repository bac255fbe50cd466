/*
 * Holds a tiny-app request whose appId defaults to the first environment's tinyAppCode and whose
 * maps start empty.
 */
package com.teldalia.easydealer.base.mPaas

import com.teldalia.easydealer.base.constant.BaseUrl

import java.util.HashMap

data class PageRequest(
    var appId: String? = BaseUrl.Eniveroment.get(0).tinyAppCode,
    var request: HashMap<String, String>? = hashMapOf(),
    var param: HashMap<String, String>? = hashMapOf()
)
