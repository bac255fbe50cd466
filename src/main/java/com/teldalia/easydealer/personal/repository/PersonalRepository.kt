/*
 * Wraps each backend call used by the personal-center features in a suspend function: it builds
 * one RxHttp request, suspends on await, and hands back the parsed reply. Most methods resolve a
 * relative path through BaseUrl.get, attach the os, token and requestSign headers, set a connect
 * timeout, and parse the body with toClass into a BaseResult wrapper. GET methods send a caller's
 * map as query parameters. POST methods serialize a request object with Gson and copy its fields
 * into a JSON body. upload, getIp and download take absolute URLs instead. Nothing here catches
 * exceptions, so network, HTTP-status and parse failures reach the caller at await.
 */
package com.teldalia.easydealer.personal.repository

import android.util.Log

import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.bean.DepositPageData
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.bean.PaymentPageData
import com.teldalia.easydealer.base.bean.UFileUploadRequest
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.requestSign
import com.teldalia.easydealer.base.core.sysCacheToken
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceCityRequest
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceRequest
import com.teldalia.easydealer.message.bean.request.SelectCityBankRequest
import com.teldalia.easydealer.message.bean.request.SelectCityGeneralRequest
import com.teldalia.easydealer.message.bean.request.SelectProvinceRequest
import com.teldalia.easydealer.message.bean.result.SelectCityBankData
import com.teldalia.easydealer.personal.PersonalApis
import com.teldalia.easydealer.personal.bean.request.AccountInfoRequest
import com.teldalia.easydealer.personal.bean.request.AccountRunningWaterRequest
import com.teldalia.easydealer.personal.bean.request.AddStaffInfoRequest
import com.teldalia.easydealer.personal.bean.request.AppletsArrearsRequest
import com.teldalia.easydealer.personal.bean.request.ApplyAPPPayRequest
import com.teldalia.easydealer.personal.bean.request.ApplyWithdrawalRequest
import com.teldalia.easydealer.personal.bean.request.AuthorizationRequest
import com.teldalia.easydealer.personal.bean.request.BankPayDetailRequest
import com.teldalia.easydealer.personal.bean.request.ChangeManagerRequest
import com.teldalia.easydealer.personal.bean.request.ConfirmBindBankRequest
import com.teldalia.easydealer.personal.bean.request.DealerAccountApplyRequest
import com.teldalia.easydealer.personal.bean.request.DepositPayRequest
import com.teldalia.easydealer.personal.bean.request.DepositRecordsRequest
import com.teldalia.easydealer.personal.bean.request.DepositShowRequest
import com.teldalia.easydealer.personal.bean.request.GenerateBankPayRequest
import com.teldalia.easydealer.personal.bean.request.HelpManualRequest
import com.teldalia.easydealer.personal.bean.request.InitPassRequest
import com.teldalia.easydealer.personal.bean.request.MarketAccountRequest
import com.teldalia.easydealer.personal.bean.request.MarketAmountRecordRequest
import com.teldalia.easydealer.personal.bean.request.MarketTransferRequest
import com.teldalia.easydealer.personal.bean.request.MyEmployeeRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkChangeRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.request.PayPwdSendCodeRequest
import com.teldalia.easydealer.personal.bean.request.PerfectCompanyInfoRequest
import com.teldalia.easydealer.personal.bean.request.PreviewBindBankProtocolRequest
import com.teldalia.easydealer.personal.bean.request.ReadBusinessLicenseInfoRequest
import com.teldalia.easydealer.personal.bean.request.RecordListRequest
import com.teldalia.easydealer.personal.bean.request.SearchApplicationRequest
import com.teldalia.easydealer.personal.bean.request.SendCodeRequest
import com.teldalia.easydealer.personal.bean.request.SetPayPassRequest
import com.teldalia.easydealer.personal.bean.request.SignAuthRequest
import com.teldalia.easydealer.personal.bean.request.SwitchCodeRequest
import com.teldalia.easydealer.personal.bean.request.UnBingAccountRequest
import com.teldalia.easydealer.personal.bean.request.UpdateShopInfoRequest
import com.teldalia.easydealer.personal.bean.request.UpdateStaffStateRequest
import com.teldalia.easydealer.personal.bean.request.VerifyPaymentPasswordRequest
import com.teldalia.easydealer.personal.bean.result.AccountInfoData
import com.teldalia.easydealer.personal.bean.result.AccountRunningWaterData
import com.teldalia.easydealer.personal.bean.result.AppletsArrearsData
import com.teldalia.easydealer.personal.bean.result.ApplyAPPPayData
import com.teldalia.easydealer.personal.bean.result.AssistantData
import com.teldalia.easydealer.personal.bean.result.AuthorizationData
import com.teldalia.easydealer.personal.bean.result.BankPayDetailData
import com.teldalia.easydealer.personal.bean.result.CompanyAccountInfoData
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.bean.result.ContractData
import com.teldalia.easydealer.personal.bean.result.DepositPayData
import com.teldalia.easydealer.personal.bean.result.DepositRecordsShowData
import com.teldalia.easydealer.personal.bean.result.DepositShowData
import com.teldalia.easydealer.personal.bean.result.GenerateBankPayData
import com.teldalia.easydealer.personal.bean.result.HelpManualData
import com.teldalia.easydealer.personal.bean.result.IPData
import com.teldalia.easydealer.personal.bean.result.IdCardOcrData
import com.teldalia.easydealer.personal.bean.result.IdentifyMLIDPassportData
import com.teldalia.easydealer.personal.bean.result.MarketAccountData
import com.teldalia.easydealer.personal.bean.result.MarketingRecordData
import com.teldalia.easydealer.personal.bean.result.MyEmployeeData
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.bean.result.PayPwdSendCodeData
import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData
import com.teldalia.easydealer.personal.bean.result.ReadBusinessLicenseInfoData
import com.teldalia.easydealer.personal.bean.result.SendCodeData
import com.teldalia.easydealer.personal.bean.result.ShopInfoData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.bean.result.WarehouseData
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

