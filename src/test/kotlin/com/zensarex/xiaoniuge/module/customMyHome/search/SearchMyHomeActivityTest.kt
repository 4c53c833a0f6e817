/*
 * Tests SearchMyHomeActivity both as the first-launch guide and as a plain search. Clearing the
 * shared preferences makes the guide dialog show, and writing SP_SEARCH_GUIDE_SHOWED as true skips
 * it. The first test waits for the hot-community chips and searches. It then opens the match
 * screen from a chip with the skip flag set and skips to the main screen. The second test clears
 * the query before its results return and checks that the list stays empty.
 */
package com.zensarex.xiaoniuge.module.customMyHome.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.customMyHome.match.MatchMyHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class SearchMyHomeActivityTest {

    @Test
    fun theFirstLaunchGuideSearchesCommunitiesOpensMatchAndSkips() {
        TestServer.fresh()
        // commit writes synchronously, unlike apply, so the activity built next reads the cleared
        // flag.
        getSp().edit().clear().commit()
        val activity = Robolectric.buildActivity(SearchMyHomeActivity::class.java).setup().get()
        val hot = activity.findViewById<FlexboxLayout>(R.id.flexBoxLayout)!!
        TestServer.waitFor { hot.childCount > 0 }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SearchGuideDialogFragment") is SearchGuideDialogFragment)
        // The chips keep the server's order, so this list is compared unsorted.
        assertEquals(listOf("阳光花园", "绿城桂花园", "滨江金色海岸"), (0 until hot.childCount).map { (hot.getChildAt(it) as TextView).text.toString() })

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        activity.findViewById<SearchView>(R.id.searchView)!!.setQuery("阳光", false)
        // Results load asynchronously after the query text changes, so the test polls until two
        // rows match.
        TestServer.waitFor { list.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, list.visibility)

        // In guide mode the match screen gets the skip flag.
        hot.getChildAt(1).performClick()
        val match = shadowOf(activity).nextStartedActivity
        assertEquals(MatchMyHomeActivity::class.java.name, match.component?.className)
        assertEquals("绿城桂花园", match.getStringExtra("buildingName"))
        assertTrue(match.getBooleanExtra("isShowSkip", false))

        activity.findViewById<View>(R.id.tv_skip)!!.performClick()
        // Idling lets the skip finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clearingTheTextBeforeItsResultsArriveLeavesTheListEmpty() {
        TestServer.fresh()
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val activity = Robolectric.buildActivity(SearchMyHomeActivity::class.java).setup().get()
        val search = activity.findViewById<SearchView>(R.id.searchView)!!
        search.setQuery("阳光", false)
        search.setQuery("", false)

        // The answer to "阳光" arrives after the text was cleared.
        TestServer.waitForCalls()
        assertEquals(0, activity.adapter.itemCount)
    }
}
