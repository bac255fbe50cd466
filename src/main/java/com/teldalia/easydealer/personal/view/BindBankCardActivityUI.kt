/*
 * Drives a bank-card binding screen: it reads a bind type from the launching intent, shows either
 * the cardholder and ID-card rows or the account-name row, and fills one shared
 * PreviewBindBankProtocolRequest as the user types and picks. Choosing a bank is a four-step
 * cascade in which each ViewModel result installs a picker on the next field: provinces, then
 * cities of that province, then bank categories of that city, then branches, and each setter
 * clears every choice below it. checkBtn re-checks the required fields after each change and
 * enables the bind button. Pressing it sends the preview request, whose result is kept and opens a
 * protocol web view; confirmBindBank later merges that preview with a pay password into the
 * confirm request, and success closes the activity.
 */
package com.teldalia.easydealer.personal.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.release.alert.Alert
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceCityRequest
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceRequest
import com.teldalia.easydealer.message.bean.request.SelectCityBankRequest
import com.teldalia.easydealer.message.bean.request.SelectCityGeneralRequest
import com.teldalia.easydealer.message.bean.result.SelectCityBankData
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.personal.bean.request.ConfirmBindBankRequest
import com.teldalia.easydealer.personal.bean.request.PreviewBindBankProtocolRequest
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData
import com.teldalia.easydealer.personal.vm.BindBankCardViewModel
import com.teldalia.easydealer.product.view.widget.BankPopupWindow
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.startActivityForResult
import java.util.HashMap

class BindBankCardActivityUI : BaseAnkoComponentUI<BindBankCardViewModel, BindBankCardActivity>() {

    /**
     * Starts as the legal-person type and is replaced in initIntent; initUI, checkBtn and
     * previewBindBankProtocol all branch on it, so it must be set before initUI runs.
     */
    var mBindType = BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_LEGAL

    /**
     * Latest branch list; the bank field's click listener reads this field when it is clicked
     * rather than capturing a list, so a newer result replaces what the popup shows.
     */
    var mSelectCityBankDatas: List<SelectCityBankData> = ArrayList()
    var mProvince: String? = null //省
    var mCity: String? = null //市
    /**
     * Chosen bank category, cleared by setProvince and setCity because categories depend on the
     * city.
     */
    var mGeneral: String? = null
    var mCityBank: SelectCityBankData? = null //选择完的银行详情
    var mBankPopupWindow: BankPopupWindow? = null
    var previewBindBankProtocolData: PreviewBindBankProtocolData? = null

    /**
     * One mutable request shared by every text listener, the branch popup and fillDataToUI, and
     * sent whole by previewBindBankProtocol; because each write uses ?., all of them are skipped
     * when dealerAccountApply is null.
     */
    var protocolRequest = PreviewBindBankProtocolRequest()

    /**
     * The layout is included first so the findViewById calls in initUI find their views, and
     * initIntent runs before initUI because initUI reads mBindType to pick which rows to show.
     */
    override fun createYjpView(ui: AnkoContext<BindBankCardActivity>): View = with(ui) {
        include<View>(R.layout.activity_bind_bank_card)
        initIntent()
        initUI()
        view
    }

