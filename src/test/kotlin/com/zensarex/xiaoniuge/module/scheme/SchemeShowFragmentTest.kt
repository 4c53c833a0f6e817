/*
 * Drives MainActivity's case tab through Robolectric against TestServer data. Every test calls
 * start first, which opens a fresh logged-in session, stores the search-guide flag, builds the
 * activity and waits until SchemeShowFragment holds cards and its drawer's style adapter. The row,
 * tapTag and confirm helpers then act on the feed and the filter drawer, idling the main looper so
 * that clicks and scrolls take effect. The cards and ticket getters read back the adapter's list
 * and the view model's last request, and results are checked both on screen and against the rows
 * in server.state.
 */
package com.zensarex.xiaoniuge.module.scheme

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.designer.caseDetail.DesignerCaseDetailActivity
import com.zensarex.xiaoniuge.module.scheme.data.HomeCardListData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.TestServer
import unnamed.getSp
import java.time.Duration

/** The case tab of MainActivity, as user 2 (no project) sees it on start. */
@RunWith(RobolectricTestRunner::class)
class SchemeShowFragmentTest {
    /**
     * All three fields are set by start, so any test or helper that runs before start fails on an
     * uninitialized property.
     */
    private lateinit var server: StandInServer
    private lateinit var activity: MainActivity
    private lateinit var fragment: SchemeShowFragment

    private fun start() {
        server = TestServer.freshLoggedIn("13800000002")
        // The flag is committed synchronously before the activity is built, so the value is
        // already stored when MainActivity starts.
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestServer.waitFor {
            // The condition also stores the fragment it finds in the field. It holds only once the
            // first cards and the drawer's style adapter both exist, which the filter test relies
            // on.
            activity.supportFragmentManager.fragments.filterIsInstance<SchemeShowFragment>().firstOrNull()
                ?.let { fragment = it; it.mAdapter.data.isNotEmpty() && it.schemeFilterLayout?.styleAdapter != null } == true
        }
    }

    private val cards: List<HomeCardListData> get() = fragment.mAdapter.data
    /**
     * This is the view model's last request, which the paging checks search as text for its page
     * field.
     */
    private val ticket: String? get() = (fragment.mModel as SchemeShowViewModel).lastTicket

    /** Scrolls the feed to [position] and gives its bound row. */
    private fun row(position: Int): RecyclerView.ViewHolder {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        list.scrollToPosition(position)
        // scrollToPosition only asks for a layout. Idling for 200 ms lets that layout bind the row
        // before the lookup, and the !! fails the test if the row is still missing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return list.findViewHolderForAdapterPosition(position)!!
    }

    /** Taps tag [position] of a drawer list. */
    private fun tapTag(listId: Int, position: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        activity.findViewById<RecyclerView>(listId)!!.findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<TextView>(R.id.textView)!!.performClick()
    }

    private fun confirm(buttonId: Int = R.id.btn_ok) {
        activity.findViewById<TextView>(buttonId)!!.performClick()
        // Idling after the click lets the work it queued on the main thread run before the caller
        // starts waiting.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theFeedShowsEveryCardWithHotBuildingsAndStopsPagingAfterAnEmptyPage() {
        start()
        assertEquals(server.state.rows("homeCards").size, cards.size)
        assertEquals(listOf("阳光花园", "绿城桂花园", "滨江金色海岸"), fragment.topFilterTagAdapter!!.hotAllDatas!!.map { it.name })
        // Reaching the last card asks for page 2, which is empty: paging ends there.
        row(cards.size - 1)
        TestServer.waitFor { ticket?.contains("\"page\":3") == true }
        // Scrolling to the top and down to the end again gives paging a second chance. If the
        // ticket and the card count are unchanged afterwards, no further page was asked for.
        row(0)
        row(cards.size - 1)
        // This lets any request the second scroll started finish before the ticket is read.
        TestServer.waitForCalls()
        assertTrue(ticket!!.contains("\"page\":3"))
        assertEquals(server.state.rows("homeCards").size, cards.size)
        // A case card (type 3) opens the designer's case.
        val case = cards.indexOfFirst { it.type == 3 }
        row(case).itemView.findViewById<android.view.View>(R.id.schemeHomeCard)!!.performClick()
        // Robolectric only records the started intent here, so the case screen itself is never
        // created.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DesignerCaseDetailActivity::class.java.name, opened.component?.className)
    }

