/*
 * Login credentials added to the fields inherited from BaseRequest; both default to empty strings.
 */
package com.teldalia.easydealer.login.bean

import com.teldalia.easydealer.base.bean.BaseRequest

class LoginRequest(
     var account: String = "",
     var password:  String = ""
) : BaseRequest()
