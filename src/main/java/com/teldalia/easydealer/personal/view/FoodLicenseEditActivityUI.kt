/*
 * Runs the food business licence edit screen. It inflates the layout and reads the mode flags from
 * the intent. In detail or edit mode it asks the view model for the stored paperwork and fills the
 * form, read-only while isDetail is true. The user can pick an image, which goes to
 * UploadCloudUtils and comes back as a URL through onSucess, and can choose an expiry date. The
 * submit button sends paperworkChangeRequest, which collects the loaded data and the edits, and
 * the result arrives through foodLicenseChangeResult.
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
import com.teldalia.easydealer.personal.vm.FoodLicenseEditViewModel
import com.teldalia.easydealer.onAfterTextChanged
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.UploadCloudUtils
import com.teldalia.easydealer.personal.bean.request.PaperworkChangeRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.view.widget.ImagePreviewPopupWindow

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

/**
 * Implements IUploadState so the upload helper reports its result back to onSucess and
 * onUploadFailed in this class.
 */
class FoodLicenseEditActivityUI : BaseAnkoComponentUI<FoodLicenseEditViewModel, FoodLicenseEditActivity>(), UploadCloudUtils.IUploadState {
    /**
     * Lazy, so the helper is first built when initUfile runs, bound to the owning activity.
     */
    val uploadCloudUtils: UploadCloudUtils by lazy { UploadCloudUtils(owner) }
    /**
     * isEdit and isDetail come from the intent; isDetail means read-only display, and the edit
     * button clears it.
     */
    var isEdit = false
    var isDetail = false
    /**
     * Holds the request code of the latest image pick so onSucess knows which field the uploaded
     * URL belongs to; only the food licence code is handled here.
     */
    var imageSelectCode = FoodLicenseEditActivity.REQUEST_CODE_FOOD_LICENSE_IMG
    /**
     * Shared by the load observer, the text listeners, the upload callback and submit; its
     * foodLicense is replaced by the server object once paperwork loads.
     */
    var paperworkChangeRequest = PaperworkChangeRequest()
    override fun createYjpView(ui: AnkoContext<FoodLicenseEditActivity>): View {
        with(ui) {
            include<LinearLayout>(R.layout.activity_food_license_change)
        }
        // initIntent runs before initUI so that updateUIState already sees the isDetail value
        // taken from the intent.
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
        val activity = owner as BaseActivity<*, *>
        // Fills the form from the loaded paperwork; Loading shows a dialog and Error shows the
        // message unless it is the relogin code.
        mVM.paperworkResult.observe(activity, Observer<VmState<PaperworkData>> { state ->
            when (state) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    val data = state.data
                    // The request now holds the same foodLicense object as the result, so later
                    // null-safe writes edit that object.
                    paperworkChangeRequest.foodLicense = data.foodLicense
                    // A null or empty image URL shows the add placeholder; otherwise the thumbnail
                    // area with its edit icon is shown.
                    if (TextUtils.isEmpty(data.foodLicense?.imgUrl)) {
                        owner.findViewById<RelativeLayout>(R.id.ll_food_license_update_icon).visibility = View.GONE
                        owner.findViewById<LinearLayout>(R.id.ll_food_license_add_icon).visibility = View.VISIBLE
                    } else {
                        owner.findViewById<RelativeLayout>(R.id.ll_food_license_update_icon).visibility = View.VISIBLE
                        owner.findViewById<LinearLayout>(R.id.ll_food_license_add_icon).visibility = View.GONE
                    }
                    // Reapplies the isDetail state to the freshly filled views, matching
                    // updateUIState.
                    owner.findViewById<ImageView>(R.id.img_food_license_tips_edit).visibility = if (!isDetail) View.VISIBLE else View.GONE
                    Glide.with(owner).load(data.foodLicense?.imgUrl).into(owner.findViewById(R.id.img_food_license_tips))
                    owner.findViewById<EditText>(R.id.tv_food_license_companyName).apply {
                        setText(data.foodLicense?.companyName)
                        isEnabled = !isDetail
                    }
                    owner.findViewById<EditText>(R.id.tv_food_license_legal).apply {
                        setText(data.foodLicense?.legalPerson)
                        isEnabled = !isDetail
                    }
                    owner.findViewById<EditText>(R.id.tv_food_license_code).apply {
                        setText(data.foodLicense?.code)
                        isEnabled = !isDetail
                    }
                    owner.findViewById<EditText>(R.id.tv_food_license_time_limit).apply {
                        setText(data.foodLicense?.code)
                        isEnabled = !isDetail
                    }
                    owner.findViewById<TextView>(R.id.tv_food_license_overdue_date).apply {
                        text = data.foodLicense?.overdueDate
                        isEnabled = !isDetail
                    }
                    // The listener is attached before the stored value is checked below, so a
                    // stored "长期有效" ticks the box and the listener writes that same text back into
                    // the request.
                    owner.findViewById<CheckBox>(R.id.tv_food_license_shelf_life_cb)
                        .setOnCheckedChangeListener { buttonView, isChecked ->
                            paperworkChangeRequest.foodLicense?.overdueDate = if (isChecked) {
                                "长期有效"
                            } else {
                                // Unchecking falls back to whatever date text the overdue field
                                // currently shows.
                                owner.findViewById<TextView>(R.id.tv_food_license_overdue_date).text.toString()
                            }
                        }
                    if (data.foodLicense?.overdueDate == "长期有效") {
                        owner.findViewById<CheckBox>(R.id.tv_food_license_shelf_life_cb).isChecked = true
                    }
                    // Same handlers as in initUI; both open the picker with the food licence
                    // request code.
                    owner.findViewById<LinearLayout>(R.id.ll_food_license_add_icon).setOnClickListener {
                        addImage(FoodLicenseEditActivity.REQUEST_CODE_FOOD_LICENSE_IMG)
                    }
                    owner.findViewById<ImageView>(R.id.img_food_license_tips_edit).setOnClickListener {
                        addImage(FoodLicenseEditActivity.REQUEST_CODE_FOOD_LICENSE_IMG)
                    }
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    // this error code also forces a new login
                    if (state.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })
        // Result of submitting the change: success shows a toast and closes the screen.
        mVM.foodLicenseChangeResult.observe(activity, Observer<VmState<Any>> { state ->
            when (state) {
                is VmState.Loading -> {
                    activity.showLoadingDialog("加载中")
                    activity.showLoadingLayout()
                }
                is VmState.Success -> {
                    toast("食品经营许可证编辑成功")
                    owner.finish()
                    activity.dismissLoadingDialog()
                    activity.showSuccessLayout()
                }
                is VmState.TokenError -> {
                    activity.reLogin()
                }
                is VmState.Error -> {
                    // this error code also forces a new login
                    if (state.error.errorMsg == "100102009") {
                        activity.reLogin()
                    } else {
                        activity.showToast(state.error.errorMsg)
                        activity.dismissLoadingDialog()
                        activity.showErrorLayout(state.error.errorMsg)
                    }
                }
            }
        })

    }

    fun initIntent() {
        // A missing extra reads as false, so with neither flag set the form starts blank and
        // nothing is loaded.
        isEdit = owner.intent.getBooleanExtra(PaperworkActivity.UI_PARAM_IS_EDIT, false)
        isDetail = owner.intent.getBooleanExtra(PaperworkActivity.UI_PARAM_IS_DETAIL, false)
        // Only detail or edit mode fetches the stored paperwork.
        if (isDetail || isEdit)
            getPaperwork()
    }

    fun initUI() {
        owner.findViewById<TextView>(R.id.tv_title).text = "食品经营许可证"
        owner.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            owner.finish()
        }
        // Must run before any upload so that the helper's callbacks reach this class.
        initUfile()
        updateUIState()
        // Only company name and legal person are copied live into the request; code and overdue
        // date are read from the views in getPaperworkChange.
        owner.findViewById<EditText>(R.id.tv_food_license_companyName).onAfterTextChanged {
            paperworkChangeRequest.foodLicense?.companyName = it
        }
        owner.findViewById<EditText>(R.id.tv_food_license_legal).onAfterTextChanged {
            paperworkChangeRequest.foodLicense?.legalPerson = it
        }
        // The picker writes the chosen date into this TextView, and submit reads it back from
        // there.
        owner.findViewById<TextView>(R.id.tv_food_license_overdue_date).setOnClickListener {
            showDateView(owner.findViewById(R.id.tv_food_license_overdue_date))
        }
        owner.findViewById<LinearLayout>(R.id.ll_food_license_add_icon).setOnClickListener {
            addImage(FoodLicenseEditActivity.REQUEST_CODE_FOOD_LICENSE_IMG)
        }
        owner.findViewById<TextView>(R.id.tv_food_license_show_sample_piece).setOnClickListener {
            ImagePreviewPopupWindow(owner).showAtLocation(
                owner.findViewById<TextView>(R.id.tv_food_license_show_sample_piece),
                R.drawable.food_license
            )
        }
        owner.findViewById<ImageView>(R.id.img_food_license_tips_edit).setOnClickListener {
            addImage(FoodLicenseEditActivity.REQUEST_CODE_FOOD_LICENSE_IMG)
        }
        owner.findViewById<Button>(R.id.btn_food_license_ok).setOnClickListener {
            getPaperworkChange()
        }
        // Switches the detail view to the editable form in place, without reloading the data.
        owner.findViewById<Button>(R.id.btn_food_license_edit).setOnClickListener {
            isDetail = false
            updateUIState()
        }
    }

