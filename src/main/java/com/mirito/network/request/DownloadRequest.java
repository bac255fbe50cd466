package com.mirito.network.request;

import android.content.Context;
import android.net.Uri;

import com.yanzhenjie.nohttp.download.DownloadListener;

import java.io.File;

/**
 * Downloads a file into the app's external files (else internal files) folder.
 */
public class DownloadRequest {
    final Context context;
    final String url;
    String fileName;

    public DownloadRequest(Context context, String url) {
        this.context = context;
        this.url = url;
        this.fileName = Uri.parse(url).getLastPathSegment();
    }

    public DownloadRequest fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    String folder() {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Runs in the background; the listener is called on the main thread. */
    public void execute(DownloadListener listener) {
        RequestManager.getInstance().download(this, listener);
    }
}
