/*
 * Process-wide registry of open activities that can finish them together, plus the
 * press-back-twice rule for leaving the app. Callers add and remove activities in the main list; a
 * second list is used only by the ForInfo methods. isExit arms a flag on the first back press and
 * shows a hint, and a Timer clears the flag after stayTime. A second back press inside that window
 * calls exit, which finishes every tracked activity and ends the process.
 */
package com.teldalia.easydealer.base.utils

import android.app.Activity
import android.view.KeyEvent
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 退出应用管理（兼顾在回退键连点两次退出）
 *
 */
class ExitApplication private constructor() {

    companion object {
        /**
         * Created lazily under a lock on first access, so all callers share one instance.
         */
        val instance: ExitApplication by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExitApplication() }
        @JvmName("getExitApplication") fun getInstance(): ExitApplication = instance
    }

    //回退退出二次统计标志
    private var isQuit = false

    /**
     * Window in milliseconds for the second back press; 2000 means the second press must come
     * within two seconds of the first.
     */
    private var stayTime: Long = 2000

    //活动集合
    private val activityList = CopyOnWriteArrayList<Activity>()

    /**
     * Separate list used only by the ForInfo methods, so finishForInfo closes just these
     * activities.
     */
    private val activityList_for_info = CopyOnWriteArrayList<Activity>()

    //返回两次键退出程序停留时间
    open fun setStayTime(stayTime: Long) {
        this.stayTime = stayTime
    }

    open fun getStayTime(): Long {
        return stayTime
    }

    open fun addActivity(activity: Activity) {
        activityList.add(activity)
    }

    open fun removeActiviy(activity: Activity) {
        activityList.remove(activity)
    }

    open fun isLastActivity(): Boolean {
        // True only when exactly one activity is tracked; an empty list gives false.
        return activityList.size == 1
    }

    //遍历所有Activity并finish
    open fun exit() {
        // CopyOnWriteArrayList iterates over a snapshot, so removals made while activities finish
        // do not disturb the loop.
        for (activity in activityList) {
            activity.finish()
        }

        // Terminates the process with status 0 right after the finish calls; homeExit does the
        // same finishing without this step.
        System.exit(0)
    }

    open fun homeExit() {
        for (activity in activityList) {
            activity.finish()
        }
    }

    //退出程序返回两次,回退键的判断
    open fun isExit(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuit) {
                isQuit = true
                com.blankj.utilcode.util.ToastUtils.showShort("再按一次返回键退出程序")
                // A new Timer is made for each first press, and its task cancels the timer after
                // resetting the flag so the timer thread ends.
                val timer = Timer()
                val timerTask = object : TimerTask() {

                    override fun run() {
                        isQuit = false
                        timer.cancel()
                    }
                }
                timer.schedule(timerTask, stayTime)
            } else {
                exit()
            }
        }
        // Returns false on every path, whether or not exit was called.
        return false
    }

    open fun addActivityForInfo(activity: Activity) {
        activityList_for_info.add(activity)
    }

    open fun removeActivityForInfo(activity: Activity) {
        activityList_for_info.remove(activity)
    }

    open fun finishForInfo() {
        for (activity in activityList_for_info) {
            activity.finish()
        }
    }

    open fun finishActivity(className: String) {
        if (className.isBlank()) {
            return
        } else {
            for (activity in activityList) {
                // Compares full class names and finishes only the first match.
                if (activity.javaClass.name == className) {
                    activity.finish()
                    return
                }
            }
        }
    }

    open fun finishActivity(activity: Class<*>?) {
        if (activity == null) {
            return
        } else {
            for (activity_ in activityList) {
                if (activity_.javaClass == activity) {
                    activity_.finish()
                    return
                }
            }
        }
    }
}