    /**
     * Every view toggled here depends only on isDetail: the hints, sample link, upload area,
     * submit button, checkbox and field enabling follow edit mode, while the licence summary
     * section and the edit button show only in detail mode.
     */
    fun updateUIState() {
        owner.findViewById<TextView>(R.id.tv_food_license_tips).visibility =
            if (isDetail) View.GONE else View.VISIBLE
        owner.findViewById<TextView>(R.id.tv_food_license_show_sample_piece).visibility =
            if (isDetail) View.GONE else View.VISIBLE
        owner.findViewById<LinearLayout>(R.id.ll_food_license_id_card_content).visibility =
            if (isDetail) View.GONE else View.VISIBLE
        owner.findViewById<LinearLayout>(R.id.ll_food_license_license).visibility =
            if (isDetail) View.VISIBLE else View.GONE
        owner.findViewById<Button>(R.id.btn_food_license_ok).visibility =
            if (isDetail) View.GONE else View.VISIBLE
        owner.findViewById<Button>(R.id.btn_food_license_edit).visibility =
            if (isDetail) View.VISIBLE else View.GONE
        owner.findViewById<CheckBox>(R.id.tv_food_license_shelf_life_cb).visibility =
            if (isDetail) View.GONE else View.VISIBLE
        owner.findViewById<ImageView>(R.id.img_food_license_tips_edit).visibility =
            if (!isDetail) View.VISIBLE else View.GONE
        owner.findViewById<EditText>(R.id.tv_food_license_companyName).isEnabled = !isDetail
        owner.findViewById<EditText>(R.id.tv_food_license_legal).isEnabled = !isDetail
        owner.findViewById<EditText>(R.id.tv_food_license_code).isEnabled = !isDetail
        owner.findViewById<EditText>(R.id.tv_food_license_time_limit).isEnabled = !isDetail
        owner.findViewById<TextView>(R.id.tv_food_license_overdue_date).apply {
            isEnabled = !isDetail
            // The unfold arrow appears only while the field is editable; setCompoundDrawables
            // draws nothing unless bounds are set, hence the 30 by 30 pixel box.
            val drawable = if (!isDetail) {
                context.resources.getDrawable(R.drawable.ic_unfold)
            } else {
                null
            }
            drawable?.setBounds(0, 0, 30, 30)
            setCompoundDrawables(null, null, drawable, null)
        }

    }