    /**
     * Registers one observer per ViewModel result with the activity as lifecycle owner; each
     * follows the same Loading, Success, TokenError, Error pattern and differs in what Success
     * fills in.
     */
    override fun initData() {
        (owner as BaseActivity<*, *>).let { owner ->
            mVM.let { it ->

                it.companyInfoResult.observe(owner, object :
                    Observer<VmState<CompanyInfoData>> {
                    override fun onChanged(it: VmState<CompanyInfoData>?) {
                        // Only the company-info observer also switches the page between its
                        // loading, success and error layouts; the other observers touch only the
                        // dialog.
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                            owner.showLoadingLayout()
                        } else if (it is VmState.Success) {
                            fillDataToUI(it.data)
                            owner.dismissLoadingDialog()
                            owner.showSuccessLayout()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            // An error whose message is exactly this code is handled like
                            // TokenError and sends the user to log in again instead of showing the
                            // message.
                            if (it.error.errorMsg == "100102009") {
                                owner.reLogin()
                            } else {
                                owner.showToast(it.error.errorMsg)
                                owner.dismissLoadingDialog()
                                owner.showErrorLayout(it.error.errorMsg)
                            }
                        }
                    }
                })
                // The province list arrives once per screen, since selectAllProvince is sent from
                // initIntent.
                it.selectAllProvinceResult.observe(owner, object :
                    Observer<VmState<List<String>>> {
                    override fun onChanged(it: VmState<List<String>>?) {
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                        } else if (it is VmState.Success) {
                            fillProvince(it.data)
                            owner.dismissLoadingDialog()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                        }
                    }
                })
                // Fires after a province is picked, because fillProvince's item listener requests
                // the cities of that province.
                it.selectProvinceCityResult.observe(owner, object :
                    Observer<VmState<List<String>>> {
                    override fun onChanged(it: VmState<List<String>>?) {
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                        } else if (it is VmState.Success) {
                            fillCity(it.data)
                            owner.dismissLoadingDialog()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                        }
                    }
                })
                // Fires after a city is picked; the list holds the bank categories offered for
                // that province and city.
                it.selectCityGeneralResult.observe(owner, object :
                    Observer<VmState<List<String>>> {
                    override fun onChanged(it: VmState<List<String>>?) {
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                        } else if (it is VmState.Success) {
                            fillCityGeneral(it.data)
                            owner.dismissLoadingDialog()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                        }
                    }
                })
                // Fires after a bank category is picked and delivers the branches the popup in
                // fillCityBankList shows.
                it.selectCityBankPageResult.observe(owner, object :
                    Observer<VmState<List<SelectCityBankData>>> {
                    override fun onChanged(it: VmState<List<SelectCityBankData>>?) {
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                        } else if (it is VmState.Success) {
                            fillCityBankList(it.data)
                            owner.dismissLoadingDialog()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                        }
                    }
                })
                // A successful preview opens the protocol web view through
                // fillBindBankProtocolResult, which also stores the data for confirmBindBank.
                it.previewBindBankProtocolResult.observe(owner, object :
                    Observer<VmState<PreviewBindBankProtocolData>> {
                    override fun onChanged(it: VmState<PreviewBindBankProtocolData>?) {
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                        } else if (it is VmState.Success) {
                            fillBindBankProtocolResult(it.data)
                            owner.dismissLoadingDialog()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                        }
                    }
                })
                // Success here ends the flow: a confirmation toast is shown and the activity is
                // finished.
                it.confirmBindBankRequestResult.observe(owner, object :
                    Observer<VmState<Any?>> {
                    override fun onChanged(it: VmState<Any?>?) {
                        if (it is VmState.Loading) {
                            owner.showLoadingDialog("加载中")
                        } else if (it is VmState.Success) {
                            (it.data)
                            toast("绑卡成功")
                            (owner as BindBankCardActivity).finish()
                            owner.dismissLoadingDialog()
                        } else if (it is VmState.TokenError) {
                            owner.reLogin()
                        } else if (it is VmState.Error) { // 请求有误，返回错误信息
                            owner.showToast(it.error.errorMsg)
                            owner.dismissLoadingDialog()
                        }
                    }
                })
            }
        }
    }


    /**
     * The intent extra defaults to the legal-person type when absent; the two requests sent here
     * load the prefill data and the first level of the bank cascade.
     */
    fun initIntent() {
        mBindType =
            owner.intent.getIntExtra(
                BindBankCardActivity.UI_PARAM_BIND_TYPE,
                BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_LEGAL
            )
        // Records the bind type in the request so the preview carries which kind of account is
        // being bound.
        protocolRequest.dealerAccountApply?.accountType = mBindType
        getCompanyInfo()
        selectAllProvince()
    }

    fun initUI() {
        owner.let { owner ->
            owner.findViewById<TextView>(R.id.tv_title).setText("绑定银行卡")
            owner.findViewById<ImageView>(R.id.layout_back)
                .setOnClickListener {
                    this.owner.finish()
                }

            // Legal mode asks for cardholder and ID number; every other type shows the
            // account-name row instead, although checkBtn only evaluates the legal and company
            // types.
            if (mBindType == BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_LEGAL) {
                owner.findViewById<LinearLayout>(R.id.ll_bind_card_account_name).visibility = View.GONE
                owner.findViewById<LinearLayout>(R.id.ll_bind_card_cardholder).visibility = View.VISIBLE
                owner.findViewById<LinearLayout>(R.id.ll_bind_card_id_card).visibility = View.VISIBLE
            } else {
                owner.findViewById<LinearLayout>(R.id.ll_bind_card_account_name).visibility = View.VISIBLE
                owner.findViewById<LinearLayout>(R.id.ll_bind_card_cardholder).visibility = View.GONE
                owner.findViewById<LinearLayout>(R.id.ll_bind_card_id_card).visibility = View.GONE
            }
            // Each text listener copies the edited text into the shared request and re-runs
            // checkBtn, so the button state always follows the current input.
            owner.findViewById<EditText>(R.id.et_bind_card_cardholder).onAfterTextChanged {
                protocolRequest.dealerAccountApply?.legalName = it
                checkBtn()
            }
            owner.findViewById<EditText>(R.id.et_bind_card_account_name).onAfterTextChanged {
                protocolRequest.dealerAccountApply?.companyName = it
                checkBtn()
            }

            owner.findViewById<EditText>(R.id.et_bind_card_number).onAfterTextChanged {
                protocolRequest.dealerAccountApply?.bankCardCode = it
                checkBtn()
            }
            owner.findViewById<EditText>(R.id.et_bind_card_phone).onAfterTextChanged {
                protocolRequest.dealerAccountApply?.legalMobile = it
                checkBtn()
            }
            owner.findViewById<EditText>(R.id.et_bind_card_id_card).onAfterTextChanged {
                protocolRequest.dealerAccountApply?.legalIdno = it
                checkBtn()
            }
            owner.findViewById<Button>(R.id.btn_bind_card)
                .setOnClickListener {
                    // The click only sends the preview; the request is already filled by the
                    // listeners, and checkBtn keeps the button disabled until the required fields
                    // pass.
                    previewBindBankProtocol()

                }
        }
    }

    /**
     * This code installs no click listener on the province field until the list arrives, so until
     * then tapping it opens nothing.
     */
    fun fillProvince(provinces: List<String>) {
        owner.let {
            it.findViewById<TextView>(R.id.et_bind_card_province)
                .setOnClickListener {
                    val builder =
                        Alert(owner as Context).builder(Alert.Type.BOTTOM)
                    // The list is spread into the bottom sheet, and which is used as an index into
                    // the same list, so item order and indices match one to one.
                    builder.addItem(*provinces.toTypedArray())
                        .setOnItemClickListener { v, which ->
                            setProvince(provinces[which])

                            // Picking a province both resets the lower levels through setProvince
                            // and starts the city request for it.
                            selectProvinceCityList(provinces[which])
                        }
                        .show()
                }
        }
    }

    /**
     * The listener captures this call's list; a later result replaces it by installing a new
     * listener on the same field.
     */
    fun fillCity(citys: List<String>) {
        owner.let { owner ->
            owner.findViewById<TextView>(R.id.et_bind_card_city)
                .setOnClickListener {

                    val builder =
                        Alert(owner as Context).builder(Alert.Type.BOTTOM)

                    builder.addItem(*citys.toTypedArray()).setOnItemClickListener { v, which ->
                        if (mProvince == null) {
                            toast("请先选择省")
                            return@setOnItemClickListener
                        }
                        setCity(citys[which])
                        selectCityGeneralList(city = citys[which], province = mProvince!!)

                    }.show()
                }
        }
    }

    /**
     * The bank-type field lists categories for the chosen city; both province and city must be set
     * before a branch request can be built.
     */
    fun fillCityGeneral(cityGeneralList: List<String>) {
        owner.let { owner ->
            owner.findViewById<TextView>(R.id.et_bind_card_bank_type)
                .setOnClickListener {

                    val builder =
                        Alert(owner as Context).builder(Alert.Type.BOTTOM)

                    builder.addItem(*cityGeneralList.toTypedArray()).setOnItemClickListener { v, which ->
                        if (mProvince == null) {
                            toast("请先选择省")
                            return@setOnItemClickListener
                        }
                        if (mCity == null) {
                            toast("请先选择市")
                            return@setOnItemClickListener
                        }
                        // setBankType clears the previous branch and its request fields before the
                        // branch list for the new category is requested.
                        setBankType(cityGeneralList[which])
                        selectCityBankPageList(
                            generalName = cityGeneralList[which],
                            city = mCity!!,
                            province = mProvince!!
                        )
                    }.show()
                }
        }
    }

    /**
     * The list is stored first, and each click builds a new popup that reads mSelectCityBankDatas
     * at that moment.
     */
    fun fillCityBankList(selectCityBankDatas: List<SelectCityBankData>) {
        mSelectCityBankDatas = selectCityBankDatas
        owner.let {
            it.findViewById<TextView>(R.id.et_bind_card_bank)
                .setOnClickListener {
                    val mPopupWindow = BankPopupWindow(owner as Context)
                    mPopupWindow.setPopTitle("绑定银行卡")
                    mPopupWindow.setList(mSelectCityBankDatas)
                    mPopupWindow.showAtLocation(
                        owner.findViewById<TextView>(
                            R.id.et_bind_card_bank
                        )
                    )
                    // The listener is attached after showAtLocation but only runs when the user
                    // picks a branch, so the order does not lose a selection.
                    mPopupWindow.mOnClickListener = object : BankPopupWindow.OnClickListener {
                        override fun onCompleteCategoryAndBrand(data: SelectCityBankData) {
                            // The request fields are written before setCityBank so that the
                            // checkBtn call inside it sees the new bankName.
                            protocolRequest.dealerAccountApply?.bankGeneralName = data?.generalName
                            protocolRequest.dealerAccountApply?.bankName = data?.branchName
                            protocolRequest.dealerAccountApply?.bankId = data?.bankId
                            setCityBank(data)
                        }

                        override fun onReload(searchKey: String, pageNo: Int) {
                        }
                    }
                    // Keeps only the most recently opened popup; earlier ones are no longer
                    // referenced here.
                    mBankPopupWindow = mPopupWindow
                }
        }
    }

    /**
     * Runs only on a successful preview; the web view gets the whole result under the bindParam
     * extra along with a title.
     */
    fun fillBindBankProtocolResult(result: PreviewBindBankProtocolData) {
        // The preview is kept so confirmBindBank can copy its fields into the confirm request.
        // UI_REQUEST_CODE_PAYPWD is the request code the web view's result comes back under.
        previewBindBankProtocolData = result
        (owner as Activity).startActivityForResult<BindBankWebViewActivity>(
            BindBankCardActivity.UI_REQUEST_CODE_PAYPWD,
            Pair("bindParam", result),
            Pair("title", "绑卡协议")
        )
    }

    /**
     * Runs when company info loads successfully, prefilling names from the server.
     */
    fun fillDataToUI(companyInfoData: CompanyInfoData) {
        owner.let {
            // Both name fields are prefilled; their text listeners copy the values into the
            // request and re-run checkBtn.
            it.findViewById<EditText>(R.id.et_bind_card_account_name).setText(companyInfoData.companyName)
            it.findViewById<EditText>(R.id.et_bind_card_cardholder).setText(companyInfoData.originalLegalName)
            // organStr is written only here in this class, and company mode requires it in
            // checkBtn, so the button cannot be enabled there unless company info has loaded.
            protocolRequest.dealerAccountApply?.organStr = companyInfoData.originalCompanyOrganCode
        }
    }

    /**
     * Chooses the required set by bind type; a missing or invalid field keeps the button disabled,
     * and any other type leaves the button as it was.
     */
    fun checkBtn() {
        if (mBindType == BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_LEGAL) {
            val cardholderIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.legalName)
            val accountNumberIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.bankCardCode)
            val bankIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.bankName)
            val idCardIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.legalIdno)
            // A null mobile yields false through the elvis operator; otherwise
            // ValidateUtils.Mobile decides, so a legal form with name, card number, bank and ID
            // filled but an invalid phone keeps the button disabled.
            val phoneNumberIsOk =
                protocolRequest.dealerAccountApply?.legalMobile?.let { ValidateUtils.Mobile(it) } ?: false

            owner.findViewById<Button>(R.id.btn_bind_card)
                .isEnabled = cardholderIsOk && accountNumberIsOk && bankIsOk && idCardIsOk && phoneNumberIsOk

        } else if (mBindType == BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_COMPANY) {
            // Company mode swaps cardholder and ID for organStr and companyName; companyName
            // starts from the prefilled account-name text through its listener.
            val accountNumberIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.bankCardCode)
            val bankIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.bankName)
            val orgNumberIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.organStr)
            val accountNameIsOk = !TextUtils.isEmpty(protocolRequest.dealerAccountApply?.companyName)
            val phoneNumberIsOk =
                protocolRequest.dealerAccountApply?.legalMobile?.let { ValidateUtils.Mobile(it) } ?: false
            owner.findViewById<Button>(R.id.btn_bind_card)
                .isEnabled = orgNumberIsOk && accountNumberIsOk && bankIsOk && phoneNumberIsOk && accountNameIsOk

        }
    }

    /**
     * Resets the cascade below the province: city, category and branch state plus bankName and
     * bankId, so checkBtn disables the button until a new branch is picked; calling it with no
     * argument shows the province placeholder text.
     */
    fun setProvince(province: String? = null) {
        mProvince = province
        mGeneral = null
        mCity = null
        mCityBank = null
        protocolRequest.dealerAccountApply?.bankName = null
        protocolRequest.dealerAccountApply?.bankId = null
        owner.findViewById<TextView>(R.id.et_bind_card_province)
            .text =
            if (mProvince == null) "请选择开户行所在的省" else mProvince
        owner.findViewById<TextView>(R.id.et_bind_card_city)
            .text = ""
        owner.findViewById<TextView>(R.id.et_bind_card_bank_type)
            .text = ""
        owner.findViewById<TextView>(R.id.et_bind_card_bank).text =
            ""
        checkBtn()
    }

    /**
     * Same reset one level lower: province stays, and category and branch are cleared; a null city
     * restores the city placeholder.
     */
    fun setCity(city: String? = null) {
        mCity = city
        mGeneral = null
        mCityBank = null
        protocolRequest.dealerAccountApply?.bankName = null
        protocolRequest.dealerAccountApply?.bankId = null

        owner.findViewById<TextView>(R.id.et_bind_card_city).text =
            if (mCity == null) "请选择开户行所在的市" else mCity
        owner.findViewById<TextView>(R.id.et_bind_card_bank_type).text =
            ""
        owner.findViewById<TextView>(R.id.et_bind_card_bank).text =
            ""
        checkBtn()
    }

    /**
     * Clears only the branch, since a new category changes which branches exist; bankGeneralName
     * in the request is left as it was.
     */
    fun setBankType(bankType: String? = null) {
        mGeneral = bankType
        mCityBank = null
        protocolRequest.dealerAccountApply?.bankName = null
        protocolRequest.dealerAccountApply?.bankId = null
        owner.findViewById<TextView>(R.id.et_bind_card_bank_type).text =
            if (mGeneral == null) "请选择银行大类" else mGeneral
        owner.findViewById<TextView>(R.id.et_bind_card_bank).text =
            ""
        checkBtn()
    }

    /**
     * Updates the bank field text only; the request's bank fields are written by the popup
     * callback before this runs.
     */
    fun setCityBank(cityBank: SelectCityBankData? = null) {
        mCityBank = cityBank
        owner.findViewById<TextView>(R.id.et_bind_card_bank).text =
            if (mCityBank == null) "请选择开户银行" else mCityBank!!.branchName
        checkBtn()
    }

    /**
     * Hides the empty-state view when loading is complete and shows it otherwise.
     */
    fun loadCompleted(isCompleted: Boolean = true) {
        owner.findViewById<View>(R.id.empty_ll).visibility =
            if (isCompleted) View.GONE else View.VISIBLE
    }

    /**
     * The company-info request is keyed only by the dealer base id from SysCache.
     */
    fun getCompanyInfo() {
        val map = HashMap<String, String>()
        map["dealerBaseId"] = SysCache.getDealerBaseId()
        mVM.getCompanyInfo(map)
    }

    fun selectAllProvince() {
        val request = SelectAllProvinceRequest()
        mVM.selectAllProvince(request)
    }

    /**
     * Requests the cities of one province; the result reaches fillCity through the
     * selectProvinceCityResult observer.
     */
    fun selectProvinceCityList(province: String) {
        val request = SelectAllProvinceCityRequest(province = province)
        mVM.selectProvinceCityList(request)
    }

    /**
     * Both province and city are sent, since a city name alone is not used to look up categories
     * here.
     */
    fun selectCityGeneralList(city: String, province: String) {
        val request = SelectCityGeneralRequest(city = city, province = province)
        mVM.selectCityGeneralList(request)
    }

    /**
     * The branch query needs all three levels; its result replaces mSelectCityBankDatas through
     * fillCityBankList.
     */
    fun selectCityBankPageList(generalName: String, city: String, province: String) {
        val request = SelectCityBankRequest(city = city, province = province, generalName = generalName)
        mVM.selectCityBankPageList(request)
    }

    /**
     * Builds the confirm request from the stored preview plus the pay password; if no preview has
     * succeeded, only payPass is set.
     */
    fun confirmBindBank(payPwd: String) {
        val request = ConfirmBindBankRequest().apply {
            payPass = payPwd
            previewBindBankProtocolData?.let {
                contractStatus = it.contractStatus
                dpfName = it.dpfName
                guid = it.guid
                mobileNo = it.mobileNo
                pdfName = it.pdfName
                pdfUrl = it.pdfUrl
                resultHtml = it.resultHtml
                signHttpUrl = it.signHttpUrl
                signType = it.signType
                thirdId = it.thirdId
                // The dealerAccountApply sent here is the preview's copy, not the locally edited
                // protocolRequest.
                dealerAccountApply = it.dealerAccountApply
                map = it.map
            }
        }
        // A successful result reaches the confirmBindBankRequestResult observer, which closes the
        // activity.
        mVM.confirmBindBank(request)
    }


    fun previewBindBankProtocol() {
        // In legal mode the account-name row is hidden, so the legal name is copied into
        // companyName before sending; this overwrites any prefilled company name.
        if (mBindType == BindBankCardActivity.UI_PARAM_BIND_TYPE_VALUE_LEGAL) {
            protocolRequest.dealerAccountApply?.companyName = protocolRequest.dealerAccountApply?.legalName
        }
        // thirdId is taken from the same dealer base id used for the company-info request.
        protocolRequest.thirdId = SysCache.getDealerBaseId()
        mVM.previewBindBankProtocol(protocolRequest)
    }

}
