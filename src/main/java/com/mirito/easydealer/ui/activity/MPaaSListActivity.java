/*
 * Shows the server's list of mini-programs with the version installed on the device, and offers
 * per-item and bulk updates through MPaaSManager. onReload loads the list, replacing mData and
 * refreshing the adapter; each row compares its installed version with the platform version to
 * decide whether to offer an update. The debug scan entries and the update-all button appear only
 * in development and test environments, or when DevelopMode already has a listener. Switching the
 * environment from the title clears the cached business address list, logs out and closes the
 * screen.
 */
package com.mirito.easydealer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mirito.component.developmode.config.DevelopMode;
import com.mirito.component.developmode.config.OnSystemApiSwitchListener;
import com.mirito.component.developmode.config.model.SystemApiModel;
import com.mirito.core.basic.adapter.CommonAdapter;
import com.mirito.core.basic.base.BaseListActivity;
import com.mirito.core.basic.bean.result.RSBaseList;
import com.mirito.core.basic.delegate.BaseActivityDelegate;
import com.mirito.core.basic.util.RecyclerDividerUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.param.RequestListBaseDTO;
import com.mirito.easydealer.base.constant.ApiConstants;
import com.mirito.easydealer.base.constant.SystemApi;
import com.mirito.easydealer.base.delegate.BaseActivityDelegateImpl;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.manager.MPaaSManager;
import com.mirito.easydealer.base.mpaas.mPaaSBundle;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.easydealer.bean.result.RSMaxReleaseByDict;
import com.mirito.easydealer.ui.vh.MPaaSListVH;
import com.mirito.network.AbstractResponse;
import com.mirito.network.model.ResponseModel;
import com.mirito.network.request.IRequest;

import io.reactivex.functions.Consumer;

/**
 * 小程序列表页面
 */

