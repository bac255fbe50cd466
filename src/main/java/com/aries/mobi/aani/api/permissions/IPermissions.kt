/*
 * Declares one call for asking the user for runtime permissions.
 */
package com.aries.mobi.aani.api.permissions

import android.content.Context

interface IPermissions {
    fun request(activity: Context, content: String, callback: PermissionCallback, vararg permissions: String)
}
