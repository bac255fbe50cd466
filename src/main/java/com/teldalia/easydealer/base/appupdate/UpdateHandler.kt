/*
 * Runs the update check for an activity. Init subscribes to the view model's appInfo result, and
 * update() stores the type and listener before sending the request. Success goes to updateVersion,
 * which either shows an update dialog or, when the app is already current, clears old packages.
 * Errors show a toast and report the end.
 */
package com.teldalia.easydealer.base.appupdate

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.teldalia.easydealer.base.core.vmObserver
import com.teldalia.easydealer.base.utils.YUtil

class UpdateHandler(var activity: AppCompatActivity) {

    /**
     * 更新dialog提示界面
     */
    var updateDialog: UpdateDialog? = null
    /**
     * 更新类型
     */
    var mUpdateType: Int = 0

    enum class UpdateType(var type: Int) {
        启动(0),
        登录(1),
        设置(2)
    }

    var onUpdateEndListener: OnUpdateEndListener? = null
    /**
     * Declared before init, so it already exists when init registers the observer.
     */
    var updateViewModel = UpdateViewModel()
    fun update(updateType: Int, listener: OnUpdateEndListener) {
        mUpdateType = updateType
        this.onUpdateEndListener = listener
        updateViewModel.appInfo(UABaseRequest())
    }

    init {
        updateViewModel.appInfoResult.vmObserver(activity) {
            onAppLoading = { }
            onAppSuccess = {
                updateVersion(it)
            }
            onAppError = {
                Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
                onUpdateEndListener?.onUpdateEnd(true)
            }
            onAppComplete = { }
        }
    }


    interface OnUpdateEndListener {
        fun onUpdateEnd(end: Boolean)
    }

    fun updateVersion(data: UpdateDate?) {

        val currentVersion = YUtil.getAppVersion()
        val versionName = YUtil.getAppVersionName()
        // A missing maxVersion counts as 1. For example, maxVersion "25" with installed version 24
        // opens the dialog, while "24" takes the else branch.
        val hasMaxVersion = java.lang.Integer.parseInt(data!!.maxVersion ?: "1")
        val downloadUrl = data.downloadUrl
        val upgradePrompt = data.upgradePrompt
        if (hasMaxVersion > currentVersion) {
            //false 更新   true 强制更新

            if (updateDialog?.isShowing == true) {
                // Returns without calling the listener while a dialog is still open.
                return
            }

            // The forced flag is set on UpdateDialog's shared state before the dialog is built.
            UpdateDialog.isForced = data.mustUpgrade
            updateDialog = UpdateDialog(
                activity, downloadUrl, upgradePrompt, hasMaxVersion,
                currentVersion, versionName, object : UpdateDialog.OnUpdateListener {

                override fun onCancleUpdate(isForceUpdate: Boolean) {
                    if (isForceUpdate) {
                        // Declining a forced update finishes the activity and ends the process.
                        activity.finish()
                        System.exit(0)
                    } else {
                        onUpdateEndListener?.onUpdateEnd(false)
                    }
                }

                override fun onDownLoadOver() {
                }
            })
            updateDialog!!.setOnBackKeyClickListener(object : UpdateDialog.OnBackKeyClickListener {
                override fun onBackKeyCLick() {
                    // At startup, back closes both the dialog and the activity; elsewhere it
                    // closes only the dialog, and the listener is not notified.
                    if (mUpdateType == UpdateType.启动.type) {
                        updateDialog!!.dismiss()
                        activity.finish()
                    } else {
                        updateDialog!!.dismiss()
                    }
                }
            })
            // Skips showing the dialog when the activity is already finishing.
            if (!activity.isFinishing) {
                updateDialog!!.show()
            }

        } else {
            //已是最新版本，清理旧安装包
            UpdateDialog.removeOldApk(currentVersion)

            // Reports true here, whereas a declined optional update reports false.
            onUpdateEndListener?.onUpdateEnd(true)

            if (mUpdateType == UpdateType.设置.type) {
                Toast.makeText(activity, "当前已是最新版本！", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