    @Test
    fun drawerTagsFilterTheFeedAndResetClearsThem() {
        start()
        activity.findViewById<android.view.View>(R.id.layout_filter)!!.performClick()
        tapTag(R.id.rv_view_hot, 1)                       // 绿城桂花园, building 2
        confirm()
        TestServer.waitFor { cards.size == 2 }
        // Only schemes 203 and 204 match building 2, and they come in this order.
        assertEquals(listOf(203L, 204L), cards.map { it.schemeVO?.id })
        // Styles: at most three, the fourth is refused.
        for (i in 0..3) tapTag(R.id.rv_view_style, i)
        assertEquals("最多可选3个风格", ShadowToast.getTextOfLatestToast())
        assertEquals(3, fragment.schemeFilterLayout!!.styleAdapter!!.selectedDatas.size)
        confirm()
        TestServer.waitFor { cards.size == 1 }
        assertEquals(203L, cards.single().schemeVO?.id)   // building 2 and style 1..3
        // Reset clears the drawer, and the second confirm applies the empty selection, so the
        // whole feed comes back.
        confirm(R.id.btn_reset)
        confirm()
        TestServer.waitFor { cards.size == server.state.rows("homeCards").size }
        // The fragment's request body is checked as well, so the reset must reach the next query
        // and not only the drawer.
        assertEquals(emptyList<Long>(), fragment.getBody().styles)
        // No scheme of building 2 has style 1: the schemes come as suggestions, under the hint.
        val hint = activity.findViewById<android.view.View>(R.id.tv_no_filter_data)!!
        assertEquals(android.view.View.GONE, hint.visibility)
        // Both reset loads and their last pages are answered first: a late page of the whole feed
        // would otherwise be the last answer.
        TestServer.waitForFrames {
            // Each frame scrolls to the end again, so paging keeps going until the ticket names
            // page 3 and no call is still open.
            row(cards.size - 1)
            ticket?.contains("\"page\":3") == true && TestServer.callsEnded()
        }
        tapTag(R.id.rv_view_hot, 1)
        tapTag(R.id.rv_view_style, 0)
        confirm()
        TestServer.waitFor { hint.visibility == android.view.View.VISIBLE }
        assertEquals(android.view.View.VISIBLE, hint.visibility)
    }

    @Test
    fun aCardCollectsAndUncollectsItsScheme() {
        start()
        // This is a lambda, so each call reads the collection rows as they are at that moment. The
        // first assertion shows user 2 has already collected scheme 201.
        val collected = { server.state.rows("schemeCollections").any { it["userId"].asLong == 2L && it["schemeId"].asLong == 201L } }
        assertTrue(collected())
        val index = cards.indexOfFirst { it.schemeVO?.id == 201L }
        val button = row(index).itemView.findViewById<TextView>(R.id.tv_collect)!!
        button.performClick()
        TestServer.waitFor { cards[index].schemeVO?.collected == false }
        assertFalse(collected())
        // A count of 0 after one removal means user 2 was the only collector.
        assertEquals(0, cards[index].schemeVO?.collectNum)
        row(index).itemView.findViewById<TextView>(R.id.tv_collect)!!.performClick()
        TestServer.waitFor { cards[index].schemeVO?.collected == true }
        assertTrue(collected())
        assertEquals("1", row(index).itemView.findViewById<TextView>(R.id.tv_collect)!!.text.toString())
    }
}
