/*
 * Activity that shows a web page in an AgentWeb view inside the layout's container, driven by a
 * WebDataParam read from the launch extras. That parameter sets the URL, the title, whether the
 * title bar is hidden, landscape orientation and whether long-press selection is allowed. Before
 * content is shown, a token cookie is synced for the URL. The back key walks the web history, or
 * is swallowed entirely when the title bar is hidden.
 */
package com.mirito.easydealer.base.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.base.BaseAgentWebActivity;
import com.mirito.easydealer.base.delegate.BaseWebViewActivityDelegateImpl;
import com.mirito.easydealer.base.model.param.WebDataParam;
import com.mirito.easydealer.base.ui.vh.DefaultWebViewVH;
import com.mirito.easydealer.base.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultWebViewActivity extends BaseAgentWebActivity<DefaultWebViewVH> {
    protected WebDataParam query_param;
    private BaseWebViewActivityDelegateImpl mActivityDelegate;
    public static final String RESULT_DATA = "data";
    public static final String RESULT_WEB_DATA = "web_data";
    public static final String RESULT_WEB_RESULT = "web_result";


    @Override
    protected BaseActivityDelegate initDelegate() {
        mActivityDelegate = new BaseWebViewActivityDelegateImpl();
        return mActivityDelegate;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // The serialized parameter is read first; a JSON string under the other key replaces it.
        query_param = (WebDataParam) bundle.getSerializable(RESULT_WEB_DATA);
        String webUrl = bundle.getString("applets_Intent_flag");
        if (!Utils.isEmpty(webUrl)) {
            try {
                // A fresh WebDataParam is created before parsing, so if the JSON is malformed it
                // still replaces any serialized parameter. Missing keys read as "" or false, so
                // {"title":"A"} gives title A, an empty URL and all flags off.
                query_param = new WebDataParam();
                JSONObject json = new JSONObject(webUrl);
                query_param.setTitle(json.optString("title"));
                query_param.setWebUrl(json.optString("webUrl"));
                query_param.setHideTitle(json.optBoolean("isHideTitle"));
                query_param.setChangeOrientation(json.optBoolean("isChangeOrientation"));
                json.optInt("webSource");
                query_param.setPaste(json.optBoolean("paste"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.default_base_activity_webview;
    }

    @Override
    protected void initDatas() {

        // Hiding the title bar also changes how the back key behaves (see onKeyDown).
        if (query_param.isHideTitle()) {
            mVH.rl_top_view.setVisibility(View.GONE);
        }
        if (query_param.isChangeOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The delegate receives the parameters before the base setup in super.initDatas runs, and
        // receives the AgentWeb instance after it.
        mActivityDelegate.config(query_param);
        super.initDatas();
        mActivityDelegate.setAgentWeb(mAgentWeb);
        if (!Utils.isEmpty(query_param.getTitle())) {
            setTitle(query_param.getTitle());
        }
        // The cookie is set to token= followed by the cached token value, for the page URL.
        AgentWebConfig.syncCookie(query_param.getWebUrl(),
                "token=" + AppConfig.getInstance().getString(AppConfig.CacheName.token_全局.name));
        // With an empty URL the content view is never switched to, so the state layout stays on
        // whatever it showed before.
        if (!Utils.isEmpty(query_param.getWebUrl())) {
            mStateLayoutManager.showContent();
        }
    }

    @Override
    protected void initEvents() {
        if (!query_param.isPaste()) {
            // Consume long clicks so the page content cannot be selected or copied
            mAgentWeb.getWebCreator().getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(android.view.View v) {
                    return true;
                }
            });
        }
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return mVH.ll_container;
    }

    @Override
    protected String getUrl() {
        Log.e("@@@@", String.valueOf(query_param.getWebUrl()));
        return query_param.getWebUrl();
    }

    @Override
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        // The wrapper is stored in mMiddleWareWebChrome as well as returned, and the page's own
        // title replaces the activity title whenever one is received.
        return this.mMiddleWareWebChrome = new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // When the title bar is hidden, back is consumed and does nothing, so the page cannot be
        // left with the back key.
        if (query_param.isHideTitle()) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                doGoBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Decides between stepping back in the web history and closing the activity.
     */
    private void doGoBack() {
        WebBackForwardList mWebBackForwardList = mAgentWeb.getWebCreator().getWebView().copyBackForwardList();
        int currentIndex = mWebBackForwardList.getCurrentIndex();
        // At history index 1, meaning exactly one earlier entry, the activity closes instead of
        // returning to that first page.
        if (currentIndex == 1) {
            finish();
        } else {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.back();
            } else {
                finish();
            }
        }
    }
}
