/*
 * Request carrying a single url field, which defaults to an empty string.
 */
package com.teldalia.easydealer.personal.bean.request

data class ReadBusinessLicenseInfoRequest(
        var url: String? = ""
)
