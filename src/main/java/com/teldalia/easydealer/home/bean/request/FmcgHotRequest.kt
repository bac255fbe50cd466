/*
 * Request that adds an optional city name to the fields it inherits from BaseRequest.
 */
package com.teldalia.easydealer.home.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class FmcgHotRequest(
    var cityName: String? = null
) : BaseRequest()
