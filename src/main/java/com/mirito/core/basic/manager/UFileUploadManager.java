/*
 * Compresses a local file, uploads it through UFileUploadPresenter, and hands the result as an
 * RSUFileRequest to the caller's Observer. The Builder collects the file, context, compression
 * limits, content type, bucket and callbacks, and build() runs the constructor. The constructor
 * assembles an RxJava chain and passes it, with the observer, to RxManager.add. When isCompress is
 * set, the chain first lets the listener swap the file and shrinks it with Luban, then uploads it
 * and optionally adds Base64 text in flatMap. Each uploaded path is recorded in mFileList so that
 * getClearFile can delete those files later.
 */
package com.mirito.core.basic.manager;

import android.content.Context;

import cn.ucloud.ufilesdk.UFileRequest;

import com.google.gson.GsonBuilder;
import com.mirito.core.basic.bean.result.RSUFileRequest;
import com.mirito.core.basic.config.BasicAppConfig;
import com.mirito.core.basic.config.UFileConfig;
import com.mirito.core.basic.util.Base64Utils;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.core.basic.util.Utils;
import com.mirito.ufileupload.UFileUploadPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * <p>
 * Description:UFileSDK上传文件
 */
public class UFileUploadManager {


    /**
     * Paths recorded by the upload callback after success or failure. This list is the only input
     * getClearFile uses.
     */
    private List<String> mFileList = new ArrayList<>();

    public UFileUploadManager(final Builder builder) {

            // Warns the user when the file is null, absent or zero length.
            if (builder.uploadFile == null || !builder.uploadFile.exists() || builder.uploadFile.length() <= 0) {
                ToastUtils.shortToast(builder.mContext, "拍摄图片失败");
            }

            // Observable.create defers this body until subscription, so compression and upload run
            // only once the chain is subscribed.
            RxManager.add(Observable.create(new ObservableOnSubscribe<RSUFileRequest>() {
                @Override
                public void subscribe(final ObservableEmitter<RSUFileRequest> emitter) throws Exception {

                    long fileSize = builder.uploadFile.length() / 1024;

                    if (builder.isCompress) {

                        // The listener may replace the file before compression; it is consulted
                        // only when compression is on.
                        if (builder.listener != null) {
                            builder.uploadFile = builder.listener.onPath(builder.uploadFile);
                        }

                        File file = builder.uploadFile;
                        int count = 0;
                        // Recompresses until the file is at most compressSize KB or count passes
                        // are used. With the defaults of 70 and 10, a 500 KB file stays in the
                        // loop while it is over 71680 bytes, for at most 10 Luban passes.
                        while (file.length() > builder.compressSize * 1024 && count < builder.count) {
                            count++;
                            file = Luban.with(BasicAppConfig.getInstance().getContext()).ignoreBy(builder.compressSize).load(file).get(file.getAbsolutePath());
                        }
                        builder.uploadFile = file;
                    }

                    // Token, app version and authorization URL come from the UFileConfig
                    // singleton, and the rest comes from the builder. Gson has HTML escaping
                    // turned off.
                    UFileUploadPresenter presenter = new UFileUploadPresenter.Builder()
                            .mContext(builder.mContext)
                            .mGson(new GsonBuilder().disableHtmlEscaping().create())
                            .mToken(UFileConfig.getInstance().getToken())
                            .mAppVersion(UFileConfig.getInstance().getAppVersion())
                            .mUFileAuthorizationUrl(UFileConfig.getInstance().getUrl())
                            .mFileType(builder.mFileType)
                            .contentType(builder.contentType)
                            .mBucketName(builder.bucketName)
                            .onUFileUploadCompleteListener(new UFileUploadPresenter.OnUFileUploadCompleteListener() {
                                @Override
                                public void onUFileUploadComplete(boolean isSuccess, UFileRequest UFileRequest, String error) {
                                    // On success, the result carries the local path of the
                                    // uploaded file along with the SDK request.
                                    if (isSuccess) {
                                        RSUFileRequest rsUFileRequest = new RSUFileRequest(builder.uploadFile.getPath(), true, UFileRequest, false);
                                        emitter.onNext(rsUFileRequest);
                                    } else {
                                        RSUFileRequest rsUFileRequest = new RSUFileRequest();
                                        rsUFileRequest.setUFileRequest(UFileRequest);
                                        // When the SDK returns no request on failure, a new one is
                                        // created to carry the error text, so subscribers always
                                        // find the error on a non-null request.
                                        if (rsUFileRequest.getUFileRequest() == null) {
                                            rsUFileRequest.setUFileRequest(new cn.ucloud.ufilesdk.UFileRequest());
                                            rsUFileRequest.getUFileRequest().setError(error);
                                        }
                                        emitter.onNext(rsUFileRequest);
                                    }

                                    // Remembers the file for later cleanup whether the upload
                                    // succeeded or failed.
                                    if (builder.uploadFile != null) {
                                        mFileList.add(builder.uploadFile.getPath());
                                    }

                                    // Each completion callback emits one result and then completes
                                    // the stream.
                                    emitter.onComplete();
                                }
                            }).build();
                    // deleteFile is passed through to the presenter.
                    presenter.uploadFile(builder.uploadFile, builder.deleteFile);
                }
            }).flatMap(new Function<RSUFileRequest, ObservableSource<RSUFileRequest>>() {
                @Override
                public ObservableSource<RSUFileRequest> apply(RSUFileRequest rsUFileRequest) {
                    // Only results that have a path are encoded; a failure result built with the
                    // no-arg constructor is skipped when its path is null.
                    if (builder.isBase64 && rsUFileRequest.getPath() != null) {
                        rsUFileRequest.setBase64(Base64Utils.fileToBase64(new File(rsUFileRequest.getPath())));
                    }
                    return Observable.just(rsUFileRequest);
                }
            }),builder.observer);
    }

