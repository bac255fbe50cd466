/*
 * Routes app log records to a LogProcessor for saving, reporting or both, and turns uncaught
 * exceptions into crash reports. The companion's getInstance(context) returns the one shared
 * manager. An init overload must run before any logging or crash handling, because it sets the app
 * code, user id and processor and installs the manager as the default exception handler.
 * processLog chooses an action from the record's type code and wraps each record in an RQLogVO. On
 * a crash the manager shows a toast, submits a crash record, waits two seconds and kills the
 * process; if it declines the error, the previous handler takes over.
 */
package com.teldalia.elk

import android.content.Context
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.InflateException
import android.widget.Toast

import com.teldalia.elk.bean.AppInfo
import com.teldalia.elk.bean.BusinessInfo
import com.teldalia.elk.bean.DeviceInfo
import com.teldalia.elk.bean.RQLogVO
import com.teldalia.elk.log.CrashLog

import java.lang.reflect.InvocationTargetException

/**
 * @Desc:日志收集器
 */
class LogReportManager private constructor(context: Context) : Thread.UncaughtExceptionHandler {
    //App 标识
    private lateinit var mAppCode: String
    //系统默认的异常处理（默认情况下，系统会终止当前的异常程序）
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Stays null until init runs, and while it is null both processLog overloads return without
     * doing anything.
     */
    private var mProcessor: LogProcessor? = null
    /**
     * Never null, because init stores an empty string when uid is null; crash records carry this
     * value.
     */
    var mUid: String = ""
    var context: Context
    var appInfo: AppInfo
    var deviceInfo: DeviceInfo

    /**
     * App and device info are read once, when the singleton is first built from the context passed
     * to getInstance.
     */
    init {
        this.context = context
        this.appInfo = AppInfo.getDefalutAppInfo(context)
        this.deviceInfo = DeviceInfo.getDefaultDeviceInfo()
    }

    // 单例模式  伴生类实现
    companion object : SingletonHolder<LogReportManager, Context>({ LogReportManager(it) })

