/*
 * Opens SchemePriceDetailActivity for scheme 101 and checks its price panel: the title and price,
 * three pages titled with their item counts, the hard page's room tabs and first-room header, the
 * base page's sum, and the order button's target. Views inside the pages are read only after
 * waiting frame by frame for the page view and its text, because the pages fill in after the data
 * arrives.
 */
package com.zensarex.xiaoniuge.module.scheme.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zensarex.business.R
import com.zensarex.customerview.verticaltablayout.VerticalTabLayout
import com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo.SubmitMyHomeInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class SchemePriceDetailActivityTest {
    @Test
    fun aSchemeShowsItsPricePanelWithHardSoftAndBaseQuotations() {
        TestServer.fresh()
        // As a scheme card starts it (SchemePriceDetailActivity.start).
        val intent = Intent(RuntimeEnvironment.getApplication(), SchemePriceDetailActivity::class.java)
            .putExtra("schemeId", 101L)
        val activity = Robolectric.buildActivity(SchemePriceDetailActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)!!
        TestServer.waitForFrames { pager.adapter != null }
        assertEquals("整体装修+全屋家具", activity.findViewById<TextView>(R.id.tv_info_title)!!.text.toString())
        assertEquals("168000元", activity.findViewById<TextView>(R.id.tv_detail_price)!!.text.toString())
        // Each title carries its page's item count in brackets, here 3 for all three pages.
        assertEquals(listOf("硬装费用(3)", "软装费用(3)", "基础装修(3)"), (0..2).map { pager.adapter!!.getPageTitle(it).toString() })

        // The hard page: its rooms as vertical tabs, the first room's sum in the header.
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0)
        TestServer.waitForFrames { page.view != null }
        val hard = page.requireView()
        TestServer.waitForFrames { hard.findViewById<TextView>(R.id.tv_right)!!.text.isNotEmpty() }
        val rooms = hard.findViewById<VerticalTabLayout>(R.id.verticalTabLayout)!!
        // Three positions are probed and the absent ones dropped, so exactly two rooms must exist.
        assertEquals(listOf("客厅", "厨房"), (0..2).mapNotNull { rooms.getTabAt(it)?.title?.text })
        // The first room's label also carries its item count, 2.
        assertEquals("客厅   2项目", hard.findViewById<TextView>(R.id.tv_left)!!.text.toString())
        assertEquals("合价：￥6640", hard.findViewById<TextView>(R.id.tv_right)!!.text.toString())

        // The base decoration page: the sum of the base items.
        pager.currentItem = 2
        TestServer.waitForFrames { activity.findViewById<TextView>(R.id.tv_base_price)?.text?.isNotEmpty() == true }
        assertEquals("¥25000", activity.findViewById<TextView>(R.id.tv_base_price)!!.text.toString())

        // Contacting the designer opens the customer service (a stand-in here), ordering the form.
        assertEquals(true, activity.findViewById<View>(R.id.iv_info_designer_head)!!.isClickable)
        activity.findViewById<View>(R.id.iv_info_designer_head)!!.performClick()
        activity.findViewById<View>(R.id.btn_order)!!.performClick()
        assertEquals(SubmitMyHomeInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
