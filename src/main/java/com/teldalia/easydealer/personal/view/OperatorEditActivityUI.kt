/*
 * Builds and drives the screen for adding or changing a dealer's operator (经办人), inflating a
 * layout into its activity's Anko context. Creating the view reads the edit flag from the intent,
 * may request company info, and then wires the clicks; initData subscribes to view-model results
 * that fill two request objects and the form. An ID image is picked with Boxing, compressed and
 * uploaded, and its URL goes to ID-card or passport OCR according to the chosen id type.
 * Submitting copies the form into changeManagerRequest when isEdit is true, or into
 * perfectCompanyInfoRequest otherwise, then checks for empty fields and calls the view model.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.utils.ImageCompressor
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.release.alert.Alert
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.vmObserver
import com.teldalia.easydealer.base.core.vmObserverLoading
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.CountDownTimerUtils
import com.teldalia.easydealer.base.utils.UploadCloudUtils
import com.teldalia.easydealer.base.utils.ValidateUtils
import com.teldalia.easydealer.personal.bean.request.ChangeManagerRequest
import com.teldalia.easydealer.personal.bean.request.PerfectCompanyInfoRequest
import com.teldalia.easydealer.personal.bean.request.SendCodeRequest
import com.teldalia.easydealer.personal.vm.OperatorEditViewModel
import com.teldalia.easydealer.product.bean.enum_.AgentIdTypeEnum
import com.teldalia.easydealer.product.bean.enum_.UserType

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

import java.io.File

/**
 * Acts as its own upload listener: initUfile registers this instance with uploadCloudUtils, so
 * upload results arrive in onSucess and onUploadFailed.
 */
