/*
 * Pairs a staff id with a state code that stays null unless set.
 */
package com.teldalia.easydealer.personal.bean.request

data class UpdateStaffStateRequest(
    var staffId: String = "", //员工id
    var state: Int? = null //员工状态
)
