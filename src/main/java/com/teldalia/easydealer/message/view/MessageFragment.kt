/*
 * Shows the message list in a SwipeToLoadLayout and leaves fetching and list handling to
 * MessageFragmentUI through getMU. As a PageUI it supplies the swipe layout, the recycler target
 * and the adapter. It reloads the list each time the fragment is shown again. After the loading
 * dialog closes it lets EmptyHelper decide whether to show an empty view, which differs when the
 * user is logged in or out. Load failures are sent to the UI's getMessageFailure.
 */
package com.teldalia.easydealer.message.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseFragment
import com.teldalia.easydealer.base.ui.PageUI
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.EmptyHelper
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.message.view.adapter.MessageListAdapter
import com.teldalia.easydealer.message.vm.MessageViewModel
import org.jetbrains.anko.AnkoContext

class MessageFragment: BaseFragment<MessageViewModel, MessageFragmentUI>(),
    PageUI<MessageListAdapter> {

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        // Runs after the dialog is dismissed, so the empty view is checked against the list as it
        // now stands.
        getEmptyHelper()?.handle()
    }

    /**
     * requireView throws if called before the view is created or after it is destroyed.
     */
    override fun getSwipeToLoadLayout(): SwipeToLoadLayout {
        return requireView().findViewById(R.id.swipeToLoadLayout)
    }

    override fun getSwipeTarget(): LoadMoreRecyclerView {
        return requireView().findViewById(R.id.swipe_target)
    }

    override fun getAdapter(): MessageListAdapter {
        // Each call builds a new adapter; context!! throws if the fragment is detached.
        return MessageListAdapter(context!!)
    }

    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getMU()?.createView(AnkoContext.create(context!!, this))!!
    }

    override fun initView(view: View) {
        getMU()?.initUI(view)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if(!hidden) {
            Log.e("MessageFragment", "onHiddenChanged:2 ")
            getMU()?.initMessageList()
        }
    }

    override fun getDefaultEmptyHelper(): EmptyHelper? {
        // Login state picks both the tip text and the icon: logged-in users see an empty-list
        // notice, logged-out users see a prompt to sign in.
        val emptyTips: String = if(SysCache.getInstance(context).isLogged){
            "暂无消息"
        }else{
            "立即登录可同步最新消息"
        }
        val emptyIcon: Int = if(SysCache.getInstance(context).isLogged){
            R.drawable.img_kong
        }else{
            R.drawable.no_login_message_bg
        }
        // 0: default empty view, 2: re-login view
        val errorView = getDefaultEmptyView(if(SysCache.getInstance(context).isLogged) 0 else 2,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the empty view calls getMessageList on the UI to request the list
                    // again.
                    getMU()?.getMessageList()
                }
            })?.setTipsText(emptyTips)?.setTipsLocalIcon(emptyIcon)?.setReLoginText("去登录")

        val targetLayout = requireView().findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout)
        // Returns null when the swipe layout isn't in the view, so no empty handling is set up.
        return if (null == targetLayout) null else
            EmptyHelper(targetLayout,
                errorView as View, getMU()?.getDisplayHandler() as DisplayHandler
            )
    }

    override fun showLoadingLayout() {

    }

     /**
      * The error message is ignored; the UI's failure handler decides what to show.
      */
     override fun showErrorLayout(errorMsg: String?) {
         getMU()?.getMessageFailure()
    }

    override fun showSuccessLayout() {
    }

}
