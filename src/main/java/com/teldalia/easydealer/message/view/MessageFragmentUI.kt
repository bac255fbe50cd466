/*
 * Drives a paged message list with three tabs, pull-to-refresh, load-more, and a tap that marks a
 * message read and then opens a screen for it. initUI builds the tabs, the swipe layout and the
 * list. Selecting a tab writes its type into the shared mRequest, resets pageNum to 1 and fetches.
 * initData observes two view-model streams: list states replace or extend the adapter, and read
 * results update the stored item and route by its notice type. The readMessage field carries the
 * tapped item from the tap to the read result, so a result always applies to the most recent tap.
 */
package com.teldalia.easydealer.message.view

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BasePageAnkoComponentUI
import com.teldalia.easydealer.base.ui.OnItemClickListener
import com.teldalia.easydealer.base.widget.DisplayHandler
import com.teldalia.easydealer.base.widget.LoadMoreRecyclerView
import com.teldalia.easydealer.message.bean.request.MessageListRequest
import com.teldalia.easydealer.message.bean.request.ReadMessageRequest
import com.teldalia.easydealer.message.bean.result.MessageData
import com.teldalia.easydealer.message.bean.ui.MessageUIData
import com.teldalia.easydealer.message.view.adapter.MessageListAdapter
import com.teldalia.easydealer.message.vm.MessageViewModel
import com.teldalia.easydealer.personal.view.WalletActivity
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class MessageFragmentUI :BasePageAnkoComponentUI<MessageViewModel,MessageFragment,MessageListRequest>(),XTabLayout.OnTabSelectedListener{


    /**
     * Set on every tap, including null, before any read request is sent. A second tap before the
     * first result arrives overwrites it, so the first result then updates and routes the second
     * item.
     */
    var readMessage: MessageUIData? = null
    /**
     * Inflates fragment_message through Anko include and returns the context's root view.
     */
    override fun createYjpView(ui: AnkoContext<MessageFragment>): View = with(ui) {
        include<RelativeLayout>(R.layout.fragment_message) {}
        ui.view
    }

    fun initUI(view: View) {

        // Each tab's tag carries the Int message type that onTabSelected casts and copies into
        // mRequest.messageType.
        view.findViewById<XTabLayout>(R.id.message_tab_layout)?.run {
            addTab(newTab().setIcon(R.drawable.message_tab_order).setTag(MessageUIData.MessageType.ORDER.type).setText(MessageUIData.MessageType.ORDER.value))
            addTab(newTab().setIcon(R.drawable.message_tab_money).setTag(MessageUIData.MessageType.MONEY.type).setText(MessageUIData.MessageType.MONEY.value))
            addTab(newTab().setIcon(R.drawable.message_tab_tips).setTag(MessageUIData.MessageType.SYSTEM.type).setText(MessageUIData.MessageType.SYSTEM.value))
            addOnTabSelectedListener(this@MessageFragmentUI)
            getTabAt(0)?.select()
        }


        // This object receives refresh and load-more callbacks. isRefreshing starts false so no
        // spinner shows before the first fetch.
        view.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
            setOnRefreshListener(this@MessageFragmentUI)
            setOnLoadMoreListener(this@MessageFragmentUI)
            isRefreshing = false
        }


        view.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).apply {
            layoutManager = LinearLayoutManager(context)
            // A new adapter is created only when the list has none, so a repeated initUI keeps the
            // existing adapter and its rows.
            adapter = adapter ?: MessageListAdapter(context)
        }

        // Keeps the list from taking focus. setHasFixedSize tells RecyclerView that item changes
        // don't resize the list itself.
        view.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).isFocusableInTouchMode = false
        view.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).isFocusable = false
        view.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).setHasFixedSize(true)

    }

    /**
     * Subscribes to the list and read-result streams with the owner as lifecycle, so updates stop
     * when the owner's lifecycle ends.
     */
    override fun initData() {
        mVM.message.observe(owner as LifecycleOwner, Observer { state ->
            when {
                state is VmState.Loading -> {//显示加载
                    owner.showLoadingDialog()
                }
                state is VmState.Success -> {//显示加载成功
                    val result = state.data
                    owner.view!!.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
                        isRefreshing = false
                        isLoadingMore = false
                        // A result of 10 items keeps load-more on, 7 items turns it off as the
                        // last page, and 0 items leaves it on.
                        isLoadMoreEnabled = result.size == 10||result.isEmpty()
                    }

                    val container = result.map { MessageUIData(it) }
                    val mAdapter = owner.view!!.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter
                    // Page 1 replaces the rows, so an empty first page clears the list. Later
                    // pages append only non-empty results.
                    when(mRequest.pageNum){
                        1->(mAdapter as MessageListAdapter).setData(container)
                        else->{
                            if(container.isNotEmpty()){
                                (mAdapter as MessageListAdapter).addData(container)
                            }

                        }
                    }
                    (mAdapter as MessageListAdapter).setItemClickListener(object :OnItemClickListener<MessageUIData>{
                        // The listener is set again on every success. A tap stores the item and
                        // sends a read request rather than navigating directly.
                        override fun onItemClick(data: MessageUIData, position: Int) {
                            readMessage(data)
                        }

                    })
                    owner.dismissLoadingDialog()
                }
                state is VmState.TokenError -> {//token error
                    owner.reLogin()
                }
                state is VmState.Error -> {//显示加载失败
                    owner.view!!.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).apply {
                        isRefreshing = false
                        isLoadingMore = false
                    }

                    // One specific error string is shown with no toast. The loading dialog is
                    // dismissed in both cases.
                    if (state.error.errorMsg != "100102009") {
                        owner.context!!.showToast(state.error.errorMsg)
                    }
                    owner.dismissLoadingDialog()
                }
            }
        })

        // Handles the result of a read request for the item stored in readMessage.
        mVM.readMessageResult.observe(owner as LifecycleOwner, Observer {
            when {
                it is VmState.Loading -> {//显示加载
                    owner.showLoadingDialog()
                }
                it is VmState.Success -> {//显示加载成功
                    // Sets data.state to 1 on the stored item in place and passes it to
                    // updateOneItem so that row redraws as read.
                    val mAdapter = owner.view!!.findViewById<LoadMoreRecyclerView>(R.id.swipe_target).adapter

                    (mAdapter as MessageListAdapter).updateOneItem(readMessage?.apply { this.data?.state=1})

                    // An unmatched or null noticeType navigates nowhere. Only the loading dialog
                    // is dismissed.
                    when(readMessage?.data?.noticeType){
                        MessageUIData.NoticeTypeType.ORDER.type->{//订单




                            readMessage?.let {
                                // Opens the menu item type named 销售订单详情, with orderId set to the
                                // message's skipBusinessId.
                                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.销售订单详情.type,
                                    map = hashMapOf("orderId" to it.data!!.skipBusinessId))
                            }




                        }
                        MessageUIData.NoticeTypeType.INSTOCK.type->{//入库

                            readMessage?.let {
                                // Inbound and outbound share the entry named 出入库详情. Only the
                                // "type" extra tells them apart, "1" here and "2" below.
                                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.出入库详情.type,
                                    map = hashMapOf("orderId" to it.data!!.skipBusinessId,"type" to "1"))
                           }


                        }
                        MessageUIData.NoticeTypeType.OUTSTOCK.type->{//出库






                            readMessage?.let {
                                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.出入库详情.type,
                                    map = hashMapOf("orderId" to it.data!!.skipBusinessId,"type" to "2"))
                           }



                        }
                        MessageUIData.NoticeTypeType.PROCUREMENT.type->{//补货单

                            readMessage?.let {
                                // Passes "type" "3" along with orderId to the entry named 补货单详情.
                                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.补货单详情.type,
                                    map = hashMapOf("orderId" to it.data!!.skipBusinessId,"type" to "3"))
                           }


                        }
                        MessageUIData.NoticeTypeType.RETURN.type->{//退货单
                            readMessage?.let {
                                // This entry takes its id under the key "returnId" rather than
                                // "orderId".
                                WorkbenchMenuData.MenuItemData.MenuItemType.invokeAction(WorkbenchMenuData.MenuItemData.MenuItemType.退货单详情.type,
                                    map = hashMapOf("returnId" to it.data!!.skipBusinessId))
                            }
                        }
                        MessageUIData.NoticeTypeType.DEPOSIT.type,MessageUIData.NoticeTypeType.ACCOUNT.type->{//收付款

                            // Both notice types open WalletActivity and pass nothing from the
                            // message.
                            owner.startActivity(Intent(owner.activity, WalletActivity::class.java))


                        }
                        MessageUIData.NoticeTypeType.SYSTEM.type->{//系统消息

                            readMessage?.let {

                                // Sends title, createTime and richContent, plus a fixed header
                                // title, as extras for the detail screen.
                                owner.startActivity(Intent(owner.activity, MessageDetailActivity::class.java).apply {
                                    putExtra("msg_title", it.data!!.title)
                                    putExtra("msg_time", it.data!!.createTime)
                                    putExtra("msg_content", it.data!!.richContent)
                                    putExtra("html_title", "\u7cfb\u7edf\u6d88\u606f")
                                })
                            }

                        }
                    }




                    owner.dismissLoadingDialog()
                }
                it is VmState.TokenError -> {//token error
                    owner.reLogin()
                }
                it is VmState.Error -> {//显示加载失败

                    if (it.error.errorMsg != "100102009") {
                        owner.context!!.showToast(it.error.errorMsg)
                    }
                    owner.dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Fetches only on page 1. For example, after paging to page 3 this call does nothing, and the
     * loaded rows stay.
     */
    fun initMessageList() {
        if(mRequest.pageNum==1){
            getMessageList()
        }

    }


    /**
     * Mutates the shared mRequest before sending it. userId becomes "" when the cached userId is
     * null. With no login data, the previous userId is kept.
     */
    fun getMessageList(){
        val loginData = SysCache.getInstance(owner.context).loginData

        loginData?.let {
            mRequest.userId = it.userId?:""
        }
        mVM.getMessageList(mRequest)
    }

    /**
     * The item is stored first so the read-result observer can find it. A null message or null
     * data sends no request.
     */
    fun readMessage(msg: MessageUIData?) {
        readMessage = msg
        msg?.data?.let {
             mVM.readMessage(ReadMessageRequest().apply {
                this.messageId = it.messageId
            })
        }
    }



    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {

    }

    /**
     * Resetting pageNum to 1 makes the next success replace the rows, so switching tabs shows only
     * the new type's list.
     */
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        mRequest.messageType = tab?.tag as Int
        mRequest.pageNum=1
        getMessageList()
    }

    /**
     * Sends the request as it stands. Neither this lambda nor doLoadMore changes pageNum or
     * userId.
     */
    override fun doRequest(): ((mRequest: MessageListRequest) -> Unit)? {
        return {
             mVM.getMessageList(it)
        }
    }

    /**
     * Same call as doRequest. Any pageNum change for the next page must already be in the request
     * passed in.
     */
    override fun doLoadMore(): ((mRequest: MessageListRequest) -> Unit)? {
        return {
             mVM.getMessageList(it)
        }
    }

    fun getDisplayHandler(): DisplayHandler {
        return object : DisplayHandler {
            /**
             * Page 2 returning an empty success gives false, so the rows already loaded stay
             * visible.
             */
            override fun isDisplay(): Boolean {
                // The empty view shows for any error, or for a success with no items on page 1.
                return if(mVM.message.value is VmState.Error){
                    true

                }else mRequest.pageNum==1&&mVM.message.value is VmState.Success&&(mVM.message.value as VmState.Success<List<MessageData>>).data.isEmpty()
            }
        }
    }

    /**
     * Stops both spinners, then lets the owner's empty helper decide what to show. Needs the
     * owner's view to exist.
     */
    fun getMessageFailure() {
        owner.view!!.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isRefreshing = false
        owner.view!!.findViewById<SwipeToLoadLayout>(R.id.swipeToLoadLayout).isLoadingMore = false
        owner.getEmptyHelper()?.handle()
    }

}
