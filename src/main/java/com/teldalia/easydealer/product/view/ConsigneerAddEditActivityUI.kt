/*
 * Builds and drives the consigneer add/edit form for ConsigneerAddEditActivity. createYjpView
 * inflates the layout and then calls initUI, which reads the intent extras to choose add or edit
 * mode, prefills the fields, and wires the back and commit buttons. Commit copies the form into
 * the shared mConsigneerRequest and passes it to the view model. initData observes the view
 * model's add and update results and maps the Loading, Success, TokenError and Error states onto
 * the owning activity's dialogs, layouts, toasts, finish and re-login.
 */
package com.teldalia.easydealer.product.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.suke.widget.SwitchButton
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.product.bean.request.ConsigneerRequest
import com.teldalia.easydealer.product.bean.result.FindConsigneerData
import com.teldalia.easydealer.product.vm.ConsigneerAddEditViewModel

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class ConsigneerAddEditActivityUI : BaseAnkoComponentUI<ConsigneerAddEditViewModel, ConsigneerAddEditActivity>() {
    /**
     * Dealer id taken from the intent; it stays empty when the extra is missing, and it is sent as
     * dealerId by both the add and update paths.
     */
    var mShopId = ""
    /**
     * Only initIntent sets this, when a consigneer extra exists; it picks the title text and
     * decides which request commit sends.
     */
    var isEdit = false
    /**
     * Replaced by the intent extra in edit mode; in add mode this default instance still feeds the
     * prefill in initUI.
     */
    var mFindConsigneerData = FindConsigneerData()
    /**
     * A single instance is reused for every commit; each commit overwrites only the fields it
     * assigns.
     */
    var mConsigneerRequest = ConsigneerRequest()
    override fun createYjpView(ui: AnkoContext<ConsigneerAddEditActivity>): View {
        val manager: ViewManager = ui
        val layoutInflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without a parent and then attached through the Anko view manager
        // on the next line.
        val view: View = layoutInflater.inflate(R.layout.activity_consigneer_layout, null)
        AnkoInternals.addView(manager, view)
        // initUI looks up views through the owner activity, so it has to run after the inflated
        // layout has been added.
        initUI()
        return ui.view
    }

    override fun initData() {
        // The observer is bound to the owner activity's lifecycle, so updates stop when that
        // activity is destroyed.
        getMVM().addConsigneerResult.observe(getOwner() as BaseActivity<*, *>, Observer<VmState<Any>> {
            when (it) {
                is VmState.Loading -> {
                    (getOwner() as BaseActivity<*, *>).run {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                }

                is VmState.Success<Any> -> {
                    // The toast is shown and finish is called before the dialog is dismissed;
                    // dismissal and the success hook still run on the finishing activity.
                    toast("提货人添加成功")
                    getOwner().finish()
                    (getOwner() as BaseActivity<*, *>).run {
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }

                }

                is VmState.TokenError -> {
                    (getOwner() as BaseActivity<*, *>).reLogin()
                }


                is VmState.Error -> {
                    // An error whose message equals this fixed code string is handled like
                    // TokenError, by re-login; any other message is toasted and shown as the error
                    // layout.
                    if (it.error.errorMsg == "100102009") {
                        (getOwner() as BaseActivity<*, *>).reLogin()
                    } else {
                        (getOwner() as BaseActivity<*, *>).showToast(it.error.errorMsg)
                        (getOwner() as BaseActivity<*, *>).run {
                            dismissLoadingDialog()
                            showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            }
        })

        // Mirrors the add observer above for update results; only the success toast text differs.
        getMVM().updateDealerconSigneerResult.observe(getOwner() as BaseActivity<*, *>, Observer<VmState<Any>> {
            when (it) {
                is VmState.Loading -> {
                    (getOwner() as BaseActivity<*, *>).run {
                        showLoadingDialog("加载中")
                        showLoadingLayout()
                    }
                }

                is VmState.Success<Any> -> {
                    toast("提货人编辑成功")
                    getOwner().finish()
                    (getOwner() as BaseActivity<*, *>).run {
                        dismissLoadingDialog()
                        showSuccessLayout()
                    }

                }

                is VmState.TokenError -> {
                    (getOwner() as BaseActivity<*, *>).reLogin()
                }


                is VmState.Error -> {
                    if (it.error.errorMsg == "100102009") {
                        (getOwner() as BaseActivity<*, *>).reLogin()
                    } else {
                        (getOwner() as BaseActivity<*, *>).showToast(it.error.errorMsg)
                        (getOwner() as BaseActivity<*, *>).run {
                            dismissLoadingDialog()
                            showErrorLayout(it.error.errorMsg)
                        }
                    }
                }
            }
        })

    }

    fun initUI() {
        initIntent()
        val title = getOwner()
        // isEdit has already been set by initIntent, which is called just before this line.
        title.findViewById<TextView>(R.id.tv_title).text = if (isEdit) "编辑提货人" else "新增提货人"
        title.findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            getOwner().finish()
        }

        // mFindConsigneerData is non-null, so this block runs in add mode too and fills the fields
        // from the default object's values.
        mFindConsigneerData?.run {
            title.findViewById<EditText>(R.id.et_consigneer_name).setText(consigneerName)
            title.findViewById<EditText>(R.id.et_consigneer_phone).setText(phone)
            title.findViewById<EditText>(R.id.et_consigneer_id_number).setText(idNumber.toString())
            // Comparing to true leaves the switch unchecked whenever haveDefault is not true.
            title.findViewById<SwitchButton>(R.id.et_consigneer_is_default).isChecked = haveDefault == true
        }

        // The same button commits both modes; isEdit decides whether an update or an add request
        // is sent.
        title.findViewById<TextView>(R.id.tv_consigneer_commit).setOnClickListener {
            if (isEdit) {
                updateDealerconSigneer()
            } else {
                addConsigneer()
            }
        }
    }

    /**
     * The returned handler always reports that nothing is displayed.
     */
    fun getDisplayHandler(): DisplayHandler = object : DisplayHandler {
        override fun isDisplay(): Boolean = false
    }

    fun initIntent() {
        val bundle = getOwner().intent.extras
        bundle?.run {
            // Because the default is an empty string, mShopId becomes empty when the key is
            // absent.
            mShopId = this.getString(InStockActivity.UI_PARAM_SHOP_ID_KEY, "")
            // Any serializable stored under this key is cast to FindConsigneerData, and its mere
            // presence switches the screen to edit mode.
            this.getSerializable(ConsigneerAddEditActivity.UI_PARAM_CONSIGNEER_KEY)?.apply {
                mFindConsigneerData = this as FindConsigneerData
                isEdit = true
            }
        }

    }

    //添加提货人
    fun addConsigneer() {
        // The current field text is copied as typed, with no checks before the request is sent.
        mConsigneerRequest.consigneerName = getOwner().findViewById<EditText>(R.id.et_consigneer_name).text.toString()
        mConsigneerRequest.phone = getOwner().findViewById<EditText>(R.id.et_consigneer_phone).text.toString()
        mConsigneerRequest.idNumber = getOwner().findViewById<EditText>(R.id.et_consigneer_id_number).text.toString()
        mConsigneerRequest.dealerId = mShopId
        mConsigneerRequest.haveDefault=getOwner().findViewById<SwitchButton>(R.id.et_consigneer_is_default).isChecked
        getMVM().addConsigneer(mConsigneerRequest)

    }

    //编辑提货人
    fun updateDealerconSigneer() {
        mConsigneerRequest.consigneerName = getOwner().findViewById<EditText>(R.id.et_consigneer_name).text.toString()
        mConsigneerRequest.phone = getOwner().findViewById<EditText>(R.id.et_consigneer_phone).text.toString()
        mConsigneerRequest.idNumber = getOwner().findViewById<EditText>(R.id.et_consigneer_id_number).text.toString()
        mConsigneerRequest.dealerId = mShopId
        // This is the only field that differs from addConsigneer; it identifies the record being
        // edited from the data passed in the intent.
        mConsigneerRequest.consigneerId = mFindConsigneerData.consigneerId
        mConsigneerRequest.haveDefault=getOwner().findViewById<SwitchButton>(R.id.et_consigneer_is_default).isChecked

        getMVM().updateDealerconSigneer(mConsigneerRequest)
    }
}
