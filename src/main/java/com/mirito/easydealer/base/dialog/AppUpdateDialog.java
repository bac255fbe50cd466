/*
 * Shows an app update prompt, downloads the new APK and hands it to the system package installer.
 * setData must run before the confirm button is pressed, because doDownloadApk reads the download
 * URL and version from the RSAppInfo it stores. The confirm button has two roles, chosen by its
 * label. Before a download it starts doDownloadApk. Once onFinish sets the label to FLAG, it
 * reinstalls the saved mApkFile path. dismiss also calls RequestManager.clearDownloadAll, so
 * closing the dialog clears downloads as well.
 */
package com.mirito.easydealer.base.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.FileProvider;

import com.yanzhenjie.album.util.AlbumUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.mirito.core.basic.base.BaseDialog;
import com.mirito.core.basic.call.Callback;
import com.mirito.core.basic.util.Utils;
import com.mirito.easydealer.base.R;
import com.mirito.easydealer.base.bean.result.RSAppInfo;
import com.mirito.easydealer.base.dialog.vh.AppUpdateVH;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.util.AppConfig;
import com.mirito.network.request.IRequest;
import com.mirito.network.request.RequestManager;

import java.io.File;
import java.io.IOException;

public class AppUpdateDialog extends BaseDialog<AppUpdateVH,String> {
    /**
     * Label that marks a finished download; the confirm click compares the button text with it to
     * choose installing over downloading.
     */
    private final String FLAG="立即安装";
    /**
     * Update details from setData; null until setData runs, and both setData and doDownloadApk
     * dereference it.
     */
    private RSAppInfo mUpdateInfo;

