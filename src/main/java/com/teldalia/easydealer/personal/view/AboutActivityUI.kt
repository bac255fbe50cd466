/*
 * Builds the about and settings screen for its owning activity by including a layout, then wiring
 * the title, the back button, the version label and two rows that each open a web view activity.
 * createYjpView calls initIntent before initUI, and both run after the layout is included, so the
 * synthetic widget lookups on owner find their views. logout is a separate entry point that hands
 * control to YUtil.toLogin.
 */
package com.teldalia.easydealer.personal.view

import android.content.Intent
import android.widget.LinearLayout
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.ui.BaseWebViewActivity
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.personal.vm.AboutViewModel
import kotlinx.android.synthetic.main.activity_about_setting.*
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class AboutActivityUI : BaseAnkoComponentUI<AboutViewModel, AboutActivity>() {

    override fun createYjpView(ui: AnkoContext<AboutActivity>) = with(ui) {
        // The layout must be added before initUI reads widgets through owner.
        include<LinearLayout>(R.layout.activity_about_setting)
        initIntent()
        initUI()
        // The root view built here is returned to the activity's setContentView call.
        ui.view
    }

    fun initUI() {
        owner.tv_title.let {
            it.text = "设置"
        }
        owner.layout_back.setOnClickListener {
            owner.finish()
        }
        //设置版本号
        owner.tv_about_setting.text = YUtil.getAppVersionDesc()

        owner.ll_setting_protocol.setOnClickListener {

            // Both rows build the same kind of intent and differ only in the url and title extras.
            val intent = Intent(this@AboutActivityUI.owner, BaseWebViewActivity::class.java)
            intent.putExtra("url", "http://web.release.example/userAgreement/index.html")
            intent.putExtra("title", "用户协议")
            owner.startActivity(intent)
        }
        owner.ll_setting_privacy_protocol.setOnClickListener {
            //隐私协议
            val intent = Intent(owner, BaseWebViewActivity::class.java)
            intent.putExtra("url", "http://web.release.example/app/privacyPolicy.html")
            intent.putExtra("title", "隐私协议")
            owner.startActivity(intent)

        }

    }

    override fun initData() {

    }

    fun initIntent() {

    }
    /**
     * 退出登录
     */
    fun logout() {
        YUtil.toLogin()
    }
}
