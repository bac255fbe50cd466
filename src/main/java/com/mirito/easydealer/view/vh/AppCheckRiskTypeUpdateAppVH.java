package com.mirito.easydealer.view.vh;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mirito.core.basic.base.BasicViewHolder;
import com.mirito.core.basic.widget.YJPButtom;
import com.mirito.easydealer.R;
import com.mirito.easydealer.base.manager.AppManager;

import java.io.File;
import java.io.IOException;

public class AppCheckRiskTypeUpdateAppVH extends BasicViewHolder {
    public TextView tv_new_update_version;
    public TextView tv_update_msg;
    public YJPButtom btn_update_app;
    public ProgressBar pb_progress;
    public TextView tv_progress_bar;
    public ImageView iv_close;

    public AppCheckRiskTypeUpdateAppVH(ViewGroup parent) {
        super(parent);
        this.tv_new_update_version = parent.findViewById(R.id.tv_new_update_version);
        this.tv_update_msg = parent.findViewById(R.id.tv_update_msg);
        this.btn_update_app = parent.findViewById(R.id.btn_update_app);
        this.pb_progress = parent.findViewById(R.id.pb_progress);
        this.tv_progress_bar = parent.findViewById(R.id.tv_progress_bar);
        this.iv_close = parent.findViewById(R.id.iv_close);
    }

    public void doInstallApk(String apkFile) {
        File file = new File(apkFile);
        if (!file.exists()) {
            return;
        } else {
            // chmod runs as a separate process and is waited for, so the mode change finishes
            // before the installer opens; a failure is only printed, and installation still
            // proceeds.
            String[] args1 = {"chmod", "644", apkFile};
            ProcessBuilder processBuilder = new ProcessBuilder(args1);
            try {
                Process process = processBuilder.start();
                process.waitFor();
                process.destroy();
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the application ID plus .android7.fileprovider; getUriForFile
                // throws unless a FileProvider with that authority is declared and covers the
                // file's path.
                String authority = AppManager.getInstance().getAPPLICATION_ID() + ".android7.fileprovider";
                uri = FileProvider.getUriForFile(mContext, authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.parse("file://" + file.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The APK MIME type is what directs the intent to the package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_view_app_check_risk_update_app;
    }
}
