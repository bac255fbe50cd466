/*
 * Help manual query extending BaseRequest; helpType defaults to 2 and the other filters to empty.
 */
package com.teldalia.easydealer.personal.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

data class HelpManualRequest(var helpType: Int = 2, var dealerId: String = "", var helpTitle: String = "") : BaseRequest()
