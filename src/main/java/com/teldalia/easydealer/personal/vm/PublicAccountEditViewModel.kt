/*
 * Backs the screen for editing a public account binding: it loads existing binding details, fills
 * the province, city, general and bank lists, previews a protocol and confirms the binding. Each
 * method passes one PersonalRepository call, wrapped in a lambda, to launchVmRequest with its own
 * LiveData, so each request has a separate VmState stream. The class holds no other state and
 * enforces no call order, so any sequence such as province before city rests with the caller's
 * request objects.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceCityRequest
import com.teldalia.easydealer.message.bean.request.SelectCityBankRequest
import com.teldalia.easydealer.message.bean.request.SelectCityGeneralRequest
import com.teldalia.easydealer.message.bean.request.SelectProvinceRequest
import com.teldalia.easydealer.message.bean.result.SelectCityBankData
import com.teldalia.easydealer.personal.bean.request.ConfirmBindBankRequest
import com.teldalia.easydealer.personal.bean.request.DealerAccountApplyRequest
import com.teldalia.easydealer.personal.bean.result.CompanyAccountInfoData
import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class PublicAccountEditViewModel : BaseViewModel<PersonalRepository>() {


    /**
     * The province, city and general lists share the List<String> shape but are kept in separate
     * LiveData, so each picker observes only its own request's result.
     */
    val selectProvinceResult = MutableLiveData<VmState<List<String>>>()
    val selectCityResult = MutableLiveData<VmState<List<String>>>()
    val selectGeneralResult = MutableLiveData<VmState<List<String>>>()
    /**
     * Typed as Any, so observers of the confirm call get only the VmState outcome, with no typed
     * payload.
     */
    val confirmBindBankRequestResult = MutableLiveData<VmState<Any>>()
    val selectBankPageResult = MutableLiveData<VmState<List<SelectCityBankData>>>()
    val previewPublicAccountProtocolResult = MutableLiveData<VmState<PreviewBindBankProtocolData>>()

    val companyAccountInfoResult = MutableLiveData<VmState<CompanyAccountInfoData>>()

    /**
     * 他行对公户绑定详情
     */
    fun companyAccountInfo(params: HashMap<String, String>) {
        launchVmRequest({
            repository.companyAccountInfo(params)
        }, companyAccountInfoResult)
    }


    /**
     * 获取省列表
     */
    fun selectProvince(params: SelectProvinceRequest){
        launchVmRequest({
            repository.selectProvinceList(params)
        }, selectProvinceResult)
    }


    /**
     * 获取城市列表
     */
    fun selectCityList(params: SelectAllProvinceCityRequest){
        launchVmRequest({
            repository.selectCityList(params)
        }, selectCityResult)
    }

    /**
     * 获取人行列表
     */
    fun selectGeneralList(params: SelectCityGeneralRequest){
        launchVmRequest({
            repository.selectGeneralList(params)
        }, selectGeneralResult)
    }

    /**
     * 获取银行列表
     */
    fun selectBankPageList(params: SelectCityBankRequest){
        launchVmRequest({
            repository.selectBankPageList(params)
        }, selectBankPageResult)
    }

    /**
     * 预览代办协议
     */
    fun previewPublicAccountProtocol(params: DealerAccountApplyRequest){
        // The preview takes the same DealerAccountApplyRequest type as an apply request, and its
        // result arrives as PreviewBindBankProtocolData.
        launchVmRequest({
            repository.previewPublicAccountProtocol(params)
        }, previewPublicAccountProtocolResult)
    }

    /**
     * 确认绑定
     */
    fun confirmBindBank(params: ConfirmBindBankRequest){
        // Confirming does not clear or reload the other LiveData fields, so a caller that wants
        // fresh binding details calls companyAccountInfo again.
        launchVmRequest({
            repository.confirmBindBank(params)
        }, confirmBindBankRequestResult)
    }

}