    /**
     * 清理创建的图片文件
     */
    public void getClearFile(){
        // Deletes each recorded file that still exists, then empties the list. An empty list does
        // nothing.
        if(mFileList != null && mFileList.size() >0){
            for(String filePath : mFileList){
                File file = new File(filePath);
                if(file.exists()){
                    file.delete();
                }
            }
            mFileList.clear();
        }
    }

    public static final class Builder {

        /**
         * When true, flatMap adds the file's Base64 text to the emitted result.
         */
        private boolean isBase64;

        //上传完成是否删除压缩的文件
        private boolean deleteFile = false;
        //默认压缩目标大小 Kb
        private int compressSize = 70;
        //默认压缩次数
        private int count = 10;
        //文件类型
        private int mFileType = 0;
        //文件路径
        private File uploadFile;
        // 上下文
        private Context mContext;
        //上传文件类型
        private String contentType = "image/png";
        //获取已经处理完的文件
        private onActionFileListener listener;

        private boolean isCompress = true;//默认文件是压缩的

        /**
         * Receives the single RSUFileRequest emitted per upload.
         */
        private Observer<RSUFileRequest> observer;

        private String bucketName;//上传的bucket

        /**
         * Only the path and context are required; every other option keeps the defaults above.
         */
        public Builder(String file, Context context) {
            this.mContext = context;
            uploadFile = new File(file);
        }

        /**
         * Null or empty values are ignored, so the image/png default remains.
         */
        public Builder contentType(String mContentType) {
            if (!Utils.isEmpty(mContentType)) {
                this.contentType = mContentType;
            }
            return this;
        }


        public Builder bucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder isCompress(boolean isCompress) {
            this.isCompress = isCompress;
            return this;
        }

        public Builder isBase64(boolean isBase64) {
            this.isBase64 = isBase64;
            return this;
        }

        public Builder setDeleteFile(boolean deleteFile) {
            this.deleteFile = deleteFile;
            return this;
        }

        private Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        private Builder setFile(String file) {
            this.uploadFile = new File(file);
            return this;
        }

        public Builder callback(Observer<RSUFileRequest> observer) {
            this.observer = observer;
            return this;
        }

        /**
         * In KB; it is used both as the loop threshold and as Luban's ignoreBy value.
         */
        public Builder compressSize(int compressSize) {
            this.compressSize = compressSize;
            return this;
        }

        public Builder actionFile(onActionFileListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFileType(int mFileType) {
            this.mFileType = mFileType;
            return this;
        }

        /**
         * Creating the manager builds the upload chain and registers it with RxManager.
         */
        public UFileUploadManager build() {
            return new UFileUploadManager(this);
        }
    }

    /**
     * Lets the caller substitute the file that gets compressed and uploaded; it is called only
     * when isCompress is true.
     */
    public interface onActionFileListener {
        File onPath(File file);
    }
}
