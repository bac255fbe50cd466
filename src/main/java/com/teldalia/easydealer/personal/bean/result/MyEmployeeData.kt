/*
 * Holds one employee record; every field has a default, so it can be built with no arguments.
 */
package com.teldalia.easydealer.personal.bean.result

import java.io.Serializable

/**
 * Being a data class, equality, hashCode and copy use all eight constructor properties.
 */
data class MyEmployeeData(
        //统一后的经销商业务关系id
        var userRealerRelationId: String = "",
        //状态
        var state: Int = 1,
        //客户个数
        var customerNum: Int = 1,
        var dealerType: String = "",
        var mobile: String = "",
        var nickName: String = "",
        var initials: String = "",
        var userId: String = ""

) : Serializable
