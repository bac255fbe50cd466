/*
 * Hosts the message detail screen, handing layout creation to MessageDetailActivityUI. Its
 * constants name the intent extras that the UI reads.
 */
package com.teldalia.easydealer.message.view

import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.message.vm.MessageViewModel
import org.jetbrains.anko.setContentView

class MessageDetailActivity : BaseActivity<MessageViewModel,MessageDetailActivityUI>(){

    /**
     * Whoever starts this activity must put String extras under these keys;
     * MessageDetailActivityUI.initIntent reads them.
     */
    companion object {
        const val PARAM_MESSAGE_TITLE = "msg_title"
        const val PARAM_MESSAGE_TIME = "msg_time"
        const val PARAM_MESSAGE_CONTENT = "msg_content"
    }

    override fun onCreateLayout() {
        getMU()?.setContentView(this)
    }

    /**
     * The state-layout hooks do nothing here.
     */
    override fun showErrorLayout(errorMsg: String) {

    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

}
