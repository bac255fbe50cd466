package com.mirito.core.basic.bean.result;

import cn.ucloud.ufilesdk.UFileRequest;

/**
 * Result of a UFile upload: the path of the file sent, whether it succeeded, the request (with the file
 * URL or the error) and, when asked for, the file as base64.
 */
public class RSUFileRequest {
    private String path;
    private Boolean success = false;
    private UFileRequest mUFileRequest;
    private Boolean isBase64 = false;
    private String base64;

    public RSUFileRequest() {
    }

    public RSUFileRequest(String path, Boolean success, UFileRequest uFileRequest, Boolean isBase64) {
        this.path = path;
        this.success = success;
        this.mUFileRequest = uFileRequest;
        this.isBase64 = isBase64;
    }

    public String getPath() { return path; }

    public boolean isSuccess() { return success != null && success; }

    public UFileRequest getmUFileRequest() { return mUFileRequest; }

    public UFileRequest getUFileRequest() { return mUFileRequest; }

    public void setUFileRequest(UFileRequest uFileRequest) { this.mUFileRequest = uFileRequest; }

    /** The name the file was stored under, else its own name. */
    public String getName() {
        if (mUFileRequest != null && mUFileRequest.getKeyName() != null && !mUFileRequest.getKeyName().isEmpty()) return mUFileRequest.getKeyName();
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public String getBase64() { return base64; }

    public void setBase64(String base64) {
        this.base64 = base64;
        this.isBase64 = base64 != null;
    }
}
