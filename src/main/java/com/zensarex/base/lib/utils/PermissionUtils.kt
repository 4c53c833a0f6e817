/*
 * Wraps PermissionRequester's callback in the simpler OnPermissionListener.
 */
package com.zensarex.base.lib.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.core.common.utils.permission.request.PermissionRequester

/**
 * 常用权限的申请（经由 PermissionRequester）
 */
object PermissionUtils {

    abstract class OnPermissionListener {
        abstract fun success()

        /**
         * failed does nothing unless overridden, so a listener that only cares about success needs
         * to implement just success.
         */
        open fun failed() {}
    }

    /** 录音 */
    fun requestRecordAudio(activity: FragmentActivity, listener: OnPermissionListener) {
        // A grant is passed to success and a denial to failed.
        PermissionRequester.request(activity, object : PermissionRequester.PermissionCallback {
            override fun onGranted() {
                listener.success()
            }

            override fun onDenied() {
                listener.failed()
            }
        }, Manifest.permission.RECORD_AUDIO)
    }
}
