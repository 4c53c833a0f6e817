/*
 * Tests the payment history screens against the test server: the per-payment transfer list
 * (PayHistoryActivity, keyed by "paymentId") and the project bill (PayHistoryProjectActivity,
 * keyed by "projectId"). Each test first resets the server with freshLoggedIn. It then changes
 * server state, either through the app's own repositories or by editing server tables directly,
 * and only then opens a screen, because each screen reads the server when it is set up. rows and
 * openBill lay a list out so every row has a bound view, and text reads a TextView's text as a
 * String.
 */
package com.zensarex.xiaoniuge.module.pay.history

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.pay.bank.PayBankViewModel
import com.zensarex.xiaoniuge.module.pay.history.historyAll.PayHistoryProjectActivity
import com.zensarex.xiaoniuge.module.pay.history.stage.PayHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class PayHistoryTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun rows(list: RecyclerView): List<View> {
        // Measuring with spec 0 (unspecified) and then laying out at 1080x6000 binds every row, so
        // findViewHolderForAdapterPosition finds a holder for each position; a row that did not
        // fit would make the !! throw.
        list.measure(0, 0); list.layout(0, 0, 1080, 6000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Throws if the view has no TextView with that id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun transferRecordsIncludeTheOrderJustSubmitted() {
        TestServer.freshLoggedIn("13800000001")
        val repos = RepositoryProvider.getInstance(app)
        val sent = PayBankViewModel(repos.payRepository(), repos.basicDataRepository())
            .submitPayBank(9001L, 301L, 1, listOf("cert/new.jpg"))
        // The order must be on the server before the history opens, since the screen loads only
        // when it is set up.
        TestServer.waitFor { sent.value?.status == LoadStatus.SUCCESS }

        val intent = Intent(app, PayHistoryActivity::class.java).putExtra("paymentId", 301L)
        val activity = Robolectric.buildActivity(PayHistoryActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        TestServer.waitFor { list.adapter != null }
        // tv_already_pay sits outside the list; ¥9000 is the 3000 and 6000 already paid, so the
        // new transfer, still under audit, is not counted.
        assertEquals("¥9000", activity.findViewById<View>(android.R.id.content)!!.text(R.id.tv_already_pay))
        val rows = rows(list)
        // The new bank transfer comes first, followed by the two earlier payments.
        assertEquals(3, rows.size)
        assertEquals("银行转账", rows[0].text(R.id.tv_pay_way))
        assertEquals("审核中", rows[0].text(R.id.tv_pay_status))
        assertEquals(listOf("¥3000", "¥6000"), rows.drop(1).map { it.text(R.id.tv_pay_amount) })
    }

    @Test
    fun afterAFailedLoadRetryAsksForThePaymentAgain() {
        val server = TestServer.freshLoggedIn("13800000001")
        val stages = server.state.table("paymentStages")
        val stage = stages.first { it.asJsonObject["paymentId"].asLong == 301L }
        // Without payment 301's stage row on the server, the screen's first load fails.
        stages.remove(stage)
        val intent = Intent(app, PayHistoryActivity::class.java).putExtra("paymentId", 301L)
        val activity = Robolectric.buildActivity(PayHistoryActivity::class.java, intent).setup().visible().get()
        val message = activity.findViewById<TextView>(R.id.tv_state_message)!!
        TestServer.waitFor { message.isShown && message.text.toString() == "加载失败，点击重试" }

        // The stage is put back before the retry so the second request succeeds; the retry is
        // triggered by tapping the message's parent.
        stages.add(stage)
        (message.parent as View).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        TestServer.waitFor { list.adapter != null }
        // Two rows: the 3000 and 6000 payments already on record, since this test submits no
        // transfer.
        assertEquals(2, rows(list).size)
    }

    private fun openBill(): List<View> {
        val intent = Intent(app, PayHistoryProjectActivity::class.java).putExtra("projectId", 11L)
        val activity = Robolectric.buildActivity(PayHistoryProjectActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The adapter is set only once the bill has loaded, so the rows are read after that.
        TestServer.waitFor { list.adapter != null }
        return rows(list)
    }

    @Test
    fun theBillShowsTheOrderTotalsAndEachStage() {
        TestServer.freshLoggedIn("13800000001")
        val rows = openBill()
        val header = rows[0]
        assertEquals("9001", header.text(R.id.tv_order_code))
        // Header: the 25220 order total less the 500 discount gives the 24720 contract total; with
        // 9000 paid, 15720 is still due.
        assertEquals("¥25220", header.text(R.id.tv_order_total))
        assertEquals("¥500", header.text(R.id.tv_discount_total))
        assertEquals("¥24720", header.text(R.id.tv_contract_total))
        assertEquals("¥9000", header.text(R.id.tv_already_pay))
        assertEquals("¥15720", header.text(R.id.tv_need_pay))
        assertEquals(listOf("首付款", "进度款", "尾款"), rows.drop(1).map { it.text(R.id.tv_stage_name) })
        // The 首付款 row owes 11420 and has 9000 paid.
        assertEquals("应付：¥11420    实付：¥9000", rows[1].text(R.id.tv_pay_info))
    }

    @Test
    fun billSumsFollowConfirmedPaymentsOnly() {
        val server = TestServer.freshLoggedIn("13800000001")
        val pay = RepositoryProvider.getInstance(app).payRepository()
        // A paid Alipay charge of 1000 and a transfer of 500 still being audited, both on 进度款.
        val charge = pay.createCharge("alipay", 100000L, 302L)
        // The 100000 passed to createCharge shows as ¥1000 in the bill below; the charge has to
        // exist on the server before its row is edited.
        TestServer.waitFor { charge.value?.status == LoadStatus.SUCCESS }
        // Setting status 2 on the newly created charge is what makes the bill count it as paid.
        server.state.rows("charges").last().addProperty("status", 2)
        val order = pay.uploadBackPay(9001L, 302L, 2, listOf("cert/p.jpg"))
        TestServer.waitFor { order.value?.status == LoadStatus.SUCCESS }

        val rows = openBill()
        // 9000 + 1000 = 10000, with the 500 transfer under audit left out; 24720 - 10000 leaves
        // 14720 due.
        assertEquals("¥10000", rows[0].text(R.id.tv_already_pay))
        assertEquals("¥14720", rows[0].text(R.id.tv_need_pay))
        // rows[2] is 进度款, where only the confirmed 1000 counts as paid.
        assertEquals("应付：¥6300    实付：¥1000", rows[2].text(R.id.tv_pay_info))
    }
}
