/*
 * Downloads a Tinker hot-fix patch and hands it to TinkerInstaller for loading. downloadPatch
 * fetches the file at the result's download URL through IRequest and logs progress. On finish it
 * passes the saved path to onReceiveUpgradePatch, using the application context from AppManager.
 * When the result's strategy is the forced-popup repair strategy, it also registers a load-state
 * listener with TinkerManager. After a successful load, that listener builds a non-cancelable
 * single-button dialog whose confirmation kills the current process.
 */
package com.mirito.easydealer.base.manager;

import android.content.Context;
import android.util.Log;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.mirito.core.basic.call.Callback;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.bean.result.RSTinkerHotfix;
import com.mirito.easydealer.base.dialog.HintDialog;
import com.mirito.network.request.IRequest;
import com.teldalia.lib.hotfix.ITinkerLoadState;
import com.teldalia.lib.hotfix.util.TinkerManager;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * 描述：腾讯热修复管理
 */

public class TinkerHotfixManager  implements Serializable {

    /**
     * Set by the constructor and used for the download request, the app name string and the
     * dialog.
     */
    private Context mContext;
    public TinkerHotfixManager(Context context){
        this.mContext=context;
    }
    public void checkHotfix() {
    }
    private void downloadPatch(final RSTinkerHotfix result) {
        IRequest.download(mContext, result.getDownloadUrl())
                .execute(new DownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        // progress is a percentage from 0 to 100; dividing by 100.0 turns 45 into
                        // 0.45, which the percent formatter prints as 45%.
                        Log.e("@@@", "download patch:" + NumberFormat.getPercentInstance().format(progress / 100.0));
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        Log.e("@@@", "开始热修加载补丁");
                        TinkerInstaller.onReceiveUpgradePatch(AppManager.getInstance().getContext(), filePath);
                        // Any other strategy installs the patch without prompting the user.
                        if (result.getStrategy() == BaseEnumManager.RepairStrategy.强制弹窗修复.strategy) {
                            TinkerManager.setTinkerLoadState(new ITinkerLoadState() {
                                @Override
                                public void onLoadState(boolean tinkerLoadState) {
                                    // A false load state builds no dialog, so the restart prompt
                                    // follows only a successful patch load.
                                    if (tinkerLoadState) {
                                        new HintDialog.Builder( mContext)
                                                .content(mContext.getString(R.string.app_name) + "检测到更新，需要退出后重新启动，请点击确认后重新启动" + mContext.getString(R.string.app_name) + "以便完成更新。")
                                                .isCancelable(false)
                                                .isSingle(true)
                                                .callback(new Callback() {
                                                    @Override
                                                    public void ok(Object positiveObject) {
                                                        android.os.Process.killProcess(android.os.Process.myPid());
                                                    }
                                                })
                                                .build();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {

                    }

                    @Override
                    public void onCancel(int what) {

                    }
                });
    }
}
