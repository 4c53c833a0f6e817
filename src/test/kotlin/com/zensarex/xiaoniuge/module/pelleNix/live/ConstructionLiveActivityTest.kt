/*
 * Drives the construction-site live screen the way the record header does: a plain host activity
 * calls ConstructionLiveActivity.start, and the intent this fires is used to build the live
 * activity. The first test grants the app's requested permissions and waits for the stream address
 * to load from the test server. It then checks that a pad button moves the camera, that the
 * snapshot button queues exactly one download, and that the gallery button opens the album the
 * snapshot is saved into. The second test checks the video player's state across a pause and a
 * resume.
 */
package com.zensarex.xiaoniuge.module.pelleNix.live

import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.zensarex.base.widgets.gsyVideoPlayer.EmptyControlVideo
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.gallery.GalleryListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class ConstructionLiveActivityTest {

    @Test
    fun theCameraTurnsTakesASnapshotThatIsDownloadedAndOpensTheSiteGallery() {
        val server = TestServer.freshLoggedIn("13800000001")
        val app = RuntimeEnvironment.getApplication()
        // Every permission listed in the manifest is granted up front, so permission checks do not
        // stop the camera and download actions.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(app).grantPermissions(*it) }
        // As the record header's live page starts it.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ConstructionLiveActivity.start(host, 11, "阳光花园 3-1-502", true)
        val activity = Robolectric.buildActivity(ConstructionLiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // rtmp stays empty until the server answers, so the asserts wait for it.
        TestServer.waitFor { activity.rtmp.isNotEmpty() }
        assertEquals("rtmp://live.example/site/11", activity.rtmp)

        // The pad's first button turns the camera up.
        (activity.findViewById<ViewGroup>(R.id.azimuthCircleLayout)!!).getChildAt(0).performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "移动指令已收到，请稍候" }
        assertEquals("移动指令已收到，请稍候", ShadowToast.getTextOfLatestToast())
        // The server's single camera row now holds tilt 1.
        assertEquals(1, server.state.rows("cameras").single()["tilt"].asInt)

        activity.findViewById<View>(R.id.layout_take_photo)!!.performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "正在下载图片" }
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // The ids the shadow download manager hands out are not fixed, so the first few are
        // scanned and exactly one request must turn up.
        val request = shadowOf((0L..2L).mapNotNull { downloads.getRequest(it) }.single())
        assertEquals("https://media.example/camera/11_1.jpg", request.uri.toString())

        activity.findViewById<View>(R.id.layout_gallery)!!.performClick()
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryListActivity::class.java.name, gallery.component?.className)
        // The gallery lists the album the snapshots are saved in.
        assertTrue(request.destination.path!!.contains("/${gallery.getStringExtra("album")}/"))
    }

    @Test
    fun aPlayerNotStartedStaysIdleWhenTheScreenIsLeftAndReturnedTo() {
        TestServer.freshLoggedIn("13800000001")
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ConstructionLiveActivity.start(host, 11, "阳光花园 3-1-502", false)
        // The controller is kept so the activity can be paused and resumed below.
        val live = Robolectric.buildActivity(ConstructionLiveActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val activity = live.get()
        TestServer.waitFor { activity.rtmp.isNotEmpty() }
        val player = activity.findViewById<EmptyControlVideo>(R.id.video_player)!!
        live.pause()
        // The player must stay in CURRENT_STATE_NORMAL after the pause and again after the resume.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
        live.resume()
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
    }
}