import rxhttp.awaitString
import rxhttp.toClass
import rxhttp.toDownload
import rxhttp.wrapper.param.RxHttp

/**
 * @Description 个人数据仓库
 */
class PersonalRepository : BaseRepository() {
    /**
     * 上传
     */
    suspend fun upload(fileUploadRequest: UFileUploadRequest): String {
        // Sends a multipart PUT straight to fileUploadRequest.url, so BaseUrl is not applied and
        // the caller supplies the full address. The length, authorization, content type, MD5 and
        // storage-class headers are copied from the request object unchanged; none of them is
        // computed here from the file. token and requestSign are added as in the other calls. No
        // connectTimeout is set here, unlike every other method, so the client's own default
        // applies. The raw response body comes back as a String with no parsing.
        return RxHttp.putForm(fileUploadRequest.url)
            .addHeader("Content-Length", fileUploadRequest.contentLength)
            .addHeader("Authorization", fileUploadRequest.authorization)
            .addHeader("Content-Type", fileUploadRequest.contentType)
            .addHeader("Content-MD5", fileUploadRequest.contentMD5)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addHeader("X-Ufile-Storage-Class", fileUploadRequest.storageType)
            .addFile("file", fileUploadRequest.file)
            .awaitString()
    }
    /**
     * 获取ip
     * @param params HashMap<String,String>
     */
    suspend fun getIp(params: HashMap<String, String>): IPData {
        // A fresh Gson is created on each call, and it is only used below to turn the raw body
        // into IPData.
        var gson = Gson()
        // Uses a fixed absolute address rather than BaseUrl.get and sends only the os header,
        // without token or requestSign. The body is fetched as a plain String, so RxHttp's
        // converter does no mapping; parsing happens in the next step. connectTimeout(60000) is in
        // milliseconds, so the connection may take up to 60 seconds before failing, the same limit
        // used throughout this class.
        var result = RxHttp.get("http://ip-api.com/json")
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addAll(params)
            .toClass<String>()
            .await()
        // A malformed body makes Gson throw here, after the network call has already succeeded, so
        // callers see a parse error rather than an HTTP error.
        return gson.fromJson(result,IPData::class.java)
    }
    /**
     * 获取公司信息
     * @param params HashMap<String,String>
     */
    suspend fun getCompanyInfo(params: HashMap<String, String>): BaseResult<CompanyInfoData> {
        // This is the shape every BaseUrl GET here follows. Each entry of params becomes a query
        // parameter, so a map of id to 7 yields ?id=7 on the resolved URL. The token and
        // requestSign values are read at the moment the request is built. toClass is reified, so
        // the full generic type BaseResult<CompanyInfoData> reaches the parser and data is built
        // as that class rather than a map. await suspends the coroutine until the reply arrives or
        // fails.
        return RxHttp.get(BaseUrl.get("applets-center/v1002/getCompanyInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<CompanyInfoData>>()
            .await()
    }
    /**
     * 获取我的钱包
     * @param params HashMap<String,String>
     */
    suspend fun getMyWallet(params: HashMap<String, String>): BaseResult<WalletData> {
        // Same GET shape as getCompanyInfo; only the path and the WalletData result differ. An
        // empty params map sends no query string at all.
        return RxHttp.get(BaseUrl.get("applets-center/v1002/myWallet"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<WalletData>>()
            .await()
    }
    /**
     * 检查欠款提示
     * @param request HashMap<String,String>
     */
    suspend fun arrearsPrompt(request: HashMap<String, String>): BaseResult<ArrearsPromptData> {
        // The parameter is a plain map despite its name, and it is sent as query parameters. The
        // result type comes from the home module's bean package, so its fields must also fit this
        // endpoint's reply.
        return RxHttp.get(BaseUrl.get("applets-center/v1002/arrearsPrompt"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(request)
            .toClass<BaseResult<ArrearsPromptData>>()
            .await()
    }
    /**
     * 查询所有省
     * @param request SelectAllProvinceRequest
     */
    suspend fun selectAllProvince(request: SelectAllProvinceRequest): BaseResult<List<String>> {
        // Logs the resolved URL at error level before the POST. The path literal appears again on
        // the next line, so a path change must be made in both places or the log will show a
        // different address from the one called.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/selectAllProvince")}")
        // This is the shape every JSON POST here follows. Gson first turns the request object into
        // a JSON string, then addAll copies that object's fields into the body. With default Gson
        // settings, a field holding null is left out, so a request with a set to x and b null
        // sends only {"a":"x"}. The reply is a list of names as plain strings.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/selectAllProvince"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<String>>>()
            .await()
    }
    /**
     * 查询直营行政下下的所有省
     * @param request SelectProvinceRequest
     */
    suspend fun selectProvinceList(request: SelectProvinceRequest): BaseResult<List<String>> {
        // This path and the next three use the appletsAccount prefix with no version segment,
        // unlike the applets-account/v1002 paths. BaseUrl.get receives them exactly as written.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsAccount/selectProvinceList")}")
        // Same POST shape and List<String> result as selectAllProvince, but it takes a
        // SelectProvinceRequest body and goes to a different service path.
        return RxHttp.postJson(BaseUrl.get("appletsAccount/selectProvinceList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<String>>>()
            .await()
    }
    /**
     * 查询直营行政下的所有市
     * @param request SelectAllProvinceCityRequest
     */
    suspend fun selectCityList(request: SelectAllProvinceCityRequest): BaseResult<List<String>> {
        // Takes the same SelectAllProvinceCityRequest as selectProvinceCityList but posts to a
        // different path, so choosing between the two decides which backend list a caller gets.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsAccount/selectCityList")}")
        // The body is the serialized SelectAllProvinceCityRequest, and the reply is a bare
        // List<String> with no paging wrapper.
        return RxHttp.postJson(BaseUrl.get("appletsAccount/selectCityList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<String>>>()
            .await()
    }
    /**
     * 查询直营行政下所有县
     * @param request SelectCityGeneralRequest
     */
    suspend fun selectGeneralList(request: SelectCityGeneralRequest): BaseResult<List<String>> {
        // The method name and the path differ: the path ends in selectGeneralNameList. Both the
        // log line and the request must keep that exact path.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsAccount/selectGeneralNameList")}")
        // Shares SelectCityGeneralRequest with selectCityGeneralList; only the endpoint separates
        // them.
        return RxHttp.postJson(BaseUrl.get("appletsAccount/selectGeneralNameList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<String>>>()
            .await()
    }
    /**
     * 查询银行列表
     * @param request SelectCityBankRequest
     */
    suspend fun selectBankPageList(request: SelectCityBankRequest): BaseResult<List<SelectCityBankData>> {
        // Returns SelectCityBankData items, the same element type as selectCityBankPageList, in a
        // plain list even though the path suggests paging.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsAccount/selectBankPageList")}")
        // Any paging values can only travel inside SelectCityBankRequest, because nothing else is
        // added to the body here.
        return RxHttp.postJson(BaseUrl.get("appletsAccount/selectBankPageList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<SelectCityBankData>>>()
            .await()
    }
    /**
     * 预览对公帐户协议
     * @param request DealerAccountApplyRequest
     */
    suspend fun previewPublicAccountProtocol(request: DealerAccountApplyRequest): BaseResult<PreviewBindBankProtocolData> {
        // The result type is PreviewBindBankProtocolData, the same class previewBindBankProtocol
        // returns, while the request here is DealerAccountApplyRequest. A change to that data
        // class affects both previews.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/previewCompanyAccountContract")}")
        // Posts the dealer account request to the contract-preview path under
        // applets-account/v1002.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/previewCompanyAccountContract"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PreviewBindBankProtocolData>>()
            .await()
    }
    /**
     * 查询省下市列表
     * @param request SelectAllProvinceCityRequest
     */
    suspend fun selectProvinceCityList(request: SelectAllProvinceCityRequest): BaseResult<List<String>> {
        // The versioned twin of selectCityList: same request type and List<String> result,
        // different service path.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/selectProvinceCityList")}")
        // Body fields come only from the serialized request; no other values are added.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/selectProvinceCityList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<String>>>()
            .await()
    }
    /**
     * 查询省市下县列表
     * @param request SelectCityGeneralRequest
     */
    suspend fun selectCityGeneralList(request: SelectCityGeneralRequest): BaseResult<List<String>> {
        // The versioned twin of selectGeneralList, with the same SelectCityGeneralRequest body.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/selectCityGeneralList")}")
        // The reply is parsed as a bare List<String>.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/selectCityGeneralList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<String>>>()
            .await()
    }
    /**
     * 根据省市县查询开户银行
     * @param request SelectCityBankRequest
     */
    suspend fun selectCityBankPageList(request: SelectCityBankRequest): BaseResult<List<SelectCityBankData>> {
        // The versioned twin of selectBankPageList: same request and element types, different
        // path.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/selectCityBankPageList")}")
        // Returns SelectCityBankData items in a plain list, with no PageData wrapper around them.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/selectCityBankPageList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<SelectCityBankData>>>()
            .await()
    }
    /**
     * 预览绑卡协议
     * @param request PreviewBindBankProtocolRequest
     */
    suspend fun previewBindBankProtocol(request: PreviewBindBankProtocolRequest): BaseResult<PreviewBindBankProtocolData> {
        // Shares its result class with previewPublicAccountProtocol but takes
        // PreviewBindBankProtocolRequest as the body.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/previewBindBankProtocol")}")
        // Posts the request to the bind-bank protocol preview path and parses the reply as
        // PreviewBindBankProtocolData.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/previewBindBankProtocol"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PreviewBindBankProtocolData>>()
            .await()
    }
    /**
     * 查询帐户流水
     * @param request AccountRunningWaterRequest
     */
    suspend fun accountRunningWater(request: AccountRunningWaterRequest): BaseResult<PageData<AccountRunningWaterData>> {
        // The reply is wrapped in PageData, so each call returns one page. The page requested must
        // be carried inside AccountRunningWaterRequest, since nothing else is added to the body.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/accountRunningWater")}")
        // toClass receives the nested generic BaseResult<PageData<AccountRunningWaterData>>, so
        // each record in the page is built as AccountRunningWaterData.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/accountRunningWater"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PageData<AccountRunningWaterData>>>()
            .await()
    }
    /**
     * 查询帐户信息
     * @param request AccountInfoRequest
     */
    suspend fun accountInfo(request: AccountInfoRequest): BaseResult<AccountInfoData> {
        // Posted to the applets-pay service rather than applets-account, although the result is
        // account information.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-pay/v1002/accountInfo")}")
        // Parses the reply into AccountInfoData inside BaseResult.
        return RxHttp.postJson(BaseUrl.get("applets-pay/v1002/accountInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<AccountInfoData>>()
            .await()
    }
    /**
     * 营销账户
     * @param request MarketAccountRequest
     */
    suspend fun marketAccount(request: MarketAccountRequest): BaseResult<MarketAccountData> {
        // The path comes from PersonalApis.MARKET_ACCOUNT, so the log line and the request read
        // one constant and cannot drift apart as the literal paths can.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.MARKET_ACCOUNT)}")
        // Same POST shape; the reply is parsed as MarketAccountData.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.MARKET_ACCOUNT))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<MarketAccountData>>()
            .await()
    }
    /**
     * 营销账户明细
     * @param request MarketAmountRecordRequest
     */
    suspend fun marketingRecordList(request: MarketAmountRecordRequest): BaseResult<PageData<MarketingRecordData>> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.MARKETING_RECORD_LIST)}")
        // The result is a PageData page, so each call returns a single page of records.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.MARKETING_RECORD_LIST))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PageData<MarketingRecordData>>>()
            .await()
    }
    /**
     * 营销账户转账至结算账户
     * @param request MarketTransferRequest
     */
    suspend fun marketTransfer(request: MarketTransferRequest): BaseResult<Any> {
        // The result is BaseResult<Any>, so Gson parses the data field into a generic shape (maps,
        // lists, strings, or doubles for numbers) rather than a typed class.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.MARKET_TRANSFER)}")
        // Posts to the PersonalApis.MARKET_TRANSFER constant; both the log and the request use it.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.MARKET_TRANSFER))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 提现申请
     * @param request ApplyWithdrawalRequest
     */
    suspend fun applyWithdrawal(request: ApplyWithdrawalRequest): BaseResult<Any> {
        // Also returns BaseResult<Any>, so nothing typed comes back beyond the wrapper's own
        // fields.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/applyWithdrawal")}")
        // The path is repeated as a literal in the log line above.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/applyWithdrawal"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 保证金查询
     * @param request DepositShowRequest
     */
    suspend fun depositShow(request: DepositShowRequest): BaseResult<DepositShowData> {
        // applets-deposit paths here carry no version segment; BaseUrl.get receives depositShow as
        // written.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-deposit/depositShow")}")
        // Parses the reply into DepositShowData.
        return RxHttp.postJson(BaseUrl.get("applets-deposit/depositShow"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<DepositShowData>>()
            .await()
    }
    /**
     * 保证金支付
     * @param request DepositPayRequest
     */
    suspend fun depositPay(request: DepositPayRequest): BaseResult<DepositPayData> {
        // Uses the same applets-deposit prefix as depositShow and returns DepositPayData.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-deposit/pay")}")
        // The body is the serialized DepositPayRequest, with no extra fields added.
        return RxHttp.postJson(BaseUrl.get("applets-deposit/pay"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<DepositPayData>>()
            .await()
    }
    /**
     * 保证金占用明细
     * @param request DepositRecordsRequest
     */
    suspend fun depositRecords(request: DepositRecordsRequest): BaseResult<DepositPageData<DepositRecordsShowData>> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.DEPOSIT_RECORDS)}")
        // The page of records comes inside DepositPageData, beside the total amount.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.DEPOSIT_RECORDS))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<DepositPageData<DepositRecordsShowData>>>()
            .await()
    }
    /**
     * 发送短信验证码
     * @param request PayPwdSendCodeRequest
     */
    suspend fun sendCode(request: PayPwdSendCodeRequest): BaseResult<PayPwdSendCodeData> {
        // This overload and the next one post to the same appletsUser/sendCode path. Kotlin
        // chooses between them by the static type of the argument, and each parses the reply into
        // its own data class.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsUser/sendCode")}")
        // A PayPwdSendCodeRequest argument lands here, and the reply is read as
        // PayPwdSendCodeData.
        return RxHttp.postJson(BaseUrl.get("appletsUser/sendCode"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PayPwdSendCodeData>>()
            .await()
    }
    /**
     * 发送短信验证码
     * @param request SendCodeRequest
     */
    suspend fun sendCode(request: SendCodeRequest): BaseResult<SendCodeData> {
        // A SendCodeRequest argument lands here instead. The request and headers match the
        // overload above, and only the parse target changes, to SendCodeData.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("appletsUser/sendCode")}")
        // Same path as the overload above.
        return RxHttp.postJson(BaseUrl.get("appletsUser/sendCode"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<SendCodeData>>()
            .await()
    }
    /**
     * 设置支付密码
     * @param request SetPayPassRequest
     */
    suspend fun setPayPass(request: SetPayPassRequest): BaseResult<Any> {
        // Returns BaseResult<Any>, so success has to be judged from the wrapper alone.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-base/v1002/setPayPass")}")
        // Posts to applets-base/v1002, a different service prefix from the other account calls.
        return RxHttp.postJson(BaseUrl.get("applets-base/v1002/setPayPass"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 校验支付密码
     * @param request VerifyPaymentPasswordRequest
     */
    suspend fun verifyPaymentPassword(request: VerifyPaymentPasswordRequest): BaseResult<Any> {
        // The path comes from PersonalApis.VERIFY_PAYMENT_PASSWORD, and the reply carries no typed
        // data.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.VERIFY_PAYMENT_PASSWORD)}")
        // The request object is serialized whole, so every non-null field it holds is sent.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.VERIFY_PAYMENT_PASSWORD))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 解绑账户
     * @param request UnBingAccountRequest
     */
    suspend fun unBingAccount(request: UnBingAccountRequest): BaseResult<Any> {
        // The method name and the unBingAccount path share the same spelling, and both must stay
        // as written for the call to resolve.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/unBingAccount")}")
        // Returns BaseResult<Any>.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/unBingAccount"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 绑卡确认
     * @param request ConfirmBindBankRequest
     */
    suspend fun confirmBindBank(request: ConfirmBindBankRequest): BaseResult<Any> {
        // Posts ConfirmBindBankRequest and reads back only the wrapper.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-account/v1002/confirmBindBank")}")
        // The body is the serialized ConfirmBindBankRequest; no other fields are added.
        return RxHttp.postJson(BaseUrl.get("applets-account/v1002/confirmBindBank"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * app支付接口
     * @param request ApplyAPPPayRequest
     */
    suspend fun applyAPPPay(request: ApplyAPPPayRequest): BaseResult<ApplyAPPPayData> {
        // Shares ApplyAPPPayRequest and ApplyAPPPayData with applyMarketingAPPPay. Only the
        // endpoint differs, so the same request object can be sent to either.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-pay/v1002/applyAPPPay")}")
        // Posted to the applets-pay service.
        return RxHttp.postJson(BaseUrl.get("applets-pay/v1002/applyAPPPay"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<ApplyAPPPayData>>()
            .await()
    }
    /**
     * 营销账户app支付
     * @param request ApplyAPPPayRequest
     */
    suspend fun applyMarketingAPPPay(request: ApplyAPPPayRequest): BaseResult<ApplyAPPPayData> {
        // The path comes from PersonalApis.APPLY_MARKETING_APP_PAY, and it is the only difference
        // from applyAPPPay.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.APPLY_MARKETING_APP_PAY)}")
        // The reply is parsed as ApplyAPPPayData, as in applyAPPPay.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.APPLY_MARKETING_APP_PAY))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<ApplyAPPPayData>>()
            .await()
    }
    /**
     * 生成银行转账支付单
     * @param request GenerateBankPayRequest
     */
    suspend fun generateBankPay(request: GenerateBankPayRequest): BaseResult<GenerateBankPayData> {
        // The path comes from PersonalApis.GENERATE_BANK_PAY, and the reply is parsed into
        // GenerateBankPayData.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.GENERATE_BANK_PAY)}")
        // The body is the serialized GenerateBankPayRequest.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.GENERATE_BANK_PAY))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<GenerateBankPayData>>()
            .await()
    }
    /**
     * 银行转账支付单的到账明细
     * @param request BankPayDetailRequest
     */
    suspend fun bankPayDetail(request: BankPayDetailRequest): BaseResult<BankPayDetailData> {
        // The path comes from PersonalApis.BANK_PAY_DETAIL, and the reply is BankPayDetailData.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.BANK_PAY_DETAIL)}")
        // Same POST shape as the other constant-path calls.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.BANK_PAY_DETAIL))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<BankPayDetailData>>()
            .await()
    }
    /**
     * 充值方式开关
     * @param request SwitchCodeRequest
     */
    suspend fun switchCode(request: SwitchCodeRequest): BaseResult<Boolean> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get(PersonalApis.SWITCH_CODE)}")
        // True: the amount is entered first; false: the bank transfer is generated at once.
        return RxHttp.postJson(BaseUrl.get(PersonalApis.SWITCH_CODE))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Boolean>>()
            .await()
    }
    /**
     * 获取证件信息
     * @param request PaperworkRequest
     */
    suspend fun paperwork(request: PaperworkRequest): BaseResult<PaperworkData> {
        // Posts to applets-center/v1002/paperwork and parses the reply into PaperworkData.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-center/v1002/paperwork")}")
        // The body is the serialized PaperworkRequest.
        return RxHttp.postJson(BaseUrl.get("applets-center/v1002/paperwork"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PaperworkData>>()
            .await()
    }
    /**
     * 获取文件授权
     * @param request AuthorizationRequest
     */
    suspend fun authorization(request: AuthorizationRequest): BaseResult<AuthorizationData> {
        // This path places the version after the resource name (authorization/v1002), the reverse
        // of the other v1002 paths, and it sits under the saasapi-file service.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("saasapi-file/authorization/v1002")}")
        // Parses the reply into AuthorizationData.
        return RxHttp.postJson(BaseUrl.get("saasapi-file/authorization/v1002"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<AuthorizationData>>()
            .await()
    }
    /**
     * 证件信息变更
     * @param request PaperworkChangeRequest
     */
    suspend fun paperworkChange(request: PaperworkChangeRequest): BaseResult<Any> {
        // Returns BaseResult<Any>, so the reply carries no typed data for callers to read.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-center/v1002/paperworkChange")}")
        // The body is the serialized PaperworkChangeRequest.
        return RxHttp.postJson(BaseUrl.get("applets-center/v1002/paperworkChange"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 读取营业执照信息
     * @param request ReadBusinessLicenseInfoRequest
     */
    suspend fun readBusinessLicenseInfo(request: ReadBusinessLicenseInfoRequest): BaseResult<ReadBusinessLicenseInfoData> {
        // Goes to the saasapi-ocr service path but sends the same headers and timeout as the
        // applets calls.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("saasapi-ocr/readBusinessLicenseInfo")}")
        // Parses the reply into ReadBusinessLicenseInfoData.
        return RxHttp.postJson(BaseUrl.get("saasapi-ocr/readBusinessLicenseInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<ReadBusinessLicenseInfoData>>()
            .await()
    }
    /**
     * 更换负责人
     * @param request ChangeManagerRequest
     */
    suspend fun changeManager(request: ChangeManagerRequest): BaseResult<Any> {
        // Returns BaseResult<Any>, so only the wrapper comes back.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-center/v1002/changeManager")}")
        // The body is the serialized ChangeManagerRequest.
        return RxHttp.postJson(BaseUrl.get("applets-center/v1002/changeManager"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 完善经销商信息
     * @param request PerfectCompanyInfoRequest
     */
    suspend fun perfectCompanyInfo(request: PerfectCompanyInfoRequest): BaseResult<Any> {
        // Posts PerfectCompanyInfoRequest and reads back only the wrapper.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-center/v1002/perfectCompanyInfo")}")
        // The path is under applets-center/v1002.
        return RxHttp.postJson(BaseUrl.get("applets-center/v1002/perfectCompanyInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 搜索应用
     */
    suspend fun searchApplications(searchApplicationRequest: SearchApplicationRequest): BaseResult<List<WorkbenchMenuData.MenuItemData>> {
        // The app/index path carries v1001, where most paths here carry v1002. Result items are
        // WorkbenchMenuData.MenuItemData, a nested type from the workbench module, so this reply
        // shares its item shape with that class.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("app/v1001/index/searchApplications")}")
        // The request parameter name differs from the other methods, but it is serialized the same
        // way.
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/searchApplications"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(searchApplicationRequest))
            .toClass<BaseResult<List<WorkbenchMenuData.MenuItemData>>>()
            .await()
    }
    /**
     * 身份证图片ocr识别
     * @param params HashMap<String,String>
     */
    suspend fun idCardOcr(params: HashMap<String, String>): BaseResult<IdCardOcrData> {
        // A GET whose query parameters come entirely from params. It matches identifyMLIDPassport
        // below except for path and result type.
        return RxHttp.get(BaseUrl.get("universalApi/idCardOcr"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<IdCardOcrData>>()
            .await()
    }
    /**
     * 港澳通行证ocr识别
     * @param params HashMap<String,String>
     */
    suspend fun identifyMLIDPassport(params: HashMap<String, String>): BaseResult<IdentifyMLIDPassportData> {
        // Same GET shape as idCardOcr, under the universalApi prefix, and the reply is parsed as
        // IdentifyMLIDPassportData.
        return RxHttp.get(BaseUrl.get("universalApi/identifyMLIDPassport"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<IdentifyMLIDPassportData>>()
            .await()
    }
    /**
     * 获取协议列表
     * @param request RecordListRequest
     */
    suspend fun contractList(request: RecordListRequest): BaseResult<List<ContractData>> {
        // The method name and the universalApi/recordList path differ. The reply is a plain
        // List<ContractData> with no paging wrapper.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("universalApi/recordList")}")
        // The body is the serialized RecordListRequest.
        return RxHttp.postJson(BaseUrl.get("universalApi/recordList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<List<ContractData>>>()
            .await()
    }
    /**
     * 获取合同签署认证
     * @param request SignAuthRequest
     */
    suspend fun getSignAuth(request: SignAuthRequest): BaseResult<String> {
        // The data field is a single String.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("universalApi/getSignAuth")}")
        // Same POST shape as the other universalApi call.
        return RxHttp.postJson(BaseUrl.get("universalApi/getSignAuth"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<String>>()
            .await()
    }
    /**
     * 文件下载
     */
    suspend fun download(url: String, localPath: String): String {
        return RxHttp.get(url)
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .toDownload(localPath)
            .await()
    }
    /**
     * 获取助手
     * @param params HashMap<String,String>
     */
    suspend fun getAssistant(params: HashMap<String, String>):BaseResult<List<AssistantData>>{
        // Parses the data field as a list of AssistantData.
        return RxHttp.get(BaseUrl.get("app/v1001/index/getAssistant"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<List<AssistantData>>>()
            .await()
    }
    /**
     * 帮助手册阅读
     * @param params HashMap<String,String>
     */
    suspend fun readHelp(params: HashMap<String, String>):BaseResult<Any>{
        // A GET that returns BaseResult<Any>, so only the wrapper's outcome is typed.
        return RxHttp.get(BaseUrl.get("apiHelp/readHelp"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 帮助手册列表，根据搜索条件返回
     * @param request HelpManualRequest
     */
    suspend fun helpManualList(request: HelpManualRequest): BaseResult<PageData<HelpManualData>> {
        // The reply is a single PageData page of HelpManualData. Search and paging values travel
        // inside HelpManualRequest.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("app/v1001/index/helpManualList")}")
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/helpManualList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PageData<HelpManualData>>>()
            .await()
    }
    /**
     * 查询我的员工
     * @param request MyEmployeeRequest
     */
    suspend fun myEmployee(request: MyEmployeeRequest): BaseResult<PageData<MyEmployeeData>> {
        // The reply is paged as PageData<MyEmployeeData>, so listing every employee takes one call
        // per page.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-center/v1002/myEmployee")}")
        return RxHttp.postJson(BaseUrl.get("applets-center/v1002/myEmployee"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PageData<MyEmployeeData>>>()
            .await()
    }
    /**
     * 获取欠款
     * @param request AppletsArrearsRequest
     */
    suspend fun appletsArrears(request: AppletsArrearsRequest): BaseResult<PaymentPageData<AppletsArrearsData>> {
        // The reply uses PaymentPageData rather than PageData, so code that handles this page must
        // use that wrapper's fields, not PageData's.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-settle/v1002/appletsArrears")}")
        return RxHttp.postJson(BaseUrl.get("applets-settle/v1002/appletsArrears"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<PaymentPageData<AppletsArrearsData>>>()
            .await()
    }
    /**
     * 对公账户信息
     * @param params HashMap<String,String>
     */
    suspend fun companyAccountInfo(params: HashMap<String, String>): BaseResult<CompanyAccountInfoData> {
        // Same GET shape as shopInfo and getCompanyInfo, and the reply is parsed as
        // CompanyAccountInfoData.
        return RxHttp.get(BaseUrl.get("applets-account/v1002/companyAccountInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<CompanyAccountInfoData>>()
            .await()
    }
    /**
     * 新增员工信息
     * @param request AddStaffInfoRequest
     */
    suspend fun addStaffInfo(request: AddStaffInfoRequest): BaseResult<Any> {
        // Posts to the applets-employee service and returns only the wrapper.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-employee/v1002/addStaffInfo")}")
        return RxHttp.postJson(BaseUrl.get("applets-employee/v1002/addStaffInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 初始化密码
     * @param request InitPassRequest
     */
    suspend fun initPass(request: InitPassRequest): BaseResult<Any> {
        // Same applets-employee prefix and untyped result as addStaffInfo.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-employee/v1002/initPass")}")
        return RxHttp.postJson(BaseUrl.get("applets-employee/v1002/initPass"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 开启或禁用员工
     * @param request UpdateStaffStateRequest
     */
    suspend fun updateStaffState(request: UpdateStaffStateRequest): BaseResult<Any> {
        // Returns BaseResult<Any>. The body is the serialized UpdateStaffStateRequest.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-employee/v1002/updateStaffState")}")
        return RxHttp.postJson(BaseUrl.get("applets-employee/v1002/updateStaffState"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
    /**
     * 获取店铺信息
     * @param params HashMap<String,String>
     */
    suspend fun shopInfo(params: HashMap<String, String>): BaseResult<ShopInfoData> {
        // A GET with query parameters from params, and the reply is parsed as ShopInfoData.
        return RxHttp.get(BaseUrl.get("applets-center/v1002/shopInfo"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<ShopInfoData>>()
            .await()
    }
    /**
     * 获取仓库
     * @param params HashMap<String,String>
     */
    suspend fun getWarehouseWithSaelRegion(params: HashMap<String, String>): BaseResult<WarehouseData> {
        // The path repeats the method name exactly as spelled, so both stay as written.
        return RxHttp.get(BaseUrl.get("applets-center/v1002/getWarehouseWithSaelRegion"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(params)
            .toClass<BaseResult<WarehouseData>>()
            .await()
    }
    /**
     * 更新店铺信息
     * @param request UpdateShopInfoRequest
     */
    suspend fun updateShop(request: UpdateShopInfoRequest): BaseResult<Any> {
        // Only BaseResult<Any> comes back, so updated shop fields have to be read again, for
        // example through shopInfo.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-center/v1002/updateShop")}")
        // The body is the serialized UpdateShopInfoRequest, with the same headers and 60-second
        // connect timeout as the other calls.
        return RxHttp.postJson(BaseUrl.get("applets-center/v1002/updateShop"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toClass<BaseResult<Any>>()
            .await()
    }
}
