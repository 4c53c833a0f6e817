/*
 * Runs MatchMyHomeActivity in guide mode. Opened with a community name and isShowSkip, it pages
 * through that community's schemes and puts a request form on the last page. The test checks the
 * page count, and that tapping a scheme opens its price detail. It then checks that the form
 * prefills the community and asks for a phone number. A filled form must save a customizedHomes
 * row and start MainActivity, then MatchSuccessActivity. Skip must return to MainActivity and
 * finish the screen.
 */
package com.zensarex.xiaoniuge.module.customMyHome.match

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.scheme.detail.SchemePriceDetailActivity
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
class MatchMyHomeActivityTest {

    @Test
    fun theCommunitysSchemesThenTheCustomRequestCard() {
        val server = TestServer.freshLoggedIn("13800000002")
        // As SearchMyHomeActivity.jumpToMatch starts it in guide mode.
        val intent = Intent(RuntimeEnvironment.getApplication(), MatchMyHomeActivity::class.java)
            .putExtra("buildingName", "阳光花园").putExtra("isShowSkip", true)
        val activity = Robolectric.buildActivity(MatchMyHomeActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        // The pager adapter and the public OSS config both load asynchronously, and the test waits
        // for both before it touches the pager.
        TestServer.waitFor { pager.adapter != null && activity.model.ossConfigDataPublic != null }
        assertEquals(2 + 1, pager.adapter!!.count)                  // two schemes of 阳光花园, then the form
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_skip)!!.visibility)

        // Child 0 is the first scheme page, and clicking it opens that scheme's price detail.
        pager.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(SchemePriceDetailActivity::class.java.name, detail.component?.className)

        // Index 2 is the form page after the two schemes; idling lets the page switch settle.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // The bar's title, not the first scheme card's.
        val bar = activity.findViewById<View>(R.id.layout_bottom)!!
        assertEquals("没有喜欢的？定制我家的需求", bar.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("整体装修+全屋家具", pager.getChildAt(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val card = activity.submitCardView!!
        assertEquals("阳光花园", card.findViewById<EditText>(R.id.edt_plot_name)!!.text.toString())
        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        // Without a phone number the submit stops at a toast and nothing is sent.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        card.findViewById<EditText>(R.id.edt_phone)!!.setText("13800000002")
        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        // peek polls without taking the intent, so both starts are still there for the checks
        // below.
        TestServer.waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className == MatchSuccessActivity::class.java.name }
        val row = server.state.rows("customizedHomes").single()
        assertEquals("阳光花园", row["buildingName"].asString)
        // userId 2 is the id of the user logged in at the start of the test.
        assertEquals(2L, row["userId"].asLong)
        // MatchSuccessActivity is started last, on top of MainActivity (the latest start is given first).
        assertEquals(MatchSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // Skip goes straight to the main screen and closes this one.
        activity.findViewById<View>(R.id.tv_skip)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
