package com.teldalia.easydealer.common.repository

import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.common.bean.result.AppletsConfigData

import java.util.ArrayList

import rxhttp.wrapper.parse.SimpleParser

/**
 * 前端小程序配置文件Parser
 * */
class AppletsConfigParser : SimpleParser<BaseResult<ArrayList<AppletsConfigData>>>()
