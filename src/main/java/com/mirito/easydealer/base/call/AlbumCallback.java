/*
 * Album-pick callback: handling the result list is required, and cancel does nothing by default.
 */
package com.mirito.easydealer.base.call;

import com.mirito.easydealer.base.model.AlbumModel;

import java.util.List;

public abstract class AlbumCallback {

    public abstract void onResult(List<AlbumModel> list);

    public void onCancel() {
    }
}
