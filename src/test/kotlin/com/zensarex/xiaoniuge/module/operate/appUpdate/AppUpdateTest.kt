/*
 * Exercises the version check MainActivity runs on start. start() logs a user in and writes the
 * update status, latest version and APK path into TestServer's appVersion seed. It marks the
 * search guide as seen, optionally stores the last prompt time, and builds MainActivity until its
 * ViewPager has an adapter. Status 2 shows a dialog without a decline button, queues one
 * DownloadManager request, and on the completion broadcast starts an install intent through the
 * FileProvider authority. Status 1 is offered only after a day has passed, and 0 shows nothing.
 */
package com.zensarex.xiaoniuge.module.operate.appUpdate

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /** MainActivity checks the version on start; [statusCode] is the stand-in's answer for this app. */
    private fun start(statusCode: Int, lastPromptAt: Long? = null): MainActivity {
        // The seed is edited before MainActivity is built, so the version call made on start reads
        // these values.
        val server = TestServer.freshLoggedIn("13800000001")
        server.state.seed.getAsJsonObject("appVersion").apply {
            addProperty("updateStatusCode", statusCode)
            addProperty("latestVersion", "1.4.0")
            addProperty("apkFilePath", "https://download.app-share.example/app-1.4.0.apk")
        }
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        // Stored as the decimal string of epoch milliseconds; a null lastPromptAt writes nothing.
        lastPromptAt?.let { getSp().edit().putString("SP_APP_UPDATE_TIME", it.toString()).commit() }
        // Granted before MainActivity is built, so the permission is already held when the screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestServer.waitFor { activity.findViewById<ViewPager>(R.id.viewPager)!!.adapter != null }
        return activity
    }

    /**
     * The as? cast to a nullable type gives null when no fragment has that tag, which the waits
     * and assertNull checks rely on.
     */
    private fun dialog(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("AppUpdateDialogFragment") as AppUpdateDialogFragment?

    @Test
    fun aForcedUpdateDownloadsThroughDownloadManagerAndInstallsThroughTheFileProvider() {
        // On a device the public Download folder lies under the storage root that FileProvider's
        // external-path reads; Robolectric keeps the two apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        // Status code 2 is the forced case, checked here by the missing decline button.
        val activity = start(2)
        TestServer.waitFor { dialog(activity) != null }
        val view = dialog(activity)!!.requireView()
        assertEquals("v1.4.0", view.findViewById<TextView>(R.id.tv_version_name)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_no)!!.visibility)

        view.findViewById<View>(R.id.tv_ok)!!.performClick()
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // Exactly one request must have been queued by the single tap on the confirm button.
        assertEquals(1, downloads.requestCount)
        // getRequest gives null for ids with no request; single() then proves just one of ids 0 to
        // 2 is taken.
        val request = (0L..2L).mapNotNull { downloads.getRequest(it) }.single()
        assertEquals("https://download.app-share.example/app-1.4.0.apk",
            Shadow.extract<ShadowDownloadManager.ShadowRequest>(request).uri.toString())

        // The completion broadcast is what leads to the install start. The wait that follows is
        // needed because the start comes after this send returns.
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        TestServer.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install URI must come from the app's FileProvider authority; install.data!! fails if
        // the intent carries no URI.
        assertEquals("com.zensarex.xiaoniuge.fileprovider", install.data!!.authority)
    }

    @Test
    fun anOptionalUpdateIsOfferedOnceADayAndTheSameVersionShowsNothing() {
        // 25 × 3600 × 1000 = 90,000,000 ms, more than a day ago, so the optional dialog is shown.
        val optional = start(1, lastPromptAt = System.currentTimeMillis() - 25 * 3600 * 1000L)
        TestServer.waitFor { dialog(optional) != null }
        val view = dialog(optional)!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_no)!!.visibility)
        // Status code 1 makes the decline button visible, and tapping it must dismiss the dialog.
        view.findViewById<View>(R.id.tv_no)!!.performClick()
        TestServer.waitFor { dialog(optional) == null }
        assertNull(dialog(optional))

        // Offered an hour ago: not again yet.
        val again = start(1, lastPromptAt = System.currentTimeMillis() - 3600 * 1000L)
        // 3600 × 1000 = 3,600,000 ms is within a day. Waiting for the pending calls to finish
        // makes the missing dialog a real result rather than an early check.
        TestServer.waitForCalls()
        assertNull(dialog(again))

        // The stand-in answers 0 (no update) for the version the app runs.
        val same = start(0)
        // Likewise, the calls are left to finish before asserting that no dialog appeared.
        TestServer.waitForCalls()
        assertNull(dialog(same))
    }
}
