/*
 * Starts MessageActivity for a logged-in user and waits until its list holds two notices. It lays
 * the RecyclerView out at a fixed size so both rows are bound, then checks their order, newest
 * first, and the newest card's action label. Tapping that card must start
 * StageConstructPlanActivity with projectId 11, the route named by the notice's action URL.
 */
package com.zensarex.xiaoniuge.module.message.system

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan.StageConstructPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    @Test
    fun noticeCardsShowTheUsersNoticesAndAnActionUrlOpensItsRoute() {
        // ARouter starts once per JVM and keeps that first Application: hand it this test's one.
        TestServer.routeToThisApp()
        TestServer.freshLoggedIn("13800000001")
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestServer.waitFor { list.adapter?.itemCount == 2 }
        // An unmeasured RecyclerView binds no rows; 5000 px of height leaves room for both, so
        // getChildAt(0) and (1) are the two notices.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)

        val newest = list.getChildAt(0)
        assertEquals("阶段验收已完成", newest.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("您的方案已更新", list.getChildAt(1).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("查看施工计划", newest.findViewById<TextView>(R.id.tv_action_name)!!.text.toString())

        newest.findViewById<View>(R.id.cardView)!!.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StageConstructPlanActivity::class.java.name, next?.component?.className)
        // extras!! fails if the route passed no extras, and getLong would give 0 for a missing
        // key, so 11 proves the id came through.
        assertEquals(11L, next!!.extras!!.getLong("projectId"))
    }
}
