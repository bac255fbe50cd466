/*
 * Receives the outcome of a permission request through three callback methods.
 */
package com.aries.mobi.aani.api.permissions

interface PermissionCallback {
    fun onSuccess()
    fun onCancel()
    fun onComeback()
}
