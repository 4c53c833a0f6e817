/*
 * Walks the contract flow across three screens against a test server whose contracts table is
 * seeded by hand. ContractConfirmActivity loads the seeded details, sends the entered ID card
 * number and starts ContractSignActivity, whose web view loads the contract page from the server.
 * ContractStatusActivity reads the contract's state before and after signing. Signing is replayed
 * as an HTTP POST plus a bridge message sent through pageCalls, and the status screen that message
 * opens must show the signed state. The second test checks that the submit dialog is gone once the
 * main looper runs past its close delay with the screen stopped.
 */
package com.zensarex.xiaoniuge.module.contract

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.zensarex.base.widgets.webview.BaseWebView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.contract.confirm.ContractConfirmActivity
import com.zensarex.xiaoniuge.module.contract.result.ContractStatusActivity
import com.zensarex.xiaoniuge.module.contract.sign.ContractSignActivity
import com.zensarex.xiaoniuge.module.webview.pageCalls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContractScreensTest {
    @Test
    fun verifiedDetailsMakeTheContractThatOpensForSigningAndShowsItsProgress() {
        // ARouter starts once per JVM and keeps that first Application: hand it this test's one.
        TestServer.routeToThisApp()
        val server = TestServer.freshLoggedIn("13800000001")
        // A contract made from the uploaded papers, its details to verify.
        server.state.table("contracts").add(JsonParser.parseString(
            """{"contractId":7,"projectId":11,"type":0,"customerName":"张三","houseAddress":"阳光花园 3-1-502","contractStatus":1,"customerSigned":false}"""))
        val app = RuntimeEnvironment.getApplication()

        val verify = Robolectric.buildActivity(ContractConfirmActivity::class.java,
            Intent(app, ContractConfirmActivity::class.java).putExtra("projectId", 11L)).setup().get()
        // The fields are filled from the server after setup, so the test polls on the name before
        // it reads the address.
        TestServer.waitFor { verify.findViewById<EditText>(R.id.et_name)!!.text.toString() == "张三" }
        assertEquals("阳光花园 3-1-502", verify.findViewById<EditText>(R.id.et_address)!!.text.toString())
        verify.findViewById<EditText>(R.id.et_id_card)!!.setText("330102199001011234")
        verify.findViewById<TextView>(R.id.btn_submit)!!.performClick()
        // The confirm screen finishes only after the submit, so isFinishing marks the request as
        // done and the server row then holds the number.
        TestServer.waitFor { verify.isFinishing }
        assertEquals("330102199001011234", server.state.rows("contracts")[0]["idCardNo"].asString)

        val sign = shadowOf(verify).nextStartedActivity
        assertEquals(ContractSignActivity::class.java.name, sign?.component?.className)
        // The default of -1 makes a missing status extra fail the check rather than pass as 0.
        assertEquals(0, sign!!.getIntExtra("status", -1))
        val page = Robolectric.buildActivity(ContractSignActivity::class.java, sign).setup().get()
        val web = page.findViewById<BaseWebView>(R.id.webView)!!
        // The expected URL joins the server's base URL with the seeded contractId 7.
        val pageUrl = server.baseUrl() + "contract/7.html"
        assertEquals(pageUrl, shadowOf(web).lastLoadedUrl)
        // Fetching the page directly shows that the server writes the number saved by the confirm
        // step into the contract.
        assertTrue(URL(pageUrl).readText().contains("330102199001011234"))

        val progress = Robolectric.buildActivity(ContractStatusActivity::class.java,
            Intent(app, ContractStatusActivity::class.java).putExtra("projectId", 11L)).setup().get()
        val status = progress.findViewById<TextView>(R.id.tv_status)!!
        TestServer.waitFor { status.text.isNotEmpty() }
        assertEquals("待客户确认合同内容", status.text.toString())
        // Before signing there is no sign time, so the label shows its unsigned text.
        assertEquals("签署时间：未签署", progress.findViewById<TextView>(R.id.tv_sign_time)!!.text.toString())

        // Signing, as the page does it (Robolectric runs no page script): its sign request to the
        // stand-in, then its call over the bridge for the contract's progress.
        val signing = URL(server.baseUrl() + "contract/7/sign").openConnection() as HttpURLConnection
        signing.requestMethod = "POST"
        // The POST changes the server state that the next status screen reads, and 200 shows it
        // was accepted.
        assertEquals(200, signing.responseCode)
        // The JSON has the bridge's message shape: handlerName picks the native handler, data
        // carries the app URL with projectId 11, and callbackId names the reply.
        pageCalls(web, """{"handlerName":"jumpToNativeView","data":{"appUrl":"zensarex://app/contract/completeStatus?projectId=11"},"callbackId":"js_1"}""")
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(ContractStatusActivity::class.java.name, opened?.component?.className)
        // A new status screen is built from the started intent, so its text reflects the state
        // after the POST.
        val signed = Robolectric.buildActivity(ContractStatusActivity::class.java, opened).setup().get()
        val signedStatus = signed.findViewById<TextView>(R.id.tv_status)!!
        TestServer.waitFor { signedStatus.text.isNotEmpty() }
        assertEquals("已签署，待管家审核后生效", signedStatus.text.toString())
    }

    @Test
    fun aRefusedSubmitsMessageClosesItselfWhenTheScreenWasLeft() {
        val server = TestServer.freshLoggedIn("13800000001")
        server.state.table("contracts").add(JsonParser.parseString(
            """{"contractId":7,"projectId":11,"type":0,"customerName":"张三","houseAddress":"阳光花园 3-1-502","contractStatus":1,"customerSigned":false}"""))
        val screen = Robolectric.buildActivity(ContractConfirmActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ContractConfirmActivity::class.java).putExtra("projectId", 11L)).setup()
        val verify = screen.get()
        TestServer.waitFor { verify.findViewById<EditText>(R.id.et_name)!!.text.toString() == "张三" }
        // An id card number the stand-in refuses.
        verify.findViewById<EditText>(R.id.et_id_card)!!.setText("3301")
        verify.findViewById<TextView>(R.id.btn_submit)!!.performClick()
        fun dialog() = verify.supportFragmentManager.findFragmentByTag("ContractSubmitDialogFragment")
        // Each step of the chain is nullable because the dialog and its view appear only after the
        // server answers.
        TestServer.waitFor { dialog()?.view?.findViewById<TextView>(R.id.tv_error_title)?.text?.toString() == "提交失败" }

        // The user leaves the screen before the message closes itself 2 s later.
        screen.pause().stop()
        // Moves the main looper's clock 2 seconds ahead so the delayed close runs while the
        // activity is stopped. The dialog must then be gone from the fragment manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(null, dialog())
    }
}
