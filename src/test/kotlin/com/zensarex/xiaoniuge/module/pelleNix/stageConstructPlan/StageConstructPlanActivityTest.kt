/*
 * Tests the stage construction plan screen and the drawing list it links to. The plan test opens
 * StageConstructPlanActivity for project 11 and waits for the stage price. It then checks the
 * header, the five stage pages, the current stage's task list, the cost sheets each task row
 * opens, the payment the pay button targets and the drawings menu entry. The drawings test opens
 * DrawingListActivity directly and checks that a drawing opens the image viewer.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zensarex.base.multishow.MultiShowActivity
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.choice.PayChoiceActivity
import com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.machineAux.MechanicalMaterialsFragment
import com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.mainMaterial.GoodsListSheetFragment
import com.zensarex.xiaoniuge.module.pelleNix.bottomSheet.tempProtection.TempProtectionFragment
import com.zensarex.xiaoniuge.module.pelleNix.drawing.DrawingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class StageConstructPlanActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun showsProgressStagesTasksAndTheirCostSheetsAndPays() {
        TestServer.freshLoggedIn("13800000001")
        TestServer.routeToThisApp()
        val intent = Intent(app, StageConstructPlanActivity::class.java).putExtra("projectId", 11L)
        val activity = Robolectric.buildActivity(StageConstructPlanActivity::class.java, intent).setup().visible().get()
        // The stage price total marks the screen's data as loaded.
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_price_total)!!.text.isNotEmpty() }

        assertEquals("装修进度35%", activity.findViewById<TextView>(R.id.tv_progress)!!.text.toString())
        assertEquals("90个工作日", activity.findViewById<TextView>(R.id.tv_time_limit)!!.text.toString())
        assertEquals(5, activity.findViewById<ViewPager>(R.id.view_pager_stage)!!.adapter!!.count)
        // Stage 1: 拆除墙体 3730 + 新砌墙体 3000; the first payment stage still owes 2420.
        assertEquals("¥6730", activity.findViewById<TextView>(R.id.tv_price_total)!!.text.toString())
        // 2420 is what the first payment stage still owes: 11920 cost, less the 500 coupon and the
        // 9000 paid.
        assertEquals("¥2420", activity.findViewById<TextView>(R.id.tv_need_pay_total)!!.text.toString())

        val list = activity.findViewById<ViewPager>(R.id.view_pager_record)!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The task list is laid out at 1080x4000 so that both rows have holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("拆除墙体", first.findViewById<TextView>(R.id.tv_task_name)!!.text.toString())
        fun opened(row: View, id: Int): Any? {
            row.findViewById<View>(id)!!.performClick()
            // Idling runs the fragment transaction that the click started.
            shadowOf(Looper.getMainLooper()).idle()
            // The last sheet shown (Glide adds a fragment of its own for the goods pictures).
            return activity.supportFragmentManager.fragments.last { it is DialogFragment }
        }
        // The first task row opens the temporary protection and auxiliary machinery sheets; the
        // second opens the main materials sheet.
        assertTrue(opened(first, R.id.layout_linshi) is TempProtectionFragment)
        assertTrue(opened(first, R.id.layout_fuzhu_jixie) is MechanicalMaterialsFragment)
        assertTrue(opened(second, R.id.layout_zhucai) is GoodsListSheetFragment)

        activity.findViewById<View>(R.id.btn_pay)!!.performClick()
        val pay = shadowOf(app).nextStartedActivity
        assertEquals(PayChoiceActivity::class.java.name, pay.component?.className)
        // Payment 301 is the first payment stage, the one still owing 2420.
        assertEquals(301L, pay.getLongExtra("paymentId", 0))

        // The menu item is fed straight to the handler as a RoboMenuItem, without inflating the
        // menu.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_0))
        val drawings = shadowOf(activity).nextStartedActivity
        assertEquals(DrawingListActivity::class.java.name, drawings.component?.className)
        assertEquals(11L, drawings.getLongExtra(DrawingListActivity.EXTRA_PROJECT_ID, 0))
    }

    @Test
    fun drawingsListTheProjectsDrawingsAndOpenOneInTheViewer() {
        TestServer.freshLoggedIn("13800000001")
        val intent = Intent(app, DrawingListActivity::class.java).putExtra(DrawingListActivity.EXTRA_PROJECT_ID, 11L)
        val activity = Robolectric.buildActivity(DrawingListActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestServer.waitFor { list.adapter != null }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Project 11 has two drawings.
        assertEquals(2, list.adapter!!.itemCount)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("水电点位图", second.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // A click on the row itself, not on a child view, opens the viewer.
        second.performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(MultiShowActivity::class.java.name, viewer.component?.className)
    }
}
