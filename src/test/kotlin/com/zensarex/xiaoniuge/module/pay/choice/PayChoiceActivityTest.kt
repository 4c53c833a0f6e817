/*
 * Covers PayChoiceActivity, the stage payment screen. open() logs in on a fresh TestServer and
 * sets the single seeded bank-transfer order to the requested status. It routes ARouter to this
 * app, starts the screen for project 11 and payment 301, and waits for the stage name.
 * payWithAlipay fills an amount and taps the btn_ali_pay button, then catches the Ping++
 * PaymentActivity intent started for a result. It can mark the last charge paid on the server
 * before running PaymentActivity, and feeds that activity's result back. The tests cover the shown
 * amounts, the transfer labels, amount checks and the polling of an unpaid charge.
 */
package com.zensarex.xiaoniuge.module.pay.choice

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pingplusplus.android.PaymentActivity
import com.pingplusplus.android.Pingpp
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.bank.PayBankActivity
import com.zensarex.xiaoniuge.module.pay.history.stage.PayHistoryActivity
import com.zensarex.xiaoniuge.module.pay.success.PaySuccessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.TestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayChoiceActivityTest {

    /**
     * A getter, not a stored value, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open(); payWithAlipay and the tests read it, so open must run first.
     */
    private lateinit var server: StandInServer

    @After
    fun unpaidAgain() {
        // The Ping++ result is static and shared by all tests; putting it back to cancel keeps one
        // test's success from carrying into the next.
        Pingpp.standInResult = "cancel"
    }

    /** The pay screen of the first payment stage, as the stage plans open it. */
    private fun open(transferStatus: Int = 1): PayChoiceActivity {
        server = TestServer.freshLoggedIn("13800000001")
        // The seed's bank transfer for the stage: 0 in audit, 1 accepted, 2 refused.
        server.state.rows("paymentOrders").single().addProperty("status", transferStatus)
        TestServer.routeToThisApp()
        val intent = Intent(app, PayChoiceActivity::class.java).putExtra("projectId", 11L).putExtra("paymentId", 301L)
        val activity = Robolectric.buildActivity(PayChoiceActivity::class.java, intent).setup().get()
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_stage_name)!!.text.isNotEmpty() }
        return activity
    }

    /** Taps Alipay and answers the Ping++ screen it opens with the stand-in's [result]. */
    private fun payWithAlipay(activity: PayChoiceActivity, amount: String, result: String, paidByThen: Boolean) {
        activity.findViewById<EditText>(R.id.edt_input)!!.setText(amount)
        activity.findViewById<View>(R.id.btn_ali_pay)!!.performClick()
        // peek waits without removing the start; the next line then takes it.
        TestServer.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PaymentActivity::class.java.name, started.component?.className)
        // Status 2 is written before Ping++ answers, so the screen's follow-up query finds the
        // charge paid.
        if (paidByThen) server.state.rows("charges").last().addProperty("status", 2)
        Pingpp.standInResult = result
        val ping = Robolectric.buildActivity(PaymentActivity::class.java, started).setup().get()
        // Hands the payment screen's result code and intent back to PayChoiceActivity as the
        // result of the start it made.
        shadowOf(activity).receiveResult(started, shadowOf(ping).resultCode, shadowOf(ping).resultIntent)
    }

    @Test
    fun showsTheStageAmountsAndAPaidChargeOpensTheSuccessScreen() {
        val activity = open()
        fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
        assertEquals("首付款", text(R.id.tv_stage_name))
        assertEquals("¥11420", text(R.id.tv_stage_total))
        assertEquals("¥9000", text(R.id.tv_already_pay))
        // 11420 − 9000 = 2420 is still owed for this stage.
        assertEquals("¥2420", text(R.id.tv_need_pay_total))
        // The field is prefilled with the owed amount written as a double, 2420.0.
        assertEquals("2420.0", text(R.id.edt_input))

        payWithAlipay(activity, "2420", "success", paidByThen = true)
        // The Ping++ screen stays among the plain starts too: wait for the next one.
        TestServer.waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className != PaymentActivity::class.java.name }
        assertEquals(PaySuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The 2420 entered is sent as 242000, the amount × 100.
        assertEquals(242000L, server.state.rows("charges").last()["amount"].asLong)

        activity.findViewById<View>(R.id.btn_bank)!!.performClick()
        // These starts are recorded on the application's shadow, not the activity's.
        val bank = shadowOf(app).nextStartedActivity
        assertEquals(PayBankActivity::class.java.name, bank.component?.className)
        assertEquals(9001L, bank.getLongExtra("tradeId", 0))
        // Stage 1 is the first payment stage, the one open() shows.
        assertEquals(1, bank.getIntExtra("paymentStage", 0))
        activity.findViewById<View>(R.id.layout_already_pay)!!.performClick()
        val history = shadowOf(app).nextStartedActivity
        assertEquals(PayHistoryActivity::class.java.name, history.component?.className)
        assertEquals(301L, history.getLongExtra("paymentId", 0))
    }

    @Test
    fun aTransferInAuditOrRefusedShowsItsStatus() {
        // Each open() resets the server and builds a new screen. Status 0 shows the in-audit
        // label, 2 the refused label, and the default 1 hides the label.
        assertEquals("转账凭证审核中", open(transferStatus = 0).findViewById<TextView>(R.id.tv_transfer_status)!!.text.toString())
        assertEquals("转账凭证无效", open(transferStatus = 2).findViewById<TextView>(R.id.tv_transfer_status)!!.text.toString())
        assertEquals(View.GONE, open().findViewById<View>(R.id.tv_transfer_status)!!.visibility)
    }

    @Test
    fun anEmptyZeroOrLonePointAmountIsRefusedAndInputIsCappedAtWhatTheProjectOwes() {
        val activity = open()
        val input = activity.findViewById<EditText>(R.id.edt_input)!!
        // The project owes 24720 - 9000 = 15720.
        input.setText("")
        // Typed after clearing; 20000 exceeds the 15720 owed and comes back as 15720.0.
        input.append("20000")
        assertEquals("15720.0", input.text.toString())
        for (amount in listOf("", "0")) {
            // Cleared each round so the assert reads this tap's toast, not one left by the last
            // round.
            ShadowToast.reset()
            input.setText(amount)
            activity.findViewById<View>(R.id.btn_ali_pay)!!.performClick()
            assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast())
        }
        // A lone point, left of "1." once the 1 is deleted, stays as typed and is refused too.
        input.setText("")
        input.append("1.")
        // Deleting index 0 to 1 removes the 1 and leaves the lone point.
        input.text.delete(0, 1)
        assertEquals(".", input.text.toString())
        ShadowToast.reset()
        activity.findViewById<View>(R.id.btn_ali_pay)!!.performClick()
        assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        // Still one charges row after the looper has run, so none of the refused taps created a
        // charge.
        assertEquals(1, server.state.rows("charges").size)
    }

    @Test
    fun anUnpaidChargeIsPolledTenTimesThenReportedAsFailed() {
        val activity = open()
        payWithAlipay(activity, "100", "cancel", paidByThen = false)
        // A cancel from Ping++ only shows a toast; no polling follows.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast())

        // Ping++ reports success but the server charge is left unpaid, so the screen must keep
        // querying it.
        payWithAlipay(activity, "100", "success", paidByThen = false)
        // A wall-clock cap of 30 s, so the loop ends even if the failure toast never appears.
        val end = System.currentTimeMillis() + 30000
        while (ShadowToast.getTextOfLatestToast() != "支付失败" && System.currentTimeMillis() < end) {
            TestServer.waitForCalls()
            // Advancing the main looper one second per round lets the screen's delayed queries
            // fire, and waitForCalls lets each query finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())
        // The server counted exactly 10 queries for the last charge before failure was reported.
        assertEquals(10L, server.state.rows("charges").last()["queries"].asLong)
        // The screen stays open after the failure.
        assertEquals(false, activity.isFinishing)
    }
}
