// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Network;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/** Runs a download on the calling thread, reporting to the listener. */
public enum SyncDownloadExecutor {
    INSTANCE;

    public void execute(int what, DownloadRequest request, DownloadListener listener) {
        File dir = new File(request.getFileDir());
        File file = new File(dir, request.getFileName());
        try (Network network = NoHttp.getInitializeConfig().getNetworkExecutor().execute(request)) {
            int code = network.getResponseCode();
            if (code >= 400) throw new NetworkError("HTTP " + code);
            Headers headers = new Headers();
            for (Map.Entry<String, List<String>> e : network.getResponseHeaders().entrySet())
                for (String v : e.getValue()) headers.add(e.getKey(), v);
            String len = headers.toRequestHeaders().get("Content-Length");
            long all = len == null ? 0 : Long.parseLong(len);
            // Always reports a fresh start (isResume false, rangeSize 0) and writes the file from
            // byte zero; NoHttp's executor can resume a partial file with a Range request.
            listener.onStart(what, false, 0, headers, all);
            dir.mkdirs();
            long count = 0, start = System.currentTimeMillis();
            try (InputStream in = network.getServerStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (request.isCanceled()) {
                        listener.onCancel(what);
                        return;
                    }
                    out.write(buf, 0, n);
                    count += n;
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    listener.onProgress(what, all > 0 ? (int) (count * 100 / all) : 0, count, count * 1000 / ms);
                }
            }
            listener.onFinish(what, file.getAbsolutePath());
        } catch (Exception e) {
            listener.onDownloadError(what, e);
        }
    }
}
