/*
 * Describes a file upload: authorization value, bucket, proxy suffix, file and upload URLs, folder
 * and file names, content type and length, plus an optional AuthorizationRequest.
 */
package com.teldalia.easydealer.personal.bean.result

import com.teldalia.easydealer.personal.bean.request.AuthorizationRequest

/**
 * fileUrl, contentType and fileLength are non-nullable; contentType defaults to image/png and
 * fileLength to 0.
 */
data class AuthorizationData(
    var authorization: String? = "",
    var bucket: String? = "",
    var proxySuffix: String? = "",
    var fileUrl: String = "",
    var uploadUrl: String? = "",
    var folderName:String? = "",
    var fileName:String? = "",
    var contentType: String = "image/png",
    var fileLength: Long = 0,
    var authorizationRequest: AuthorizationRequest? = null,
)
