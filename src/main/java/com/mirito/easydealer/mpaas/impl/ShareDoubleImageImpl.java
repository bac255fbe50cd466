/*
 * Downloads each comma-separated image URL to a local file with Glide on a background thread and
 * turns each file into a Uri another app can read. It then starts a single ACTION_SEND_MULTIPLE
 * intent carrying all the collected Uris. The Intent and the Uri list are created on the worker
 * thread. They are filled in and launched on the UI thread only after the download loop has
 * finished.
 */
package com.mirito.easydealer.mpaas.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.mirito.easydealer.base.manager.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class ShareDoubleImageImpl {

    public void share (H5BridgeContext context, String imageUrls){
        String[] strings = imageUrls.split(",");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Uri> imageUris = new ArrayList<Uri>();
                Intent shareIntent = new Intent();
                for (String str : strings) {
                    // submit() starts the download, and target.get() below blocks this worker
                    // thread until the file is ready.
                    FutureTarget<File> target = Glide.with(AppManager.getInstance().getContext()).asFile().load(str).submit();
                    try {
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context.getActivity(), context.getActivity().getPackageName() + ".android7.fileprovider", target.get());
                        } else {
                            uri = Uri.fromFile(target.get());
                        }
                        imageUris.add(uri);
                    } catch (ExecutionException e) {
                        // A URL that fails to download is skipped; the share still starts with
                        // whatever Uris were collected, possibly none.
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // The Glide target is cleared after each URL, whether its download
                        // succeeded or not.
                        Glide.with(AppManager.getInstance().getContext()).clear(target);
                    }
                }
                context.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/*");
                        // The read and write grant flags give the receiving app access to the
                        // content Uris placed in EXTRA_STREAM.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                        context.getActivity().startActivity(shareIntent);
                    }
                });
            }
        }).start();
    }
}
