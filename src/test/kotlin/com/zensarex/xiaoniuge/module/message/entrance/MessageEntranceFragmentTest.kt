/*
 * Hosts MessageEntranceFragment in a plain AppCompatActivity so it can be tested without its usual
 * parent screen. The test waits for the latest notice text to load. It then checks that the
 * customer-service entry is clickable and that the system-message entry starts MessageActivity.
 */
package com.zensarex.xiaoniuge.module.message.entrance

import android.view.View
import android.widget.TextView
import com.zensarex.xiaoniuge.module.message.system.MessageActivity
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatActivity
import com.zensarex.business.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class MessageEntranceFragmentTest {
    @Test
    fun messageTabShowsTheLatestNotice() {
        TestServer.freshLoggedIn("13800000001")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist for the findViewById on
        // the next line; otherwise tv_content would be missing and the !! would throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MessageEntranceFragment.newInstance()).commitNow()
        val content = activity.findViewById<TextView>(R.id.tv_content)!!
        // The content stays empty until the notice call returns.
        TestServer.waitFor { content.text.isNotEmpty() }
        // The newer of the user's two notices; another user's newer one is not shown.
        assertEquals("阶段验收已完成", content.text.toString())
        // The customer service (on in config) can be tapped.
        assertEquals(true, activity.findViewById<View>(R.id.layout_service)!!.isClickable)
        // Its entry opens the notice list.
        activity.findViewById<View>(R.id.layout_system_msg)!!.performClick()
        assertEquals(MessageActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
