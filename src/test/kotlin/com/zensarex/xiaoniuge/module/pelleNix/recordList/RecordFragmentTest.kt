/*
 * Tests the record tab (RecordFragment) inside MainActivity: its header, the journal rows below
 * it, paging, scrolling to a record named by an intent extra, EventBus registration and the empty
 * page. start resets the server for a phone, opens MainActivity and waits for the journal's first
 * page. recordList and journalView are also used by other test files; journalView returns a row's
 * view only once the list has settled, so the view belongs to the wanted adapter position. journal
 * reads a journal row straight from the server state, so a test can check what a click changed
 * there.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo.SubmitMyHomeInfoActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.TestServer
import unnamed.getSp

/** The record tab's journal list in this MainActivity, once the tab is there. */
internal fun MainActivity.recordList(): RecyclerView {
    // The tab's fragment appears after the activity is set up, hence the wait; single() fails if
    // more than one RecordFragment is present.
    TestServer.waitFor { supportFragmentManager.fragments.any { it is RecordFragment } }
    return supportFragmentManager.fragments.filterIsInstance<RecordFragment>().single()
        .requireView().findViewById(R.id.recyclerView)!!
}

/** Scrolls the journal to adapter [position] and gives the view [id] of that row, once laid out. */
internal fun <T : View> RecyclerView.journalView(position: Int, id: Int): T {
    var view: T? = null
    // Taken once laid out with no change waiting: before that, or while a reload of the list lays
    // it out anew, the row found may be bound to another record.
    TestServer.waitForFrames {
        view = findViewHolderForAdapterPosition(position)?.itemView
            ?.takeUnless { hasPendingAdapterUpdates() || isLayoutRequested }?.findViewById(id)
        // A row not yet laid out has no holder, so the list scrolls to it and the check runs again
        // on the next frame.
        if (view == null) scrollToPosition(position)
        view != null
    }
    return view!!
}

@RunWith(RobolectricTestRunner::class)
class RecordFragmentTest {

    /**
     * Set by start and read by journal, so journal works only after start.
     */
    private lateinit var server: StandInServer

    /** MainActivity of [phone] (with [extras]) and its record tab, once the journal's first page is there. */
    private fun start(phone: String = "13800000001", extras: Intent.() -> Unit = {}): Pair<MainActivity, RecyclerView> {
        server = TestServer.freshLoggedIn(phone)
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply(extras)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val list = activity.recordList()
        // Only this phone has a project with a journal, and more than one item means at least one
        // record below the header; for any other phone the list is returned without waiting.
        if (phone == "13800000001") TestServer.waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        return activity to list
    }

    private fun journal(id: Long) = server.state.rows("journals").first { it["id"].asLong == id }

    @Test
    fun theTabShowsTheProjectItsHeaderAndJournalAndConfirmsTheStartOfWork() {
        val (activity, list) = start()
        assertEquals("阳光花园 3-1-502", activity.findViewById<Spinner>(R.id.spinner_project)!!.selectedItem)
        fun text(position: Int, id: Int) = list.journalView<TextView>(position, id).text.toString()
        // The header row at position 0 fills in only after the data arrives.
        TestServer.waitFor { text(0, R.id.tv_progress).isNotEmpty() }
        assertEquals("装修进度35%", text(0, R.id.tv_progress))
        assertEquals("90个工作日", text(0, R.id.tv_time_limit))

        // Rows follow the journal, oldest first: contract (101), stage pay (102), start of work (103), ...
        TestServer.waitFor { text(1, R.id.tv_stage_section) == "合同签署阶段" && text(4, R.id.tv_title) == "水电改造" }
        assertEquals("合同签署阶段", text(1, R.id.tv_stage_section))
        assertEquals("水电改造", text(4, R.id.tv_title))

        // Row 3 is journal 103; the wait below covers both the server row being confirmed and the
        // button hiding after the reload.
        list.journalView<View>(3, R.id.btn_start_work).performClick()
        fun startButton() = list.journalView<View>(3, R.id.btn_start_work).visibility
        TestServer.waitFor { journal(103)["confirmed"].asBoolean && startButton() == View.GONE }
        assertTrue(journal(103)["confirmed"].asBoolean)
        assertEquals(View.GONE, startButton())
    }

    @Test
    fun scrollingPagesThroughTheWholeJournal() {
        val (_, list) = start()
        fun records() = (list.adapter as RecordAdapter).currentList
        // Each scroll to the last row asks for the next page, until the journal's 24 records are there.
        TestServer.waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); records()?.size == 24 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // One more scroll, followed by waiting for all calls, checks that no page beyond the 24
        // gets added, so the ids are exactly 101 to 124 with no repeats.
        TestServer.waitForCalls()
        val ids = records()!!.map { it.id }
        assertEquals((101L..124L).toList(), ids)
    }

    @Test
    fun aRecordIdFromMainActivityScrollsToThatRecord() {
        val (_, list) = start { putExtra("recordId", 108L) }
        val layoutManager = list.layoutManager as LinearLayoutManager
        // Record 108 is the 8th of the first page: adapter position 8, under the header. The list
        // scrolls there 100 ms after it arrives (frames pass); a later reload starts it at the top again.
        var scrolledTo = -1
        // waitForFrames lets the delayed scroll run before the first visible row is read.
        TestServer.waitForFrames { scrolledTo = layoutManager.findFirstVisibleItemPosition(); scrolledTo == 8 }
        assertEquals(8, scrolledTo)
    }

    @Test
    fun theTabHearsEventsOnlyWhileItHasAView() {
        val (activity, _) = start()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().single()
        // Detaching destroys the fragment's view, so it must leave the EventBus; attaching again
        // recreates the view and must register it again.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        assertFalse(EventBus.getDefault().isRegistered(fragment))
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertTrue(EventBus.getDefault().isRegistered(fragment))
    }

    @Test
    fun withoutAProjectTheEmptyPageOpensTheHomeForm() {
        // This phone has no project, so the empty container shows instead of a journal.
        val (activity, _) = start("13800000002")
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().single().requireView()
        TestServer.waitFor { fragment.findViewById<View>(R.id.layout_empty_container)!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, fragment.findViewById<View>(R.id.layout_empty_container)!!.visibility)
        fragment.findViewById<View>(R.id.layout_add)!!.performClick()
        assertEquals(SubmitMyHomeInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
