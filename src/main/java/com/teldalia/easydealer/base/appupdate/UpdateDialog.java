/*
 * Shows an app-update dialog, fetches a new APK and launches the system installer for it. Confirm
 * first creates a CheckInstallApk. If it reports failure, a worker thread downloads the file to
 * saveFileName; if it reports success, installation starts without downloading. The worker thread
 * reports progress, completion or failure by sending message codes to a Handler on the main
 * looper, and only that Handler touches the views. The static isForced flag decides whether the
 * user can dismiss the dialog or back out of it, and the listener learns about cancellation and
 * finished downloads.
 */
package com.teldalia.easydealer.base.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teldalia.easydealer.R;
import com.teldalia.easydealer.base.net.NetworkValidator;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自动更新的Dialog
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * The hosting Activity. It sizes the window, shows toasts and alerts, starts the installer,
     * and is finished after installation.
     */
    private Activity context;

    private TextView tv_message;
    private ImageView btn_cancel;
    private Button btn_confirm;
    private RelativeLayout layout_progress;
    private TextView tv_progress;
    private ProgressBar progressBar;
    private TextView tv_versionCode;

    /**
     * Message codes the download thread sends to the Handler: progress changed, file ready to
     * install, and download failed.
     */
    private final int DOWN_UPDATE = 1;
    private final int DOWN_OVER = 2;
    private final int DOWN_FAIL = 3;

    private String apkUrl, apkMsg;
    /**
     * Static, so every instance shares the latest path. The constructor sets it, the download
     * thread may repoint it to the app's internal files directory, and installApk reads it.
     */
    private static String saveFileName;
    private Thread downLoadThread;
    /**
     * Set on the main thread once installation begins. The read loop checks it before each read
     * and stops without reporting completion.
     */
    private boolean isStop = false;
    /**
     * Last computed percentage. The worker thread writes it and the Handler reads it when a
     * DOWN_UPDATE arrives.
     */
    private int progress = 0;
    private int newVersion;
    //是否强制更新
    public static boolean isForced = true;
    /**
     * Static and true by default. It is read in initViews during construction, so a change after
     * construction does not alter the cancel button, but onKeyDown reads it on every key press.
     */
    private OnUpdateListener onUpdateListener;
    private OnBackKeyClickListener onBackKeyClickListener;
    private int mCurrentVersion = 0;
    private String mCurrentVersionName = "";
    private CheckInstallApk checkInstallApk;

    /**
     * Builds the save path from the new version number, for example version 21 gives
     * "yijingxiao_21.apk" under the configured save path. It must run before init, which reads the
     * message and version fields.
     */
    public UpdateDialog(Activity context, String url, String updateMsg, int newVersion, int currentValue, String currentVersionName, OnUpdateListener listener) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.widget_update_dialog);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.apkUrl = url;
        this.apkMsg = updateMsg;
        this.newVersion = newVersion;
        this.onUpdateListener = listener;
        this.mCurrentVersion = currentValue;
        this.mCurrentVersionName = currentVersionName;
        //设置新版本apk保存路径
        saveFileName = UpdateConfig.Companion.getSavePath() + "yijingxiao_" + newVersion + ".apk";
        init();
    }

    /**
     * 初始化对话框
     */
    public void init() {
        // Window sizing and view lookup must come before any text is set, because the view fields
        // are null until initViews runs.
        windows();
        initViews();
        String message = apkMsg;
        // A null or empty update message falls back to the built-in default text.
        if (message == null || message.equals("")) {
            message = "发现新版本,建议立即更新使用.";

        }

        tv_message.setText(message);
        btn_confirm.setOnClickListener(this);
        // Shows the installed version, for example name "2.1.0" and code 20 give "v2.1.0-20".
        tv_versionCode.setText("v" + mCurrentVersionName + "-" + mCurrentVersion);
    }

    /**
     * Sizes the dialog from the Activity's display metrics rather than the layout.
     */
    private void windows() {
        Activity activity = context;
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);

        int width = metric.widthPixels; // 屏幕宽度
        int height = metric.heightPixels; // 屏幕高度
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math truncates; a 1080x1920 display gives 864 wide by 1152 high, centred.
        lp.width = width * 4 / 5;
        lp.height = height * 3 / 5;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    private void initViews() {
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_cancel = (ImageView) findViewById(com.mirito.dealer.R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // With a forced update the cancel button is hidden, so the only way out is updating or the
        // back-key listener.
        if (isForced) {//是否强制更新，强制更新隐藏取消按钮
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
        tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 监听事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // The cancel id is resolved from a different R class than the confirm id, so both branches
        // depend on those two resource classes matching the inflated layout.
        int id = v.getId();
        if (id == com.mirito.dealer.R.id.btn_cancel) {//取消按钮
            btn_confirm.setEnabled(true);
            progressBar.setProgress(0);
            jumpMain(context);
        } else if (id == R.id.btn_confirm) { //更新
            // Without a network the dialog stays as it is and the user can tap confirm again.
            if (!NetworkValidator.Companion.isAvaliable()) {
                Toast.makeText(context, "网络无连接！", Toast.LENGTH_LONG).show();
            } else {
                // Disabling confirm prevents a second check or download from starting while one is
                // in progress.
                btn_confirm.setEnabled(false);
                btn_confirm.setText("更新中...");
                // The callbacks pick the path. On failure the APK is downloaded on a new thread.
                // On success the file is renamed and DOWN_OVER is sent, which installs the file
                // directly.
                checkInstallApk = new CheckInstallApk(context, apkUrl, newVersion, new CheckInstallApk.OnUpdateListener() {
                    @Override
                    public void onFailed() {
                        downloadApk();
                    }

                    @Override
                    public void onSucess() {
                        renameFile();
                        handler.sendEmptyMessage(DOWN_OVER);
                    }
                });
            }
        }
    }

    /**
     * Each call starts a new thread running the same shared Runnable.
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Null-safe close that logs IOException instead of throwing it, so the finally block can
     * always reach disconnect.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件并显示进度
     */
    private Runnable mdownApkRunnable = new Runnable() {
        // Runs off the main thread and reports only through handler messages, never by touching
        // views directly.
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);

                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                // Asking for the identity encoding stops HttpURLConnection from transparently
                // gzipping the body, so getContentLength matches the bytes actually read.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                // The total length is the denominator of the progress percentage.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                //获取保存路径
                String savePath = UpdateConfig.Companion.getSavePath();

                //如果目录已存在，先删除
                File oldFile = new File(savePath);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
                //保证保存路径存在，创建失败时改存到应用内部目录
                File ApkFile = new File(savePath);
                // If the save directory cannot be created, the shared saveFileName is switched to
                // the app's internal files directory with the same file name pattern.
                if (!ApkFile.exists()) {
                    if (!ApkFile.mkdirs()) {
                        String storage = context.getFilesDir().getPath() + File.separator;
                        saveFileName = storage + "yijingxiao_" + newVersion + ".apk";
                    }
                }
                File file = new File(saveFileName);
                //如果文件存在，删除文件
                if (file.exists()) {
                    file.delete();
                }
                //旧文件删除失败时判断下载失败
                if (file.exists()) {
                    // A stale APK that could not be deleted is reported as a failure, so old bytes
                    // are never appended to or installed.
                    handler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                fos = new FileOutputStream(file);
                int count = 0;
                byte buf[] = new byte[64];
                int readed = 0;
                int lastProgress = 0;
                // The loop ends when read returns -1 (end of stream) or when isStop forces count
                // to 0. Only the first case reports DOWN_OVER.
                do {
                    if (isStop) {
                        count = 0;
                        break;
                    } else {
                        count = is.read(buf);
                        if (-1 != count) {
                            readed += count;
                            // For example, 2,500,000 bytes read out of 5,000,000 gives 50. The
                            // float cast avoids integer division, which would stay at 0 until the
                            // end.
                            progress = (int) (((float) readed / length) * 100);
                            //进度有变化时才刷新界面
                            if (lastProgress < progress) {
                                // Messages are sent only when the whole percentage rises, so the
                                // UI gets about one update per percent rather than one per 64-byte
                                // read.
                                lastProgress = progress;
                                handler.sendEmptyMessage(DOWN_UPDATE);
                            }
                            fos.write(buf, 0, count);
                        }
                    }
                } while (-1 != count);
                fos.close();
                is.close();
                // Distinguishes a completed stream from a stop requested through isStop.
                if (count == -1) {
                    handler.sendEmptyMessage(DOWN_OVER);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any network or file error turns into the fallback alert on the main thread.
                handler.sendEmptyMessage(DOWN_FAIL);
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * 接收处理消息
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so view updates and dialogs here are safe to create.
            super.handleMessage(msg);
            if (msg.what == DOWN_UPDATE) {
                // Reads the shared progress field, which may already be ahead of the value that
                // triggered this message.
                tv_progress.setText(progress + "%");
                progressBar.setProgress(progress);
            } else if (msg.what == DOWN_OVER) {
                // Completion and failure are ignored if the Activity is gone or finishing, because
                // installing or showing an alert needs a live Activity.
                if (context == null || context.isFinishing()) {
                    return;
                }
                if (onUpdateListener != null) {
                    onUpdateListener.onDownLoadOver();
                }
                // Notifies the listener first, then stops any running read loop before
                // installation finishes the Activity.
                isStop = true;
                installApk();
            } else if (msg.what == DOWN_FAIL) {
                //下载失败弹窗提醒，前往手动下载
                if (context == null || context.isFinishing()) {
                    return;
                }
                // Offers two ways out: open a web page for a manual download, or dismiss and
                // continue through jumpMain.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("软件更新失败，点击确定将转到示例公司网站手工下载,请点击下载Android示例应用,手工更新，点击取消继续使用软件");
                dialog.setTitle("提示");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //打开浏览器，转到官网进行手动下载
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example/app.html"));
                        // Both buttons dismiss the alert and this dialog. Only cancel notifies the
                        // listener through jumpMain.
                        getContext().startActivity(intent);
                        dialog.dismiss();
                        dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dismiss();
                        jumpMain(context);
                    }
                });
                dialog.show();

            }
        }
    };

    public void setOnBackKeyClickListener(OnBackKeyClickListener onBackKeyClickListener) {
        this.onBackKeyClickListener = onBackKeyClickListener;
    }

    /**
     * Every key except HOME is consumed while the update is forced. The registered listener is
     * called instead, so back cannot close the dialog. When not forced, keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        } else {
            if(isForced){
                if (onBackKeyClickListener != null) {
                    onBackKeyClickListener.onBackKeyCLick();
                }
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }

    }

    public interface OnBackKeyClickListener {
        void onBackKeyCLick();
    }

    /**
     * Closes the dialog and tells the listener, passing whether the update was forced, so the
     * caller can decide whether to let the user continue.
     */
    public void jumpMain(Context context) {
        this.dismiss();
        if (onUpdateListener != null) {
            onUpdateListener.onCancleUpdate(isForced);
        }
    }

    //绑定接口对象
    public interface OnUpdateListener {
        /**
         * The argument is the value of isForced at the time of cancellation.
         */
        void onCancleUpdate(boolean isForce);
        void onDownLoadOver();
    }

    /**
     * Used on the CheckInstallApk success path before installing.
     */
    private void renameFile() {
        String oldSuffix = "yijingxiao_" + newVersion + ".apk";
        String newSuffix = "yijingxiao_" + newVersion + "_1.apk";
        File oldFile = new File(saveFileName);
        // Does nothing for a blank path or one that lacks the expected "yijingxiao_<version>.apk"
        // suffix.
        if (saveFileName != null && saveFileName.trim().length() != 0) {
            if (saveFileName.contains(oldSuffix)) {
                String newFileName = saveFileName.replace(oldSuffix, newSuffix);
                File newFile = new File(newFileName);
                oldFile.renameTo(newFile);
                newFile.renameTo(oldFile);
            }
        }
    }

    // 安装apk
    private void installApk() {
        // 获取当前文件
        File apkfile = new File(saveFileName);
        // If the file does not exist at the current saveFileName, nothing is installed and the
        // dialog stays open.
        if (!apkfile.exists()) {
            return;
        }

        // 赋予644权限
        ProcessBuilder builder = new ProcessBuilder(new String[]{"chmod", "644",
                saveFileName});
        // Makes the APK world-readable with chmod 644 through a child process and waits for it to
        // exit. Errors are only logged, and installation still proceeds.
        try {
            Process process = builder.start();
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, file URIs cannot be shared with other apps, so a content URI from
        // FileProvider is used with a read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上版本
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".file.provider" and must match a provider
            // declared in the manifest, otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.provider", apkfile);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Older versions pass the file URI directly and start the installer in a new task.
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        // Dismisses only while the Activity is still live, and then finishes it, so the app closes
        // once the installer is shown.
        if (!context.isFinishing()) {
            this.dismiss();
        }
        // 结束当前Activity
        context.finish();
    }

    //移除旧的apk
    public static void removeOldApk(int newVersion) {
        // Builds the same "yijingxiao_<version>.apk" name under the directory from FileUtils and
        // deletes that file if it exists.
        String saveFileName = FileUtils.getSaveFilePath() + "/";
        saveFileName = saveFileName + "yijingxiao_" + newVersion + ".apk";
        File oldFile = new File(saveFileName);
        if (oldFile.exists()) {

            oldFile.delete();
        }
    }

}
