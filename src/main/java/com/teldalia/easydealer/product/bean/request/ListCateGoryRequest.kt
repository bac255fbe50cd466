/*
 * A request with no fields of its own beyond those from BaseRequest.
 */
package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest

class ListCateGoryRequest : BaseRequest()
