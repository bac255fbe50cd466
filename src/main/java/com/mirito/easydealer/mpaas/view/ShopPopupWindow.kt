/*
 * Shows a full-screen popup that lists the organisations in a user's auth list so that one can be
 * picked. Construction inflates the layout, wires the views and the adapter, and then sizes the
 * window. After that, setList must supply the user so the rows can be filled and the current role
 * highlighted. Tapping a row reports that entry through mOnClickListener and closes the popup,
 * while tapping the top strip or the background reports null and closes it.
 */
package com.mirito.easydealer.mpaas.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirito.easydealer.R
import com.mirito.easydealer.bean.result.RSUserInfo
import com.mirito.easydealer.view.CommonAdapter
import com.mirito.easydealer.view.ViewHolder

/**
 *  客户组织选择PopupWindow
 */
open class ShopPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * setList replaces this by reference with the user's authList.
     */
    var availableShopList = mutableListOf<RSUserInfo.AuthList>()

    var shopRv: RecyclerView? = null

    var mShopAdapter: PopupShopAdapter? = null

    /**
     * Holds the user whose roleId decides which row is drawn as the current one.
     */
    var mRSUserInfo:RSUserInfo? = null

    var top_bg_ll: LinearLayout? = null
    var top_ll: View? = null

    var background: View? = null

    init {
        // Views are wired before the layout becomes the content view; getPopLayout is open, so a
        // subclass may supply a layout, but it must carry the same ids.
        val contentView = getPopLayout(context)

        initViews(contentView)

        this.contentView = contentView

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // A fully transparent drawable gives the window a background while letting the layout's
        // own background show through.
        val colorDrawable = ColorDrawable(0x00000000)
        setBackgroundDrawable(colorDrawable)
        //响应框外事件
        isOutsideTouchable = true
        //响应点击事件
        isTouchable = true
        isFocusable = true
    }

    open fun getPopLayout(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.widget_popup_shop_selecter, null)
    }

    fun showAtLocation(parent: View) {
        // Gravity 0 with zero offsets places the window at the parent window's origin.
        showAtLocation(parent, 0, 0, 0);
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        // Above API 23 the height is trimmed to the space below the anchor, so the popup fills
        // from the anchor down; for example, a 1920 px screen and an anchor bottom of 300 px give
        // a height of 1620 px.
        if (Build.VERSION.SDK_INT > 23) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            val height = anchor?.resources?.displayMetrics?.heightPixels!! - rect.bottom
            this.height = height
        }
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * 初始化views
     */
    private fun initViews(contentView: View) {

        shopRv = contentView.findViewById(R.id.rv_shop_selecter)
        // The adapter starts with an empty list, so rows appear only after setList.
        mShopAdapter = PopupShopAdapter(contentView.context,layoutId = R.layout.widget_popup_shop_selecter_item)

        top_bg_ll = contentView.findViewById<View>(R.id.top_bg_ll) as LinearLayout
        top_ll = contentView.findViewById<View>(R.id.top_ll) as View

        // All three dismiss areas report null, meaning nothing was chosen, and the callback fires
        // before dismiss.
        top_ll?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnClickListener?.onShopSelect(null)
                dismiss()
            }
        })
        top_bg_ll?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mOnClickListener?.onShopSelect(null)
                dismiss()
            }

        })

        background = contentView.findViewById<View>(R.id.background) as View
        background?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mOnClickListener?.onShopSelect(null)
                dismiss()
            }
        })
        shopRv?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mShopAdapter
        }
    }

    fun setList(userInfo: RSUserInfo) {
        mRSUserInfo = userInfo
        // The adapter gets the same list reference, so both stay in step.
        availableShopList = userInfo.authList
        mShopAdapter?.setList(userInfo.authList)
    }

    interface OnClickListener {
        fun onShopSelect(bank: RSUserInfo.AuthList?)
    }

    /**
     * 选择门店回调
     */
    var mOnClickListener: OnClickListener? = null


    inner class PopupShopAdapter(context: Context,
                                 datas: MutableList<RSUserInfo.AuthList> = ArrayList(),
                                 layoutId: Int) :
            CommonAdapter<RSUserInfo.AuthList>(context,datas,layoutId){

        /**
         * A row counts as current when its roleId equals the stored user's roleId. Such a row gets
         * blue text, the selected state and a visible check icon, while other rows get the 666666
         * colour and their icon is removed from the layout.
         */
        override fun bindData(holder: ViewHolder, data: RSUserInfo.AuthList, position: Int) {

            val tv_shop = holder.getView(R.id.tv_popup_shop) as TextView
            val tv_shop_select = holder.getView(R.id.tv_popup_shop_selecter) as ImageView

            tv_shop.setText(data.orgName)
            tv_shop.setTextColor(
                    ContextCompat.getColor(context,if (mRSUserInfo?.roleId.equals(data.roleId)) R.color.blue2 else R.color.color666666) )
            tv_shop.setSelected(mRSUserInfo?.roleId.equals(data.roleId))
            if(mRSUserInfo?.roleId.equals(data.roleId)){
                tv_shop_select.visibility = View.VISIBLE
                tv_shop_select.setImageResource(R.mipmap.import_select_left_icon)
            }else{
                tv_shop_select.visibility = View.GONE
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    v.isSelected =!(v.isSelected)
                    if (v.isSelected) {
                        selectedBrand = data
                    }else
                        selectedBrand = null
                    notifyDataSetChanged()
                }
            })
            // A tap reports this row's entry to the callback and then closes the popup.
            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mOnClickListener?.onShopSelect(data)
                    dismiss()
                }
            })
        }

        fun setList(list: MutableList<RSUserInfo.AuthList>) {
            mData=list
            notifyDataSetChanged()
        }
        var selectedBrand: RSUserInfo.AuthList? = null
    }

    /**
     * Returns whatever selectedBrand holds on the adapter, or null when no adapter exists.
     */
    fun getSelect(): RSUserInfo.AuthList? {
        return mShopAdapter?.selectedBrand
    }
}
