/*
 * Starts an upload through the UFileUploadManager builder for the given file type and bucket, and
 * delivers the result to the RxJava observer.
 */
package com.mirito.easydealer.mpaas.impl;

import android.content.Context;

import com.mirito.core.basic.bean.result.RSUFileRequest;
import com.mirito.core.basic.manager.UFileUploadManager;

import io.reactivex.Observer;

public class FileUploadImpl {

    public static void upload(Context context, String fileType, int compressSize, String bucketName, Observer<RSUFileRequest> observable){
        // A compressSize of 0 becomes 100; any other value, including a negative one, is passed
        // through unchanged.
        new UFileUploadManager.Builder(fileType, context).compressSize(compressSize==0?100:compressSize).bucketName(bucketName).callback(observable).build();
    }
}
