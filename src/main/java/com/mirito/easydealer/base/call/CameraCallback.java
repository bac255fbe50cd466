/*
 * Camera capture callback: one AlbumModel result is required, and cancel is a no-op by default.
 */
package com.mirito.easydealer.base.call;

import com.mirito.easydealer.base.model.AlbumModel;

public abstract class CameraCallback {

    public abstract void onResult(AlbumModel albumModel);

    public void onCancel() {
    }
}
