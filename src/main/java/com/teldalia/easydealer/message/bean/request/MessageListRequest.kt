/*
 * Request extending BaseRequest; an omitted dealerBaseId is read from SysCache per instance, and
 * state stays null unless set.
 */
package com.teldalia.easydealer.message.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

class MessageListRequest(
    var dealerBaseId: String? = SysCache.getDealerBaseId(),
    var userId:String="",
    var messageType:Int=1,
    var state:Int?=null
) : BaseRequest()
