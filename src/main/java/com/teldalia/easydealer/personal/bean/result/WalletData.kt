package com.teldalia.easydealer.personal.bean.result

import java.math.BigDecimal

/**
 * description : 我的钱包实体类
 */
data class WalletData(
    var accountStr: String? = "",//账号
    var accountapplyId: String? = "",
    var canyouWithdraw: Boolean? = false,//是否可以提现
    var accountType: Int? = null, //账号类型
    var state: Int? = null, //托管账户状态
    var cancellation: Int? = null, //账户注销状态
    var payPass: Int? = null, //是否进行过支付合作授权操作
    var arrearsState: Int? = null, //是否存在欠款
    var accountBalance: BigDecimal? = BigDecimal.valueOf(0), //账户余额
    var depositBalance: BigDecimal? = BigDecimal.valueOf(0), //保证金余额
    var withdrawableAmount: BigDecimal? = BigDecimal.valueOf(0), //可提现金额
    var freezeParagraph: BigDecimal? = BigDecimal.valueOf(0), //冻结金额
    var awaitBuckle: BigDecimal? = BigDecimal.valueOf(0), //待扣款金额
    var arrearsAmount: BigDecimal? = BigDecimal.valueOf(0), //欠款金额

    var canyouWithdrawText: String? = "",//是否可以提现的文案提示
    var dealerName: String? = "", //商家名称
    var bankName: String? = "",  //开户行
    var bankCardCode: String? = "",  //银行卡号
    var companyName: String? = "", //公司名称
    var legalName: String? = "",  //法人姓名
    var legalMobile: String? = "",  //法人手机号
    var legalIdno: String? = "",  //法人身份证号

    var createTime: String? = "", //创建时间
    var audidesc: String? = "",   //审核描述
    var organStr: String? = "",   //机构号
    var bankNameIdNo: String? = "",   //银行卡持有人身份证号
    var idCarStr: String? = "",   //开户人身份证号
    var threeBussinessImg: String? = "",   //三证合一营业执照信息
    var bankGeneralName: String? = "",   //银行机构号
    var arrearsTxte: String? = ""     //欠款状态标识，默认为空
) {

}
