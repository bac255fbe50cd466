package com.teldalia.easydealer.product.bean.request

import com.teldalia.easydealer.base.bean.BaseRequest
import com.teldalia.easydealer.base.cache.SysCache

/**
 * 车货出入库列表请求
 */
data class StockListRequest(

    var dealerBaseId: String = SysCache.getDealerBaseId(),//父经销商ID:详情时必填
    var dealerBusinessType: Int? = null,//车场类型（1 经销商 2 个人车场）
    var warehouseType: Int? = null,//仓库类型（1 自定义车场 2 公司车场 3 下级经销商车场）
    var documentState: Int? = null,//状态（0 待申请 1 待审核 2 待出库(出入库) 3 待入库（出入库) 4 审核中  5 未通过  6 已完成）
    var dealerId: String? = "",//经销商/个人ID：个人传用户ID，经销商传经销商ID
    var documentNo: String? = "",//单据编码：搜索时使用
    var endTime: String? = "",//结束时间yyyy-MM-dd
    var startTime: String? = "",//开始时间yyyy-MM-dd
    var warehouseId: String? = "",//仓库/车场ID（经销商搜索时使用）
    var mobileNo: String? = ""//客户电话（经销商搜索时使用）

) : BaseRequest()
