/*
 * Opens DecorateDetailActivity for scheme 101 and checks its quotation: the total, the four
 * category titles and sums, the hard page's room tabs and header, and the screen the make button
 * leads to. The second test unticks and reticks a soft good, following both the total and the
 * selection stored on the server. open returns once the pager has an adapter. goodsRow finds a
 * goods row by its name in the laid-out view tree, since the rows sit inside nested lists.
 */
package com.zensarex.xiaoniuge.module.scheme.decorateDetail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zensarex.business.R
import com.zensarex.customerview.verticaltablayout.VerticalTabLayout
import com.zensarex.xiaoniuge.module.customMyHome.buildMyHome.BuildMyHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class DecorateDetailActivityTest {

    /** The quotation of scheme 101 as the panorama starts it (DecorateDetailActivity.start). */
    private fun open(): DecorateDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DecorateDetailActivity::class.java)
            .putExtra("schemeId", 101L)
        // setup runs the lifecycle through resume, so loading starts before open returns.
        val activity = Robolectric.buildActivity(DecorateDetailActivity::class.java, intent).setup().get()
        TestServer.waitForFrames { activity.findViewById<ViewPager>(R.id.viewPager)!!.adapter != null }
        return activity
    }

    private fun total(activity: DecorateDetailActivity) =
        activity.findViewById<TextView>(R.id.tv_price_total)!!.text.toString()

    @Test
    fun theQuotationShowsItsTotalCategoriesAndRooms() {
        TestServer.fresh()
        val activity = open()
        // Hard 5850 + soft 10379 (the disabled bedside table not counted) + electrical 3448 + labour 3470.
        assertEquals("23147元", total(activity))
        assertEquals(listOf("硬装主材", "软装家具", "电气设备", "人工辅材"), activity.titlesKey)
        assertEquals("(¥10379)", activity.titlesValue[1])
        TestServer.waitForFrames { activity.fragments[0].view != null }
        val hard = activity.fragments[0].requireView()
        TestServer.waitForFrames { hard.findViewById<TextView>(R.id.tv_right)!!.text.isNotEmpty() }
        val rooms = hard.findViewById<VerticalTabLayout>(R.id.verticalTabLayout)!!
        // Probing four positions and dropping the absent tabs checks that exactly two of the first
        // four exist.
        assertEquals(listOf("客厅", "厨房"), (0..3).mapNotNull { rooms.getTabAt(it)?.title?.text })
        // The header holds the first room's sum, 3840, not the hard category's 5850.
        assertEquals("合价：￥3840", hard.findViewById<TextView>(R.id.tv_right)!!.text.toString())

        activity.findViewById<View>(R.id.btn_make)!!.performClick()
        assertEquals(BuildMyHomeActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun untickingAGoodRecomputesTheTotalAndTickingItAgainRestoresIt() {
        // This test logs in, since the untick is stored as a decorateSelections row.
        val server = TestServer.freshLoggedIn("13800000001")
        val activity = open()
        TestServer.waitForFrames { activity.fragments[1].view != null }
        val soft = activity.fragments[1].requireView()
        TestServer.waitForFrames { goodsRow(soft, "北欧布艺沙发") != null }
        val check = goodsRow(soft, "北欧布艺沙发")!!.findViewById<View>(R.id.iv_check)!!

        check.performClick()
        // The sofa (3999 + 50 setup fee) leaves the total; the stand-in records it as left out, with the
        // disabled bedside table, which is never ticked.
        TestServer.waitForFrames { total(activity) != "23147元" }
        // 23147 minus 4049 for the sofa gives 19098.
        assertEquals("19098元", total(activity))
        // single fails unless exactly one selection row exists.
        assertEquals("[6011,7005]", server.state.rows("decorateSelections").single()["skuIds"].toString())

        check.performClick()
        TestServer.waitForFrames { total(activity) != "19098元" }
        assertEquals("23147元", total(activity))
    }

    /** The goods row whose name is [name], once the nested lists are laid out. */
    private fun goodsRow(view: View, name: String): View? {
        // The search is depth-first: a view is tested before its children, and the first match
        // found is returned.
        if (view.id == R.id.layout_goods && view.findViewById<TextView>(R.id.tv_name)?.text == name) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) goodsRow(view.getChildAt(i), name)?.let { return it }
        return null
    }
}
