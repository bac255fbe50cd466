/*
 * 消息的ViewModel, with one LiveData field per request. getMessageList and readMessage each pass a
 * repository call and their target field to launchVmRequest. Observers watch message for list
 * results and readMessageResult for read results, each wrapped in VmState. Repeated calls feed the
 * same field.
 */
package com.teldalia.easydealer.message.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.message.bean.request.MessageListRequest
import com.teldalia.easydealer.message.bean.request.ReadMessageRequest
import com.teldalia.easydealer.message.bean.result.MessageData
import com.teldalia.easydealer.message.repository.MessageRepository

/**
 * @Describe 消息ViewModel
 */
class MessageViewModel : BaseViewModel<MessageRepository>() {

    // 消息列表返回
    val message: MutableLiveData<VmState<List<MessageData>>> = MutableLiveData()
    // 消息已读返回
    val readMessageResult: MutableLiveData<VmState<Any>> = MutableLiveData()

    // 获取消息列表
    fun getMessageList(messageListRequest: MessageListRequest) {
        // The repository call is passed as a lambda, so it runs inside launchVmRequest and not
        // when this line runs.
        launchVmRequest({ repository.getMessageList(messageListRequest) }, message)
    }

    // 消息已读
    fun readMessage(readMessageRequest: ReadMessageRequest) {
        launchVmRequest({ repository.readMessage(readMessageRequest) }, readMessageResult)
    }
}