    fun initUfile() {
        // Registers this class as the receiver of upload results.
        uploadCloudUtils.setIUploadState(this@FoodLicenseEditActivityUI)
        uploadCloudUtils.setDeleteFile(false)
    }

    override fun onUploadFailed(errorMsg: String) {

    }

    /**
     * Called with the uploaded URL. For the food licence code it stores the URL in the request,
     * swaps the add placeholder for the thumbnail, and loads the image with a fallback drawable on
     * error.
     */
    override fun onSucess(url: String) {
        if (imageSelectCode == FoodLicenseEditActivity.REQUEST_CODE_FOOD_LICENSE_IMG) {
            paperworkChangeRequest.foodLicense?.imgUrl = url
            owner.findViewById<LinearLayout>(R.id.ll_food_license_add_icon).visibility = View.GONE
            owner.findViewById<RelativeLayout>(R.id.ll_food_license_update_icon).visibility = View.VISIBLE
            Glide.with(owner).load(url).apply(
                RequestOptions()
                    .error(R.drawable.img_paper_icon_update)
            ).into(owner.findViewById(R.id.img_food_license_tips))
        }

    }

    /**
     * Takes the first picked item. A null or empty result, or a non-image item, yields an empty
     * string. For an image it compresses the file, strips Exif only when compression reports
     * success, and returns its thumbnail path.
     */
    fun displayThumbnail(data: Intent): String {
        val medias = Boxing.getResult(data)
        var media: BaseMedia? = null
        if (medias != null && medias.size > 0) {
            media = medias[0]
        }
        if (media is ImageMedia) {
            if (media.compress(ImageCompressor(owner))) {
                media.removeExif()
            }
            return media.thumbnailPath
        }
        return ""
    }

