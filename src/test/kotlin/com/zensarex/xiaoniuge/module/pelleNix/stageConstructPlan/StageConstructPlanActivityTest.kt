package com.zensarex.xiaoniuge.module.pelleNix.stageConstructPlan

import android.content.Intent
import android.os.Looper
import android.view.View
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
    fun drawingsListTheProjectsDrawingsAndOpenOneInTheViewer() {
        TestServer.freshLoggedIn("13800000001")
        val intent = Intent(app, DrawingListActivity::class.java).putExtra(DrawingListActivity.EXTRA_PROJECT_ID, 11L)
        val activity = Robolectric.buildActivity(DrawingListActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        TestServer.waitFor { list.adapter != null }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        assertEquals(2, list.adapter!!.itemCount)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("水电点位图", second.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        second.performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(MultiShowActivity::class.java.name, viewer.component?.className)
    }
}
