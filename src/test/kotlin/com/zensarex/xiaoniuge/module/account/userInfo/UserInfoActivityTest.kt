/*
 * Opens the user page through its route URL for the user of 13800000001 and checks the name,
 * mobile and address loaded from TestServer. It then checks that tapping the mobile starts
 * PhoneLoginActivity in change mode.
 */
package com.zensarex.xiaoniuge.module.account.userInfo

import android.widget.TextView
import app.util.IntentHelper
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.account.phoneLogin.PhoneLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {

    @Test
    fun theRouteUrlOpensTheUserPageWhoseMobileOpensThePhoneChange() {
        TestServer.freshLoggedIn("13800000001")
        // ARouter starts once per JVM and keeps that first Application: hand it this test's one.
        val app = RuntimeEnvironment.getApplication()
        TestServer.routeToThisApp()
        IntentHelper.openRouteUrl(app, "zensarex://app/account/userInfo")
        TestServer.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, intent?.component?.className)

        val activity = Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
        val mobile = activity.findViewById<TextView>(R.id.tv_mobile)!!
        // Waiting for the name ensures the user info has been applied before the mobile label is
        // read.
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_name)!!.text.toString() == "张三" }
        assertEquals("修改绑定手机：13800000001", mobile.text.toString())
        // The user's shipping address from the stand-in, its parts joined.
        TestServer.waitFor { activity.findViewById<TextView>(R.id.tv_address) != null }
        assertEquals("浙江省杭州市西湖区文三路 100 号", activity.findViewById<TextView>(R.id.tv_address)!!.text.toString())

        mobile.performClick()
        val change = shadowOf(activity).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, change?.component?.className)
        // The mode travels as a Serializable extra keyed by PAGE_TYPE.
        assertEquals(PhoneLoginActivity.Companion.TYPE.CHANGE, change?.getSerializableExtra(PhoneLoginActivity.PAGE_TYPE))
    }
}
