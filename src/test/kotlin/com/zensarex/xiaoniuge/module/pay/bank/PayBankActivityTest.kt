/*
 * The first test opens PayBankActivity with trade, payment and stage extras. The copy button must
 * put the bank number string on the clipboard with a toast, and the sample button must show
 * ImageCardDialogFragment. Submitting without receipts must only set a tip. The test then calls
 * the view model's submitPayBank directly with two object keys and checks the last paymentOrders
 * row. The second test builds the stage plan, bank and success activities in that order. The
 * success screen's back button must finish itself and the bank screen while the plan stays open.
 */
package com.zensarex.xiaoniuge.module.pay.bank

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.resource.LoadStatus
import com.zensarex.base.widgets.dialog.ImageCardDialogFragment
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.success.BankPaySuccessActivity
import com.zensarex.xiaoniuge.module.pelleNix.stagePayPlay.StagePayPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class PayBankActivityTest {

    /**
     * Receipt images go up through OssClient, which does not reach the stand-in yet: the screen's
     * own checks run, and the order is sent through the screen's view model with object keys.
     */
    @Test
    fun copiesTheAccountShowsTheSampleAndRecordsTheOrderAgainstTheStage() {
        val app = RuntimeEnvironment.getApplication()
        val server = TestServer.freshLoggedIn("13800000001")
        val intent = Intent(app, PayBankActivity::class.java)
            .putExtra("tradeId", 9001L).putExtra("paymentId", 301L).putExtra("paymentStage", 1)
        // visible() attaches the window, which isShown needs before it can become true.
        val activity = Robolectric.buildActivity(PayBankActivity::class.java, intent).setup().visible().get()
        TestServer.waitFor { activity.findViewById<View>(R.id.tv_copy)!!.isShown }

        activity.findViewById<View>(R.id.tv_copy)!!.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard must hold exactly the pay_bank_num string resource.
        assertEquals(app.getString(R.string.pay_bank_num), clip.getItemAt(0).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.tv_demo)!!.performClick()
        // Runs the main looper so the dialog's queued transaction commits before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ImageCardDialogFragment") is ImageCardDialogFragment)

        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        // No receipt has been chosen, so the submit stops at this tip.
        assertEquals("尚未上传转账凭证", activity.findViewById<TextView>(R.id.tv_tip)!!.text.toString())

        // Sends through the same view model the screen uses, passing two object keys in place of
        // uploaded receipts.
        val sent = activity.model!!.submitPayBank(9001L, 301L, 1, listOf("cert/a.jpg", "cert/b.jpg"))
        TestServer.waitFor { sent.value?.status == LoadStatus.SUCCESS }
        val order = server.state.rows("paymentOrders").last()
        assertEquals(301L, order["paymentId"].asLong)
        // A new order is stored with status 0, which the pay-choice tests treat as in audit.
        assertEquals(0, order["status"].asInt)
        // The two keys passed above become two image URLs.
        assertEquals(2, order.getAsJsonArray("imgUrls").size())
    }

    @Test
    fun theSuccessScreenGoesBackToTheStagePlan() {
        val app = RuntimeEnvironment.getApplication()
        TestServer.freshLoggedIn("13800000001")
        val plan = Robolectric.buildActivity(StagePayPlanActivity::class.java,
            Intent(app, StagePayPlanActivity::class.java).putExtra("projectId", 11L)).setup().get()
        // Built with no extras: only whether it is finishing matters here.
        val bank = Robolectric.buildActivity(PayBankActivity::class.java).setup().get()
        val success = Robolectric.buildActivity(BankPaySuccessActivity::class.java).setup().get()
        success.findViewById<View>(R.id.btn_back)!!.performClick()
        assertTrue(success.isFinishing)
        assertTrue(bank.isFinishing)
        // Only the screens started after the plan are closed by the back button.
        assertFalse(plan.isFinishing)
    }
}
