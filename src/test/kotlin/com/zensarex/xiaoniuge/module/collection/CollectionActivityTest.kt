/*
 * Checks the collection page for user 2, phone 13800000002. The two tab titles count collected
 * schemes and shops, a scheme card opens the VR page, and deleting every scheme empties the list
 * and the count. row, deleteRow and recyclerView are internal extensions that lay a list out at a
 * fixed size and act on its rows.
 */
package com.zensarex.xiaoniuge.module.collection

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.base.base.listnew.BaseListFragment
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.collection.designShop.CollectDesignerFragment
import com.zensarex.xiaoniuge.module.collection.scheme.CollectSchemeFragment
import com.zensarex.xiaoniuge.module.webview.VRWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.TestServer

/** Lays the list out and gives the row at [position]. */
internal fun RecyclerView.row(position: Int): View {
    // Measuring and laying out at 1080 by 1920 makes the list bind holders for the rows that fit.
    // A position outside that has no holder, and the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the row's delete button and confirms. */
internal fun RecyclerView.deleteRow(position: Int) {
    row(position).findViewById<View>(R.id.btn_delete)!!.performClick()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
}

@RunWith(RobolectricTestRunner::class)
class CollectionActivityTest {

    private fun open(): CollectionActivity {
        TestServer.freshLoggedIn("13800000002")
        val activity = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        // The first title starts as the bare label and gains a count when the counts arrive. Any
        // change means they have arrived.
        TestServer.waitFor { activity.titleViews[0].text.toString() != "收藏案例" }
        return activity
    }

    /**
     * single throws unless exactly one scheme fragment is attached.
     */
    private val CollectionActivity.schemes get() = supportFragmentManager.fragments.filterIsInstance<CollectSchemeFragment>().single()

    @Test
    fun theTabsCountTheCollectedSchemesAndShopsAndACardOpensTheVrPage() {
        TestServer.routeToThisApp()
        val activity = open()
        assertEquals(listOf("收藏案例(2)", "收藏店铺(1)"), activity.titleViews.map { it.text.toString() })
        val schemes = activity.schemes
        val shops = activity.supportFragmentManager.fragments.filterIsInstance<CollectDesignerFragment>().single()
        // The title counts and the two lists load separately, so both lists are awaited.
        TestServer.waitFor { schemes.mAdapter.data.size == 2 && shops.adapter.itemCount == 1 }
        // Newest collection first.
        assertEquals(listOf(203L, 201L), schemes.mAdapter.data.map { it.schemeId })

        schemes.recyclerView().row(0).findViewById<View>(R.id.cardView)!!.performClick()
        val vr = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VRWebActivity::class.java.name, vr?.component?.className)
        // The VR url carries the tapped scheme's id, 203 for row 0.
        assertTrue(vr!!.getStringExtra("url")!!.contains("203"))
    }

    @Test
    fun deletingEveryCollectedSchemeEmptiesTheListAndTheCount() {
        val server = TestServer.freshLoggedIn("13800000002")
        val activity = open()
        val schemes = activity.schemes
        TestServer.waitFor { schemes.mAdapter.data.size == 2 }
        val list = schemes.recyclerView()
        list.deleteRow(0)
        // Each delete is awaited before the next, so row 0 is always the remaining card.
        TestServer.waitFor { schemes.mAdapter.data.size == 1 }
        list.deleteRow(0)
        TestServer.waitFor { activity.titleViews[0].text.toString() == "收藏案例(0)" }

        assertEquals(0, schemes.mAdapter.data.size)
        assertEquals("收藏案例(0)", activity.titleViews[0].text.toString())
        // An empty list shows the state message in place of rows.
        assertEquals("暂无数据", schemes.requireView().findViewById<TextView>(R.id.tv_state_message)!!.text.toString())
        // None of user 2's collection rows remain on the server.
        assertTrue(server.state.rows("schemeCollections").none { it["userId"].asLong == 2L })
    }
}

/**
 * Finds the list by the recyclerView id in the fragment's view. requireView throws if the view is
 * gone.
 */
internal fun BaseListFragment<*>.recyclerView(): RecyclerView = requireView().findViewById(R.id.recyclerView)!!
