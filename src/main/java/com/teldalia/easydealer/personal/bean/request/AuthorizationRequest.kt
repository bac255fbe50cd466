package com.teldalia.easydealer.personal.bean.request

import java.io.File

//获取bucket权限的数据模型

data class AuthorizationRequest(
    //请求方式
    var method: String = "PUT",
    //文件名称
    var key: String = "",
    //文件内容的MD5
    var contentMd5: String = "",
    //请求的日期
    var date: String = "",
    var contentType: String = "image/png", //Content-Type的声明
    var fileLength: Long = 0,
    var putPolicy:String="",
    var file: File?=null
)
