/*
 * Opens StageApplyScoreActivity through its own start helper on a bare host activity, then builds
 * the screen from the intent that helper started. Stars are tapped as child views of a
 * ScoreLayout, and the submit button's enabled state shows which scores the screen still needs.
 * The first test follows a stage score from the stars, through the tags the server offers, to the
 * saved scoreRecords row and the updated journal card. The second shows that stage 5 asks for two
 * extra quality scores before it can be sent.
 */
package com.zensarex.xiaoniuge.module.commentScore.score

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.zensarex.base.widgets.scoreLayout.ScoreLayout
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class StageApplyScoreActivityTest {

    /**
     * Going through start gives the screen the same extras the app builds;
     * shadowOf(host).nextStartedActivity returns that intent for a second controller. Project 11,
     * journal 105 and index -1 are fixed for every call, and only the stage serial varies.
     */
    private fun open(stageSerial: Int): StageApplyScoreActivity {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        StageApplyScoreActivity.start(host, 11, stageSerial, index = -1, journalId = 105)
        return Robolectric.buildActivity(StageApplyScoreActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Taps star [index] of the score row inside [layout]. */
    private fun tapStar(layout: View, index: Int) =
        (layout.findViewById<ScoreLayout>(R.id.score_layout) ?: layout as ScoreLayout).getChildAt(index).performClick()

    @Test
    fun aStageScoreSendsTheStarsAndTheChosenTagAndMarksTheAcceptedStage() {
        val server = TestServer.freshLoggedIn("13800000001")
        val activity = open(1)
        assertEquals("第1阶段验收已通过！", activity.findViewById<TextView>(R.id.tv_sub_title)!!.text.toString())
        val submit = activity.findViewById<View>(R.id.btn_submit)!!
        assertFalse(submit.isEnabled)

        // Four stars overall: every item follows, and the tags of those scores are offered.
        tapStar(activity.findViewById(R.id.score_group_layout)!!, 3)
        assertTrue(submit.isEnabled)
        val tags = activity.findViewById<FlexboxLayout>(R.id.flexBoxLayout)!!
        // Tags are fetched after the score changes, so the count is polled and not read at once.
        TestServer.waitFor { tags.childCount == 4 }
        // The labels are sorted because only the set of chips is checked, not their order.
        assertEquals(listOf("满意-0", "满意-12", "满意-13", "满意-14"),
            (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() }.sorted())
        (0 until tags.childCount).map { tags.getChildAt(it) as TextView }.first { it.text == "满意-13" }.performClick()

        submit.performClick()
        TestServer.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val sent = server.state.rows("scoreRecords").single()
        // Type 2 and stageSerial 1 come from this stage score. The four entries (types 0, 12, 13
        // and 14) all carry the overall value, because every item follows the overall stars.
        assertEquals(2, sent["type"].asInt)
        assertEquals(1, sent["stageSerial"].asInt)
        assertEquals(listOf(0 to 3, 12 to 3, 13 to 3, 14 to 3),
            sent.getAsJsonArray("scores").map { it.asJsonObject["type"].asInt to it.asJsonObject["score"].asInt }.sortedBy { it.first })
        // Tag 39 is the id the server holds for the "满意-13" chip tapped above.
        assertEquals(listOf(39L), sent.getAsJsonArray("tagIds").map { it.asLong })
        // The stage's acceptance card (106) now shows the owner's score.
        val accepted = server.state.rows("journals").first { it["id"].asLong == 106L }
        assertEquals(1, accepted["customerReviewStatus"].asInt)
        // scoreLevel 3 on the card matches the stars that were sent.
        assertEquals(3, accepted.getAsJsonArray("scores").single().asJsonObject["scoreLevel"].asInt)
    }

    @Test
    fun theCompletionScoreNeedsBothQualityScoresBeforeItCanBeSent() {
        TestServer.freshLoggedIn("13800000001")
        val activity = open(5)
        val submit = activity.findViewById<View>(R.id.btn_submit)!!
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_quality)!!.visibility)
        // Index 4 is the fifth star. Unlike stage 1, the overall score alone leaves submit
        // disabled here.
        tapStar(activity.findViewById(R.id.score_group_layout)!!, 4)
        assertFalse(submit.isEnabled)
        tapStar(activity.findViewById(R.id.score_layout_quality_0)!!, 2)
        assertFalse(submit.isEnabled)
        // Any star on the second quality row, even the first one, is enough: the button only waits
        // until both rows have a value.
        tapStar(activity.findViewById(R.id.score_layout_quality_1)!!, 0)
        assertTrue(submit.isEnabled)
    }
}
