/*
 * Downloads each comma-separated image URL with Glide on a background thread, decodes the file
 * into a bitmap and saves it to the gallery under Constants.PATH. After all URLs are processed, it
 * shows one toast on the UI thread saying whether any download failed.
 */
package com.mirito.easydealer.mpaas.impl;

import android.graphics.BitmapFactory;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.mirito.core.basic.util.ToastUtils;
import com.mirito.easydealer.base.constant.Constants;
import com.mirito.easydealer.base.manager.AppManager;
import com.mirito.easydealer.base.util.ImageUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class SaveImageImageImpl {

    public void save (H5BridgeContext context, String imageUrls){
        // Java's split keeps empty entries between commas but drops trailing ones: "a,,b" gives
        // three URLs, "a,b," gives two.
        String[] strings = imageUrls.split(",");
        // A plain thread is used because FutureTarget.get() blocks until Glide finishes the
        // download, which must not happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failed = false;
                for (String str : strings) {
                    FutureTarget<File> target = Glide.with(AppManager.getInstance().getContext()).asFile().load(str).submit();
                    try {
                        ImageUtils.saveImageToGallery(context.getActivity(), BitmapFactory.decodeFile(target.get().getAbsolutePath()), Constants.PATH, true);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        // One failed URL marks the whole batch as failed, but the loop still goes
                        // on to the remaining URLs.
                        failed = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        failed = true;
                    } finally {
                        // The target is cleared in finally, so Glide releases it whether or not
                        // the save succeeded.
                        Glide.with(AppManager.getInstance().getContext()).clear(target);
                    }
                }
                final String message = failed ? "保存失败" : "保存成功";
                // Toasts must be shown from the UI thread, so the result is posted back to the
                // activity.
                context.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.shortToast(context.getActivity(), message);
                    }
                });
            }
        }).start();

    }
}
