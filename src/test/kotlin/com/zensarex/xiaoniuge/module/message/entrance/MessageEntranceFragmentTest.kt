package com.zensarex.xiaoniuge.module.message.entrance

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class MessageEntranceFragmentTest {
    @Test
    fun messageTabShowsTheLatestNotice() {
        val server = TestServer.fresh()
        val phone = "13800000001"
        val token = server.state.login(phone, server.state.sendSms(phone))["loginInfo"].asJsonObject["token"].asString
        getSp().edit().clear().putString("SP_LOGIN_TOKEN", token).commit()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageEntranceFragment.newInstance()).commitNow()
        val content = activity.findViewById<TextView>(R.id.tv_content)!!
        TestServer.waitFor { content.text.isNotEmpty() }
        // The newer of the user's two notices; another user's newer one is not shown.
        assertEquals("阶段验收已完成", content.text.toString())
    }
}
