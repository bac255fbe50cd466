/*
 * Drives the business-license screen: it inflates the layout, reads detail/edit flags from the
 * intent, shows or hides widgets for the current mode, and sends the view model's load, submit and
 * recognition results back into the form. `paperworkChangeRequest` is the shared state. The loaded
 * paperwork, OCR results, text watchers, image upload and submit-time reads all write into it, and
 * `refreshUi` copies it back onto the views. Image flow: `addImage` starts the Boxing picker, and
 * `handlerImageSelect` compresses the picked image and uploads it. The upload callback `onSucess`
 * stores the URL and starts recognition, whose result refills the form.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bilibili.boxing.Boxing
import com.bilibili.boxing.model.config.BoxingConfig
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.entity.impl.ImageMedia
import com.bilibili.boxing.utils.ImageCompressor
import com.bilibili.boxing_impl.ui.BoxingActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.UploadCloudUtils
import com.teldalia.easydealer.personal.bean.request.PaperworkChangeRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.request.ReadBusinessLicenseInfoRequest
import com.teldalia.easydealer.personal.view.widget.ImagePreviewPopupWindow
import com.teldalia.easydealer.personal.vm.BusinessLicenseEditViewModel
import com.teldalia.easydealer.product.bean.enum_.EffectiveState

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include
import org.jetbrains.anko.textColor

class BusinessLicenseEditActivityUI: BaseAnkoComponentUI<BusinessLicenseEditViewModel, BusinessLicenseEditActivity>() ,
    UploadCloudUtils.IUploadState {
    /**
     * When true the screen is read-only. `initIntent` sets it from the intent, and the edit button
     * clears it and reapplies `updateUIState`.
     */
    var isDetail: Boolean = false
    /**
     * Only read in `initIntent`, where it decides whether existing paperwork is fetched.
     */
    var isEdit = false;//是编辑还是新增
    /**
     * REQUEST_CODE_BUSINESS_LICENSE_IMG is the request code passed to addImage for the business
     * license and checked again in onSucess.
     */
    var imageSelectCode: Int = BusinessLicenseEditActivity.REQUEST_CODE_BUSINESS_LICENSE_IMG
    /**
     * Built on first access, which is `initUfile` during `initUI`. That call registers this object
     * as the upload listener, so `onSucess` and `onUploadFailed` get the results.
     */
    val uploadCloudUtils by lazy {
        UploadCloudUtils(owner)
    }
    //用于提交修改买家入驻资料证照的内部请求类
    var paperworkChangeRequest: PaperworkChangeRequest = PaperworkChangeRequest()

    /**
     * The layout must be inflated before `initIntent` runs, because `updateUIState` there looks up
     * and toggles its views. `initIntent` runs before `initUI`, so the mode is applied before any
     * listener is attached.
     */
    override fun createYjpView(ui: AnkoContext<BusinessLicenseEditActivity>): View = with(ui) {
        include<LinearLayout>(R.layout.activity_paperwork_change)
        //控制显示那些ui控件
        initIntent()
        initUI()
        ui.view
    }

    /**
     * Each of the three observers treats states the same way except on success. Loading shows the
     * dialog and loading layout. TokenError, or an error whose message equals the listed code,
     * triggers re-login. Any other error shows a toast and the error layout.
     */
    override fun initData() {
        //加载营业执照信息
        mvm.paperworkResult.observe(owner, Observer {state ->
            when (state) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // The loaded license objects are assigned into the request, so later edits,
                    // OCR results and the submit all act on these same objects.
                    val paperwork = state.data
                    paperworkChangeRequest.businessLicense = paperwork.businessLicense
                    paperworkChangeRequest.foodLicense = paperwork.foodLicense

                    // Must follow the two assignments, because `refreshUi` reads only from
                    // `paperworkChangeRequest`.
                    refreshUi()

                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    //重新登录
                    owner.reLogin()
                }
                is VmState.Error -> {
                    //请求出错，该错误码需重新登录
                    if (state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

        //修改营业执照
        mvm.paperworkChangeResult.observe(owner, Observer {state ->
            when (state) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // `finish` does not stop this block, so the dismiss and layout calls below
                    // still run on the closing activity.
                    toast("营业执照编辑成功")
                    owner.finish()

                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    //重新登录
                    owner.reLogin()
                }
                is VmState.Error -> {
                    //请求出错，该错误码需重新登录
                    if (state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

        //识别营业执照
        mvm.readBusinessLicenseInfoResult.observe(owner, Observer {state ->
            when (state) {
                is VmState.Loading -> {
                    owner.showLoadingDialog("加载中")
                    owner.showLoadingLayout()
                }
                is VmState.Success -> {
                    // Recognition overwrites six fields on the existing license object:
                    // `socialCreditCode` goes to `code`, `establishmentDate` to `buildDate`,
                    // `expirationDate` to `overdueDate`. `imgUrl` is left as `onSucess` set it. If
                    // `businessLicense` is null nothing is assigned, but `refreshUi` still runs.
                    val readBusinessLicenseInfoData = state.data

                    //从识别营业执照返回后面的对象中赋值
                    paperworkChangeRequest?.businessLicense?.let {
                        it.companyName = readBusinessLicenseInfoData.companyName
                        it.legalPerson = readBusinessLicenseInfoData.legalPerson
                        it.code = readBusinessLicenseInfoData.socialCreditCode
                        it.buildDate = readBusinessLicenseInfoData.establishmentDate
                        it.overdueDate = readBusinessLicenseInfoData.expirationDate
                        it.businessScope = readBusinessLicenseInfoData.businessScope
                    }

                    refreshUi()

                    owner.dismissLoadingDialog()
                    owner.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    //重新登录
                    owner.reLogin()
                }
                is VmState.Error -> {
                    //请求出错，该错误码需重新登录
                    if (state.error.errorMsg == "100102009") {
                        owner.reLogin()
                    } else {
                        owner.showToast(state.error.errorMsg)
                        owner.dismissLoadingDialog()
                        owner.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
    }

    /**
     * 从识别营业执照后面中刷新页面
     */
    fun refreshUi() {
        //填充数据
        val imgUrl = paperworkChangeRequest?.businessLicense?.imgUrl
        // `isEmpty` is true for both null and "", so a license with no image shows the upload
        // button and hides the thumbnail.
        if (TextUtils.isEmpty(imgUrl)) {
            //上传按钮
            owner.findViewById<RelativeLayout>(R.id.ll_paperwork_update_icon).visibility = View.GONE
            owner.findViewById<LinearLayout>(R.id.ll_paperwork_add_icon).visibility = View.VISIBLE
        } else {
            //营业执照显示上传照片
            owner.findViewById<RelativeLayout>(R.id.ll_paperwork_update_icon).visibility = View.VISIBLE
            owner.findViewById<LinearLayout>(R.id.ll_paperwork_add_icon).visibility = View.GONE
            Glide.with(owner).load(paperworkChangeRequest?.businessLicense?.imgUrl).
                into(owner.findViewById<ImageView>(R.id.img_business_license_tips)!!)
        }

        //营业执照ui
        owner.findViewById<EditText>(R.id.tv_paperwork_companyName)!!.setText(paperworkChangeRequest?.businessLicense?.companyName)
        //营业执照可编辑部分：公司名称、统一社会编码、法人、有效期、经营范围
        //社会统一编码可编辑旧营业执照不存在
        val legalEffectiveState = paperworkChangeRequest?.businessLicense?.effectiveState
        // The code field is filled and locked unless `effectiveState` equals the "不存在证件" value,
        // and it is also locked when `effectiveState` is null. In the unlocked branch the text is
        // not reset, so whatever was typed stays. `updateUIState` also writes `isEnabled` on this
        // field, and whichever runs last wins.
        if (legalEffectiveState == null || legalEffectiveState != EffectiveState.不存在证件.value) {
            //证照存在不可编辑
            owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.setText(paperworkChangeRequest?.businessLicense?.code)
            owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.isEnabled = false
            owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.textColor = Color.parseColor("#999999")
        } else {
            owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.isEnabled = true
            owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.textColor = Color.parseColor("#666666")
        }
        owner.findViewById<EditText>(R.id.tv_paperwork_legal)!!.setText(paperworkChangeRequest?.businessLicense?.legalPerson)
        owner.findViewById<TextView>(R.id.tv_paperwork_build_date)!!.setText(paperworkChangeRequest?.businessLicense?.buildDate)
        owner.findViewById<TextView>(R.id.tv_paperwork_overdue_date)!!.setText(paperworkChangeRequest?.businessLicense?.overdueDate)
        owner.findViewById<EditText>(R.id.tv_paperwork_business_scope)!!.setText(paperworkChangeRequest?.businessLicense?.businessScope)
        // A missing overdue date prints as "-". For example, build date D and null overdue date
        // give "D 至 -".
        owner.findViewById<EditText>(R.id.tv_business_license_time_limit)!!.setText("${paperworkChangeRequest?.businessLicense?.buildDate} 至 ${paperworkChangeRequest?.businessLicense?.overdueDate ?: "-"}")


        //营业执照取消选其他日期
        owner.findViewById<CheckBox>(R.id.tv_paperwork_shelf_life_cb)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            paperworkChangeRequest?.businessLicense?.overdueDate =
                if (isChecked) {
                    "长期有效"
                } else {
                    val overdueDate = owner.findViewById<TextView>(R.id.tv_paperwork_overdue_date)!!.text.toString()
                    overdueDate
                }
        }
        //判断是否长期有效,设置checkbox原始状态
        val overDueDate = paperworkChangeRequest?.businessLicense?.overdueDate ?: null
        // The box is only ever checked here, never unchecked. The listener is already attached, so
        // this programmatic check also fires it and writes the same "长期有效" value.
        if (overDueDate == "长期有效") {
            owner.findViewById<CheckBox>(R.id.tv_paperwork_shelf_life_cb)!!.isChecked = true
        }
    }

    /**
     * 初始化意图数据
     */
    fun initIntent() {
        //是编辑还是新增
        isEdit = owner.intent.getBooleanExtra(PaperworkActivity.UI_PARAM_IS_EDIT, false)
        // Both flags default to false, which is add mode: fields editable, nothing fetched.
        isDetail = owner.intent.getBooleanExtra(PaperworkActivity.UI_PARAM_IS_DETAIL, false)
        //切换查看/编辑状态
        updateUIState()
        //获得营业执照内容
        if (isDetail || isEdit) {
            // In add mode no request is sent, and `paperworkChangeRequest` keeps whatever its
            // constructor gave it.
            getPaperwork()
        }
    }

    /**
     * 初始化控件，所有控件都是第一次初始化，暂不支持刷新
     */
    fun initUI() {
        //标题
        var titleTextView: TextView = owner.findViewById(R.id.tv_title)
        // Title is fixed. `initUI` runs once per view creation and does not refresh later.
        titleTextView.setText("营业执照")
        //左返回
        owner.findViewById<ImageView>(R.id.layout_back)!!.setOnClickListener {
            owner.finish()
        }

        //初始化ucloud
        initUfile()

        //从营业执照对象中获取监听赋值
        owner.findViewById<EditText>(R.id.tv_paperwork_companyName)!!.onAfterTextChanged {
            // These watchers keep the three free-text fields in the request up to date. When
            // `businessLicense` is null the safe call skips the write. The code field and both
            // dates have no watcher; `getPaperworkChange` reads them from the views at submit.
            paperworkChangeRequest.businessLicense?.companyName = it
        }
        owner.findViewById<EditText>(R.id.tv_paperwork_legal)!!.onAfterTextChanged {
            paperworkChangeRequest.businessLicense?.legalPerson = it
        }
        owner.findViewById<EditText>(R.id.tv_paperwork_business_scope)!!.onAfterTextChanged {
            paperworkChangeRequest.businessLicense?.businessScope = it
        }

        //营业执照选择签证日期
        owner.findViewById<TextView>(R.id.tv_paperwork_build_date)!!.setOnClickListener {
            val dataView = owner.findViewById<TextView>(R.id.tv_paperwork_build_date)
            // The picked date is written only into the tapped view. The request's date fields are
            // updated from the views at submit time.
            showDateView(dataView)
        }

        owner.findViewById<TextView>(R.id.tv_paperwork_overdue_date)!!.setOnClickListener {
            val dataView = owner.findViewById<TextView>(R.id.tv_paperwork_overdue_date)
            showDateView(dataView)
        }

        //提交营业执照内容
        owner.findViewById<Button>(R.id.btn_business_license_ok)!!.setOnClickListener {
            //修改营业执照
            getPaperworkChange()
        }

        // Switches detail mode to edit mode in place, without reloading data.
        owner.findViewById<Button>(R.id.btn_business_license_edit)!!.setOnClickListener {
            isDetail = false
            updateUIState()
        }

        //点击营业执照图标，暂不处理
        owner.findViewById<RelativeLayout>(R.id.ll_paperwork_update_icon)!!.setOnClickListener {
        }

        //点击字样显示，营业执照示例图图片
        owner.findViewById<TextView>(R.id.tv_paperwork_show_sample_piece)!!.setOnClickListener {
            // Shows the bundled sample license image in a popup anchored to the tapped text.
            val popupWindow = ImagePreviewPopupWindow(owner)
            val tvView = owner.findViewById<TextView>(R.id.tv_paperwork_show_sample_piece)
            popupWindow.showAtLocation(tvView, R.drawable.business_license)
        }

        //点击上传营业执照
        owner.findViewById<LinearLayout>(R.id.ll_paperwork_add_icon)!!.setOnClickListener {
            // Both the add area and the edit icon below start the picker with the same request
            // code. That code is what `handlerImageSelect` stores and `onSucess` checks.
            addImage(BusinessLicenseEditActivity.REQUEST_CODE_BUSINESS_LICENSE_IMG)
        }

        //点击营业执照，更新图标
        owner.findViewById<ImageView>(R.id.img_business_license_tips_edit)!!.setOnClickListener {
            addImage(BusinessLicenseEditActivity.REQUEST_CODE_BUSINESS_LICENSE_IMG)
        }
    }

    /**
     * Upload callback. It acts only when the last picker request code is the business-license one.
     * It stores the URL, swaps the upload button for the thumbnail, starts OCR, and loads the
     * image with a fallback drawable on error. The OCR result arrives later through
     * `readBusinessLicenseInfoResult` and refills the fields.
     */
    override fun onSucess(url: String) {
        /**
         * 图片上传完成
         */
        if (imageSelectCode == BusinessLicenseEditActivity.REQUEST_CODE_BUSINESS_LICENSE_IMG) {
            //代表是营业执照
            paperworkChangeRequest.businessLicense?.imgUrl = url
            owner.findViewById<LinearLayout>(R.id.ll_paperwork_add_icon)!!.visibility = View.GONE//营业执照上传按钮隐藏
            owner.findViewById<RelativeLayout>(R.id.ll_paperwork_update_icon)!!.visibility = View.VISIBLE//营业执照缩略图显示

            //ocr识别营业执照
            readBusinessLicenseInfo(url)

            //Glide显示
            Glide.with(owner).load(url).apply(RequestOptions().error(R.drawable.img_paper_icon_update)).
            into(owner.findViewById<ImageView>(R.id.img_business_license_tips)!!)
        }
    }

    /**
     * Every toggle here follows `isDetail`. Detail mode shows the validity summary and edit button
     * and hides the date rows, sample link, checkbox, OK button and image edit icon. Edit mode
     * does the reverse. No data is touched, so calling it repeatedly is harmless.
     */
    fun updateUIState() {
        ///处理“查看模式”和“编辑模式”的展示

        //展开营业执照查看时间
        owner.findViewById<LinearLayout>(R.id.ll_business_license_limit)!!.visibility =
            if (isDetail) View.VISIBLE else View.GONE
        //删除查看营业执照字样
        owner.findViewById<TextView>(R.id.tv_paperwork_show_sample_piece)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE
        //删除营业执照的提示，证件有效期
        owner.findViewById<TextView>(R.id.tv_business_license_tips)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE
        //修改时间的调起
        owner.findViewById<LinearLayout>(R.id.ll_business_build_time)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE
        // Start and end date pickers are reachable only outside detail mode.
        owner.findViewById<LinearLayout>(R.id.ll_business_build_end_time)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE
        //隐藏ok，显示编辑按钮
        owner.findViewById<Button>(R.id.btn_business_license_ok)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE
        owner.findViewById<Button>(R.id.btn_business_license_edit)!!.visibility =
            if (isDetail) View.VISIBLE else View.GONE
        //营业执照核心关键核对不可编辑
        //营业执照可编辑部分：公司名称、统一社会编码、法人、有效期、经营范围
        //查看模式取消选其他日期
        owner.findViewById<CheckBox>(R.id.tv_paperwork_shelf_life_cb)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE

        //编辑营业执照按钮
        owner.findViewById<ImageView>(R.id.img_business_license_tips_edit)!!.visibility =
            if (isDetail) View.GONE else View.VISIBLE

        // Enables the four text fields in edit mode. This includes the code field, overriding the
        // lock `refreshUi` may have set.
        owner.findViewById<EditText>(R.id.tv_paperwork_companyName)!!.isEnabled =
            if (isDetail) false else true
        owner.findViewById<EditText>(R.id.tv_paperwork_business_scope)!!.isEnabled =
            if (isDetail) false else true
        owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.isEnabled =
            if (isDetail) false else true
        owner.findViewById<EditText>(R.id.tv_paperwork_legal)!!.isEnabled =
            if (isDetail) false else true
    }

    /**
     * 初始化ucloud组件
     */
    fun initUfile() {
        // The listener must be registered before any `uploadFile` call, or results would not reach
        // `onSucess`.
        uploadCloudUtils.setIUploadState(this)
        uploadCloudUtils.setDeleteFile(false)
    }

    /**
     * Failures are ignored: no message is shown, and the upload button and thumbnail stay as they
     * were.
     */
    override fun onUploadFailed(errorMsg: String) {
        //上传图片失败
    }

    /**
     * Takes only the first picked item. Only an `ImageMedia` yields a path. EXIF is removed only
     * when compression reports success, and the thumbnail path is returned. With no result or a
     * non-image item the path stays "".
     */
    fun displayThumbnail(data: Intent): String {
        var path = ""
        val medias = Boxing.getResult(data)
        var baseMedia: BaseMedia? = null
        if (medias != null && medias.size > 0) {
            baseMedia = medias[0]
        }
        if (baseMedia is ImageMedia) {
            if (baseMedia.compress(ImageCompressor(owner))) {
                baseMedia.removeExif()
            }
            path = baseMedia.thumbnailPath
        }
        return path
    }

    /**
     * Single-image mode with a camera entry. `type` becomes the request code of the picker
     * activity started from `owner`.
     */
    fun addImage(type: Int) {
        val config = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).withMediaPlaceHolderRes(
            R.drawable.custom_import_product_icon)
            .needCamera(R.drawable.custom_import_product_icon)
        Boxing.of(config).withIntent(owner, BoxingActivity::class.java).start(owner,
            type)
    }

    fun handlerImageSelect(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is stored before the null check, so a cancelled pick still overwrites
        // it. onSucess only acts when the stored code is REQUEST_CODE_BUSINESS_LICENSE_IMG.
        imageSelectCode = requestCode
        // A cancelled pick returns no data, so nothing is uploaded.
        if (null == data) {
            return
        } else {
            val path = displayThumbnail(data)
            // The upload outcome comes back through `onSucess` or `onUploadFailed`.
            uploadCloudUtils.uploadFile(File(path))
        }
    }

    /**
     * The picker formats the chosen date as a four-digit year, two-digit month and two-digit day
     * with Chinese unit characters, then writes it into the given view.
     */
    fun showDateView(dataView: TextView) {
        //选择签证日期
        val pvTime = TimePickerBuilder(contentView.context,
            OnTimeSelectListener { date, _ ->
                //选中事件回调
                val format = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                val buildTime = format.format(Date(date.time))
                dataView.setText(buildTime)
            })
        // Flags select year, month, day, hour, minute and second in that order, so only the date
        // part is shown.
        pvTime.setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
        // Shown inline rather than as a dialog. Cancelling does nothing, so the view keeps its
        // previous text.
        pvTime.isDialog(false)
            .addOnCancelClickListener { v -> }

            .build()
            .show()
    }

    /**
     * 获取营业执照服务器的文档
     */
    fun getPaperwork() {
        // Sends an empty request. The answer arrives in the `paperworkResult` observer, which
        // fills the form.
        mvm.paperwork(PaperworkRequest())
    }

    /**
     * 修改营业执照
     */
    fun getPaperworkChange() {
        // A checked long-term box sends `overdueDate` as null. This replaces the "长期有效" the
        // checkbox listener stored. Otherwise the overdue date view's text is sent.
        paperworkChangeRequest?.businessLicense?.overdueDate =
            if (owner.findViewById<CheckBox>(R.id.tv_paperwork_shelf_life_cb)!!.isChecked) {
                null
            } else {
                owner.findViewById<TextView>(R.id.tv_paperwork_overdue_date)!!.text.toString()
            }
        // Build date and code are taken from the views here because neither has a text watcher.
        paperworkChangeRequest?.businessLicense?.buildDate =
            owner.findViewById<TextView>(R.id.tv_paperwork_build_date)!!.text.toString()
        paperworkChangeRequest?.businessLicense?.code = owner.findViewById<EditText>(R.id.tv_paperwork_code)!!.text.toString()
        //营业执照编辑，必备证照不编辑
        paperworkChangeRequest?.foodLicense = null
        // The result goes to the `paperworkChangeResult` observer, which finishes the screen on
        // success.
        mvm.paperworkChange(paperworkChangeRequest!!)
    }

    /**
     * 识别营业执照信息
     */
    fun readBusinessLicenseInfo(url: String) {
        // The recognition request carries only the uploaded image URL. Its result fills the
        // license fields through `readBusinessLicenseInfoResult`.
        val request = ReadBusinessLicenseInfoRequest()
        request.url = url
        mvm.readBusinessLicenseInfo(request)
    }
}
