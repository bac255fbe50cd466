/*
 * Extends the activity delegate for pages hosting an AgentWeb view, so that the back button steps
 * back through web history before leaving the activity. The query parameters and the AgentWeb
 * instance come in through config and setAgentWeb.
 */
package com.mirito.easydealer.base.delegate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.model.param.WebDataParam;

/**
 * WebViewActivity 代理类（MVP模式的V层代理类）
 */

public class BaseWebViewActivityDelegateImpl extends BaseActivityDelegateImpl {

    protected WebDataParam query_param;
    protected AgentWeb mAgentWeb;

    public void config(WebDataParam query_param) {
        this.query_param = query_param;
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    /**
     * Unlike the base version, this neither calls super nor sets portrait orientation, and it
     * ignores isTopBar, always applying the top-bar styling.
     */
    @Override
    public void onStatusBar(AppCompatActivity activity) {
        mActivity = activity;
        ImmersionBar.with(mActivity)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * super.onConfig is skipped so the base listener, which only calls onBackPressed, is not
     * installed; until setAgentWeb runs, this button also just calls onBackPressed.
     */
    @Override
    public void onConfig(final AppCompatActivity activity) {
        tv_title =  activity.findViewById(R.id.tv_title);
        ll_back =  activity.findViewById(R.id.ll_back);
        if (ll_back != null) {
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 网页可后退时先在网页内后退
                    if (mAgentWeb != null && mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                        mAgentWeb.back();
                    } else {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }
}
