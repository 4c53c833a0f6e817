/*
 * Checks the contract entries on MainActivity's record tab: the contract card's sign button and
 * the header's contract layout. recordTab resets the server, writes the wanted contractStatus for
 * project 11, opens MainActivity, and lays out the record list until both entries are present. It
 * returns the activity with the laid-out rows. The tests then click and read the intents started,
 * or rebind a row through ContractItemView.bindItem to check that its tap handler follows the new
 * data.
 */
package com.zensarex.xiaoniuge.module.pelleNix.recordList

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pellenix.recordlist.item.ContractItemView
import com.zensarex.base.widgets.dialog.ServicePhoneDialogFragment
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.contract.sign.ContractSignActivity
import com.zensarex.xiaoniuge.module.contract.upload.UploadIDCardActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.data.RecordListData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class RecordContractEntryTest {

    /** The record tab of project 11 with the contract in [status]: its header and its contract card. */
    private fun recordTab(status: Int): Pair<MainActivity, List<View>> {
        // The status goes into the project outline and every contract journal (event type 1) of
        // project 11, so the header and the card read the same value.
        val server = TestServer.freshLoggedIn("13800000001")
        (server.state.rows("projectOutlines") + server.state.rows("journals").filter { it["eventType"].asInt == 1 })
            .filter { it["projectId"].asLong == 11L }.forEach { it.addProperty("contractStatus", status) }
        // The search guide is marked as shown so it does not open over the tab.
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var rows = emptyList<View>()
        TestServer.waitFor {
            val list = activity.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().firstOrNull()
                ?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            // Exact specs of 1080x8000 lay out enough rows for the header and the contract card;
            // only laid-out children are read, not adapter positions.
            list?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list?.layout(0, 0, 1080, 8000)
            rows = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } }.orEmpty()
            // The loop ends only when both the card (btn_sign_contract) and the header
            // (layout_decorate_contract) are among the laid-out rows.
            rows.any { it.findViewById<View>(R.id.btn_sign_contract) != null } && rows.any { it.findViewById<View>(R.id.layout_decorate_contract) != null }
        }
        return activity to rows
    }

    @Test
    fun theContractEntriesLeadWhereTheStatusSays() {
        TestServer.routeToThisApp()
        // Not signed: the card and the header both lead to the ID-card upload.
        recordTab(0).let { (activity, rows) ->
            val button = rows.first { it.findViewById<View>(R.id.btn_sign_contract) != null }.findViewById<TextView>(R.id.btn_sign_contract)!!
            assertEquals("签署合同", button.text.toString())
            button.performClick()
            // Each nextStartedActivity call consumes the intent, so the header's click is read
            // fresh below.
            assertEquals(UploadIDCardActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
            rows.first { it.findViewById<View>(R.id.layout_decorate_contract) != null }.findViewById<View>(R.id.layout_decorate_contract)!!.performClick()
            val upload = shadowOf(activity).nextStartedActivity
            assertEquals(UploadIDCardActivity::class.java.name, upload?.component?.className)
            assertEquals(11L, upload!!.getLongExtra("projectId", 0))
        }
        // In force: the signed contract opens for viewing (status 1).
        recordTab(6).let { (activity, rows) ->
            val button = rows.first { it.findViewById<View>(R.id.btn_sign_contract) != null }.findViewById<TextView>(R.id.btn_sign_contract)!!
            assertEquals("查看我已签约的合同", button.text.toString())
            button.performClick()
            val view = shadowOf(activity).nextStartedActivity
            assertEquals(ContractSignActivity::class.java.name, view?.component?.className)
            // The url comes from the seeded contract of project 11.
            assertEquals(1, view!!.getIntExtra("status", -1))
            assertEquals("https://contract.example/11.pdf", view.getStringExtra("url"))
        }
    }

    @Test
    fun aContractRowReboundWithoutThePhonePhraseNoLongerOffersTheCall() {
        // Status 6 gives a contract in force, whose row carries the seeded contract text.
        val (activity, rows) = recordTab(6)
        val row = rows.first { it.findViewById<View>(R.id.btn_sign_contract) != null }
        fun phoneDialogs() = activity.supportFragmentManager.fragments.count { it is ServicePhoneDialogFragment }
        // The seed's contract text names the phone steward: a tap on it offers the call.
        row.findViewById<View>(R.id.tv_content)!!.performClick()
        // Idling the main looper lets the dialog fragment's transaction commit, so it can be
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, phoneDialogs())
        // The same row, recycled for a contract whose text does not.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RecordFragment>().first()
        val holder = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildViewHolder(row)
        // The same holder is rebound with text that lacks the phrase; this must drop the tap
        // handler that the first binding set.
        ContractItemView.bindItem(row.context, RecordListData(desc = "合同已生效"), fragment.model, holder)
        row.findViewById<View>(R.id.tv_content)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Still one: the first dialog remains and the second tap opened none.
        assertEquals(1, phoneDialogs())
    }
}
