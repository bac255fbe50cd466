/*
 * Host activity that sets its Anko layout and checks storage permission on every resume. When
 * storage permission is refused, it shows one of two dialogs from mU. It turns the back key into a
 * two-step exit: from any other tab back returns to tab 0, and from tab 0 a second press within
 * two seconds exits. isQuit is the state shared between onKeyDown and the timer task that resets
 * it. The three layout-state callbacks do nothing.
 */
package com.teldalia.easydealer.home.view

import android.Manifest
import android.content.pm.PackageManager
import android.view.KeyEvent
import androidx.core.app.ActivityCompat
import com.teldalia.easydealer.R
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.base.utils.ToastUtils
import com.teldalia.easydealer.base.widget.CommonTabLayout
import com.teldalia.easydealer.home.vm.MainViewModel
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.setContentView

class MainActivity : BaseActivity<MainViewModel, MainActivityUI>() {

    override fun onCreateLayout() {
        mU.setContentView(this)
    }

    /**
     * Set by the first back press on tab 0 and cleared by the timer 2000 ms later. A back press
     * while it is true exits the app.
     */
    private var isQuit = false

    override fun needfullScreen(): Boolean = true

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    override fun onResume() {
        super.onResume()
        mU.checkStoragePermission()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is handled, and results for any other code are ignored.
        when (requestCode) {
            1 -> {
                // Starts at 0, which is PERMISSION_GRANTED. If grantResults is empty, the index
                // throws, the exception is caught, and the result counts as granted, so no dialog
                // appears.
                var grantResult = 0
                try {
                    grantResult = grantResults[0]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //存储权限
                if (grantResult != PackageManager.PERMISSION_GRANTED) {//被拒绝
                    val showWriteRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val showReadRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, so that case reaches storagePermissionDialog1. If
                    // either permission can still be asked, storagePermissionDialog is shown
                    // instead.
                    if (showWriteRationale || showReadRationale) {//监听预提示
                        mU.storagePermissionDialog()
                    } else {//直接去设置
                        mU.storagePermissionDialog1()
                    }
                }

            }
            else -> {
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Throws if event is null. Only the back key is intercepted, and every other key goes to
        // the default handling.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回键
            //回到首页
            val navTab = findViewById<CommonTabLayout>(R.id.navTab)
            // For example, on tab 2 back switches to tab 0 and consumes the key, so exiting can
            // only start from tab 0.
            if (navTab.currentTab != 0) {
                findViewById<CommonTabLayout>(R.id.navTab).currentTab = 0
                return true
            }

            //退出app
            if (isQuit == false) {
                isQuit = true
                ToastUtils.shortToast(this, "再按一次返回键退出程序")
                // Each first press creates a new Timer. Its task resets isQuit after 2000 ms and
                // cancels that Timer so its thread ends.
                val timer = Timer()
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        isQuit = false
                        timer.cancel()
                    }
                }
                timer.schedule(task, 2000)
            } else {
                // A second press inside the 2000 ms window calls exit, then passes the key to the
                // default handling.
                ExitApplication.getInstance().exit()
                return super.onKeyDown(keyCode, event)
            }
            // The first press is consumed so the activity stays open.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
