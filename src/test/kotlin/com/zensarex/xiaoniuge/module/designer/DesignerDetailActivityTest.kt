/*
 * Covers DesignerDetailActivity, the designer's shop screen. open() starts it with a designerId
 * extra and waits until its ViewPager has an adapter. The tests read the header TextViews and wait
 * for every BaseListFragment adapter to fill before comparing row counts. They also open the call
 * dialog, deliver a new intent for another designer, and toggle follow. The follow test checks the
 * label, the fans count and TestServer's designerFollows rows together.
 */
package com.zensarex.xiaoniuge.module.designer

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.base.widgets.dialog.ServicePhoneDialogFragment
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class DesignerDetailActivityTest {

    // As the my tab's "designer home" and the case's designer header open it.
    private fun open(designerId: Long): DesignerDetailActivity {
        // designerId is a Long, so putExtra stores a long extra, the same kind the restart test
        // passes as 7L and 8L.
        val intent = Intent(RuntimeEnvironment.getApplication(), DesignerDetailActivity::class.java)
            .putExtra("designerId", designerId)
        val activity = Robolectric.buildActivity(DesignerDetailActivity::class.java, intent).setup().get()
        // The pager adapter is the signal that the screen has loaded; the header texts are read
        // straight after this returns.
        TestServer.waitFor { activity.findViewById<ViewPager>(R.id.viewPager)!!.adapter != null }
        return activity
    }

    /**
     * Throws through !! if the id is not in the activity's layout.
     */
    private fun DesignerDetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun theShopShowsTheDesignerHisGoodsAndCasesAndCallsHim() {
        TestServer.freshLoggedIn("13800000001")
        val activity = open(7)
        assertEquals("王设计", activity.text(R.id.tv_name))
        assertEquals("金牌设计师", activity.text(R.id.tv_tag))
        val lists = activity.supportFragmentManager.fragments.filterIsInstance<BaseListFragment<*>>()
        // Sizes are compared only once every list has rows, because each list loads on its own
        // call.
        TestServer.waitFor { lists.all { it.mAdapter.data.isNotEmpty() } }
        // Three works on sale, one case: designer 8's rows are not shown.
        assertEquals(listOf(3, 1), lists.map { it.mAdapter.data.size })

        activity.findViewById<TextView>(R.id.btn_talk)!!.performClick()
        // Runs the dialog's pending show transaction now, so the fragment list below already
        // contains it.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.any { it is ServicePhoneDialogFragment })
    }

    @Test
    fun theShopStartedAgainForAnotherDesignerShowsThatDesigner() {
        TestServer.freshLoggedIn("13800000001")
        val app = RuntimeEnvironment.getApplication()
        val shop = Robolectric.buildActivity(DesignerDetailActivity::class.java,
            Intent(app, DesignerDetailActivity::class.java).putExtra("designerId", 7L)).setup()
        val activity = shop.get()
        TestServer.waitFor { activity.text(R.id.tv_name) == "王设计" }

        // newIntent reaches the same activity instance through onNewIntent. The header must
        // therefore switch from designer 7 to 8 without a rebuild.
        shop.newIntent(Intent(app, DesignerDetailActivity::class.java).putExtra("designerId", 8L))
        TestServer.waitFor { activity.text(R.id.tv_name) == "陈设计" }
        assertEquals("陈设计", activity.text(R.id.tv_name))
    }

    @Test
    fun followAndUnfollowChangeTheLabelTheFansAndTheServersState() {
        val server = TestServer.freshLoggedIn("13800000001")
        val activity = open(7)
        // The top bar's label; a case card in the pager above it in the tree has a tv_collect too.
        val follow = activity.findViewById<View>(R.id.layout_top_bar)!!.findViewById<TextView>(R.id.tv_collect)!!
        // Re-queries the server rows on each call, so it reflects the latest toggle; it only looks
        // for user 1 following designer 7.
        fun following() = server.state.rows("designerFollows").any { it["userId"].asLong == 1L && it["designerId"].asLong == 7L }
        assertEquals("+关注", follow.text.toString())
        assertEquals("1", activity.text(R.id.tv_fans))

        follow.performClick()
        TestServer.waitFor { follow.text.toString() == "已关注" }
        assertEquals("已关注", follow.text.toString())
        // The count goes from 1 to 2: one follow adds one fan on screen.
        assertEquals("2", activity.text(R.id.tv_fans))
        assertTrue(following())

        // The second tap on the same view unfollows; the label, the count and the row must all go
        // back.
        follow.performClick()
        TestServer.waitFor { follow.text.toString() == "+关注" }
        assertEquals("1", activity.text(R.id.tv_fans))
        assertEquals(false, following())
    }
}
