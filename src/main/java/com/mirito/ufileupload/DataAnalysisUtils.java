/*
 * Writes a list of records as JSON into a zip in the app's cache folder on a background thread,
 * and reports the outcome through a Handler. The Builder gathers the context, handler, upload
 * flag, records and Gson. build passes the Builder itself, so the task reads its fields when it
 * runs. A written zip is sent as MSG_SUCCESS with the File only when upload was asked for, and any
 * exception while writing sends MSG_FAIL.
 */
package com.mirito.ufileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs analytics records as JSON into a zip file in the cache folder, off the calling thread. When
 * uploading is asked for, the zip goes back to the handler as MSG_SUCCESS (which uploads it);
 * a failure to write it is MSG_FAIL.
 */
public class DataAnalysisUtils {
    private final Builder builder;

    private DataAnalysisUtils(Builder builder) {
        this.builder = builder;
    }

    public void requestDataAnalysisZipFile() {
        // Each call gets its own executor, and shutdown right after submit lets the queued task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Message msg = builder.mHandler.obtainMessage();
                try {
                    // The name carries the current time in milliseconds, for example
                    // data_analysis_1700000000000.zip.
                    File zip = new File(builder.mContext.getCacheDir(), "data_analysis_" + System.currentTimeMillis() + ".zip");
                    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                        out.putNextEntry(new ZipEntry("data.json"));
                        out.write(builder.mGson.toJson(builder.mDatas).getBytes(StandardCharsets.UTF_8));
                        out.closeEntry();
                    }
                    // Returning here skips sendMessage, so without upload the handler gets no
                    // message and the zip stays in the cache.
                    if (!builder.isUpload) {
                        return;
                    }
                    msg.what = UFileUploadPresenter.MSG_SUCCESS;
                    msg.obj = zip;
                } catch (Exception e) {
                    msg.what = UFileUploadPresenter.MSG_FAIL;
                }
                builder.mHandler.sendMessage(msg);
            }
        });
        executor.shutdown();
    }

    public static final class Builder {
        private Context mContext;
        private Handler mHandler;
        private boolean isUpload;
        private List<Map> mDatas;
        private Gson mGson = new Gson();

        public Builder mContext(Context val) { mContext = val; return this; }
        public Builder mHandler(Handler val) { mHandler = val; return this; }
        public Builder isUpload(boolean val) { isUpload = val; return this; }
        public Builder mDatas(List<Map> val) { mDatas = val; return this; }
        public Builder mGson(Gson val) { if (val != null) mGson = val; return this; }

        public DataAnalysisUtils build() {
            return new DataAnalysisUtils(this);
        }
    }
}
