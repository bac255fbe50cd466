package com.teldalia.easydealer.personal

/**
 * 供货商
 */
object CooperationApis {

}
