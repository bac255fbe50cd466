package com.teldalia.easydealer.personal.bean.result

//证件信息模块。
data class PaperworkData(
    var businessLicense: BusinessLicense? = BusinessLicense(),//营业执照
    var foodLicense: FoodLicense? = FoodLicense()//食品经营许可证
) {
    //营业执照
    data class BusinessLicense(
        var blId: String? = "",//证件ID
        var companyName: String? = "",//公司名称
        var code: String? = "",//统一社会信用代码
        var legalPerson: String? = "",//法人名称
        var buildDate: String? = "",//成立日期(格式:yyyy-MM-dd）
        var overdueDate: String? = "",//营业期限(格式:yyyy-MM-dd）
        var imgUrl: String? = "",//企业红章营业执照（如果不存在则为null）
        var state: Int? = 0,//状态 0:正常 1:停用
        var examineState: Int? = 0, //审核状态	Number	0:未审核 1:审核通过 2:审核拒绝 3:待审核
        var effectiveState: Int? = 0,//有效状态 0:正常 1:过期	0:正常 1:过期
        var businessScope: String? = ""//业务范围
    )

    //食品经营许可证
    data class FoodLicense(
        var flId: String? = "",//证件ID
        var legalPerson: String? = "",//法人名称
        var companyName: String? = "",//公司名称
        var code: String? = "",//许可证编号
        var overdueDate: String? = "",//失效日期(格式:yyyy-MM-dd）
        var imgUrl: String? = "",//图片(如果不存在则为null）
        var state: Int? = 0,//状态 0:正常 1:停用
        var examineState: Int? = 0, //审核状态	Number	0:未审核 1:审核通过 2:审核拒绝 3:待审核
        var effectiveState: Int? = 0,//有效状态 0:正常 1:过期	0:正常 1:过期
    )
}
