/*
 * Runs the screen for changing a dealer's corporate bank account. Building the view loads the
 * company info and the province list, and initData observes each view-model result to fill the
 * form. The user picks a province, then a city, then a bank category, then a branch. Each pick
 * stores the choice, clears the levels below it and requests the next list. The form's state lives
 * in protocolRequest.dealerAccountApply, whose bank name, company name and card number enable the
 * commit button. Committing checks the card number and opens a contract web page with that data
 * serialized. confirmBindBank builds the final request from the stored protocol preview and the
 * password it is given.
 */
package com.teldalia.easydealer.personal.view

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.release.alert.Alert
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.toast
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceCityRequest
import com.teldalia.easydealer.message.bean.request.SelectCityBankRequest
import com.teldalia.easydealer.message.bean.request.SelectCityGeneralRequest
import com.teldalia.easydealer.message.bean.request.SelectProvinceRequest
import com.teldalia.easydealer.message.bean.result.SelectCityBankData
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.personal.bean.request.ConfirmBindBankRequest
import com.teldalia.easydealer.personal.bean.request.DealerAccountApplyRequest
import com.teldalia.easydealer.personal.bean.result.CompanyAccountInfoData
import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData
import com.teldalia.easydealer.personal.vm.PublicAccountEditViewModel
import com.teldalia.easydealer.product.view.widget.BankPopupWindow
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_public_account_edit.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PublicAccountEditActivityUI : BaseAnkoComponentUI<PublicAccountEditViewModel, PublicAccountEditActivity>() {

    /**
     * Set only by fillBindBankProtocolResult. If it is still null when confirmBindBank runs, the
     * confirm request carries only the password.
     */
    var previewBindBankProtocolData: PreviewBindBankProtocolData? = null
    var mProvince: String? = null
    var mCity: String? = null
    var mGeneral: String? = null
    var mCityBank: SelectCityBankData? = null
    /**
     * The latest branch list returned for the chosen province, city and category. A new popup is
     * built from it on each tap of the bank field.
     */
    var mSelectCityBankDatas: MutableList<SelectCityBankData> = mutableListOf()
    /**
     * Shared form state for the whole screen. The card-number listener, the branch popup and
     * fillDataToUI write into its dealerAccountApply, and checkBtn reads the same object back.
     */
    var protocolRequest: DealerAccountApplyRequest = DealerAccountApplyRequest()
    var mBankPopupWindow: BankPopupWindow? = null


    /**
     * The layout must be included first, because initUI touches views from that layout through
     * synthetic properties. initIntent fires the company-info and province requests as soon as the
     * view is built.
     */
    override fun createYjpView(ui: AnkoContext<PublicAccountEditActivity>): View = with(ui) {
        include<View>(R.layout.activity_public_account_edit)
        initIntent()
        initUI()
        return@with view
    }

    /**
     * Every result below follows the same pattern: Loading shows the dialog, Success fills the UI
     * and dismisses it, TokenError re-logs in, and Error shows a toast and dismisses it. Only the
     * company-info observer also switches the page between its loading, success and error layouts.
     */
    override fun initData() {
        val owner = owner as BaseActivity<*, *>
        val loadingText = "加载中"
        getMVM().companyAccountInfoResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // 加载成功
                    val data = state.data
                    // The form is filled before the success layout is shown, so the company name
                    // is already in protocolRequest once the page appears.
                    fillDataToUI(data)
                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    // 特定错误信息需重新登录
                    if (state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        }

        // 省
        getMVM().selectProvinceResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                }
                is VmState.Success -> {
                    // 加载成功
                    val data = state.data
                    // This does not open a picker yet; it only wires the province field so a tap
                    // offers this list.
                    fillProvince(data)
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                    owner.dismissLoadingDialog()
                }
            }
        }

        // 市
        getMVM().selectCityResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                }
                is VmState.Success -> {
                    // 加载成功
                    val data = state.data
                    fillCity(data)
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                    owner.dismissLoadingDialog()
                }
            }
        }

        // 银行大类
        getMVM().selectGeneralResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                }
                is VmState.Success -> {
                    // 加载成功
                    val data = state.data
                    fillCityGeneral(data)
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                    owner.dismissLoadingDialog()
                }
            }
        }

        // 开户银行
        getMVM().selectBankPageResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                }
                is VmState.Success -> {
                    // 加载成功
                    val data = state.data
                    // The list is copied into a mutable list so fillCityBankList can keep it in
                    // mSelectCityBankDatas.
                    fillCityBankList(data.toMutableList())
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                    owner.dismissLoadingDialog()
                }
            }
        }

        getMVM().previewPublicAccountProtocolResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                }
                is VmState.Success -> {
                    // 加载成功
                    val data = state.data
                    fillBindBankProtocolResult(data)
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                    owner.dismissLoadingDialog()
                }
            }
        }

        getMVM().confirmBindBankRequestResult.observe(owner) { state ->
            when (state) {
                is VmState.Loading -> {
                    // 加载中
                    owner.showLoadingDialog(loadingText)
                }
                is VmState.Success -> {
                    // 加载成功
                    toast("绑卡成功")
                    // The screen closes right after the success toast, so the user leaves as soon
                    // as binding is confirmed.
                    owner.finish()
                    owner.dismissLoadingDialog()
                }
                is VmState.TokenError -> {
                    // token异常
                    owner.reLogin()
                }
                is VmState.Error -> {
                    owner.showToast(state.error.errorMsg)
                    owner.dismissLoadingDialog()
                }
            }
        }
    }

    fun initIntent() = with(owner) {
        companyAccountInfo()
        selectProvince()
    }


    fun initUI() = with(owner) {
        tv_title.text = "更换对公账户"
        layout_back.setOnClickListener { owner.finish() }
        // 银行卡号
        et_public_account_bank_card.onAfterTextChanged {
            // Each edit stores the raw text as the card number and re-checks the button. The
            // digits are validated only at commit time.
            protocolRequest.dealerAccountApply.bankCardCode = it
            checkBtn()
        }

        // 完成
        btn_public_account_commit.setOnClickListener {
            // The button stays disabled by checkBtn until bank name, company name and card number
            // are all non-empty, so this runs only with those present.
            previewBindBankProtocol()
        }
    }


    /**
     * Each successful province load replaces the click listener, so the picker always offers the
     * newest list. A pick first resets everything below the province, then asks for that
     * province's cities.
     */
    fun fillProvince(provinces: List<String>) = with(owner) {
        // 省份
        et_public_account_province.setOnClickListener {
            val alert = Alert(owner).builder(Alert.Type.BOTTOM)
            alert.addItem(provinces.toTypedArray())
                    .setOnItemClickListener { _, position ->
                        setProvince(provinces[position])
                        selectCityList(provinces[position])
                    }
                    .show()
        }
    }

    /**
     * The province guard stops a city pick if no province is stored; otherwise the city and stored
     * province are sent to fetch bank categories.
     */
    fun fillCity(citys: List<String>) = with(owner) {
        et_public_account_city.setOnClickListener {
            val alert = Alert(owner).builder(Alert.Type.BOTTOM)
            alert.addItem(citys.toTypedArray())
                    .setOnItemClickListener { _, position ->
                        if (mProvince == null) {
                            this@PublicAccountEditActivityUI.toast("请先选择省")
                            return@setOnItemClickListener
                        }
                        setCity(citys[position])
                        selectGeneralList(citys[position], mProvince!!)
                    }
                    .show()
        }
    }

    /**
     * A category pick needs both a stored province and city. All three values go into the branch
     * query, whose result reaches fillCityBankList.
     */
    fun fillCityGeneral(cityGeneralList: List<String>) = with(owner) {
        et_public_account_type.setOnClickListener {
            val alert = Alert(owner).builder(Alert.Type.BOTTOM)
            alert.addItem(cityGeneralList.toTypedArray())
                    .setOnItemClickListener { _, position ->
                        if (mProvince == null) {
                            this@PublicAccountEditActivityUI.toast("请先选择省")
                            return@setOnItemClickListener
                        }

                        if (mCity == null) {
                            this@PublicAccountEditActivityUI.toast("请先选择市")
                            return@setOnItemClickListener
                        }
                        setBankType(cityGeneralList[position])
                        selectBankPageList(cityGeneralList[position], mCity!!, mProvince!!)
                    }
                    .show()
        }
    }

    /**
     * A new BankPopupWindow is created on every tap and shown at the bank field. Its completion
     * callback is the only shown place that sets the branch.
     */
    fun fillCityBankList(selectCityBankDatas: MutableList<SelectCityBankData>) = with(owner) {
        mSelectCityBankDatas = selectCityBankDatas
        et_public_account_bank.setOnClickListener {
            mBankPopupWindow = BankPopupWindow(this@with).apply {
                setPopTitle("绑定银行卡")
                setList(mSelectCityBankDatas)
                showAtLocation(et_public_account_bank)
                mOnClickListener = object : BankPopupWindow.OnClickListener {
                    override fun onCompleteCategoryAndBrand(cityBank: SelectCityBankData) {
                        // bankName is written before setCityBank because setCityBank ends with
                        // checkBtn. Reversing the order would leave the button judged on the old,
                        // cleared name.
                        protocolRequest.dealerAccountApply.bankName = cityBank?.branchName
                        setCityBank(cityBank)
                    }

                    override fun onReload(searchKey: String, currentPage: Int) {


                    }

                }
            }

        }
    }

    fun fillBindBankProtocolResult(result: PreviewBindBankProtocolData) {
        previewBindBankProtocolData = result
        // The preview is kept so confirmBindBank can copy its fields. The web screen is opened
        // with request code UI_REQUEST_CODE_PAYPWD.
        owner.startActivityForResult<BindBankWebViewActivity>(PublicAccountEditActivity.UI_REQUEST_CODE_PAYPWD, "bindParam" to result,
                "title" to "绑卡协议")
    }


    /**
     * The license code is only displayed. The company name is also copied into the request because
     * checkBtn requires it to be non-empty.
     */
    fun fillDataToUI(companyAccountInfoData: CompanyAccountInfoData) = with(owner) {
        et_public_account_name.setText(companyAccountInfoData.companyName)
        et_public_account_license.setText(companyAccountInfoData.companyCode)
        protocolRequest.dealerAccountApply.companyName = companyAccountInfoData.companyName
    }

    fun checkBtn() = with(owner) {
        // Example: with company name and card number filled but bankName null after a new province
        // pick, the button is disabled until a branch is chosen again.
        btn_public_account_commit.isEnabled = !TextUtils.isEmpty(protocolRequest.dealerAccountApply.bankName)
                && !TextUtils.isEmpty(protocolRequest.dealerAccountApply.companyName)
                && !TextUtils.isEmpty(protocolRequest.dealerAccountApply.bankCardCode)
    }

    /**
     * Choosing a province invalidates the city, category, branch and bankName below it. That keeps
     * the request from pairing a new province with an old branch and re-disables the button. A
     * null argument shows the placeholder text.
     */
    fun setProvince(province: String? = null) = with(owner) {
        this@PublicAccountEditActivityUI.mProvince = province
        mCity = null
        mGeneral = null
        mCityBank = null
        protocolRequest.dealerAccountApply.bankName = null
        et_public_account_province.text = if (mProvince == null) "请选择开户行所在的省" else mProvince
        et_public_account_city.text = ""
        et_public_account_type.text = ""
        et_public_account_bank.text = ""
        checkBtn()
    }

    /**
     * Same reset as setProvince, one level lower: the province is kept, while the category, branch
     * and bankName are cleared.
     */
    fun setCity(city: String? = null) = with(owner) {
        this@PublicAccountEditActivityUI.mCity = city
        mGeneral = null
        mCityBank = null
        protocolRequest.dealerAccountApply.bankName = null
        et_public_account_city.text = if (mCity == null) "请选择开户行所在的市" else city
        et_public_account_type.text = ""
        et_public_account_bank.text = ""
        checkBtn()
    }

    /**
     * Clears only the branch and bankName, so the province and city stay selected while the user
     * picks a new branch.
     */
    fun setBankType(bankType: String? = null) = with(owner) {
        this@PublicAccountEditActivityUI.mGeneral = bankType
        mCityBank = null
        protocolRequest.dealerAccountApply.bankName = null
        et_public_account_type.text = if (mGeneral == null) "请选择银行大类" else bankType
        et_public_account_bank.text = ""
        checkBtn()
    }

    /**
     * Unlike the setters above, this leaves bankName alone. The popup callback sets it just before
     * calling here.
     */
    fun setCityBank(cityBank: SelectCityBankData? = null) = with(owner) {
        this@PublicAccountEditActivityUI.mCityBank = cityBank
        et_public_account_bank.text = if (mCityBank == null) "请选择开户银行" else mCityBank!!.branchName
        checkBtn()
    }

    fun loadCompleted(isCompleted: Boolean = true) = with(owner) {
        empty_ll.visibility = if (isCompleted) View.GONE else View.VISIBLE
    }

    /**
     * 查询省
     */
    fun selectProvince() {
        // The province list arrives asynchronously through selectProvinceResult and is handled by
        // fillProvince.
        val request = SelectProvinceRequest()
        getMVM().selectProvince(request)
    }

    /**
     * 查询市
     */
    fun selectCityList(province: String) {
        // The result comes back through selectCityResult and is wired into the city picker by
        // fillCity.
        val request = SelectAllProvinceCityRequest()
        request.province = province
        getMVM().selectCityList(request)
    }

    /**
     * 银行大类
     */
    fun selectGeneralList(city: String, province: String) {
        // The result arrives via selectGeneralResult and is handled by fillCityGeneral.
        val request = SelectCityGeneralRequest()
        request.city = city
        request.province = province
        getMVM().selectGeneralList(request)
    }

    /**
     * 查询银行支行
     */
    fun selectBankPageList(generalName: String, city: String, province: String) {
        // generalName is the category text the user picked. The branch list returns through
        // selectBankPageResult.
        val request = SelectCityBankRequest()
        request.city = city
        request.province = province
        request.generalName = generalName
        getMVM().selectBankPageList(request)
    }

    /**
     * 确认绑卡
     */
    fun confirmBindBank(payPwd: String) {
        // The password comes from the caller. All other fields, including dealerAccountApply, are
        // copied from the stored preview rather than from protocolRequest, so edits made after the
        // preview are not sent.
        val request = ConfirmBindBankRequest()
        request.payPass = payPwd
        if (previewBindBankProtocolData != null) {
            request.contractStatus = previewBindBankProtocolData!!.contractStatus
            request.dpfName = previewBindBankProtocolData!!.dpfName
            request.guid = previewBindBankProtocolData!!.guid
            request.mobileNo = previewBindBankProtocolData!!.mobileNo
            request.pdfName = previewBindBankProtocolData!!.pdfName
            request.pdfUrl = previewBindBankProtocolData!!.pdfUrl
            request.resultHtml = previewBindBankProtocolData!!.resultHtml
            request.signHttpUrl = previewBindBankProtocolData!!.signHttpUrl
            request.signType = previewBindBankProtocolData!!.signType
            request.thirdId = previewBindBankProtocolData!!.thirdId
            request.dealerAccountApply = previewBindBankProtocolData!!.dealerAccountApply
            request.map = previewBindBankProtocolData!!.map
        }
        getMVM().confirmBindBank(request)
    }

    /**
     * 预览绑卡协议
     */
    fun previewBindBankProtocol() = with(owner) {
        // A null card number is passed to the check as an empty string. A failed check only shows
        // a toast and opens nothing.
        if (!ValidateUtils.BankCard(protocolRequest.dealerAccountApply.bankCardCode ?: "")) {
            toast("请输入正确的银行卡号")
        } else {
            // The contract URL is the login data's signHttpUrl with query parameters for dealer
            // id, token, signType, delta and the apply data. The apply data is JSON passed through
            // Uri.encode so characters like braces, quotes and ampersands do not break the query.
            // For example, {"bankName":"X"} becomes %7B%22bankName%22%3A%22X%22%7D.
            val loadData = SysCache.getInstance(owner).loginData?.signHttpUrl + "?dealerId=" +
                    SysCache.getDealerBaseId() +
                    "&token=" + SysCache.getInstance(owner).loadToken() + "&signType=3" + "&dealerAccountApply=" +
                    Uri.encode(Gson().toJson(protocolRequest.dealerAccountApply)) + "&delta=2"
            startActivity<ContractWebViewActivity>("title" to "更换对公账号", "url" to loadData)
        }
    }

    /**
     * 获取对公账户信息
     */
    fun companyAccountInfo() {
        // The company-info request sends a single parameter, the cached dealer base id. The
        // response drives the page layout in initData.
        getMVM().companyAccountInfo(HashMap<String, String>().apply {
            put("dealerBaseId", SysCache.getDealerBaseId())
        })
    }
}
