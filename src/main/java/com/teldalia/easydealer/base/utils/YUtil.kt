/*
 * Static helpers built on the App singleton: sending the user back to the login or main screen,
 * opening the dialer, caching the app's version code and name, and checking an image file's
 * dimensions, size and format. Both navigation helpers call outPush and optionally clear the saved
 * password first, then do the rest on the UI thread. The version getters fill the two cached
 * fields from the package manager on first read, and setAppVersion can overwrite them.
 */
package com.teldalia.easydealer.base.utils

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import com.blankj.utilcode.util.StringUtils
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.home.view.MainActivity
import com.teldalia.easydealer.login.view.LoginActivity
import org.jetbrains.anko.runOnUiThread
import java.io.File

class YUtil {
    companion object {
        /**
         * Zero or below means not loaded yet, so getAppVersion keeps retrying the lookup while it
         * stays there.
         */
        private var mAppVersionCode: Int = 0
        /**
         * An empty name means not loaded yet, so getAppVersionName triggers a lookup.
         */
        private var mAppVersionName: String = ""

        /**
         * Clears the session in SysCache (login flag, token, login data, push id) and opens
         * LoginActivity; clearPwd blanks the saved password before the UI-thread part is posted.
         */
        fun toLogin(clearPwd: Boolean = false, desc: String? = null) {
            App.getInstance().outPush()
            if (clearPwd) {
                SysCache.getInstance(App.getInstance()).savePassword("")
            }
            App.getInstance().runOnUiThread {
                ExitApplication.getInstance().homeExit()
                SysCache.getInstance(App.getInstance()).saveIsLogin(false)
                SysCache.getInstance(App.getInstance()).saveToken("")
                SysCache.getInstance(App.getInstance()).saveLoginData(null)
                SysCache.getInstance(App.getInstance()).savePushId(null)
                val intent = Intent()
                intent.setClass(App.getInstance(), LoginActivity().javaClass)//从App类转到LoginActivity
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.getInstance().startActivity(intent)
            }
        }

        /**
         * Same flow as toLogin, but it keeps the cached token and login data and opens
         * MainActivity instead.
         */
        fun toMain(clearPwd: Boolean = false, desc: String? = null) {
            App.getInstance().outPush()
            if (clearPwd) {
                SysCache.getInstance(App.getInstance()).savePassword("")
            }
            App.getInstance().runOnUiThread {
                ExitApplication.getInstance().homeExit()
                val intent = Intent()
                intent.setClass(App.getInstance(), MainActivity().javaClass)//从App类转到MainActivity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                App.getInstance().startActivity(intent)
            }
        }

        /**
         * 通过拨号盘拔打电话
         * @param context
         * @param phoneNo
         */
        fun dialPhone(context: Context?, phoneNo: String) {
            // Does nothing for a null context or an empty number; the DIAL action only opens the
            // dialer with the number filled in and does not place the call.
            if (context == null
                    || phoneNo.isEmpty())
                return
            val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNo))//action是拨打电话
            context.startActivity(intent)

        }

        /**
         * If the lookup fails the code stays 0, so the next call tries again.
         */
        fun getAppVersion(): Int {
            if (mAppVersionCode <= 0)
                getVersion()
            return mAppVersionCode
        }

        fun getAppVersionName(): String {
            if (StringUtils.isEmpty(mAppVersionName))
                getVersion()
            return mAppVersionName
        }

        /**
         * 设置app版本
         */
        fun setAppVersion(versionCode: Int = mAppVersionCode, versionName: String = mAppVersionName) {
            mAppVersionCode = versionCode
            mAppVersionName = versionName
        }

        /**
         * Any exception, including the NullPointerException thrown for a null package info, is
         * swallowed, so callers simply get whatever is already cached.
         */
        private fun getVersion() {
            try {
                val packageInfo = App.getInstance().packageManager.getPackageInfo(
                        App.getInstance().packageName, 0x00004000)
                if (packageInfo == null)
                    throw NullPointerException()
                mAppVersionCode = packageInfo.versionCode
                mAppVersionName = packageInfo.versionName
            } catch (e: Exception) {
            }

        }

        /**
         * A version name of 2.3.1 yields "v2.3.1".
         */
        fun getAppVersionDesc(): String {//组装app版本描述
            return "v${getAppVersionName()}"
        }

        /**
         * 图片校验
         * @param filePath
         * @param w
         * @param h
         * @param size
         * @return
         */
        fun verifyBitmap(filePath: String, w: Int?, h: Int?, size: Int?): Boolean {
            try {
                val bitmap = BitmapFactory.decodeFile(filePath)
                val bmpHeight = bitmap.height
                val bmpWidth = bitmap.width
                if (w != null) {//判断图片的宽高
                    if (bmpWidth != w) {
                        return false
                    }
                }
                if (h != null) {
                    if (bmpHeight != h) {
                        return false
                    }
                }
                if (size != null) {//判断图片的大小
                    // size is in KiB: a size of 200 allows files up to 204800 bytes.
                    if (File(filePath).length() > size * 1024)
                        return false
                }

                val options = BitmapFactory.Options()
                // A bounds-only decode fills outMimeType without allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)
                if (options.outMimeType == "image/jpg" ||
                        options.outMimeType == "image/jpeg" ||
                        options.outMimeType == "image/gif" ||
                        options.outMimeType == "image/png") {
                    return true
                }

            } catch (e: Exception) {
                // An undecodable file gives a null bitmap, so reading its height throws and the
                // result is false.
                return false
            }

            // Reached when the MIME type is none of the four listed, for example image/webp.
            return false
        }
    }
}
