/*
 * Shows an app-update prompt with the new version and its upgrade notes. When the button is
 * pressed it downloads the APK, then hands the file to the holder's installer. setData must run
 * before the button is used, because the download reads the URL and version from the stored
 * RSAppInfo and the close icon emits to the stored Consumer. The button's label doubles as state:
 * after a download finishes it reads FLAG, and a later press installs the saved file instead of
 * downloading again. Progress and error updates are posted to the UI thread only when mContext is
 * an Activity.
 */
package com.mirito.easydealer.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.mirito.core.basic.base.BaseLinearLayout;
import com.mirito.core.basic.call.Callback;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.bean.result.RSAppInfo;
import com.mirito.easydealer.base.dialog.HintDialog;
import com.mirito.easydealer.view.vh.AppCheckRiskTypeUpdateAppVH;
import com.mirito.network.request.IRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class AppCheckRiskTypeUpdateAppView extends BaseLinearLayout<AppCheckRiskTypeUpdateAppVH> {
    private RSAppInfo mUpdateInfo;
    /**
     * Label put on the button once a download finishes; the click handler compares the button text
     * against it to choose install over download.
     */
    private final String FLAG = "立即安装";
    /**
     * Path reported by onFinish; null until a download has completed.
     */
    private String mApkFile;

    public AppCheckRiskTypeUpdateAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        this.mVH.btn_update_app.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by text, so any other label, including the retry label set
                // after an error, starts a new download.
                if (FLAG.equals(mVH.btn_update_app.getText().toString())) {
                    mVH.doInstallApk(mApkFile);
                } else {
                    // Clearing and disabling the button keeps a second request from starting
                    // mid-download; only the error and finish callbacks enable it again.
                    mVH.btn_update_app.setText("");
                    mVH.btn_update_app.setSelected(false);
                    mVH.btn_update_app.setEnabled(false);
                    mVH.pb_progress.setVisibility(VISIBLE);
                    mVH.tv_progress_bar.setVisibility(VISIBLE);
                    doDownloadApk();
                }
            }
        });
        this.mVH.iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emits true synchronously to the consumer handed to setData.
                Observable.just(true).subscribe(AppCheckRiskTypeUpdateAppView.this.mBooleanConsumer);
            }
        });
    }

    /**
     * Receives true when the close icon is tapped; assigned in setData.
     */
    private Consumer<Boolean> mBooleanConsumer;

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_view_app_check_risk_update_app;
    }

    public void setData(RSAppInfo rsAppInfo, Consumer<Boolean> booleansubscribe) {
        this.mUpdateInfo = rsAppInfo;
        // For version 2.1 the heading reads 新版本V2.1更新内容.
        this.mVH.tv_new_update_version.setText(String.format("新版本V%s更新内容", rsAppInfo.getVersion()));
        this.mVH.tv_update_msg.setText(rsAppInfo.getUpgradePrompt());
        // The close icon is only made visible here, for optional upgrades; for mandatory ones this
        // method leaves its visibility as the layout sets it.
        if (!rsAppInfo.isMustUpgrade()) {
            this.mVH.iv_close.setVisibility(VISIBLE);
        }
        this.mBooleanConsumer = booleansubscribe;
    }

    private void doDownloadApk() {
        // The saved file name is built from the version, e.g. version 2.1 gives easysale2.1.apk.
        IRequest.download(mContext, mUpdateInfo.getDownloadUrl()).
                fileName("easysale" + mUpdateInfo.getVersion() + ".apk")
                .execute(new DownloadListener() {
                    @Override
                    public void onDownloadError(int i, Exception e) {
                        mVH.tv_progress_bar.setText("更新失败");
                        // Turns the button into a retry action and shows a non-cancelable dialog
                        // whose message depends on whether the SD card is available.
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVH.btn_update_app.setText("重新下载");
                                    mVH.btn_update_app.setSelected(true);
                                    mVH.btn_update_app.setEnabled(true);
                                    new HintDialog.Builder(mContext)
                                            .content(!AlbumUtils.sdCardIsAvailable() ? "您好，由于示例应用未获得SDCard的读写授权，无法将新安装包下载到本地，请通过系统设置中权限管理重新为示例应用授予SDCard读写权限！" : "您好，因网络不稳定导致下载失败！请重新下载！")
                                            .okContent("重新下载")
                                            .cancleContent("取消")
                                            .isCancelable(false)
                                            .callback(new Callback() {
                                                @Override
                                                public void ok(Object data) {
                                                    // Retrying clicks the button again; its text is now
                                                    // the retry label, not FLAG, so the click handler
                                                    // starts a fresh download.
                                                    mVH.btn_update_app.performClick();
                                                }
                                            })
                                            .build();
                                }
                            });
                        }
                    }

                    @Override
                    public void onStart(int i, boolean b, long l, Headers headers, long l1) {

                    }

                    @Override
                    public void onProgress(int i, final int progress, long l, long l1) {

                        // progress is final so the posted Runnable can read it; e.g. 42 shows
                        // 更新42% and moves the bar to 42.
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVH.tv_progress_bar.setText(progress + "%");
                                    mVH.tv_progress_bar.setText("更新" + progress + "%");
                                    mVH.pb_progress.setProgress(progress);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        // Setting FLAG switches the button to install mode, and the path is kept
                        // so a later press can install without downloading again.
                        mVH.btn_update_app.setText(FLAG);
                        mVH.btn_update_app.setEnabled(true);
                        mApkFile = filePath;
                        mVH.doInstallApk(filePath);
                    }

                    @Override
                    public void onCancel(int i) {

                    }
                });
    }

}
