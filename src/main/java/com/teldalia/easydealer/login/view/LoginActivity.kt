package com.teldalia.easydealer.login.view

import android.view.KeyEvent
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.base.utils.ExitApplication
import com.teldalia.easydealer.base.utils.ToastUtils
import com.teldalia.easydealer.login.vm.LoginViewModel
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.setContentView

/**
 *     desc   : 登陆
 */
class LoginActivity : BaseActivity<LoginViewModel, LoginActivityUI>() {

    override fun onCreateLayout() {
        getMU().setContentView(this)
    }

    override fun showSuccessLayout() {

    }

    override fun showLoadingLayout() {

    }

    override fun showErrorLayout(errorMsg: String?) {

    }

    private var isQuit = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Throws if the event is null.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            val activityCount = ExitApplication.getInstance().isLastActivity()
            // When other activities remain on the stack, back behaves normally with no exit
            // prompt.
            if (!activityCount) {
                return super.onKeyDown(keyCode, event)
            }
            if (needExit()) {
                // Cached data is cleared before the app exits.
                SysCache.clearData()
                ExitApplication.getInstance().exit()
                return super.onKeyDown(keyCode, event)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true on the second back press within two seconds; the first press only shows a hint.
     */
    fun needExit(): Boolean {
        var needExit = false
        if (!isQuit) {
            // The flag is set before the timer starts, so a second press within the window sees it
            // as true.
            isQuit = true
            ToastUtils.shortToast(this, "再按一次返回键退出程序")
            // Each first press creates a new Timer; its task resets the flag on a background
            // thread after 2000 ms and then cancels the timer.
            val timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    isQuit = false
                    timer.cancel()
                }
            }
            timer.schedule(task, 2000)
        } else {
            needExit = true
        }
        return needExit
    }

}
