/*
 * Empty class with no properties or members, so instances carry no data.
 */
package com.teldalia.easydealer.personal.bean.request

class CompanyInfoRequest{
}
