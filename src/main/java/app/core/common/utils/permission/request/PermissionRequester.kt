/*
 * Filters the wanted permissions down to those not yet granted. On M and above it asks the system
 * through a RequestFragment, kept in the activity's fragment manager under one tag. The fragment
 * stores each callback under its own request code and hands back the result once. The check
 * helpers wrap a Callback so that only a grant reaches it.
 */
package app.core.common.utils.permission.request

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 申请运行时权限，结果回调给调用方。申请经由一个不带界面的Fragment发出并接收结果，
 * 所以调用方的Activity不用转发onRequestPermissionsResult。
 */
object PermissionRequester {

    interface PermissionCallback {
        /** 所申请的权限全部已授予 */
        fun onGranted()

        /** 至少有一项被拒绝 */
        fun onDenied() {}
    }

    interface Callback {
        fun onPermissionAvailable()
    }

    /**
     * 申请permissions；不写时申请应用清单里声明、尚未授予的全部危险权限。
     */
    @JvmStatic
    fun request(activity: FragmentActivity, callback: PermissionCallback, vararg permissions: String) {
        val wanted = if (permissions.isNotEmpty()) permissions.toList() else declaredPermissions(activity)
        val missing = wanted.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // If nothing is missing, or the API level is below M (where permissions are granted at
        // install), onGranted is called at once and no fragment is touched.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted()
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { fragmentManager.beginTransaction().add(it, TAG).commitNow() }
        fragment.request(missing.toTypedArray(), callback)
    }

    /** 相机（拍照、录像） */
    @JvmStatic
    fun checkCameraPermission(activity: FragmentActivity, onPermissionAvailable: Callback) {
        request(activity, available(onPermissionAvailable), Manifest.permission.CAMERA)
    }

    /** 存储的读和写 */
    @JvmStatic
    fun checkStoragePermissionForBoth(activity: FragmentActivity, onPermissionAvailable: Callback) {
        request(
            activity, available(onPermissionAvailable),
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Only onGranted is forwarded; a denial uses the empty default, so the Callback hears nothing.
     */
    private fun available(callback: Callback) = object : PermissionCallback {
        override fun onGranted() {
            callback.onPermissionAvailable()
        }
    }

    private fun declaredPermissions(activity: FragmentActivity): List<String> {
        val pm = activity.packageManager
        val requested = pm.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions ?: return emptyList()
        return requested.filter {
            try {
                val info = pm.getPermissionInfo(it, 0)
                // Masks off the flag bits so that only the base level is compared; normal and
                // signature permissions are left out.
                info.protectionLevel and android.content.pm.PermissionInfo.PROTECTION_MASK_BASE ==
                    android.content.pm.PermissionInfo.PROTECTION_DANGEROUS
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    private const val TAG = "PermissionRequester"

    class RequestFragment : Fragment() {
        private val callbacks = HashMap<Int, PermissionCallback>()
        private var nextCode = 1

        fun request(permissions: Array<String>, callback: PermissionCallback) {
            // Codes start at 1 and grow per fragment instance, so overlapping requests each keep
            // their own callback.
            val code = nextCode++
            callbacks[code] = callback
            requestPermissions(permissions, code)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // A code with no stored callback is ignored; remove makes each callback fire at most
            // once.
            val callback = callbacks.remove(requestCode) ?: return
            // An empty result array, which the system gives when a request is interrupted, counts
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                callback.onGranted()
            } else {
                callback.onDenied()
            }
        }
    }
}