public class MPaaSListActivity extends BaseListActivity<MPaaSListVH, RSMaxReleaseByDict> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }


    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_mpaas_list;
    }

    @Override
    protected void initDatas() {
        setTitle("小程序");
        // The first load goes through onReload; since the list is empty at that point, it uses
        // loading mode 1.
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.rl_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the debug scanner with app source "oa"; the second entry also sets pageOld
                // "/pages/main/index" to open that page.
                MPaaSManager.getInstance().getImPaaS().debugScan(mContext,
                        new mPaaSBundle.Builder(mContext).queryAppSource("oa").build());
            }
        });
        mVH.rl_scan_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPaaSManager.getInstance().getImPaaS().debugScan(mContext,
                        new mPaaSBundle.Builder(mContext).queryAppSource("oa").pageOld("/pages/main/index").build());
            }
        });

        /**
         * 切换线上包，隐藏小程序入口
         */
        if (SystemApi.SystemType == SystemApi.ApiSystemType.开发.type ||
                SystemApi.SystemType == SystemApi.ApiSystemType.测试预发布.type ||
                SystemApi.SystemType == SystemApi.ApiSystemType.测试.type) {
            mVH.tv_update.setVisibility(View.VISIBLE);
            mVH.rl_scan.setVisibility(View.VISIBLE);
            mVH.rl_scan_main.setVisibility(View.VISIBLE);
        } else {
            // Outside the three listed environments, the entries are shown only if DevelopMode
            // already has a listener; setUpDevelopMode below is where this screen registers one.
            if (DevelopMode.getInstance().getListener() != null) {
                mVH.tv_update.setVisibility(View.VISIBLE);
                mVH.rl_scan.setVisibility(View.VISIBLE);
                mVH.rl_scan_main.setVisibility(View.VISIBLE);
            } else {
                mVH.tv_update.setVisibility(View.GONE);
                mVH.rl_scan.setVisibility(View.GONE);
                mVH.rl_scan_main.setVisibility(View.GONE);
            }

        }
        // Every switch reveals the debug entries and empties the cached business address list.
        // Only a different environment type replaces SystemApi.SystemType, logs out through
        // toLogin(true) and finishes; choosing the current type keeps the screen open.
        DevelopMode.getInstance().setUpDevelopMode(mVH.tv_title, new OnSystemApiSwitchListener() {
            @Override
            public void onSwitch(SystemApiModel model) {
                mVH.tv_update.setVisibility(View.VISIBLE);
                mVH.rl_scan.setVisibility(View.VISIBLE);
                mVH.rl_scan_main.setVisibility(View.VISIBLE);
                AppConfig.getInstance().putString(AppConfig.CacheName.allBusinessApiList_所有的业务地址.name, "");
                if (model.getType() != SystemApi.SystemType) {
                    SystemApi.SystemType = model.getType();
                    //退出登录，切换环境
                    AppManager.getInstance().toLogin(true);
                    finish();
                }
            }
        });

        //全部更新
        mVH.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPaaSManager.getInstance().getImPaaS().updateAllApps(MPaaSListActivity.this, new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // A null or false result counts as failure; the whole list is then redrawn
                        // so every row reads its installed version again.
                        IShowToast(result != null && result ? "更新成功" : "更新失败");
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider1px(mContext));
        // Each row is rebound from scratch: text, colour and both icons are reset to the
        // up-to-date look before the update check, so a recycled row cannot keep the update badges
        // of a previous item.
        mAdapter = new CommonAdapter<RSMaxReleaseByDict>(R.layout.entrance_activity_mpaas_list_item, mData) {
            @Override
            protected void convert(final BaseViewHolder helper, final RSMaxReleaseByDict item) {
                // Installed version, read by applet id; an empty value is shown as "-" and no
                // update is offered.
                final String currentVer = MPaaSManager.getInstance().getImPaaS().getH5AppVersion(item.getAppletId());
                helper.setText(R.id.tv_name, item.getAppletName())
                        .setText(R.id.tv_version, "版本v" + (Utils.isEmpty(currentVer) ? "-" : currentVer));
                final TextView tvUpdate = helper.getView(R.id.tv_update);
                tvUpdate.setText("已是最新版本");
                tvUpdate.setTextColor(ContextCompat.getColor(mContext, R.color.base_text_gray));
                final ImageView ivNew = helper.getView(R.id.iv_new);
                ivNew.setVisibility(View.GONE);
                final ImageView ivFlag = helper.getView(R.id.iv_flag);
                ivFlag.setVisibility(View.GONE);

                //如果小程序的当前版本<平台的最新版本，提供更新按钮
                if (!Utils.isEmpty(currentVer) && MPaaSListVH.versionCompare(currentVer, Utils.noNull(item.getVersion())) < 0) {
                    tvUpdate.setText(String.format("更新至v%s", item.getVersion()));
                    tvUpdate.setTextColor(ContextCompat.getColor(mContext, R.color.base_text_gray));
                    ivNew.setVisibility(View.VISIBLE);
                    ivFlag.setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click repeats the same check with the values captured at bind time;
                        // rows without a pending update ignore clicks.
                        if (!Utils.isEmpty(currentVer) && MPaaSListVH.versionCompare(currentVer, Utils.noNull(item.getVersion())) < 0) {
                            final int clickedPosition = helper.getLayoutPosition();
                            // The catch covers only exceptions thrown while starting the update;
                            // results reported later are handled in the callback.
                            try {
                                //如果小程序的当前版本<平台的最新版本，点击后去更新
                                MPaaSManager.getInstance().getImPaaS().updateApp(MPaaSListActivity.this, item.getAppletId(), new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean result) throws Exception {
                                        IShowToast(result != null && result ? "更新成功" : "更新失败");
                                        // The position is taken when the click happened, not when
                                        // the callback runs.
                                        notifyItemChanged(clickedPosition);
                                    }
                                });
                            } catch (Exception ex) {
                                IShowToast("更新异常");
                            }
                        }
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }


    /**
     * Loads the applet list without a loading dialog. loading decides whether response states
     * drive the state layout: 1 for the first load into an empty list, 3 for a reload while items
     * are already shown.
     */
    private void doLoadAppletsList(final int loading) {
        IRequest.post(this, ApiConstants.MMS.小程序列表.getUrl(),
                new RequestListBaseDTO())
                .execute(new AbstractResponse<RSBaseList<RSMaxReleaseByDict>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSMaxReleaseByDict> account) {
                        if (account.isSuccess()) {
                            // A success with null data, or any failure, shows the empty state and
                            // leaves mData as it was.
                            if (account.getData() != null) {
                                // Replaces the current data.
                                mData.clear();
                                mData.addAll(account.getData());
                                mAdapter.notifyDataSetChanged();
                                for (int index = (mData.size() - 1); index >= 0; index--) {
                                }
                            } else {
                                // 返回的数据为空视为列表为空数据
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        // The base handling runs first; only mode 1 lets setStateLayout change the
                        // page for this response, so a refresh over existing data keeps the list
                        // visible.
                        super.onResponseState(responseModel);
                        if (1 == loading) {
                            setStateLayout(responseModel);
                        }
                    }
                });
    }


    /**
     * 刷新数据
     */
    @Override
    public void onReload() {
        super.onReload();
        // Example: on first open mData is empty, so mode 1 is used; a reload after 5 items have
        // loaded uses mode 3.
        doLoadAppletsList(mData.size() == 0 ? 1 : 3);
    }

}
