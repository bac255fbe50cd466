/*
 * Shows the result of the app's startup checks as a list of AppCheckModel rows, each marked passed
 * or failed. setData fills the list and stores a Consumer<Integer> that the buttons feed: 1 for
 * reset or retry, 0 for skip. A failed row's warning icon opens CheckRiskDialog with the matching
 * request log from DevelopMode. The close icon finishes the Activity and clears stored login data.
 * setBtState relabels the reset button and can replace its action. setData relies on the list and
 * adapter built in initAdapter.
 */
package com.mirito.easydealer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.component.developmode.config.model.LogModel;
import com.mirito.core.basic.adapter.CommonAdapter;
import com.mirito.core.basic.base.BaseLinearLayout;
import com.mirito.core.basic.util.RecyclerDividerUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.core.basic.widget.YJPTextView;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.manager.BaseEnumManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.dialog.CheckRiskDialog;
import com.mirito.easydealer.model.AppCheckModel;
import com.mirito.easydealer.view.vh.AppCheckRiskTypeErrorVH;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppCheckRiskTypeErrorView extends BaseLinearLayout<AppCheckRiskTypeErrorVH> {

    /**
     * Backing list shared with mAdapter; setData changes it in place and then notifies the
     * adapter.
     */
    private List<AppCheckModel> mCheckModels;
    private CommonAdapter<AppCheckModel> mAdapter;
    /**
     * Set by setData; receives 1 to retry or reset and 0 to skip.
     */
    private Consumer<Integer> mIntegerConsumer;

    public AppCheckRiskTypeErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initEvents() {
        mVH.tv_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emits 1 to the consumer on the click thread.
                Observable.just(1).subscribe(mIntegerConsumer);
            }
        });

        mVH.tv_skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳过进入
                Observable.just(0).subscribe(mIntegerConsumer);
            }
        });

        mVH.iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is an Activity; login data is cleared in both
                // cases.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                loginFail();
            }
        });
    }

    /**
     * Marks the user as logged out: the login flag becomes false, both tokens null, and the token
     * lifetime and expiry become 0.
     */
    private void loginFail() {
        AppConfig.getInstance().putBoolean(AppConfig.CacheName.isLogin.name, false);
        AppConfig.getInstance().putString(AppConfig.CacheName.refreshToken.name, null);
        AppConfig.getInstance().putString(AppConfig.CacheName.token_全局.name, null);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_时效.name, 0);
        AppConfig.getInstance().putLong(AppConfig.CacheName.token_过期时间.name, 0);
    }

    /**
     * true sets the re-login label and installs l if given; with l null, the previous listener
     * stays. false sets the retry label and always reinstalls a listener that emits 1.
     */
    public void setBtState(boolean refreshToken_error_type, OnClickListener l) {
        if (refreshToken_error_type) {
            //重新登录

            mVH.tv_reset.setText("重新登陆");
            if (l != null)
                mVH.tv_reset.setOnClickListener(l);
        } else {
            //重试接口
            mVH.tv_reset.setText("重试接口");
            mVH.tv_reset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Observable.just(1).subscribe(mIntegerConsumer);
                }
            });
        }
        // The tips view can be absent from the layout; then only the button is updated.
        if (mVH.refreshToken_error_tips == null) {
            return;
        }
        if (refreshToken_error_type) {
            mVH.refreshToken_error_tips.setVisibility(VISIBLE);
        } else {
            mVH.refreshToken_error_tips.setVisibility(GONE);
        }
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        mCheckModels = new ArrayList<>();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider1px(mContext));
        mAdapter = new CommonAdapter<AppCheckModel>(R.layout.entrance_view_app_check_risk_error_item, mCheckModels) {
            @Override
            protected void convert(final BaseViewHolder holder, final AppCheckModel item) {
                YJPTextView textView = holder.getView(R.id.tv_title);
                textView.setText(item.getTitle());
                // 状态 2 表示检测通过
                textView.selectedState(item.getState() != 2);

                ImageView iv_ok = holder.getView(R.id.iv_ok);
                ImageView iv_no = holder.getView(R.id.iv_no);
                ImageView iv_warning = holder.getView(R.id.iv_warning);
                // All three icons are hidden first because holders are recycled and would keep a
                // previous row's icons.
                iv_ok.setVisibility(GONE);
                iv_no.setVisibility(GONE);
                iv_warning.setVisibility(GONE);
                // A failed row shows both the failure and warning icons; a passed row shows only
                // the ok icon.
                if (item.getState() != 2) {
                    iv_no.setVisibility(VISIBLE);
                    iv_warning.setVisibility(VISIBLE);
                } else {
                    iv_ok.setVisibility(VISIBLE);
                }
                iv_warning.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the check type to the api name of its request; a type outside these
                        // four leaves apiName null.
                        String apiName = null;
                        if (item.getType() == BaseEnumManager.AppCheckType.用户信息.type) {
                            apiName = ApiConstants.MMS.用户信息.apiName;
                        } else if (item.getType() == BaseEnumManager.AppCheckType.用户权限.type) {
                            apiName = ApiConstants.MMS.用户权限.apiName;
                        } else if (item.getType() == BaseEnumManager.AppCheckType.版本检测.type) {
                            apiName = ApiConstants.MMS.版本升级.apiName;
                        } else if (item.getType() == BaseEnumManager.AppCheckType.基础配置.type) {
                            apiName = ApiConstants.MMS.取业务基地址配置.apiName;
                        }
                        List<LogModel> logs;
                        // Copies the log list while holding the DevelopMode instance's lock, then
                        // searches the copy outside it.
                        synchronized (DevelopMode.getInstance()) {
                            logs = new ArrayList<>(DevelopMode.getInstance().getLogModels());
                        }
                        for (LogModel logModel : logs) {
                            // Picks the first log whose URL ends with the api name; if none match,
                            // the click does nothing. The URL is replaced with the short api name
                            // on the shared LogModel before the dialog shows it.
                            if (logModel.getUrl().endsWith(Utils.noNull(apiName))) {
                                logModel.setUrl(apiName);
                                new CheckRiskDialog(mContext).setData(logModel).show();
                                return;
                            }
                        }
                    }
                });
            }
        };

        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * Replaces the rows with the map's values in its iteration order and stores the consumer used
     * by the buttons.
     */
    public void setData(Map<Integer, AppCheckModel> map, Consumer<Integer> integerConsumer) {
        //刷新界面数据
        mCheckModels.clear();
        mIntegerConsumer = integerConsumer;

        for (AppCheckModel model : map.values()) {
            mCheckModels.add(model);
        }

        // Skip is offered only when user permission, user info and base config all passed (state
        // 2); the version check is not required. The map must hold all three keys.
        if (map.get(BaseEnumManager.AppCheckType.用户权限.type).getState() == 2 &&
                map.get(BaseEnumManager.AppCheckType.用户信息.type).getState() == 2 &&
                map.get(BaseEnumManager.AppCheckType.基础配置.type).getState() == 2) {
            // v_space is shown and hidden together with tv_skip.
            mVH.tv_skip.setVisibility(VISIBLE);
            mVH.v_space.setVisibility(VISIBLE);
        } else {
            mVH.tv_skip.setVisibility(GONE);
            mVH.v_space.setVisibility(GONE);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_view_app_check_risk_error;
    }

}
