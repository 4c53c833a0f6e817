/*
 * Opens CustomerActivity and takes its two CustomerListFragment pages by fragment order: the first
 * lists every call and the second only the missed ones. rows() forces a fixed-size measure and
 * layout so each RecyclerView creates its child views, and texts() then reads one TextView per
 * row. The test checks titles and statuses in list order. It then taps the missed row's call icon,
 * confirms in the dialog found by simple class name, and expects a dial intent.
 */
package com.zensarex.xiaoniuge.module.customer

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.customer.list.CustomerListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class CustomerActivityTest {

    private fun RecyclerView.rows(): List<View> {
        // A RecyclerView that is never measured and laid out has no size and binds no rows. At
        // 5000 px tall all four rows fit, so childCount matches itemCount here.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 5000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Every row must contain the id, or the !! throws.
     */
    private fun List<View>.texts(id: Int) = map { it.findViewById<TextView>(id)!!.text.toString() }

    @Test
    fun theTabsListAllCallsOrOnlyMissedOnesAndATapOffersToDial() {
        TestServer.freshLoggedIn("13900000007")
        val activity = Robolectric.buildActivity(CustomerActivity::class.java).setup().get()
        val lists = activity.supportFragmentManager.fragments.filterIsInstance<CustomerListFragment>()
        assertEquals(2, lists.size)
        val all = lists[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val missed = lists[1].requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Both counts are awaited in one condition, so neither list is read before its own data
        // has arrived.
        TestServer.waitFor { all.adapter?.itemCount == 4 && missed.adapter?.itemCount == 1 }

        // The designer's own calls, newest first, each with its status.
        val rows = all.rows()
        assertEquals(listOf("孙先生", "赵女士", "王先生", "李女士"), rows.texts(R.id.tv_title))
        assertEquals(listOf("已拒接", "已转接", "未接听", "已接听"), rows.texts(R.id.tv_status))
        assertEquals(listOf("王先生"), missed.rows().texts(R.id.tv_title))

        missed.rows()[0].findViewById<View>(R.id.iv_call)!!.performClick()
        // The dialog is matched by simple class name, not by type, so this file needs no import of
        // its class.
        TestServer.waitFor { activity.supportFragmentManager.fragments.any { it.javaClass.simpleName == "ServicePhoneDialogFragment" } }
        val dialog = activity.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ServicePhoneDialogFragment" }
        dialog.requireView().findViewById<View>(R.id.btn_ok)!!.performClick()
        // ACTION_DIAL only opens the dialler with the number filled in; it places no call, which
        // is why the check is on the action and the tel: data.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000012", dial.data.toString())
    }
}
