/*
 * Exercises login against TestServer. A failed user-info answer for a user who is not logged in
 * sends the app to LoginChoiceActivity. The phone sheet of that activity runs a slide check, an
 * SMS code request and a code login. The phone test hands SlideCheckActivity's result back to the
 * choice activity by hand with receiveResult. It checks a wrong code before the right one, then
 * reads the stored token and the chosen company on both sides.
 */
package com.zensarex.xiaoniuge.module.account

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.common.resource.LoadStatus
import app.network.api.RepositoryProvider
import app.webbridge.SlideResultBridge
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginDialogFragment
import com.zensarex.xiaoniuge.module.account.phoneLogin.SlideCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun notLoggedInAnswerOpensLoginChoice() {
        TestServer.fresh()
        TestServer.routeToThisApp()
        val app = RuntimeEnvironment.getApplication()
        val userInfo = RepositoryProvider.getInstance(app).accountRepository().getUserInfo()
        // The redirect to login happens as the error is handled, so the test waits until the
        // repository's result reaches LoadStatus.ERROR before reading the started activity.
        TestServer.waitFor { userInfo.value?.status == LoadStatus.ERROR }
        assertEquals(LoginChoiceActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun phoneLoginWithTheSentCodeStoresTheToken() {
        val server = TestServer.fresh()
        val phone = "13800000002"
        val activity = Robolectric.buildActivity(LoginChoiceActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_phone_login)!!.performClick()
        // Idling commits the click's fragment transaction, so the sheet can then be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (activity.supportFragmentManager.findFragmentByTag("PhoneLoginDialogFragment") as PhoneLoginDialogFragment).requireView()
        sheet.findViewById<EditText>(R.id.edt_mobile_num)!!.setText(phone)

        // Slide check: its page posts the result through SlideResultBridge, which returns it as "callData".
        sheet.findViewById<View>(R.id.tv_get_sms_code)!!.performClick()
        // The SMS request is gated by the slide check, which is started for a result. peek leaves
        // that start queued.
        val check = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(SlideCheckActivity::class.java.name, check.component?.className)
        val slide = Robolectric.buildActivity(SlideCheckActivity::class.java, check).setup().get()
        // The JSON carries the fields the slide page would post. Calling the bridge directly sets
        // SlideCheckActivity's result code and intent, which the next line passes back.
        SlideResultBridge(slide).getSlideData("""{"nc_token":"t1","csessionid":"s1","sig":"g1","scene":"nc_message","value":"100"}""")
        shadowOf(activity).receiveResult(check, shadowOf(slide).resultCode, shadowOf(slide).resultIntent)
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // getValue throws when no code was recorded for the phone, so this also shows the request
        // reached the server.
        val code = server.state.smsCodes.getValue(phone)

        // Picks a code that surely differs from the sent one: 654321 when the sent code is 123456,
        // otherwise 123456.
        sheet.findViewById<EditText>(R.id.edt_sms_code)!!.setText(if (code == "123456") "654321" else "123456")
        // Resetting clears the earlier toast, so the next wait sees only the answer to this login.
        ShadowToast.reset()
        sheet.findViewById<View>(R.id.btn_wx_login)!!.performClick()
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())

        sheet.findViewById<EditText>(R.id.edt_sms_code)!!.setText(code)
        sheet.findViewById<View>(R.id.btn_wx_login)!!.performClick()
        // The login is complete once a company id is stored. 501 is the company the server holds
        // for user 2.
        TestServer.waitFor { getSp().getLong("SP_CHOICE_COMPANY_ID", 0) == 501L }
        // The stored token maps to user 2, the account of phone 13800000002.
        assertEquals(2L, server.state.userForToken(getSp().getString("SP_LOGIN_TOKEN", "")!!))
        // The choice went with the token: the stand-in recorded it for the user.
        assertEquals(501L, server.state.user(2)["selectedEnterprise"].asJsonObject["id"].asLong)
    }
}
