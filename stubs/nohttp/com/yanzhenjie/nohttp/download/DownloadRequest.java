// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp, not served): only the members the code calls.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/** A GET whose answer is written to fileFolder/fileName by SyncDownloadExecutor. */
public class DownloadRequest extends Request<Void> {
    private final String fileFolder;
    private final String fileName;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName) {
        super(url, method);
        this.fileFolder = fileFolder;
        this.fileName = fileName;
    }

    public String getFileDir() {
        return fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public Void parseResponse(Headers responseHeaders, byte[] responseBody) {
        return null;
    }
}
