/*
 * Drives HuanDaActivity against a logged-in test server and checks the CollectSchemeFragment it
 * hosts. The adapter fills asynchronously, so each check first waits on TestServer.waitFor for the
 * expected row count. The first pass checks the order of the ids and the creation-time label of
 * row 0. Deleting that row must then shrink both the adapter and the server's schemeWorks table to
 * the one remaining id.
 */
package com.zensarex.xiaoniuge.module.collection

import android.widget.TextView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.collection.scheme.CollectSchemeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class HuanDaActivityTest {

    @Test
    fun theUsersWorksAreListedAndOneIsDeleted() {
        val server = TestServer.freshLoggedIn("13800000002")
        val activity = Robolectric.buildActivity(HuanDaActivity::class.java).setup().get()
        // single() fails the test if the activity hosts no CollectSchemeFragment or more than one.
        val works = activity.supportFragmentManager.fragments.filterIsInstance<CollectSchemeFragment>().single()
        TestServer.waitFor { works.mAdapter.data.size == 2 }
        // Newest work first, shown with the time it was made.
        assertEquals(listOf(2L, 1L), works.mAdapter.data.map { it.id })
        val list = works.recyclerView()
        assertEquals("创作时间:2020-11-20 16:45:00", list.row(0).findViewById<TextView>(R.id.tv_create_time)!!.text.toString())

        list.deleteRow(0)
        TestServer.waitFor { works.mAdapter.data.size == 1 }
        assertEquals(listOf(1L), works.mAdapter.data.map { it.id })
        // Reading the server table as well as the adapter shows that the delete reached the server
        // and did not only drop the row on screen.
        assertEquals(listOf(1L), server.state.rows("schemeWorks").map { it["id"].asLong })
    }
}
