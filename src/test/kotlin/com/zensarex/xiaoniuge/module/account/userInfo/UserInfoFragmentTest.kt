package com.zensarex.xiaoniuge.module.account.userInfo

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import standin.TestServer
import unnamed.getSp
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserInfoFragmentTest {
    @Test
    fun myTabShowsTheUserFromTheServer() {
        TestServer.freshLoggedIn("13800000001")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserInfoFragment.create2()).commitNow()
        val name = activity.findViewById<TextView>(R.id.tv_name)!!
        assertEquals("", name.text.toString())

        // The fragment asks for the user info 3 s after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        TestServer.waitFor { name.text.toString() == "张三" }
        assertEquals("张三", name.text.toString())
        assertEquals("手机号：13800000001", activity.findViewById<TextView>(R.id.tv_mobile)!!.text.toString())
    }

    @Test
    fun logOutClearsTheTokenAndOpensLogin() {
        TestServer.freshLoggedIn("13800000001")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, UserInfoFragment.create2()).commitNow()

        activity.findViewById<View>(R.id.tv_exit)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", getSp().getString("SP_LOGIN_TOKEN", "").orEmpty())
        assertEquals(LoginChoiceActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
