package com.teldalia.easydealer.base.bean

/**
 * 当 Result中 data 是分页数据时，使用此基本类
 */
class BasePageResult<T>(data: PageData<T>) : BaseResult<PageData<T>>(false, "", "", "", data)
