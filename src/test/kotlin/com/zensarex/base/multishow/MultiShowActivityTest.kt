/*
 * Drives the journal record list in MainActivity through opening a photo viewer and starting a
 * download, asserting at each step. It logs in through TestServer, sets SP_SEARCH_GUIDE_SHOWED to
 * true and grants every requested permission before building MainActivity. It then taps the second
 * photo of the fourth record.
 */
package com.zensarex.base.multishow

import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.journalView
import com.zensarex.xiaoniuge.module.pelleNix.recordList.recordList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class MultiShowActivityTest {

    @Test
    fun aRecordImageOpensTheViewerAtThatImageAndSavingDownloadsIt() {
        TestServer.freshLoggedIn("13800000001")
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(app).grantPermissions(*it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.recordList()
        TestServer.waitFor { (list.adapter?.itemCount ?: 0) > 4 }
        // Journal 104, with two photos, is the 4th record.
        val grid = list.journalView<RecyclerView>(4, R.id.recycler_view)
        TestServer.waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is the second photo, so the viewer must open at index 1 and show 2 / 2.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // The viewer is built from the intent MainActivity just started, because Robolectric
        // records the start without launching the activity.
        val viewer = Robolectric.buildActivity(MultiShowActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("2 / 2", viewer.findViewById<TextView>(R.id.tv_index)!!.text.toString())
        val pager = viewer.findViewById<ViewPager>(R.id.view_pager)!!
        assertEquals(1, pager.currentItem)

        TestServer.waitFor { pager.childCount > 0 }
        // Each page's photo is named after its position.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<View>(R.id.photoView)!!.transitionName == "imageView1" }
        // Tapping the page's download button must enqueue a request for that photo's address.
        page.findViewById<View>(R.id.iv_download)!!.performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Request ids 0 to 2 are probed, and exactly one request must exist; single fails if there
        // are none or several.
        val request = shadowOf((0L..2L).mapNotNull { downloads.getRequest(it) }.single())
        assertEquals("https://img.example/j/104-2.jpg", request.uri.toString())
    }
}