    /**
     * Opens the picker in single-image mode with a camera entry; type is passed as the request
     * code, so it comes back with the activity result.
     */
    fun addImage(type: Int) {
        val config = BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
        config.needCamera(R.drawable.custom_import_product_icon)
            .withMediaPlaceHolderRes(R.drawable.custom_import_product_icon)
        Boxing.of(config).withIntent(owner, BoxingActivity::class.java).start(owner, type)
    }

    /**
     * The request code is recorded before the null check, so even a result without data updates
     * imageSelectCode.
     */
    fun handlerImageSelect(requestCode: Int, resultCode: Int, data: Intent?) {
        imageSelectCode = requestCode
        // No result data means nothing was picked, so nothing is uploaded.
        data ?: return
        val absolutePath = displayThumbnail(data)
        // The local path is handed to the helper, then the same file is uploaded; the URL arrives
        // later in onSucess.
        uploadCloudUtils.localImgUrl = absolutePath
        val file = File(absolutePath)
        uploadCloudUtils.uploadFile(file)
    }

    /**
     * Shows a year/month/day picker; the chosen date is formatted with the CHINA locale as
     * four-digit year and two-digit month and day, each followed by its Chinese unit character,
     * and written into dataView.
     */
    fun showDateView(dataView: TextView) {
        TimePickerBuilder(contentView.context, OnTimeSelectListener { date, v ->//选中事件回调
            val format = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
            val dataStr = format.format(Date(date.time))
            dataView.text = dataStr
        }).apply {
            //只显示年月日
            setType(booleanArrayOf(true, true, true, false, false, false))
            isDialog(false)
            // Cancelling does nothing, so the field keeps its previous text.
            addOnCancelClickListener {

            }.build().show()
        }
    }

    fun getPaperwork() {
        // Sends an empty request; the result comes back through the paperworkResult observer in
        // initData.
        mVM.paperwork(PaperworkRequest())
    }

    /**
     * Builds the final request from the views. A ticked long-term box sends a null overdue date;
     * otherwise the displayed date text is sent.
     */
    fun getPaperworkChange() {
        paperworkChangeRequest.foodLicense?.overdueDate =
            if (owner.findViewById<CheckBox>(R.id.tv_food_license_shelf_life_cb).isChecked) {
                null
            } else {
                owner.findViewById<TextView>(R.id.tv_food_license_overdue_date).text.toString()
            }
        paperworkChangeRequest.foodLicense?.code =
            owner.findViewById<EditText>(R.id.tv_food_license_code).text.toString()
        // The business licence part is nulled so that only the food licence is submitted.
        paperworkChangeRequest.businessLicense = null
        mVM.foodLicense(paperworkChangeRequest)
    }

}
