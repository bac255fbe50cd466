/*
 * Supplies the mPaaS H5 container with a custom title bar. The constructor styles the host
 * activity's window, inflates the bar, pads it below the status bar and wires the back area. A
 * back tap asks the top H5 session's page to handle the back through the bridge, or closes the
 * page. The title, background and back-icon visibility are driven by the container through the
 * overridden methods.
 */
package com.mirito.easydealer.mpaas.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.view.AbsTitleView;
import com.alipay.mobile.nebula.view.H5TitleBarFrameLayout;
import com.alipay.mobile.nebula.view.H5TitleView.MenuData;
import com.gyf.immersionbar.ImmersionBar;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mirito.core.basic.util.JsonUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.result.RSUserInfo;
import com.mirito.easydealer.mpaas.MyJSApiPlugin;
import com.mirito.easydealer.mpaas.provider.MPH5OnKeyDownProviderImpl;

import java.util.List;

/**
 * h5标题栏
 */
public class NewH5TitleViewImpl extends AbsTitleView {
    private Context context;
    private H5TitleBarFrameLayout content;
    private TextView tv_title;
    private ImageView iv_back;
    private View options;
    private View v_back;


    /**
     * The context must be an Activity, because it is cast for window styling before any view is
     * inflated.
     */
    public NewH5TitleViewImpl(Context context) {
        this.context = context;
        showWatermarkMpaasView((Activity) context);
        content = (H5TitleBarFrameLayout) LayoutInflater.from(context).inflate(R.layout.h5_new_title_layout, null, false);
        content.getContentBgView().setColor(context.getResources().getColor(R.color.h5_default_titlebar_color));
        content.setTag("h5_titlebar");
        tv_title = (TextView) content.findViewById(R.id.tv_title);
        iv_back = (ImageView) content.findViewById(R.id.iv_back);
        options = content.findViewById(R.id.options);
        v_back = content.findViewById(R.id.v_back);

        // Top padding equal to the status bar height keeps the title row from sitting under the
        // status bar.
        content.setPadding(0, H5StatusBarUtils.getStatusBarHeight(context),0,0);
        v_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //通知前端页面返回
                if (iv_back.getVisibility() == View.VISIBLE) {
                    H5Service h5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
                    H5Session mCurrentSession = h5Service.getTopSession();

                    // 返回键拦截
                    String topUrl = MPH5OnKeyDownProviderImpl.needH5BackListener(mCurrentSession.getTopPage().getUrl());
                    if (!TextUtils.isEmpty(topUrl)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success",true );
                        jsonObject.put("page",topUrl );
                        jsonObject.put("action","interceptBack" );
                        Log.e("pptest", "8");
                        mCurrentSession.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", jsonObject, null);
                        return;
                    }

                    // This branch is reached only when topUrl was empty or null, so the "page"
                    // value sent here carries that empty value. If the URL holds the APP_BACK
                    // marker or the page info holds the literal marker, the web side decides the
                    // back. Otherwise the native page closes.
                    if (Utils.noNull(mCurrentSession.getTopPage().getUrl()).contains(MyJSApiPlugin.APP_BACK) ||
                            Utils.noNull(mCurrentSession.getTopPage().getPageData().getPageInfo()).contains("appId=^version=^")) {
                        //不拦截 返回上个小程序
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("success",true );
                        jsonObject.put("page",topUrl );
                        jsonObject.put("action","interceptBack" );
                        Log.e("pptest", "9");
                        mCurrentSession.getTopPage().getBridge().sendDataWarpToWeb("nativeToTiny", jsonObject, null);
                    } else {
                        //无小程序 直接退出
                        Log.e("pptest", " 2 exitPage");
                        mCurrentSession.getTopPage().exitPage();
                    }
                }
            }
        });
    }

    @Override
    public void setTitleImage(Bitmap bitmap) {

    }

    /**
     * The colour, alpha and background methods all go through the layout's content background
     * view, not the root view's own background.
     */
    @Override
    public int getBackgroundColor() {
        return content.getContentBgView().getColor();
    }

    @Override
    public void setBackgroundAlphaValue(int alpha) {
        content.getContentBgView().setAlpha(alpha);
    }

    @Override
    public void setBackgroundColor(int color) {
        content.getContentBgView().setColor(color);
    }

    @Override
    public String getTitle() {
        return tv_title.getText().toString();
    }

    @Override
    public void setTitle(String title) {
        if (title.contains("http")) {
            return;
        }
        // The cached user JSON is parsed on every call. A non-empty current org name replaces
        // whatever title the page sent, so page titles show only when no org name is cached.
        RSUserInfo userInfo = JsonUtils.object(AppConfig.getInstance().getString(AppConfig.CacheName.OA_USER_DATA.name), RSUserInfo.class);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getCurrentOrgName())) {
            tv_title.setText(userInfo.getCurrentOrgName());
        } else {
            tv_title.setText(title);
        }
    }


    @Override
    public TextView getMainTitleView() {
        return tv_title;
    }

    @Override
    public void setSubTitle(String s) {

    }

    @Override
    public TextView getSubTitleView() {
        return null;
    }

    @Override
    public void setOptionMenu(boolean b, boolean b1, boolean b2, List<MenuData> list) {

    }

    /**
     * Only the background colour is restored here. The title text and button visibility stay as
     * they were.
     */
    @Override
    public void resetTitle() {
        content.getContentBgView().setColor(context.getResources().getColor(R.color.h5_default_titlebar_color));
    }

    @Override
    public View getContentView() {
        return content;
    }

    @Override
    public void showBackButton(boolean b) {
        // GONE removes the icon from layout as well as hiding it, and the back click handler
        // checks exactly this visibility.
        iv_back.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBackHome(boolean b) {

    }

    @Override
    public void showCloseButton(boolean b) {
    }

    @Override
    public void showOptionMenu(boolean isShow) {
        // Only the visibility of the options view is switched. setOptionMenu is empty, so no menu
        // items are ever filled in.
        options.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleLoading(boolean b) {

    }

    @Override
    public View getOptionMenuContainer(int i) {
        return null;
    }

    @Override
    public View getPopAnchor() {
        return null;
    }

    public static void showWatermarkMpaasView(Activity activity) {
        //是否存在水印
        ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // More than two children under android.R.id.content means the styling is skipped. For
        // example, a count of 3 returns, while a count of 2 goes on to restyle.
        int childCount = contentView.getChildCount();
        if (childCount > 2) {
            return;
        }
        activity.getWindow().setBackgroundDrawableResource(R.color.base_common_bg);
        // The status bar gets the primary colour and dark icons. The 0.2 value is ImmersionBar's
        // darkening alpha, used on devices that cannot show dark status-bar icons.
        ImmersionBar.with(activity)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f).
                init();
    }
}
