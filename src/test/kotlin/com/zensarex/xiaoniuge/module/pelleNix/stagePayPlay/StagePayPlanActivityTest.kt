/*
 * Tests the stage payment plan screen for project 11. Each page stands for one payment stage and
 * shows its cost, coupon, amount paid and amount still owed. The pay button targets the payment of
 * the page on show, and the bill menu opens the project's payment history.
 */
package com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.choice.PayChoiceActivity
import com.zensarex.xiaoniuge.module.pay.history.historyAll.PayHistoryProjectActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class StagePayPlanActivityTest {

    @Test
    fun tabsShowTotalPaidOwedAndCouponThenPayAndOpenTheBill() {
        val app = RuntimeEnvironment.getApplication()
        TestServer.freshLoggedIn("13800000001")
        TestServer.routeToThisApp()
        val intent = Intent(app, StagePayPlanActivity::class.java).putExtra("projectId", 11L)
        val activity = Robolectric.buildActivity(StagePayPlanActivity::class.java, intent).setup().visible().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        TestServer.waitFor { text(R.id.tv_stage_total).isNotEmpty() }

        // 首付款: stages 1-2 cost 11920, less a 500 coupon; 6000 by Alipay and 3000 by transfer paid.
        assertEquals("¥11920", text(R.id.tv_stage_total))
        assertEquals("¥500", text(R.id.tv_stage_coupon))
        assertEquals("¥9000", text(R.id.tv_stage_pay))
        // 11920 - 500 - 9000 = 2420 still owed.
        assertEquals("¥2420", text(R.id.tv_need_to_Pay))

        // Page 2 is the third stage, 尾款. The texts change only after that page's data loads, so
        // both the title and the total are awaited.
        activity.findViewById<ViewPager>(R.id.view_pager_record)!!.currentItem = 2
        TestServer.waitFor { text(R.id.tv_hover_title) == "尾款" && text(R.id.tv_stage_total) == "¥7000" }
        assertEquals("¥0", text(R.id.tv_stage_pay))
        assertEquals("¥7000", text(R.id.tv_need_to_Pay))
        // 尾款 has no coupon, so the coupon row is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layout_coupon)!!.visibility)

        activity.findViewById<View>(R.id.btn_pay)!!.performClick()
        val pay = shadowOf(app).nextStartedActivity
        assertEquals(PayChoiceActivity::class.java.name, pay.component?.className)
        // The pay button follows the page on show: 303 is the 尾款 payment, where the first page's
        // is 301.
        assertEquals(303L, pay.getLongExtra("paymentId", 0))

        // The menu item goes straight to the handler, as in the other plan screen's test.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_pay_bill))
        val bill = shadowOf(activity).nextStartedActivity
        assertEquals(PayHistoryProjectActivity::class.java.name, bill.component?.className)
        assertEquals(11L, bill.getLongExtra("projectId", 0))
    }
}
