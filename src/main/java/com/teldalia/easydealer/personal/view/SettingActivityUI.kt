/*
 * Builds the settings screen for SettingActivity. It inflates a layout, then wires each row to its
 * action: the account and about screens, a logout confirmation, an update check, a call-permission
 * request, cache clearing, and mini-app entries that depend on the environment. The cache row
 * shows the size of the app cache directory, found by adding up file lengths recursively and
 * formatted as B, KB, MB, GB or TB. Clearing the cache deletes that directory recursively and then
 * reads the size again. Outside the Online environment, a debug dialog takes a page path, scans a
 * QR code and launches that page with the cached login data attached as a query string.
 */
package com.teldalia.easydealer.personal.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.alipay.android.phone.scancode.export.ScanCallback
import com.alipay.android.phone.scancode.export.ScanRequest
import com.alipay.android.phone.scancode.export.adapter.MPScan
import com.google.gson.Gson
import com.mpaas.nebula.adapter.api.MPNebula
import com.mpaas.nebula.adapter.api.MPTinyHelper
import com.teldalia.easydealer.App
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.appupdate.UpdateHandler
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.ui.BaseAnkoComponentUI
import com.teldalia.easydealer.base.utils.YUtil
import com.teldalia.easydealer.base.widget.DefaultNoticeDialog
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.personal.vm.SettingViewModel

import java.io.File

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.include

class SettingActivityUI : BaseAnkoComponentUI<SettingViewModel, SettingActivity>() {
    /**
     * initUI finds views by id inside the included layout, so the include has to run before
     * initIntent and initUI.
     */
    override fun createYjpView(ui: AnkoContext<SettingActivity>): View {
        ui.include<LinearLayout>(R.layout.activity_setting) {}
        initIntent()
        initUI()
        return ui.view
    }

    override fun initData() {
    }

    fun initIntent() {
    }

