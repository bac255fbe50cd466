/*
 * Builds the message detail screen by inflating activity_message_detail into the Anko context and
 * filling it from the owning activity's intent. In createYjpView the order matters: initIntent
 * copies title, time and HTML content into the fields, and initUI then writes those fields into
 * the TextViews. If initUI ran first, the views would show empty text.
 */
package com.teldalia.easydealer.message.view

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.message.vm.MessageViewModel
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class MessageDetailActivityUI : BaseAnkoComponentUI<MessageViewModel, MessageDetailActivity>(){

    /**
     * These fields start as "", so any missing extra shows as blank text.
     */
    var msgTtitle: String = "";
    var msgTime: String = "";
    var richContent: String = "";

    override fun createYjpView(ui: AnkoContext<MessageDetailActivity>): View {
        val manager: ViewManager = ui
        // With theme 0, no themed context wrapper is added; the inflater comes from the Anko
        // context's own context.
        val inflater = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without a parent and then attached through AnkoInternals.addView.
        val view = inflater.inflate(R.layout.activity_message_detail, null)
        AnkoInternals.addView(manager, view)

        // Must run after addView: initUI looks views up through the activity, so the layout has to
        // be attached first.
        initIntent()
        initUI()

        return ui.view
    }

    fun initUI(){
        val activity = getOwner()

        //标题
        val tvTitle = activity.findViewById<TextView>(R.id.tv_title)
        tvTitle.apply {
            text = "系统消息"
        }

        //返回键
        (activity.findViewById(R.id.layout_back) as ImageView).let {
            // The back arrow just finishes the owning activity.
            it.setOnClickListener {
                getOwner().finish()
            }
        }

        //消息名称
        (activity.findViewById(R.id.tv_message_detail_title) as TextView).let {
            it.text = msgTtitle
        }

        //消息时间
        (activity.findViewById(R.id.tv_message_detail_time) as TextView).let {
            it.text = msgTime
        }

        //消息详情
        (activity.findViewById(R.id.tv_message_detail_content) as TextView).let {
            // The content is treated as HTML so tags render as styling, and LinkMovementMethod
            // makes any links in it tappable.
            it.text = Html.fromHtml(richContent)
            it.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    override fun initData() {

    }

    fun initIntent(){
        val intent = getOwner().intent
        val bundle = intent.extras
        // With no extras, the fields keep their current values, which are "" on first creation.
        if(bundle != null){
            // getString returns null for an absent key, which the elvis operator turns into "".
            msgTtitle = bundle.getString(MessageDetailActivity.PARAM_MESSAGE_TITLE) ?: ""
            msgTime =bundle.getString(MessageDetailActivity.PARAM_MESSAGE_TIME) ?: ""
            richContent = bundle.getString(MessageDetailActivity.PARAM_MESSAGE_CONTENT) ?: ""
        }
    }

}
