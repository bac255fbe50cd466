/*
 * Holds the request paths for staff, shop, company, wallet, payment, bank-account, deposit, OCR
 * and identity-check calls as compile-time string constants. Because they are constants, callers
 * can use them anywhere a constant is required, such as annotation arguments. Most are relative
 * paths of the form service/v1002/action. A few use other prefixes or no version segment, and
 * RECHARGE_IP_API is a full URL. The object has no state or methods, and each value is read
 * directly by name.
 */
package com.teldalia.easydealer.personal

/**
 * 我的
 */
object PersonalApis {

    /**
     * Served by the applets-employee prefix with the v1002 segment, like UPDATE_STAFF_STATE and
     * INIT_PASS.
     */
    const val ADD_STAFFINFO = "applets-employee/v1002/addStaffInfo"

    /**
     * Shares the applets-employee/v1002 prefix with ADD_STAFFINFO.
     */
    const val UPDATE_STAFF_STATE = "applets-employee/v1002/updateStaffState"

    //公司修改负责人
    const val CHANGE_MANAGER = "applets-center/v1002/changeManager"

    //阅读帮助
    const val READ_HELP = "apiHelp/readHelp"

    //经销商店铺信息
    const val SHOP_INFO = "applets-center/v1002/shopInfo"

    //修改店铺信息
    const val UPDATE_SHOP = "applets-center/v1002/updateShop"

    /**
     * universalApi paths carry no version segment; ID_CARD_OCR, GET_SIGN_AUTH and
     * IDENTIFY_MLID_PASSPORT share this prefix.
     */
    const val RECORD_LIST = "universalApi/recordList"

    //查询我的钱包
    const val MY_WALLET = "applets-center/v1002/myWallet"

    //查询经销商员工列表
    const val MY_EMPLOYEE = "applets-center/v1002/myEmployee"

    //初始化密码
    const val INIT_PASS = "applets-employee/v1002/initPass"

    //公司信息
    const val COMPANY_INFO = "applets-center/v1002/getCompanyInfo"

    //公司完善信息
    const val PERFECT_COMPANY_INFO = "applets-center/v1002/perfectCompanyInfo"

    //获取经销商付款方式
    const val PAPERWORK = "applets-center/v1002/paperwork"

    //修改付款方式
    const val PAPERWORK_CHANGE = "applets-center/v1002/paperworkChange"

    //现金账户
    const val ACCOUNT_INFO = "applets-pay/v1002/accountInfo"

    //营销账户
    const val MARKET_ACCOUNT = "applets-pay/v1002/marketAccount"

    //营销账户明细
    const val MARKETING_RECORD_LIST = "applets-pay/v1002/marketingRecordList"

    //营销账户转账至结算账户
    const val MARKET_TRANSFER = "applets-pay/v1002/marketTransfer"

    //流水账户
    const val ACCOUNT_RUNNING_WATER = "applets-account/v1002/accountRunningWater"

    /**
     * 申请提现
     */
    const val APPLY_WITHDRAWAL = "applets-account/v1002/applyWithdrawal"

    /**
     * 解绑银行卡
     */
    const val UN_BING_ACCOUNT = "applets-account/v1002/unBingAccount"

    /**
     * 预览个人银行卡协议
     */
    const val PREVIEW_BIND_BANK_PROTOCOL = "applets-account/v1002/previewBindBankProtocol"

    /**
     * 确认绑定银行卡验证码
     */
    const val CONFIRM_BIND_BANK = "applets-account/v1002/confirmBindBank"

    /**
     * 查询省市一般纳税人
     */
    const val SELECT_CITY_GENERAL_LIST = "applets-account/v1002/selectCityGeneralList"

    /**
     * 查询省地区银行列表
     */
    const val SELECT_CITY_BANK_PAGE_LIST = "applets-account/v1002/selectCityBankPageList"

    /**
     * 预览公司开户协议
     */
    const val PREVIEW_COMPANY_ACCOUNT_CONTRACT =
        "applets-account/v1002/previewCompanyAccountContract"

