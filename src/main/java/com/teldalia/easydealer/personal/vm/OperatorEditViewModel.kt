/*
 * Backs the operator-editing screen with six independent calls to the personal repository: sending
 * a verification code, looking up company info, changing the manager, completing company info, ID
 * card OCR and the MLID/passport OCR. Each public method passes one repository call to
 * launchVmRequest along with its own MutableLiveData, so a screen observes the field that matches
 * the call it made. The calls share no state, and this class enforces no order between them.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.ChangeManagerRequest
import com.teldalia.easydealer.personal.bean.request.PerfectCompanyInfoRequest
import com.teldalia.easydealer.personal.bean.request.SendCodeRequest
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.bean.result.IdCardOcrData
import com.teldalia.easydealer.personal.bean.result.IdentifyMLIDPassportData
import com.teldalia.easydealer.personal.bean.result.SendCodeData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class OperatorEditViewModel : BaseViewModel<PersonalRepository>() {

    /**
     * Typed as Any, as is changeManagerResult, so these results carry no typed payload and
     * observers work only with the VmState wrapper.
     */
    val perfectCompanyInfoResult = MutableLiveData<VmState<Any>>()
    val changeManagerResult = MutableLiveData<VmState<Any>>()
    val companyInfoResult = MutableLiveData<VmState<CompanyInfoData>>()
    val idCardOcrResult = MutableLiveData<VmState<IdCardOcrData>>()
    val IdentifyMLIDPassportResult = MutableLiveData<VmState<IdentifyMLIDPassportData>>()
    /**
     * Filled by sendCode, not by any validation call; it holds the SendCodeData returned for the
     * code request.
     */
    val validateCodeResult = MutableLiveData<VmState<SendCodeData>>()

    fun sendCode(request: SendCodeRequest) {
        launchVmRequest({
            repository.sendCode(request)
        }, validateCodeResult)
    }


    /**
     * The map is passed to the repository as it is, so the caller must supply every key the
     * request needs.
     */
    fun getCompanyInfo(params: HashMap<String, String>) {
        launchVmRequest({
            repository.getCompanyInfo(params)
        }, companyInfoResult)
    }

    /**
     * 变更经营者
     */
    fun changeManager(request: ChangeManagerRequest) {
        launchVmRequest({
            repository.changeManager(request)
        }, changeManagerResult)
    }

    /**
     * 完善公司信息
     */
    fun perfectCompanyInfo(request: PerfectCompanyInfoRequest) {
        launchVmRequest({
            repository.perfectCompanyInfo(request)
        }, perfectCompanyInfoResult)
    }

    /**
     * ocr
     */
    fun idCardOcr(params: HashMap<String, String>) {
        launchVmRequest({
            repository.idCardOcr(params)
        }, idCardOcrResult)
    }

    /**
     * 港澳台和护照 ocr
     */
    fun identifyMLIDPassport(params: HashMap<String, String>) {
        // Uses a field separate from idCardOcrResult, so the two OCR calls never write into the
        // same LiveData.
        launchVmRequest({
            repository.identifyMLIDPassport(params)
        }, IdentifyMLIDPassportResult)
    }
}
