/*
 * Builds and owns an AgentWeb page inside a parent view that the subclass supplies, assembling it
 * from overridable hook methods that default to null or to library defaults. init stores the
 * Activity and builds at once, so getAgentWeb returns null until init has run, and building also
 * loads the page from getUrl right away. Main-frame load failures show the base_network layout and
 * are also reported through ErrorUploadManager. onDestroy passes the destroy event to the web
 * lifecycle once the page has been built.
 */
package com.mirito.easydealer.base.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.mirito.easydealer.base.R;

public abstract class AgentWebManager {

    public AgentWeb mAgentWeb;
    public Activity mActivity;
    /**
     * Created lazily by getErrorLayoutEntity; the builder chain below passes the error layout and
     * reload ids itself and does not read this entity.
     */
    public ErrorLayoutEntity mErrorLayoutEntity;
    public AgentWebUIControllerImplBase mAgentWebUIController;
    public MiddlewareWebChromeBase mMiddleWareWebChrome;
    public MiddlewareWebClientBase mMiddleWareWebClient;

    /**
     * mActivity must be set before buildAgentWeb, because AgentWeb.with reads it.
     */
    public void init(Activity activity) {
        mActivity = activity;
        buildAgentWeb();
    }

    /**
     * Each hook is called once per build, in chain order; the two middleware getters also store
     * the new instances in fields as a side effect. The -1, -1 layout params are MATCH_PARENT for
     * width and height, so the page fills its parent.
     */
    protected void buildAgentWeb() {
        mAgentWeb = AgentWeb.with(mActivity)//传入Activity
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(-1, -1))//传入AgentWeb的父控件 ，如果父控件为RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator(getIndicatorColor(),getIndicatorHeight())// 使用默认进度条 - 是否使用默认进度条,颜色,高度px
                .setWebChromeClient(getWebChromeClient()) // 设置WebChromeClient对象
                .setWebViewClient(getWebViewClient()) // 设置WebViewClient对象
                .setWebView(getWebView())//替换AgentWeb 默认的 WebView
                .setPermissionInterceptor(getPermissionInterceptor()) // 权限拦截
                .setWebLayout(getWebLayout())  //WebLayout
                .setAgentWebUIController(getAgentWebUIController()) //自定义UI
                .interceptUnkownUrl()  //拦截找不到相关页面的Url
                .setOpenOtherPageWays(getOpenOtherAppWay()) //打开其他页面时，弹窗质询用户前往其他应用
                .useMiddlewareWebChrome(getMiddleWareWebChrome())//设置WebChromeClient中间件，支持多个WebChromeClient
                .useMiddlewareWebClient(getMiddleWareWebClient())//设置WebViewClient中间件，支持多个WebViewClient
                .setAgentWebWebSettings(getAgentWebSettings())
                .setMainFrameErrorView(R.layout.base_network, R.id.ll_network)//参数1是错误显示的布局，参数2点击刷新控件ID
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式 security checker
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings.
                .go(getUrl()); //WebView载入该url地址的页面并显示。
    }

    /**
     * Creates the entity on first call, then returns the same instance every time.
     */
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        if (mErrorLayoutEntity == null) {
            mErrorLayoutEntity = new ErrorLayoutEntity();
        }
        return mErrorLayoutEntity;
    }

    protected AgentWeb getAgentWeb() {
        return mAgentWeb;
    }


    /**
     * The null check lets this run safely when init was never called.
     */
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    /**
     * The layout defaults to base_network, and reloadId stays 0 until setReloadId is called.
     */
    protected static class ErrorLayoutEntity {
        private int layoutRes = R.layout.base_network;
        private int reloadId;

        public ErrorLayoutEntity() {
        }

        public void setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void setReloadId(int reloadId) {
            this.reloadId = reloadId;
        }


    }

    /**
     * Required: the container the web view is added to, filling it at match-parent size.
     */
    protected abstract ViewGroup getAgentWebParent();

    protected int getIndicatorColor() {
        return Color.parseColor("#ff2f80fb");
    }

    protected int getIndicatorHeight() {
        return 2;
    }

    protected WebView getWebView() {
        return null;
    }


    /**
     * Returns the library's shared settings instance unless a subclass overrides this.
     */
    public IAgentWebSettings getAgentWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    protected IWebLayout getWebLayout() {
        return null;
    }

    /**
     * Each call creates a new controller. On a main-frame error it first runs the base handling,
     * then uploads a warning whose lines are the code, description and URL, for example
     * "errorCode=-2", then the description, then the failing URL.
     */
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return new AgentWebUIControllerImplBase() {
            @Override
            public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
                super.onMainFrameError(view, errorCode, description, failingUrl);
                ErrorUploadManager.uploadInterfaceWebWARN("errorCode=" + errorCode + "\ndescription=" + description + "\nfailingUrl=" + failingUrl);
            }
        };
    }

    public DefaultWebClient.OpenOtherPageWays getOpenOtherAppWay() {
        return null;
    }

    /**
     * Stores the new middleware in the field and returns that same object, so subclasses can reach
     * the instance used by the build; the anonymous subclass adds no behaviour.
     */
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        return mMiddleWareWebChrome = new MiddlewareWebChromeBase() {
        };
    }


    protected MiddlewareWebClientBase getMiddleWareWebClient() {
        return mMiddleWareWebClient = new MiddlewareWebClientBase() {
        };
    }

    protected void setTitle(WebView view, String title) {

    }

    /**
     * Passed to go() at the end of buildAgentWeb, so subclasses override this to choose the page
     * that loads on init.
     */
    protected String getUrl() {
        return null;
    }

    protected WebViewClient getWebViewClient() {
        return null;
    }

    protected WebChromeClient getWebChromeClient() {
        return null;
    }


    protected DownloadListener getDownloadListener() {
        return null;

    }


}