class OperatorEditActivityUI : BaseAnkoComponentUI<OperatorEditViewModel, OperatorEditActivity>(),
    UploadCloudUtils.IUploadState {
    //经办人是否编辑状态
    var isEdit: Boolean = false
    //验证码倒计时
    var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Order matters: the layout must be included before initUI looks up its views, and initIntent
     * runs first so that initUI's title and the submit branch see the intent's isEdit value.
     */
    override fun createYjpView(ui: AnkoContext<OperatorEditActivity>): View {
        ui.include<LinearLayout>(R.layout.activity_operator_edit)
        initIntent()
        initUI()
        return ui.view
    }

    /**
     * Request code of the last picker result; addImage is called with the same value, and onSucess
     * acts only while it equals 0x1003.
     */
    var imageSelectCode = 0x1003
    /**
     * Created on first access, which initUfile triggers from initUI, and bound to the owning
     * activity.
     */
    val uploadCloudUtils: UploadCloudUtils by lazy {
        UploadCloudUtils(owner)
    }
    /**
     * Submitted by changeManager when isEdit is true; OCR and verification-code results are
     * written here as well as into perfectCompanyInfoRequest.
     */
    var changeManagerRequest = ChangeManagerRequest()
    /**
     * Submitted by perfectCompanyInfo when isEdit is false; the company info result sets its
     * company fields and userType.
     */
    var perfectCompanyInfoRequest = PerfectCompanyInfoRequest()
    /**
     * Chosen id type, defaulting to the mainland ID card; it selects the OCR call in onSucess and
     * the placeholder image, and it is sent as legalIdType or agentIdType on submit.
     */
    var idType = AgentIdTypeEnum.中国大陆居民身份证.value
    /**
     * Each observer below writes into the shared request objects and views; all of them except
     * perfectCompanyInfoResult use vmObserverLoading with a loading text.
     */
    override fun initData() {
        val vmOberver = mVM
        // ID-card OCR result: the name and number go into the legal or agent fields of each
        // request according to that request's own userType, so the two requests can differ. They
        // are also written into the form, where submit reads them back.
        vmOberver.idCardOcrResult.vmObserverLoading(owner, "加载中", true) {
            if (changeManagerRequest.userType == UserType.法人注册.value) {
                changeManagerRequest.legalIdNo = it.idNum
                changeManagerRequest.legalName = it.name
            } else if (changeManagerRequest.userType == UserType.代理人注册.value) {
                changeManagerRequest.agentIdNo = it.idNum
                changeManagerRequest.agentName = it.name
            }
            if (perfectCompanyInfoRequest.userType == UserType.法人注册.value) {
                perfectCompanyInfoRequest.legalIdNo = it.idNum
                perfectCompanyInfoRequest.legalName = it.name
            } else if (perfectCompanyInfoRequest.userType == UserType.代理人注册.value) {
                perfectCompanyInfoRequest.agentIdNo = it.idNum
                perfectCompanyInfoRequest.agentName = it.name
            }
            owner.findViewById<EditText>(R.id.tv_operator_name)
                .setText(it.name)
            owner.findViewById<EditText>(R.id.tv_operator_code)
                .setText(it.idNum)
        }
        // Passport OCR result, handled like the ID-card one but taking the number from id instead
        // of idNum.
        vmOberver.IdentifyMLIDPassportResult.vmObserverLoading(owner, "加载中", true) {
            if (changeManagerRequest.userType == UserType.法人注册.value) {
                changeManagerRequest.legalIdNo = it.id
                changeManagerRequest.legalName = it.name
            } else if (changeManagerRequest.userType == UserType.代理人注册.value) {
                changeManagerRequest.agentIdNo = it.id
                changeManagerRequest.agentName = it.name
            }
            if (perfectCompanyInfoRequest.userType == UserType.法人注册.value) {
                perfectCompanyInfoRequest.legalIdNo = it.id
                perfectCompanyInfoRequest.legalName = it.name
            } else if (perfectCompanyInfoRequest.userType == UserType.代理人注册.value) {
                perfectCompanyInfoRequest.agentIdNo = it.id
                perfectCompanyInfoRequest.agentName = it.name
            }
            owner.findViewById<EditText>(R.id.tv_operator_name)
                .setText(it.name)
            owner.findViewById<EditText>(R.id.tv_operator_code)
                .setText(it.id)
        }
        // Both requests get the same identifyingCodeId, and a new timer of 60000 ms with 1000 ms
        // ticks is started on the get-code text view, replacing the reference held in
        // mCountDownTimerUtils.
        vmOberver.validateCodeResult.vmObserverLoading(owner, "加载中", true) {
            toast("验证码发送成功！")
            changeManagerRequest.identifyingCodeId = it.identifyingCodeId
            perfectCompanyInfoRequest.identifyingCodeId = it.identifyingCodeId
            mCountDownTimerUtils = CountDownTimerUtils(
                owner.findViewById<TextView>(
                    R.id.tv_operator_get_verification_code
                ),
                60000, 1000
            )
            mCountDownTimerUtils?.start()
        }
        vmOberver.companyInfoResult.vmObserverLoading(owner, "加载中", true) {
            // Company info is only fetched when the intent's isEdit was false, but an
            // authDataState of 1 switches isEdit to true here, which routes the next submit
            // through changeManager and changes the title and the success toast.
            isEdit = it.authDataState == 1
            owner.findViewById<TextView>(R.id.tv_title).text =
                if (isEdit) "变更经办人" else "添加经办人"
            perfectCompanyInfoRequest.companyName = it.companyName
            perfectCompanyInfoRequest.companyOrganCode = it.originalCompanyOrganCode
            perfectCompanyInfoRequest.companyOrganType = it.companyOrganType
            perfectCompanyInfoRequest.userType = it.userType
            // Setting the checkboxes here fires the listeners from initUI. For an agent company,
            // unchecking legal makes its listener check agent, and the agent listener then writes
            // the agent userType into both requests; checking a box that is already checked fires
            // nothing.
            if (it.userType == UserType.法人注册.value) {
                owner.findViewById<CheckBox>(R.id.cb_operator_legal).isChecked = true
                owner.findViewById<CheckBox>(R.id.cb_operator_agent).isChecked = false
                idType = it.legalIdType
            } else {
                owner.findViewById<CheckBox>(R.id.cb_operator_legal).isChecked = false
                owner.findViewById<CheckBox>(R.id.cb_operator_agent).isChecked = true
                idType = it.agentIdType
            }
            // The label text comes from idType, and the passport value switches to the passport
            // placeholder image.
            owner.findViewById<TextView>(R.id.tv_operator_type).text =
                AgentIdTypeEnum.getByValue(idType)
            owner.findViewById<ImageView>(R.id.img_operator_icon).setImageResource(
                if (idType == AgentIdTypeEnum.护照.value) R.drawable.img_operator_hz_bg
                else R.drawable.img_operator_def_bg
            )
        }
        vmOberver.changeManagerResult.vmObserverLoading(owner, "加载中", true) {
            toast("经办人${if (isEdit) "更改" else "添加"}成功！")
            owner.finish()
        }
        // Unlike the other results, this one shows no loading text and shows the server errorMsg
        // on failure; both submit paths finish the activity on success.
        vmOberver.perfectCompanyInfoResult.vmObserver(owner) {
            onAppLoading {
            }
            onAppSuccess {
                toast("经办人${if (isEdit) "更改" else "添加"}成功！")
                owner.finish()
            }
            onAppError {
                toast(it.errorMsg)
            }
            onAppComplete {
            }
        }
    }

    /**
     * Reads isEdit before initUI runs; company info is requested only when adding, and its result
     * may later overwrite isEdit.
     */
    fun initIntent() {
        //获取传递过来的值
        isEdit = owner.intent.getBooleanExtra(OperatorEditActivity.UI_PARAM_IS_EDIT, false)
        if (!isEdit) {
            //取得当前经销商基本信息
            getCompanyInfo()
        }
    }

    fun initUI() {
        // Provisional title; the company info result sets it again.
        owner.findViewById<TextView>(R.id.tv_title).text = if (isEdit) "变更经办人" else "添加经办人"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
        //初始化Ufile
        initUfile()
        //默认法人
        owner.findViewById<CheckBox>(R.id.cb_operator_legal).isChecked = true
        // The two boxes act as a single choice: each listener sets the other box to the opposite
        // state, and only the newly checked one writes its userType into both requests. The
        // default check above happens before these listeners exist, so it writes no userType.
        owner.findViewById<CheckBox>(R.id.cb_operator_legal).setOnCheckedChangeListener { _, b ->
            owner.findViewById<CheckBox>(R.id.cb_operator_agent).isChecked = !b
            if (b) {
                changeManagerRequest.userType = UserType.法人注册.value
                perfectCompanyInfoRequest.userType = UserType.法人注册.value
            }
        }
        owner.findViewById<CheckBox>(R.id.cb_operator_agent).setOnCheckedChangeListener { _, b ->
            owner.findViewById<CheckBox>(R.id.cb_operator_legal).isChecked = !b
            if (b) {
                changeManagerRequest.userType = UserType.代理人注册.value
                perfectCompanyInfoRequest.userType = UserType.代理人注册.value
            }
        }
        owner.findViewById<TextView>(R.id.tv_operator_type).text =
            AgentIdTypeEnum.getByValue(idType)
        // Bottom sheet with two items in a fixed order: index 0 is the mainland ID card and any
        // other index is the passport. The choice updates idType, the placeholder image and this
        // label.
        owner.findViewById<TextView>(R.id.tv_operator_type).setOnClickListener {

            val alert = Alert(owner)
            alert.builder(Alert.Type.BOTTOM)
                .addItem(AgentIdTypeEnum.中国大陆居民身份证.type)
                .addItem(AgentIdTypeEnum.护照.type)
                .setOnItemClickListener(Alert.OnAlertItemClickListener { _, i ->
                    if (i == 0) {
                        idType = AgentIdTypeEnum.中国大陆居民身份证.value
                        owner.findViewById<ImageView>(R.id.img_operator_icon)
                            .setImageResource(R.drawable.img_operator_def_bg)
                        owner.findViewById<TextView>(R.id.tv_operator_type).text =
                            AgentIdTypeEnum.中国大陆居民身份证.type
                    } else {
                        idType = AgentIdTypeEnum.护照.value
                        owner.findViewById<ImageView>(R.id.img_operator_icon)
                            .setImageResource(R.drawable.img_operator_hz_bg)
                        owner.findViewById<TextView>(R.id.tv_operator_type).text =
                            AgentIdTypeEnum.护照.type
                    }
                })
                .show()
        }
        // sendCode validates the mobile number before asking the view model for a code.
        owner.findViewById<TextView>(R.id.tv_operator_get_verification_code).setOnClickListener {
            sendCode()
        }
        // isEdit is read at click time, so a company info result that changed it takes effect
        // here.
        owner.findViewById<Button>(R.id.btn_operator_edit_ok)
            .setOnClickListener {
                //验证信息是否填写正确
                if (isEdit) changeManager() else perfectCompanyInfo()
            }
        // Uses 0x1003, the code that onSucess matches before running OCR.
        owner.findViewById<ImageView>(R.id.img_operator_icon_edit)
            .setOnClickListener { addImage(0x1003) }
    }

    /**
     * 添加图片
     */
    fun addImage(code: Int) {
        // Single-image picker with a camera entry; the result returns to the activity under the
        // given request code.
        val buildConfig = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
            .needCamera(R.drawable.custom_import_product_icon)
            .withMediaPlaceHolderRes(R.drawable.custom_import_product_icon)
        Boxing.of(buildConfig).withIntent(owner, BoxingActivity::class.java)
            .start(owner, code)
    }

    fun handlerImageSelect(requestCode: Int, resultCode: Int, data: Intent?) {
        this.imageSelectCode = requestCode
        // Returns early when there is no result intent. Otherwise the thumbnail path is kept as
        // localImgUrl and the file is uploaded, which reports back through onSucess or
        // onUploadFailed.
        val str = data?.let { displayThumbnail(it) } ?: return
        uploadCloudUtils.localImgUrl = str
        uploadCloudUtils.uploadFile(File(str))
    }

    override fun onSucess(url: String) {
        // Only code 0x1003 is handled. The uploaded image is shown, with an error drawable if
        // loading fails, and its URL goes to ID-card OCR when idType is the mainland ID card, or
        // to passport OCR for any other type.
        when (imageSelectCode) {
            0x1003 -> {
                Glide.with(owner).load(url)
                    .apply(RequestOptions().error(R.drawable.img_paper_icon_update))
                    .into(owner.findViewById<ImageView>(R.id.img_operator_icon))
                if (idType == AgentIdTypeEnum.中国大陆居民身份证.value) {
                    idCardOcr(url)
                } else {
                    identifyMLIDPassport(url)
                }
            }
        }
    }

    override fun onUploadFailed(errorMsg: String) {

    }

    fun initUfile() {
        // Must run before any upload so that results reach this instance; it also sets deleteFile
        // to false on the uploader.
        uploadCloudUtils.iUploadState = this
        uploadCloudUtils.deleteFile = false
    }

    /**
     * 处理选择的图片
     */
    fun displayThumbnail(data: Intent): String {
        // Takes only the first picked item. An ImageMedia is compressed, its EXIF is removed only
        // when compression succeeds, and its thumbnailPath is returned; an empty result or another
        // media type yields an empty string.
        val result = Boxing.getResult(data)
        var baseMedia = if (result != null && result.size > 0) result[0] else null
        if (baseMedia is ImageMedia) {
            if (baseMedia.compress(ImageCompressor(owner))) {
                baseMedia.removeExif()
            }
            return baseMedia.thumbnailPath
        }
        return ""
    }

    fun cancelCountDownTimer() {
        // Does nothing when no code has been sent, because the timer is only created by the
        // verification-code result.
        mCountDownTimerUtils?.cancel()
    }

    /**
     * 身份证识别
     */
    fun idCardOcr(url: String) {
        // Both OCR calls send the uploaded URL under the key imgurl.
        val params = HashMap<String, String>()
        params["imgurl"] = url
        mVM.idCardOcr(params)
    }

    /**
     * 护照识别
     */
    fun identifyMLIDPassport(url: String) {
        val params = HashMap<String, String>()
        params["imgurl"] = url
        mVM.identifyMLIDPassport(params)
    }

    /**
     * 获取经销商公司信息
     */
    fun getCompanyInfo() {
        val params = HashMap<String, String>()
        // Company info is keyed by the cached dealerBaseId.
        params["dealerBaseId"] = SysCache.getDealerBaseId()
        mVM.getCompanyInfo(params)
    }

    /**
     * 发送验证码
     */
    fun sendCode() {
        val mobile =
            owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString()
        // Empty input and a number rejected by ValidateUtils.Mobile get separate messages; only a
        // number that passes both checks reaches the view model.
        if (mobile.isNullOrEmpty()) {
            toast("请输入手机号码！")
            return
        }

        if (!ValidateUtils.Mobile(mobile)) {
            toast("手机号码错误！")
            return
        }

        val sendCodeVO = SendCodeRequest(mobileNo = mobile)
        mVM.sendCode(sendCodeVO)
    }

    /**
     * 变更经办人
     */
    fun changeManager() {
        // The form is copied into the request before the empty checks below, so a rejected submit
        // still leaves these values in changeManagerRequest. Only the legal or agent fields
        // matching userType are written; when userType matches neither, only validateCode is set.
        changeManagerRequest.validateCode =
            owner.findViewById<EditText>(R.id.et_operator_verification_code).text.toString()
        if (changeManagerRequest.userType == UserType.法人注册.value) {
            changeManagerRequest.legalIdType = idType
            changeManagerRequest.legalName =
                owner.findViewById<EditText>(R.id.tv_operator_name).text.toString()
            changeManagerRequest.legalIdNo =
                owner.findViewById<EditText>(R.id.tv_operator_code).text.toString()
            changeManagerRequest.legalMobile =
                owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString()
            changeManagerRequest.legalIdType = idType
        } else if (changeManagerRequest.userType == UserType.代理人注册.value) {
            changeManagerRequest.agentIdType = idType
            changeManagerRequest.agentName =
                owner.findViewById<EditText>(R.id.tv_operator_name).text.toString()
            changeManagerRequest.agentIdNo =
                owner.findViewById<EditText>(R.id.tv_operator_code).text.toString()
            changeManagerRequest.agentMobile =
                owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString()
            changeManagerRequest.agentIdType = idType
        }
        //验证
        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.tv_operator_name).text.toString())) {
            toast("请输入正确的姓名")
            return
        }
        if (TextUtils.isEmpty(owner.findViewById<TextView>(R.id.tv_operator_type).text.toString())) {
            toast("请选择证件类型")
            return
        }
        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.tv_operator_code).text.toString())) {
            toast("请输入正确的证件号")
            return
        }
        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString())) {
            toast("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(
                owner.findViewById<EditText>(R.id.et_operator_verification_code)
                    .text.toString()
            )
        ) {
            toast("请输入正确的验证码")
            return
        }
        // Reached only when the name, id type label, id number, mobile and verification code are
        // all non-empty; the mobile format is not checked again here.
        mVM.changeManager(changeManagerRequest)
    }

    /**
     * 完善公司信息
     */
    fun perfectCompanyInfo() {
        // Same flow as changeManager, applied to perfectCompanyInfoRequest, which also carries the
        // company fields from the company info result.
        perfectCompanyInfoRequest.validateCode =
            owner.findViewById<EditText>(R.id.et_operator_verification_code)
                .text.toString()
        if (perfectCompanyInfoRequest.userType == UserType.法人注册.value) {
            perfectCompanyInfoRequest.legalIdType = idType
            perfectCompanyInfoRequest.legalName =
                owner.findViewById<EditText>(R.id.tv_operator_name).text.toString()
            perfectCompanyInfoRequest.legalIdNo =
                owner.findViewById<EditText>(R.id.tv_operator_code).text.toString()
            perfectCompanyInfoRequest.legalMobile =
                owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString()
            perfectCompanyInfoRequest.legalIdType = idType
        } else if (perfectCompanyInfoRequest.userType == UserType.代理人注册.value) {
            perfectCompanyInfoRequest.agentIdType = idType
            perfectCompanyInfoRequest.agentName =
                owner.findViewById<EditText>(R.id.tv_operator_name).text.toString()
            perfectCompanyInfoRequest.agentIdNo =
                owner.findViewById<EditText>(R.id.tv_operator_code).text.toString()
            perfectCompanyInfoRequest.agentMobile =
                owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString()
            perfectCompanyInfoRequest.agentIdType = idType
        }
        //验证
        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.tv_operator_name).text.toString())) {
            toast("请输入正确的姓名")
            return
        }
        if (TextUtils.isEmpty(owner.findViewById<TextView>(R.id.tv_operator_type).text.toString())) {
            toast("请选择证件类型")
            return
        }
        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.tv_operator_code).text.toString())) {
            toast("请输入正确的证件号")
            return
        }
        if (TextUtils.isEmpty(owner.findViewById<EditText>(R.id.tv_operator_mobile).text.toString())) {
            toast("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(
                owner.findViewById<EditText>(R.id.et_operator_verification_code)
                    .text.toString()
            )
        ) {
            toast("请输入正确的验证码")
            return
        }
        // The perfectCompanyInfoResult observer handles the outcome, finishing the activity on
        // success or showing the error message.
        mVM.perfectCompanyInfo(perfectCompanyInfoRequest)
    }
}