    public AppUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_app_update;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        ((AppUpdateVH) mVH).btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((AppUpdateVH) mVH).btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label equals FLAG only after onFinish, so a click then reopens the installer
                // for the file already on disk instead of downloading again.
                if(FLAG.equals(((AppUpdateVH) mVH).btn_confirm.getText().toString())) {
                    doInstallApk(mApkFile);
                }else {
                    ((AppUpdateVH) mVH).btn_confirm.setText("");
                    ((AppUpdateVH) mVH).btn_confirm.setBackgroundResource(R.drawable.base_app_update_btn_bg);
                    ((AppUpdateVH) mVH).btn_confirm.setEnabled(false);
                    ((AppUpdateVH) mVH).pb_progress.setVisibility(View.VISIBLE);
                    ((AppUpdateVH) mVH).tv_progress_bar.setVisibility(View.VISIBLE);
                    // The button was blanked and disabled just above, so repeated taps cannot
                    // start parallel downloads; onDownloadError and onFinish re-enable it.
                    doDownloadApk();
                }
            }
        });
    }

    @Override
    protected int getWidth() {
        // Four fifths of the cached screen width, using integer math, e.g. 1080 px gives 1080*4/5
        // = 864 px.
        return AppConfig.getInstance().getInt(AppConfig.CacheName.屏幕宽.name) * 4 / 5;
    }

    @Override
    protected int getHeight() {
        // Three fifths of the cached screen height, e.g. 1920 px gives 1920*3/5 = 1152 px.
        return AppConfig.getInstance().getInt(AppConfig.CacheName.屏幕高.name) * 3 / 5;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }


    /**
     * Path of the last finished download, set in onFinish; stays null until then, and the FLAG
     * branch of the confirm click passes it to doInstallApk.
     */
    private String mApkFile;

    private void doDownloadApk() {
        // The file name is built from the version, e.g. version 2.3 gives easysale2.3.apk; the
        // listener below drives the progress views and the button state.
        IRequest.download(mActivity, mUpdateInfo.getDownloadUrl())
                .fileName("easysale"+mUpdateInfo.getVersion() + ".apk").execute(new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            }

            @Override
            public void onDownloadError(int what, final Exception exception) {
                ((AppUpdateVH) mVH).tv_progress_bar.setText("更新失败");
                // Button changes and the retry dialog are made inside runOnUiThread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppUpdateVH) mVH).btn_confirm.setText("重新下载");
                        ((AppUpdateVH) mVH).btn_confirm.setEnabled(true);
                        // The retry prompt cannot be closed with back or an outside touch. Its
                        // text depends on whether external storage is available. Choosing retry
                        // blanks and disables the button again and calls doDownloadApk once more.
                        new HintDialog.Builder(mActivity)
                                .content(!AlbumUtils.sdCardIsAvailable()?"您好，由于易久批云未获得SDCard的读写授权，无法将新安装包下载到本地，请通过系统设置中权限管理重新为易久批云授予SDCard读写权限！":"您好，因网络不稳定导致下载失败！请重新下载！")
                                .okContent("重新下载").cancleContent("取消").isCancelable(false)
                                .callback(new Callback() {
                                    @Override
                                    public void ok(Object obj) {
                                        ((AppUpdateVH) mVH).btn_confirm.setText("");
                                        ((AppUpdateVH) mVH).btn_confirm.setEnabled(false);
                                        doDownloadApk();
                                    }
                                })
                                .build();
                    }
                });
            }

            @Override
            public void onProgress(int what, final int progress, long fileCount, long speed) {
                // progress is an integer percentage that feeds both labels and the bar, e.g. 42
                // shows as 42% on tv_progress and sets the bar to 42.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AppUpdateVH) mVH).tv_progress.setText(progress + "%");
                        ((AppUpdateVH) mVH).tv_progress_bar.setText("更新"+progress + "%");
                        ((AppUpdateVH) mVH).pb_progress.setProgress(progress);
                    }
                });

            }

            @Override
            public void onFinish(int what, String filePath) {
                ((AppUpdateVH) mVH).btn_confirm.setText(FLAG);
                ((AppUpdateVH) mVH).btn_confirm.setEnabled(true);
                // Kept so a later click on the FLAG-labelled button can reopen the installer
                // without another download.
                mApkFile = filePath;
                // The installer opens as soon as the download completes, with no extra tap.
                doInstallApk(filePath);
            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so every way of closing the dialog, including the cancel
        // button, also calls clearDownloadAll.
        RequestManager.getInstance().clearDownloadAll();
    }

    private void doInstallApk(String filePath) {
        File f = new File(filePath);
        // A missing file makes the install a silent no-op.
        if (!f.exists()) {
            return;
        }
        // Sets the file to mode 644, which is owner read/write and read for all, before the
        // installer reads it. If chmod fails, the exception is only printed and the install still
        // proceeds.
        String[] command = { "chmod", "644", filePath };
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            Process process = builder.start();
            // waitFor blocks the calling thread until chmod exits.
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //API 24 起不支持传递 file:// 格式的 Uri，需通过 FileProvider 提供
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the application ID plus .android7.fileprovider. It must match a
            // declared FileProvider, or getUriForFile throws IllegalArgumentException.
            contentUri = FileProvider.getUriForFile(mActivity, AppManager.getInstance().getAPPLICATION_ID()+".android7.fileprovider", f);
            // Grants the installer read access to the content Uri so it can open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.parse("file://" + f.toString());
            // setFlags replaces the NEW_TASK flag set earlier, so on older releases the intent
            // carries only CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
    /**
     * Fills the title and message views and returns this for chaining. Literal backslash-n and
     * backslash-r pairs in the server prompt become real line breaks, e.g. a\nb as typed text
     * shows on two lines. An empty prompt falls back to the default message.
     */
    public AppUpdateDialog setData(RSAppInfo dataVersion){
        this.mUpdateInfo=dataVersion;
        String msg = "发现新版本,建议立即更新使用.";
        if (!Utils.isEmpty(mUpdateInfo.getUpgradePrompt()))
            msg = mUpdateInfo.getUpgradePrompt();
        msg= msg.replace("\\n","\n").replace("\\r","\r");
        ((AppUpdateVH) mVH).tv_message.setText(msg);
        ((AppUpdateVH) mVH).tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        ((AppUpdateVH) mVH).tv_version_Code.setText(mActivity.getString(R.string.app_name)+"v"+mUpdateInfo.getVersion()+"新版本上线");
        // A forced upgrade hides the cancel button and blocks both back and outside-touch
        // dismissal, so the user has no in-dialog way to close it.
        if (mUpdateInfo.isMustUpgrade()){
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            ((AppUpdateVH) mVH).btn_cancel.setVisibility(View.GONE);
        }
        return this;
    }
}
