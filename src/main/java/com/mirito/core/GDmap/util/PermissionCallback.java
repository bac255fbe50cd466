package com.mirito.core.GDmap.util;

/**
 * Outcome of LocationPermissionUtils.requestPermission: granted; back from the settings page; refused.
 */
public interface PermissionCallback {
    void onSuccess();

    void onComeback();

    void onCancel();
}