    /**
     * 查询省市区列表（带市）
     */
    const val SELECT_PROVINCE_CITY_LIST = "applets-account/v1002/selectProvinceCityList"

    /**
     * 获取公司开户信息
     */
    const val COMPANY_ACCOUNT_INFO = "applets-account/v1002/companyAccountInfo"


    /**
     * 查询一般纳税人
     */
    const val SELECT_GENERAL_LIST = "appletsAccount/selectGeneralNameList"

    /**
     * 查询全部省
     */
    const val SELECT_ALL_PROVINCE = "applets-account/v1002/selectAllProvince"

    /**
     * 查询银行列表
     */
    const val SELECT_BANK_PAGE_LIST = "appletsAccount/selectBankPageList"

    //申请APP支付
    const val APPLY_APP_PAY = "applets-pay/v1002/applyAPPPay"

    //营销账户APP支付
    const val APPLY_MARKETING_APP_PAY = "applets-pay/v1002/applyMarketingAPPPay"

    //生成银行转账支付单
    const val GENERATE_BANK_PAY = "applets-pay/v1002/generateBankPay"

    //银行转账支付单到账明细
    const val BANK_PAY_DETAIL = "applets-pay/v1002/bankPayDetail"

    //充值方式开关
    const val SWITCH_CODE = "applets-pay/v1002/switchCode"

    //查询省列表
    const val SELECT_PROVINCE_LIST = "appletsAccount/selectProvinceList"

    //查询市列表
    const val SELEC_CITY_LIST = "appletsAccount/selectCityList"

    //修改支付密码
    const val SET_PAY_PASS = "applets-base/v1002/setPayPass"

    //校验支付密码
    const val VERIFY_PAYMENT_PASSWORD = "applets-base/v1002/verifyPaymentPassword"

    //欠款
    const val APPLETS_ARREARS = "applets-settle/v1002/appletsArrears"

    /**
     * applets-deposit paths omit the v1002 segment that most applets- entries carry; DEPOSIT_PAY
     * and DEPOSIT_RECORDS follow the same form.
     */
    const val DEPOSIT_SHOW = "applets-deposit/depositShow"

    const val DEPOSIT_PAY = "applets-deposit/pay"

    //保证金占用明细
    const val DEPOSIT_RECORDS = "applets-deposit/depositRecords"

    //修改支付密码
    const val PAY_PWD_SENDCODE = "appletsUser/sendCode"

    //首页营业执照识别
    const val READ_BUSINESS_LICENSE_INFO = "saasapi-ocr/readBusinessLicenseInfo"

    /**
     * Unversioned universalApi path, like the face-recognition check IDENTIFY_MLID_PASSPORT below.
     */
    const val ID_CARD_OCR = "universalApi/idCardOcr"

    //获取签名授权
    const val GET_SIGN_AUTH = "universalApi/getSignAuth"

    //授权凭证
    const val AUTHORIZATION = "saasapi-file/authorization/v1002"

    //人脸识别认证验证
    const val IDENTIFY_MLID_PASSPORT = "universalApi/identifyMLIDPassport"

    /**
     * Unlike every other entry, this is a full URL with scheme and host rather than a relative
     * path, so it carries its own host instead of one supplied elsewhere.
     */
    const val RECHARGE_IP_API = "http://ip-api.com/json"

    /**
     * 查询储运仓库列表
     */
    const val WAREHOUSE_WITH_SAEL_REGION = "applets-center/v1002/getWarehouseWithSaelRegion"

    /**
     * Uses the app/v1001 prefix, a different version segment from the applets- entries;
     * HELP_MANUAL_LIST, GET_ASSISTANT and WorkbenchApis.GET_APP_MENUS share it.
     */
    const val SEARCH_APPLICATIONS = "app/v1001/index/searchApplications"

    /**
     * Same app/v1001/index prefix as SEARCH_APPLICATIONS.
     */
    const val HELP_MANUAL_LIST = "app/v1001/index/helpManualList"
    const val GET_ASSISTANT = "app/v1001/index/getAssistant"

}