    fun initUI() {
        owner.apply {
            findViewById<TextView>(R.id.tv_title).text = "设置"
            findViewById<ImageView>(R.id.layout_back).setOnClickListener {
                owner.finish()
            }
            findViewById<TextView>(R.id.tv_setting_logout).setOnClickListener {
                showBindCardTips()
            }
            findViewById<TextView>(R.id.tv_setting_service).setOnClickListener {
                // This click only asks for CALL_PHONE, with request code 17; it places no call.
                ActivityCompat.requestPermissions(
                    owner as Activity,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    17
                )

            }
            findViewById<LinearLayout>(R.id.ll_setting_account).setOnClickListener {
                owner.startActivity(
                    Intent(
                        owner,
                        AccountSecurityActivity::class.java
                    )
                )
            }

            findViewById<LinearLayout>(R.id.ll_setting_check_about).setOnClickListener {
                owner.startActivity(
                    Intent(
                        owner,
                        AboutActivity::class.java
                    )
                )
            }
            findViewById<LinearLayout>(R.id.ll_setting_check_update).setOnClickListener {
                checkUpdate()
            }
            // The label starts with the current cache size. After clearing, the label is looked up
            // again and refreshed. If the directory is gone, getFolderSize returns 0, so the label
            // reads "0.0B".
            findViewById<TextView>(R.id.tv_setting_clear).run {
                text = getCacheStr()
                setOnClickListener {
                    // deleteFolder removes the cache directory itself along with its contents, and
                    // it stops at the first child that fails to delete.
                    deleteFolder(getCachePath(owner, "/com.mirito.dealer/cache/"))
                    this@apply.findViewById<TextView>(R.id.tv_setting_clear).run {
                        text = getCacheStr()
                    }
                }
            }
            // The two mini-app rows never show together: this debug row shows only outside Online,
            // and the tiny-login row below shows only in Online.
            findViewById<LinearLayout>(R.id.ll_setting_debug_tiny).run {
                if (BaseUrl.currentEnvironment == BaseUrl.Eniveroment.Online) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        showDebugConfigDialog()
                    }
                }
            }
            findViewById<LinearLayout>(R.id.ll_setting_tiny_login).run {
                if (BaseUrl.currentEnvironment != BaseUrl.Eniveroment.Online) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Uses the tinyAppCode of Eniveroment.get(0), not the one from
                        // currentEnvironment.
                        val tinyAppCode = BaseUrl.Eniveroment.get(0).tinyAppCode
                        MPNebula.startApp(tinyAppCode)
                    }
                }
            }

        }


    }

    fun toTinyPage(page: String) {
        // Starts a QR-only scan. When a result arrives, the scanned URI goes to launchIdeQRCode
        // with a bundle holding the requested page and a query made of the Gson-serialized login
        // data, the environment's tinyKey and the stored login values.
        var scanRequest = ScanRequest()
        scanRequest.setScanType(ScanRequest.ScanType.QRCODE)
        MPScan.startMPaasScanActivity(owner as Activity, scanRequest, object : ScanCallback {
            override fun onScanResult(z: Boolean, intent: Intent) {
                val uri = intent.data
                val query = "loginResult=${Gson().toJson(
                    SysCache.getInstance(App.instance).loginData
                )}&environment=${BaseUrl.currentEnvironment.tinyKey}" +
                        "&loginName=${SysCache.getInstance(App.instance).loadLoginUser()}&password=${SysCache.getInstance(
                            App.instance
                        ).loadPassword()}"
                val bundle = Bundle()
                bundle.putString("page", page)
                bundle.putString("query", query)
                MPTinyHelper.getInstance().launchIdeQRCode(uri, bundle)
            }
        })
    }


    fun showDebugConfigDialog() {
        // The layout is inflated with no parent, so it is attached only through setView. Submit
        // passes the typed path to toTinyPage as the page and dismisses the dialog right after
        // starting the scanner.
        val view: View? =
            LayoutInflater.from(owner).inflate(R.layout.dialog_easy_debug_layout, null, false)
        val dialog = AlertDialog.Builder(owner, R.style.TransparentDialog).setView(view).create()
        dialog?.let {
            view!!.findViewById<Button>(R.id.btn_debug_submit).setOnClickListener {
                val editText = view.findViewById<EditText>(R.id.et_debug_path)
                toTinyPage(editText.text.toString())
                dialog.dismiss()
            }
        }
        dialog?.show()
    }


    fun showBindCardTips(
    ) {
        // Cancel only dismisses the dialog. Confirm calls logout.
        val dialog = DefaultNoticeDialog(owner)
        dialog.setContent("确定退出当前账户？")
        dialog.showContent()
        dialog.setCancelClick("取消") {
            dialog.dismiss()
        }
        dialog.setSureClick("退出登录") {
            logout()
        }
        dialog.show()
    }

    fun checkUpdate() {
        // Runs UpdateHandler with the 启动 type. When the listener reports end == true, MainActivity
        // is started and this screen finishes; when it reports false, nothing happens here.
        val updateHandler = UpdateHandler(owner as AppCompatActivity)
        updateHandler.update(
            UpdateHandler.UpdateType.启动.type,
            object : UpdateHandler.OnUpdateEndListener {
                override fun onUpdateEnd(end: Boolean) {
                    if (end) {
                        val intent = Intent()
                        intent.setClass(owner, MainActivity().javaClass)
                        owner.startActivity(intent)
                        owner.finish()
                    }
                }
            })
    }

    fun getCacheStr(): String {
        // For example, a cache directory holding 1,536 bytes in total gives "1.50KB".
        val cachePath = getCachePath(owner, "/com.mirito.dealer/cache/")
        return getFormatSize(getFolderSize(File(cachePath)).toDouble())
    }


    //获取文件夹大小
    @Throws(Exception::class)
    private fun getFolderSize(file: File): Long {
        // Recurses into subdirectories and adds up plain file lengths. Any exception is caught and
        // printed, and the sum reached so far is returned. This includes the null listing for a
        // missing path or a non-directory, so a missing directory reads as 0.
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (i in fileList!!.indices) {
                // 如果下面还有文件
                if (fileList[i].isDirectory) {
                    size = size + getFolderSize(fileList[i])
                } else {
                    size = size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    /**
     * 判断是否存在SD卡
     */
    fun isExistSDCard() =
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            //有存储的SDCard
            Environment.getExternalStorageDirectory().canWrite()
        } else {
            // Unmounted external storage gives false. Mounted storage counts only if its root
            // directory is writable.
            false
        }

    fun getCachePath(context: Context, path: String): String {
        // Returns the app's internal cache directory with a trailing separator.
        return context.getCacheDir().getAbsolutePath() + File.separator
    }

    /**
     * 删除文件夹以及目录下的文件
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    fun deleteFolder(filePath: String): Boolean {
        // A missing path returns false, a plain file goes to deleteFile, and a directory goes to
        // deleteDirectory.
        var flag = false
        val file = File(filePath)
// 判断目录或文件是否存在
        if (!file.exists()) {
            // 不存在返回 false
            return flag
        } else {
            // 判断是否为文件
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                return deleteFile(filePath)
            } else {
                // 为目录时调用删除目录方法
                return deleteDirectory(filePath)
            }
        }
    }


    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    fun deleteDirectory(filePath: String): Boolean {
        // Returns true only if every child and then the directory itself were deleted.
        var flag = false
//如果filePath不以文件分隔符结尾，自动添加文件分隔符
        var filePath = filePath
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator
        }
        val dirFile = File(filePath)
//如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false
        }
        // flag starts as true so that an empty directory, where the loop runs zero times, still
        // reaches the delete of itself.
        flag = true
//删除文件夹下的所有文件(包括子目录)
        val files = dirFile.listFiles()
        // The first failed child ends the loop. Children already deleted stay deleted, the rest
        // are kept, and the directory is then not deleted.
        for (i in files!!.indices) {
//删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath())
//如果删除失败，则退出循环
                if (!flag)
                    break
            } else {
//删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath())
//如果删除失败，则退出循环
                if (!flag)
                    break
            }
        }
        if (!flag)
            return false
//删除当前目录
        return if (dirFile.delete()) {
            true
        } else {
            false
        }
    }

    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        // A directory or a missing path returns false and is left untouched.
        return if (file.isFile() && file.exists()) {
            file.delete()
        } else false
    }

    private fun getFormatSize(size: Double): String {
        // Divides by 1024 for each unit and stops at the first unit where the value is below 1024.
        // Sizes under a kilobyte keep Double formatting, for example 500 gives "500.0B". Larger
        // sizes are rounded half-up to two decimals, for example 3,145,728 gives "3.00MB".
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "B"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            return java.math.BigDecimal(kiloByte.toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return java.math.BigDecimal(megaByte.toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return java.math.BigDecimal(gigaByte.toString()).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        return java.math.BigDecimal(teraBytes).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }

    /**
     * 拨打客服电话
     */
    fun toCall() {
        // Dials whatever text the service row shows now. ACTION_CALL starts the call directly and
        // needs CALL_PHONE to be granted, or startActivity throws a SecurityException.
        val uri = Uri.parse("tel:${(owner as FragmentActivity).findViewById<TextView>(
            R.id.tv_setting_service
        ).text}")
        val intent = Intent(
            Intent.ACTION_CALL,
            uri
        )
        owner.startActivity(intent)
    }

    /**
     * 退出登录
     */
    fun logout() {
        // Hands logout entirely to YUtil.toLogin.
        YUtil.toLogin()
    }


}
