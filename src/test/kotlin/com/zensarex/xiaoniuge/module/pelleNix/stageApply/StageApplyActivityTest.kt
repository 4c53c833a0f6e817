/*
 * Walks a stage acceptance that starts on the record tab. The stage-apply card on journal 105
 * opens StageApplyActivity. Passing the stage marks the journal confirmed on the test server and
 * shows a dialog, and the dialog's button closes the screen and opens the stage scoring screen for
 * project 11, stage 1. A second pass on the same stage only brings a toast saying it is already
 * accepted. It reuses recordList and journalView from the record tab tests.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageApply

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.commentScore.score.StageApplyScoreActivity
import com.zensarex.xiaoniuge.module.pelleNix.recordList.journalView
import com.zensarex.xiaoniuge.module.pelleNix.recordList.recordList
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
class StageApplyActivityTest {

    @Test
    fun theStageApplyCardLeadsToAnAcceptanceThatOpensTheScoring() {
        val server = TestServer.freshLoggedIn("13800000001")
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.recordList()
        // More than five items means adapter position 5 exists.
        TestServer.waitFor { (list.adapter?.itemCount ?: 0) > 5 }
        // Journal 105, the stage-1 apply card, is the 5th record (adapter position 5, under the header).
        val card = list.journalView<TextView>(5, R.id.btn_stage_apply)
        assertEquals("第 1 阶段工程完成,请您确认验收", card.text.toString())
        card.performClick()

        // The intent the click started is built into a real activity.
        val activity = Robolectric.buildActivity(StageApplyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("第1阶段完工", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        activity.findViewById<View>(R.id.btn_apply_pass)!!.performClick()
        // The dialog appears only after the server has confirmed, so the journal row is checked
        // once it shows.
        TestServer.waitFor { activity.supportFragmentManager.findFragmentByTag("MyDialogFragment") != null }
        assertTrue(server.state.rows("journals").first { it["id"].asLong == 105L }["confirmed"].asBoolean)

        val dialog = activity.supportFragmentManager.findFragmentByTag("MyDialogFragment") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.btn)!!.performClick()
        // The dialog's button both finishes the apply screen and starts the scoring screen.
        assertTrue(activity.isFinishing)
        val score = shadowOf(activity).nextStartedActivity
        assertEquals(StageApplyScoreActivity::class.java.name, score.component?.className)
        assertEquals(11L, score.getLongExtra(StageApplyScoreActivity.PROJECT_ID_KEY, 0))
        assertEquals(1, score.getIntExtra(StageApplyScoreActivity.STAGE_SERIAL_KEY, 0))

        // The stage is accepted once.
        activity.findViewById<View>(R.id.btn_apply_pass)!!.performClick()
        // The finishing screen still takes clicks here, and the server refuses to accept the stage
        // a second time.
        TestServer.waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "该阶段已验收" }
        assertEquals("该阶段已验收", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
