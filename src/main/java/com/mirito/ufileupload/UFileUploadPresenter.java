/*
 * Uploads a single file to UCloud UFile storage, and can have DataAnalysisUtils prepare analytics
 * data whose result comes back through a main-thread Handler. A Builder collects the context,
 * token, authorization URL, bucket, file type, headers, socket factory and listener, and the
 * private constructor copies them into this presenter's fields. uploadFile asks getUFileRequest
 * for a request keyed by the file's MD5 plus its extension, then sends it with a UFileSDK created
 * for the authorization URL. The SDK callbacks can delete the file on a background thread, and
 * they report the outcome to the listener. When the Handler receives a MSG_SUCCESS message whose
 * obj is a File, it uploads that file with deletion enabled.
 */
package com.mirito.ufileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.ucloud.ufilesdk.Callback;
import cn.ucloud.ufilesdk.UFileRequest;
import cn.ucloud.ufilesdk.UFileSDK;
import cn.ucloud.ufilesdk.UFileUtils;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class UFileUploadPresenter {

    /**
     * Codes carried in msg.what on mHandler. MSG_SUCCESS starts an upload of msg.obj. deleteFile
     * posts MSG_FILE_DELETE with the result of the deletion.
     */
    public final static int MSG_FAIL = 1;
    public final static int MSG_SUCCESS = 2;
    public final static int MSG_FILE_DELETE = 3;
    private Context mContext;
    private String mToken; // token
    private String mUFileAuthorizationUrl;// 授权服务地址
    private int mFileType;// 文件类型
    private String mAppVersion;
    private Map<String, String> mHeaders;
    private SSLSocketFactory mSocketFactory;
    private String mBucketName;
    private Gson mGson;
    private String mContentType = "";
    private String mHttpMethod = "";
    /**
     * Formats the start and end times of an upload, to the millisecond, for the log lines.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
    private OnUFileUploadCompleteListener onUFileUploadCompleteListener;

    /**
     * Called with isOK false and a null request when no request can be built. Otherwise it is
     * called from the SDK's success or fail callback with the request. On success msg is null.
     */
    public interface OnUFileUploadCompleteListener {
        /**
         * 上传完成
         *
         * @param isOK
         * @param ufRequest
         * @param msg
         */
        void onUFileUploadComplete(boolean isOK, UFileRequest ufRequest, String msg);
    }


    private UFileUploadPresenter(Builder builder) {
        mContext = builder.mContext;
        mGson = builder.mGson;
        mToken = builder.mToken;
        mAppVersion = builder.mAppVersion;
        mUFileAuthorizationUrl = builder.mUFileAuthorizationUrl;
        mFileType = builder.mFileType;
        onUFileUploadCompleteListener = builder.onUFileUploadCompleteListener;
        mSocketFactory = builder.mSocketFactory;
        mContentType = builder.contentType;
        mHttpMethod = builder.httpMethod;
        mBucketName = builder.bucketName;
        // The headers are copied into a new map, so later addHeader calls on the same Builder do
        // not reach this presenter.
        mHeaders = new HashMap<>();
        mHeaders.clear();
        mHeaders.putAll(builder.mHeaders);
    }

    /**
     * Bound to the main looper, so its cases run on the UI thread whatever thread sent the
     * message. MSG_SUCCESS expects msg.obj to be a File. The other codes start nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FAIL: {
                    break;
                }
                case MSG_SUCCESS: {
                    File zipFile = (File) msg.obj;
                    uploadFile(zipFile, true);
                    break;
                }

            }
        }
    };

    /**
     * 数据埋点数据上传
     */
    public void uploadDataAnalysis(List<Map> mDatas, boolean isNetworkRequest) {
        // A new DataAnalysisUtils is built on each call, and mHandler is passed in so results can
        // be posted back as messages. isNetworkRequest is passed on as isUpload.
        new DataAnalysisUtils.Builder()
                .mContext(mContext)
                .mHandler(mHandler)
                .isUpload(isNetworkRequest)
                .mDatas(mDatas)
                .mGson(mGson)
                .build()
                .requestDataAnalysisZipFile();
    }


    public void uploadFile(File file, boolean isDeleteFile) {
        // A null file returns silently, and the listener is not called.
        if (file == null) {
            return;
        }
        // The size is in whole kilobytes because the integer division runs before the float cast.
        // A 1500-byte file logs 1.0kb.
        Log.d("upload", "zip_file_size=" + (float) (file.length() / 1024L) + "kb");
        UFileRequest ufRequest = getUFileRequest(file);
        // Null means the MD5 could not be read. The listener then hears false, a null request and
        // a fixed message.
        if (ufRequest == null) {
            if (onUFileUploadCompleteListener != null) {
                onUFileUploadCompleteListener.onUFileUploadComplete(false, null, "请求参数异常");
            }
            return;
        }
        ufRequest.setSocketFactory(mSocketFactory);// 设置证书
        String uFileAuthorizationUrl = mUFileAuthorizationUrl;
        Log.d("upload", "update_url=" + uFileAuthorizationUrl);
        // A new SDK object is made for each upload. The request's key name is also passed as the
        // stored object's key.
        final UFileSDK sdk = new UFileSDK(uFileAuthorizationUrl);
        Log.d("upload", "start_upload_time=" + dateFormat.format(new Date()));
        sdk.putFile(ufRequest, file, ufRequest.getKeyName(), new Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                // 上传成功 清除本地数据
                if (isDeleteFile) {
                    deleteFile(file);
                }
                Log.d("upload", "success");
                Log.d("upload", "end_upload_time=" + dateFormat.format(new Date()));
                Log.d("upload", "file_url=" + ufRequest.getFileUrl());
                if (onUFileUploadCompleteListener != null) {
                    onUFileUploadCompleteListener.onUFileUploadComplete(true, ufRequest, null);
                }
            }

            @Override
            public void onFail(JSONObject error) {
                // 上传失败
                if (isDeleteFile) {
                    deleteFile(file);
                }
                // If error is null, optString throws and the catch swallows it. The listener then
                // receives an empty message.
                try {
                    ufRequest.setError(error.optString("message"));
                } catch (Exception e) {
                }
                Log.d("upload", "fail");
                if (onUFileUploadCompleteListener != null) {
                    onUFileUploadCompleteListener.onUFileUploadComplete(false, ufRequest, error != null ? error.toString() : "");
                }
            }

            @Override
            public void onProcess(long process) {
                // 上传进度
                Log.d("upload", "progress=" + (file.length() != 0L ? (float) process / file.length() : 1.0f) * 100.0f + "%");
            }

        });
    }

    /**
     * Each call creates a one-thread executor, submits a single deletion and shuts the executor
     * down. Shutdown still lets the submitted task finish. The boolean result is posted to the
     * main-thread handler as MSG_FILE_DELETE.
     */
    private void deleteFile(final File file) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = file.delete();
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_FILE_DELETE;
                msg.obj = isSuccess;
                mHandler.sendMessage(msg);
            }
        });
        executor.shutdown();
    }


    /**
     * Returns null only when the MD5 cannot be computed. No network work happens here.
     */
    private UFileRequest getUFileRequest(File file) {
        // 获取MD5，内容为文件内容
        String fileMD5;
        try {
            fileMD5 = UFileUtils.getFileMD5(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String httpMethod = mHttpMethod;
        String contentType = mContentType;
        // 文件名为 MD5 加原扩展名
        String fileName = fileMD5 + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1);
        Log.d("upload", "fileName=" + fileMD5);
        String date = "";
        UFileRequest ufRequest = new UFileRequest();
        ufRequest.setHttpMethod(httpMethod);
        ufRequest.setContentMD5(fileMD5);
        ufRequest.setContentType(contentType);
        ufRequest.setDate(date);
        ufRequest.setKeyName(fileName);
        ufRequest.setFileType(mFileType);
        ufRequest.setAppversion(mAppVersion);
        ufRequest.setBucketName(mBucketName);
        // The token is only set when it is non-empty, so a null or empty token leaves the
        // request's own default.
        if (!TextUtils.isEmpty(mToken)) {
            ufRequest.setToken(mToken);
        }
        ufRequest.setHeaders(mHeaders);
        return ufRequest;
    }


    /**
     * The content type defaults to text/plain and the method to PUT. Any setter that is not called
     * leaves its field null or zero, and build copies whatever is there.
     */
    public static final class Builder {
        private String contentType = "text/plain";
        private String httpMethod = "PUT";
        private Context mContext;
        private String mToken;
        private String mAppVersion;
        private String mUFileAuthorizationUrl;
        private String bucketName;
        private int mFileType;
        private Gson mGson;
        private Map<String, String> mHeaders = new HashMap<>();
        private SSLSocketFactory mSocketFactory;
        private OnUFileUploadCompleteListener onUFileUploadCompleteListener;

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder httpMethod(String httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder SSLSocketFactory(SSLSocketFactory mSocketFactory) {
            this.mSocketFactory = mSocketFactory;
            return this;
        }

        public Builder mContext(Context val) {
            mContext = val;
            return this;
        }

        public Builder mGson(Gson val) {
            mGson = val;
            return this;
        }

        public Builder mToken(String val) {
            mToken = val;
            return this;
        }

        public Builder mAppVersion(String val) {
            mAppVersion = val;
            return this;
        }

        public Builder mUFileAuthorizationUrl(String val) {
            mUFileAuthorizationUrl = val;
            return this;
        }

        public Builder mBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder mFileType(int val) {
            mFileType = val;
            return this;
        }

        public Builder onUFileUploadCompleteListener(OnUFileUploadCompleteListener val) {
            onUFileUploadCompleteListener = val;
            return this;
        }

        /**
         * A pair with a null or empty key or value is dropped without notice. A repeated key
         * replaces the earlier value.
         */
        public Builder addHeader(String key, String val) {
            if (key == null || key.isEmpty() || val == null || val.isEmpty()) {
                return this;
            }
            mHeaders.put(key, val);
            return this;
        }

        /**
         * Each build creates a separate presenter with its own copy of the headers.
         */
        public UFileUploadPresenter build() {
            return new UFileUploadPresenter(this);
        }
    }
}
