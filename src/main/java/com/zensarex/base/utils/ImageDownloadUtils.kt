/*
 * Downloads a URL into the public Pictures directory through the system DownloadManager once
 * PermissionRequester calls onGranted, then runs an optional callback when a download-complete
 * broadcast arrives. startDownload checks the URL, builds and enqueues the request, registers an
 * AppDownloadCompleteReceiver on the activity, and adds a lifecycle observer that unregisters that
 * receiver when the activity is destroyed. Instances come from the constructor or create.
 */
package com.zensarex.base.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.common.utils.permission.request.PermissionRequester.PermissionCallback
import app.core.common.utils.permission.request.PermissionRequester
import unnamed.showToast

/**
 * Des: 下载工具类
 */
class ImageDownloadUtils(val activity: FragmentActivity) {

    
    /**
     * A null or empty URL stops here with a toast, before any permission request; everything else
     * happens inside onGranted, so nothing is enqueued until that callback runs.
     */
    fun startDownload(downloadUrl: String?, folderName: String, fileName: String, successCallBack:(() -> Unit)? = null) {
        if (downloadUrl.isNullOrEmpty()) {
            showToast("下载地址为空")
            return
        }

        PermissionRequester.request(
            activity,
            object : PermissionCallback {
                override fun onGranted() {
                    val downloadManager =
                        ContextCompat.getSystemService(activity, DownloadManager::class.java)

                    val uri = Uri.parse(downloadUrl)
                    val request =
                        DownloadManager.Request(uri).apply {
                            // The target is Pictures/folderName/fileName; for example, folderName
                            // "app" and fileName "a.jpg" give Pictures/app/a.jpg.
                            setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "$folderName/$fileName")
                            /** 设置下载网络类型，这里设置移动网络和wifi都可以下载  */
                            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                            /** 设置通知的显示类型，设置在下载进行中和下载完成的时候显示通知  */
                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            setVisibleInDownloadsUi(true)

                            setTitle(fileName)
                        }
                    // A null DownloadManager skips the enqueue, but the receiver below is still
                    // registered.
                    downloadManager?.enqueue(request)

                    // 监听下载完成
                    val receiver = AppDownloadCompleteReceiver(successCallBack)
                    // The receiver reads nothing from the intent, so any ACTION_DOWNLOAD_COMPLETE
                    // delivered to it runs the callback. Each call adds one more receiver and one
                    // more observer.
                    activity.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

                    activity.lifecycle.addObserver(object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestroy() {
                            // This pairs with the registration above; without it the receiver
                            // would stay registered after the activity is gone.
                            activity.unregisterReceiver(receiver)
                        }
                    })
                }
            })
    }

    /**
     * 监听下载完成的广播
     */
    inner class AppDownloadCompleteReceiver(val callback: (() -> Unit)? = null) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            callback?.invoke()
        }
    }

    companion object {

        fun create(activity: FragmentActivity): ImageDownloadUtils {
            return ImageDownloadUtils(activity)
        }
    }
}
