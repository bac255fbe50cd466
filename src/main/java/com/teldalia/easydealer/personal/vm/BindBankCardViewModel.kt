/*
 * Backs a bank-card binding screen with seven repository calls, each writing its VmState to a
 * dedicated LiveData. The caller builds each request object, and it is passed through unchanged.
 * The names suggest a sequence of province, city, bank choice, preview and then confirm, but
 * nothing here enforces that order or keeps earlier answers.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceCityRequest
import com.teldalia.easydealer.message.bean.request.SelectAllProvinceRequest
import com.teldalia.easydealer.message.bean.request.SelectCityBankRequest
import com.teldalia.easydealer.message.bean.request.SelectCityGeneralRequest
import com.teldalia.easydealer.message.bean.result.SelectCityBankData
import com.teldalia.easydealer.personal.bean.request.ConfirmBindBankRequest
import com.teldalia.easydealer.personal.bean.request.PreviewBindBankProtocolRequest
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.bean.result.PreviewBindBankProtocolData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

/**
 * repository is inherited from BaseViewModel, and the type argument fixes it to
 * PersonalRepository.
 */
class BindBankCardViewModel : BaseViewModel<PersonalRepository>() {
    val companyInfoResult = MutableLiveData<VmState<CompanyInfoData>>()
    /**
     * Province, city and general lists are plain strings with no ids attached.
     */
    val selectAllProvinceResult = MutableLiveData<VmState<List<String>>>()
    val selectProvinceCityResult = MutableLiveData<VmState<List<String>>>()
    val selectCityGeneralResult = MutableLiveData<VmState<List<String>>>()
    /**
     * Typed as Any, so observers can rely on the state but not on any payload shape.
     */
    val confirmBindBankRequestResult = MutableLiveData<VmState<Any>>()
    /**
     * Holds the list from one request only; earlier pages are not kept or merged here.
     */
    val selectCityBankPageResult = MutableLiveData<VmState<List<SelectCityBankData>>>()
    val previewBindBankProtocolResult = MutableLiveData<VmState<PreviewBindBankProtocolData>>()

    fun getCompanyInfo(params: HashMap<String, String>) {
        launchVmRequest({ repository.getCompanyInfo(params) }, companyInfoResult)
    }

    fun selectAllProvince(params: SelectAllProvinceRequest) {
        launchVmRequest({ repository.selectAllProvince(params) }, selectAllProvinceResult)
    }

    fun selectProvinceCityList(params: SelectAllProvinceCityRequest) {
        launchVmRequest({ repository.selectProvinceCityList(params) }, selectProvinceCityResult)
    }

    fun selectCityGeneralList(params: SelectCityGeneralRequest) {
        launchVmRequest({ repository.selectCityGeneralList(params) }, selectCityGeneralResult)
    }

    fun selectCityBankPageList(params: SelectCityBankRequest) {
        launchVmRequest({ repository.selectCityBankPageList(params) }, selectCityBankPageResult)
    }

    fun previewBindBankProtocol(params: PreviewBindBankProtocolRequest) {
        launchVmRequest({ repository.previewBindBankProtocol(params) }, previewBindBankProtocolResult)
    }

    /**
     * The outcome reaches the view only through confirmBindBankRequestResult, because the function
     * itself returns nothing to its caller.
     */
    fun confirmBindBank(params: ConfirmBindBankRequest) {
        launchVmRequest({ repository.confirmBindBank(params) }, confirmBindBankRequestResult)
    }
}
