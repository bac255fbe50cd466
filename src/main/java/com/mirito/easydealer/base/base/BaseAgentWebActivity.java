/*
 * Subclasses supply the parent view and the URL. An anonymous AgentWebManager forwards its three
 * hooks back to this activity, and after init the AgentWeb it built is copied into mAgentWeb.
 * onDestroy hands teardown to the manager before the activity's own.
 */
package com.mirito.easydealer.base.base;

import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.mirito.core.basic.base.BaseActivity;
import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.easydealer.base.manager.AgentWebManager;

/**
 * A web page activity: initDatas builds the AgentWeb (AgentWebManager) in getAgentWebParent and
 * loads getUrl; the page's title events go to getMiddleWareWebChrome.
 */
public abstract class BaseAgentWebActivity<VH extends BasicViewHolder> extends BaseActivity<VH> {
    protected AgentWeb mAgentWeb;
    protected MiddlewareWebChromeBase mMiddleWareWebChrome;
    private AgentWebManager mAgentWebManager;

    @Override
    protected void initDatas() {
        mAgentWebManager = new AgentWebManager() {
            @Override
            protected ViewGroup getAgentWebParent() {
                return BaseAgentWebActivity.this.getAgentWebParent();
            }

            @Override
            protected String getUrl() {
                return BaseAgentWebActivity.this.getUrl();
            }

            @Override
            protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
                // The assignment keeps mMiddleWareWebChrome pointing at whatever a subclass
                // override returns, not only the default instance.
                return mMiddleWareWebChrome = BaseAgentWebActivity.this.getMiddleWareWebChrome();
            }
        };
        mAgentWebManager.init(this);
        // Copies the reference once, so this field does not follow later changes to the manager's
        // field.
        mAgentWeb = mAgentWebManager.mAgentWeb;
    }

    protected abstract ViewGroup getAgentWebParent();

    protected abstract String getUrl();

    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        return mMiddleWareWebChrome = new MiddlewareWebChromeBase();
    }

    @Override
    protected void onDestroy() {
        // The manager is null if initDatas never ran; super.onDestroy runs last.
        if (mAgentWebManager != null) mAgentWebManager.onDestroy();
        super.onDestroy();
    }
}
