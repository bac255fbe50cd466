/*
 * Request that adds an advisory title, empty by default, to the BaseRequest fields.
 */
package com.teldalia.easydealer.home.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class InformationRequest(
    var advisoryTitle: String = ""
) : BaseRequest()
