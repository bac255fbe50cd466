/*
 * Shows a full-screen popup for setting a purchase limit over an interval: start and end dates or
 * a permanent flag, plus a day count and a quantity. The init block inflates the layout through
 * the overridable getPopLayout and wires every view. The text watchers and the date picker write
 * into the public fields, which callers read once onSettingComplete fires. show must be called
 * with an anchor first, because picking a date closes the popup and reopens it only at that
 * anchor.
 */
package com.teldalia.easydealer.product.view.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//普通商品编辑单限购
open class IntervalPopupWindow(context: Context) : PopupWindow(context) {
    /**
     * Invoked only after every check on the complete button passes, just before the popup closes.
     */
    var onSettingComplete: (() -> Unit)? = null
    /**
     * Both arguments receive the same picked date, formatted as year/month/day with slashes.
     */
    var onSelectStartTime: ((String, String) -> Unit)? = null
    var onSelectEndTime: ((String, String) -> Unit)? = null
    /**
     * Holds the parsed day count, or null while the field is empty or not a whole number.
     */
    var intervalData: Int? = null
    var intervalNum: Int? = null
    /**
     * Set to 1 when the permanent checkbox is ticked, which skips the date checks on completion;
     * otherwise 0.
     */
    var permanent: Int = 0
    /**
     * Written only by the date picker callback; an empty value means no date has been chosen yet.
     */
    var startTime: String = ""
    var endTime: String = ""

    /**
     * Runs from init before a subclass's own properties are initialized, so an override should
     * depend only on the given context.
     */
    open fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.widget_popup_window_interval, null)
    }

    /**
     * Stays null until show is called, and while it is null a picked date leaves the popup closed.
     */
    var mAnchor: View? = null

    /**
     * The views are wired before the layout becomes the content, and the window then spans the
     * full width and height of the screen.
     */
    init {
        val view: View = getPopLayout(context)
        initViews(view)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(ColorDrawable(-0x00000000))
        //设置popWin以外区域是否可点击
        isOutsideTouchable = true
        isTouchable = true//设置popWin是否可点击
        isFocusable = true//popWin是否获取焦点
    }

    private fun initViews(view: View) {

        view.findViewById<ImageView>(R.id.img_pop_window_close).setOnClickListener { dismiss() }

        val dateStartText = view.findViewById<TextView>(R.id.tv_product_edit_interval_start_day)
        dateStartText.setOnClickListener { showDateView(dateStartText, onSelectStartTime) }
        val dateEndText = view.findViewById<TextView>(R.id.tv_product_edit_interval_end_day)
        dateEndText.setOnClickListener { showDateView(dateEndText, onSelectEndTime) }
        val dateSwitch = view.findViewById<CheckBox>(R.id.tv_product_edit_interval_cb)
        // Only the flag is stored; the date fields stay clickable whether or not the box is
        // checked.
        dateSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            permanent = if (isChecked) 1 else 0
        }
        val moneyDate = view.findViewById<EditText>(R.id.et_interval_date_num)
        moneyDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // toInt throws for empty text, a lone sign or a value beyond the Int range, such
                // as eleven nines, and the field then falls back to null, which blocks completion.
                try {
                    intervalData = s.toString().toInt()
                } catch (e: Exception) {
                    intervalData = null
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        val moneyNum = view.findViewById<EditText>(R.id.et_interval_num)
        moneyNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    intervalNum = s.toString().toInt()
                } catch (e: Exception) {
                    intervalNum = null
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Checks run in order: the dates, only when not permanent, then the day count, then the
        // quantity; the first failure shows a toast and keeps the popup open.
        val resultBtn = view.findViewById<TextView>(R.id.btnComplete)
        resultBtn.setOnClickListener {
            if (permanent == 0) {
                if (android.text.TextUtils.isEmpty(startTime)) {
                    it.context.toast("请设置生效时间")
                    return@setOnClickListener
                }
                if (android.text.TextUtils.isEmpty(endTime)) {
                    it.context.toast("请设置失效时间")
                    return@setOnClickListener
                }
            }
            if (intervalData == null) {
                it.context.toast("请限购天数")
                return@setOnClickListener
            }
            if (intervalNum == null) {
                it.context.toast("请限购数量")
                return@setOnClickListener
            }
            onSettingComplete?.invoke()
            dismiss()
        }
    }

    internal fun showDateView(dataView: TextView, listener: ((String, String) -> Unit)?) {
        // The popup closes while the picker is shown and reopens at mAnchor after a date is
        // chosen; cancelling leaves it closed, because the cancel listener does nothing.
        dismiss()
        val contentView: View = contentView
        val timeSelectListener = OnTimeSelectListener { date, v ->
            val time = getServiceTimeStr(date.time)
            dataView.text = time
            // The view id selects which field receives the date, so one function serves both date
            // texts.
            when (dataView.id) {
                R.id.tv_product_edit_interval_start_day -> {
                    startTime = time
                }
                R.id.tv_product_edit_interval_end_day -> {
                    endTime = time
                }
            }
            listener?.invoke(time, time)
            mAnchor?.let { show(it) }
        }
        // The six flags stand for year, month, day, hour, minute and second, so only the date
        // columns are shown.
        val pvTime = TimePickerBuilder(contentView.context, timeSelectListener)//选中事件回调
                .setType(booleanArrayOf(true, true, true, false, false, false))//是否显示年月日时分秒
                .isDialog(false)//是否是中间弹出模式
                .addOnCancelClickListener { v -> }
                .build()
        pvTime.show()
    }

    private fun getTimeStr(timestamp: Long): String {
        val sf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        return sf.format(Date(timestamp))
    }

    /**
     * Formats epoch milliseconds in the device's default time zone.
     */
    private fun getServiceTimeStr(timestamp: Long): String {
        val sf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
        return sf.format(Date(timestamp))
    }

    fun setPopTitle(popTitle: String) {
        // The content view must hold a TextView with this id, or the lookup and cast fail.
        val tvTitle = contentView.findViewById<View>(com.mirito.dealer.R.id.tv_title) as TextView
        tvTitle.text = popTitle
    }

    /**
     * Gravity 0 with zero offsets places the window at the top-left, and the anchor is stored so
     * the popup can reopen after a date is picked.
     */
    fun show(anchor: View) {
        mAnchor = anchor
        showAtLocation(anchor, 0, 0, 0)
    }
}
