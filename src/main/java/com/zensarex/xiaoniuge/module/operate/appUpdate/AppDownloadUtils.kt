/*
 * Checks the update status the server reports and, when a prompt is due, shows an update dialog
 * whose confirm callback downloads an APK with the system DownloadManager and then opens the
 * package installer. initUpdateData must run first: it creates the activity-scoped ViewModel and
 * observes its LiveData, and a successful result leads to the dialog and then startDownload.
 * startDownload sets localPath, and the completion receiver later reads it through installApk. The
 * time of the last prompt is kept in shared preferences so optional updates are not shown too
 * often.
 */
package com.zensarex.xiaoniuge.module.operate.appUpdate

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.common.resource.LoadStatus
import app.core.common.utils.permission.request.PermissionRequester.PermissionCallback
import app.core.common.utils.permission.request.PermissionRequester
import app.network.api.RepositoryProvider
import com.zensarex.base.base.dataclass.Resource
import com.zensarex.business.R
import java.io.File
import unnamed.getSp
import unnamed.parseLongOrZero
import unnamed.showToast

/**
 * 功能: app 下载工具类(实现检测更新并下载)
 * 步骤: 获取服务器版本号和更新日志 -->需要下载时--->申请权限---->开启DownloadManager服务进行下载----安装
 * 使用:  AppDownloadUtils.newInstance(activity).initUpdateData()  //检测更新
 */
class AppDownloadUtils(val activity: FragmentActivity) {
    // 默认存放目录
    private val defaultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path

    // 完整的存放目录
    var localPath: String? = null

    /**
     * Reading this before initUpdateData has run throws UninitializedPropertyAccessException.
     */
    lateinit var updateAppModel: UpdateAppViewModel

    fun initUpdateData() {
        // The ViewModel is scoped to the activity, so the factory runs only when no instance
        // exists yet; later calls reuse the same ViewModel.
        updateAppModel = ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UpdateAppViewModel(
                    RepositoryProvider.getInstance(activity).appUpdateRepository()
                ) as T
            }
        }).get(UpdateAppViewModel::class.java)

        // The observer is tied to the activity lifecycle, and any status other than SUCCESS is
        // ignored. The data!! below throws if a success result carries null data.
        updateAppModel.appUpdateLiveData.observe(activity,
            Observer<Resource<AppUpdateData>> { result ->
                if (result.status == LoadStatus.SUCCESS) {
                    // 状态码 1-不强制更新 2-强制更新
                    val appUpdate = result.data!!
                    // Any code other than 1 or 2 shows nothing and saves nothing.
                    when (appUpdate.updateStatusCode) {
                        // 非强制更新
                        1 -> {
                            var lastTime: Long = 0
                            // If reading the preference throws, lastTime stays 0, so the dialog is
                            // shown.
                            try {
                                getSp().getString(SP_APP_UPDATE_TIME, "0")?.let {
                                    lastTime = it.parseLongOrZero()
                                }
                            } catch (e: Exception) {
                            }
                            val currentTime: Long = result.datetime.parseLongOrZero()
                            // The comparison is strict. With the default interval of 86,400,000, a
                            // lastTime of 1,000,000 and a currentTime of 87,400,001 give a
                            // difference of 86,400,001, so the dialog is shown. A difference of
                            // exactly 86,400,000 shows nothing.
                            if (currentTime - lastTime > updateInterval) {
                                AppUpdateDialogFragment.newInstance(appUpdate)
                                    .show(activity.supportFragmentManager) { url ->
                                        startDownload(
                                            apkUrl = url,
                                            newVersionName = appUpdate.latestVersion ?: "")
                                    }
                                // The server datetime is saved as soon as the dialog is shown,
                                // whether or not the user downloads. This starts the next
                                // interval.
                                getSp()?.edit()
                                    ?.run {
                                        putString(SP_APP_UPDATE_TIME, result.datetime)
                                        apply()
                                    }
                            }
                        }
                        // 强制更新
                        2 -> {
                            // A forced update skips the interval check and prompts on every
                            // successful result. It still saves the time.
                            AppUpdateDialogFragment.newInstance(appUpdate)
                                .show(activity.supportFragmentManager) { url ->
                                    startDownload(
                                        apkUrl = url,
                                        newVersionName = appUpdate.latestVersion ?: "")
                                }
                            getSp()?.edit()
                                ?.run {
                                    putString(SP_APP_UPDATE_TIME, result.datetime)
                                    apply()
                                }
                        }
                    }
                }
            })
    }

    /**
     * 开始下载
     */
    private fun startDownload(apkUrl: String, newVersionName: String) {
        // An empty URL ends here, before any permission is requested.
        if (apkUrl.isEmpty()) {
            showToast("下载地址为空")
            return
        }
        // The download starts only in onGranted; this class does nothing when permission is
        // denied.
        PermissionRequester.request(activity, object : PermissionCallback {
            override fun onGranted() {
                val downloadManager = ContextCompat.getSystemService(activity, DownloadManager::class.java)
                val uri = Uri.parse(apkUrl)
                val request = DownloadManager.Request(uri)
                // The timestamp keeps repeated downloads of the same version from sharing a file
                // name.
                val fileName = "niuniuda_${newVersionName}_${System.currentTimeMillis()}.apk"
                // This uses the same directory and file name as the destination, so installApk
                // opens the file that was just downloaded.
                localPath = defaultPath + File.separator + fileName
                // 设置下载文件保存的路径
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                // 网络条件 - 手机和wifi都可以
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                // 通知栏显示
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // 设置下载的UI在系统的"Downloads"中可见
                request.setVisibleInDownloadsUi(true)
                // 设置显示文件名
                request.setTitle(activity.getString(R.string.config_app_name))
                // 发送下载任务，进行下载
                downloadManager?.enqueue(request)
                // 注册广播
                val completeReceiver = AppDownloadCompleteReceiver()
                // The filter matches every download-complete broadcast, and onReceive does not
                // look at the intent. Each call to startDownload registers its own receiver.
                activity.registerReceiver(completeReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                // Each receiver is unregistered when the activity is destroyed, through its own
                // lifecycle observer.
                activity.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestory() {
                        activity.unregisterReceiver(completeReceiver)
                    }
                })
            }
        })
    }

    private fun installApk() {
        showToast("下载完成,准备安装")
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上 参数1Context,参数2 清单文件中provider节点里面的authorities ,参数3 共享的文件
            FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider",
                File(localPath)
            )
        } else {
            Uri.fromFile(File(localPath))
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Assigning flags replaces any earlier flags. addFlags then adds the read grant the
        // installer needs to open the content URI.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //授予临时权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    /**
     * It is declared inner so onReceive can call installApk on the enclosing instance and use that
     * instance's localPath.
     */
    inner class AppDownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            installApk()
        }
    }

    /**
     * updateInterval is a mutable companion value, so changing it affects every instance.
     */
    companion object {
        // 两次自动弹窗更新的间隔时间（默认24小时）
        var updateInterval: Long = 24 * 3600 * 1000L // ms

        //更新的时间点
        private const val SP_APP_UPDATE_TIME = "SP_APP_UPDATE_TIME"

        /**
         * Each call creates a new object; nothing is cached.
         */
        fun newInstance(activity: FragmentActivity): AppDownloadUtils = AppDownloadUtils(activity)
    }
}
