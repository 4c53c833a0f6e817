/*
 * Opens the phone login page through its route URL, then logs in with the SMS code that TestServer
 * recorded. It checks the token and the move to MainActivity. No slide check is driven here: the
 * code shows up in smsCodes after the send button alone.
 */
package com.zensarex.xiaoniuge.module.account.phoneLogin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.util.IntentHelper
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {

    @Test
    fun theRouteUrlOpensTheLoginPageWhichLogsInWithTheSentCode() {
        val server = TestServer.fresh()
        // ARouter starts once per JVM and keeps that first Application: hand it this test's one.
        val app = RuntimeEnvironment.getApplication()
        TestServer.routeToThisApp()
        IntentHelper.openRouteUrl(app, "zensarex://app/account/loginByPhone")
        // The route opens its page asynchronously. peek leaves the intent queued so the next line
        // can take it.
        TestServer.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, intent?.component?.className)

        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().get()
        // In this mode the shared button shows the login label rather than the bind label.
        assertEquals(activity.getString(R.string.login), activity.findViewById<TextView>(R.id.btn_wx_login)!!.text.toString())
        val phone = "13800000002"
        activity.findViewById<EditText>(R.id.edt_mobile_num)!!.setText(phone)
        activity.findViewById<View>(R.id.tv_get_sms_code)!!.performClick()
        TestServer.waitFor { server.state.smsCodes[phone] != null }
        activity.findViewById<EditText>(R.id.edt_sms_code)!!.setText(server.state.smsCodes[phone])
        activity.findViewById<View>(R.id.btn_wx_login)!!.performClick()
        // The page finishes after a successful login, and only then are the token and the next
        // start read.
        TestServer.waitFor { activity.isFinishing }
        assertEquals(2L, server.state.userForToken(getSp().getString("SP_LOGIN_TOKEN", "")!!))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