    /**
     * 初始化
     * @param appCode App 标识
     */
    fun init(appCode: String, uid: String? = "", processor: LogProcessor) {
        // 初始化变量值
        this.mAppCode = appCode
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous default handler is captured before this object replaces it at the end of
        // init, so errors this manager declines can still reach that handler.
        this.mProcessor = processor
        this.mUid = uid ?: ""
        //设置当前对象为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 初始化
     * @param appCode App 标识
     */
    fun init(appCode: String, uid: String? = "") {
        // Delegates to the full init with a DefaultLogProcessor built from the collection
        // service's single-record and batch endpoints.
        this.init(
            appCode,
            uid,
            DefaultLogProcessor(
                context,
                CollectApiUrls.getCollectUrl("https://logcollection.example/himalaya-ApiService-LogCollection/", "log/collectSingle"),
                CollectApiUrls.getCollectUrl("https://logcollection.example/himalaya-ApiService-LogCollection/", "log/collectList")
            )
        )
    }

    /**
     * 处理log的日志
     * @param yLog 整个日志请求
     */
    fun processLog(yLog: YLog<BusinessInfo>) {
        Log.e("elk","processLog ")
        //未初始化处理器时不处理
        if (mProcessor == null) {
            return
        }
        // 0  不保存不上报
        if (yLog.type == YLog.CMD_NO_SAVE) {
            Log.e("elk","processLog  CMD_NO_SAVE or CMD_NO_REPORT ")
        }
        //1  不保存  上报
        else if (yLog.type == YLog.CMD_REPORT) {
            Log.e("elk","processLog  CMD_NO_SAVE or CMD_REPORT ")
            // Each call wraps the content in a new RQLogVO that carries the app code and context.
            mProcessor!!.doReport(RQLogVO(mAppCode,context,yLog.content))
        }
        //16 保存  不上报
        else if (yLog.type == YLog.CMD_SAVE) {
            Log.e("elk","processLog  CMD_SAVE or CMD_NO_REPORT ")
            mProcessor!!.doSave(RQLogVO(mAppCode,context,yLog.content))
        }
        // 17 保存  上报
        else if (yLog.type == YLog.CMD_SAVE or YLog.CMD_REPORT) {
            Log.e("elk","processLog  CMD_SAVE or CMD_REPORT ")
            // CMD_SAVE or CMD_REPORT is the bitwise union 16 | 1 = 17, so a type of 17 both saves
            // and reports. A type that matches no branch, such as 2, is ignored.
            mProcessor!!.doReportAndSave(RQLogVO(mAppCode,context,yLog.content))
        }
        // 1 上报历史日志
        else if (yLog.type == YLog.CMD_REPORT_HIS) {
            Log.e("elk","processLog  CMD_REPORT_HIS ")
            mProcessor!!.doReportHis()
        }
    }

    /**
     * 处理log的日志
     * @param yLog 整个日志请求
     */
    fun processLog(yLog: YMulLog<ArrayList<BusinessInfo>>) {
        //未初始化处理器时不处理
        if (mProcessor == null) {
            return
        }
        // 0  不保存不上报
        if (yLog.type == YLog.CMD_NO_SAVE) {
        }
        //1  不保存  上报
        else if (yLog.type == YLog.CMD_REPORT) {
            mProcessor!!.doAllReport(getLogsFromYLog(yLog.content))
        }
        //16 保存  不上报
        else if (yLog.type == YLog.CMD_SAVE) {
            mProcessor!!.doSaveAll(getLogsFromYLog(yLog.content))
        }
        // 17 保存  上报
        else if (yLog.type == YLog.CMD_SAVE or YLog.CMD_REPORT) {
            // 若上报失败，则全部保存
            if (!mProcessor!!.doAllReportAndSave(getLogsFromYLog(yLog.content))) {
                // A batch that fails to send or is refused is saved by doAllReportAndSave; false
                // means it could not even be queued, so it is saved here.
                mProcessor!!.doSaveAll(getLogsFromYLog(yLog.content))
            }
        }
        // 1 上报历史日志
        else if (yLog.type == YLog.CMD_REPORT_HIS) {
            mProcessor!!.doReportHis()
        }
    }

    /**
     * Builds one RQLogVO per item in list order, so three items give three records and an empty
     * list gives an empty list.
     */
    fun getLogsFromYLog(business: ArrayList<BusinessInfo>): ArrayList<RQLogVO> {
        val list = ArrayList<RQLogVO>()
        business.forEach { item: BusinessInfo ->
            list.add(RQLogVO(mAppCode, context, item))
        }
        return list
    }

    /**
     * 当UncaughtException发生时会转入到这个 uncaughtException() 处理函数来
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // handleException returns false only for a null throwable or an empty app code, and in
        // that case the captured previous handler, if any, handles the error.
        if (!handleException(e) && mDefaultHandler != null) {
            //如果自己没处理交给系统处理
            mDefaultHandler!!.uncaughtException(t, e);
        }
    }

    /**
     * 异常处理执行的方法
     * @param ex
     */
    fun handleException(ex: Throwable?): Boolean {
        Log.e("elk","handleException \n"+ex?.message)
        ex?.printStackTrace()

        if (ex == null) {
            return false
        }

        if (mAppCode.isNullOrEmpty()) {
            Log.e("elk","mAppCode.isNullOrEmpty")
            return false
        }

        /**
         * 使用Toast来显示异常信息
         */
        object : Thread() {
            override fun run() {
                // Toast needs a thread with a Looper, so this helper thread prepares one and then
                // loops to keep its queue running until the process ends.
                Looper.prepare()
                if (android.os.Build.VERSION.SDK_INT <= 10) {
                    // On API level 10 and below, out-of-memory, inflate and invocation errors get
                    // a low-device-capability message; all other cases get the generic crash
                    // message.
                    if (ex is OutOfMemoryError || ex is InflateException || ex is InvocationTargetException) {
                        Toast.makeText(
                            context,
                            "您的手机配置过低，无法支持本应用正常运行.",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG)
                            .show()
                    }
                } else {
                    Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show()
                }
                Looper.loop()
            }
        }.start()
        // 崩溃日志 上传
        processLog(CrashLog(mUid, ex))
        // 暂停两秒，扔到后台处理日志保存；
        try {
            // The two-second pause gives the toast and the crash record's save or upload time to
            // run before the process is killed.
            Thread.sleep(2000);
        } catch (e: InterruptedException) {
            e.printStackTrace();
        }
        //退出程序
        Process.killProcess(Process.myPid())
        System.exit(1)
        return true
    }
}
