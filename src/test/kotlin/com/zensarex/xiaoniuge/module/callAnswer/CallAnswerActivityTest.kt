/*
 * Checks the incoming-call screen reached from a pushed callAnswer URL. ring builds MainActivity
 * with that URL and lets the routed start happen after one second. It then stops MainActivity and
 * builds CallAnswerActivity from the captured intent, returning once the scheme card is filled.
 * The tests answer, reject, send a second push or post a hang-up event. They read the call's
 * status from the server's calls rows.
 */
package com.zensarex.xiaoniuge.module.callAnswer

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.zensarex.base.eventbusdata.EventData
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.webview.VRWebActivity
import app.util.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.TestServer
import unnamed.getSp
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallAnswerActivityTest {

    /**
     * The URL carries roomId, userId, schemeId, vrType and name as query parameters. name is
     * appended as given, so the caller must encode it, as in the ampersand test.
     */
    private fun pushIntent(roomId: Int, name: String = "Li") = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra("actionUrl", "zensarex://app/utils/callAnswer?roomId=$roomId&userId=1&schemeId=201&vrType=1&name=$name")

    /** A push for [roomId] opens MainActivity, which routes to the ringing screen; returns that screen. */
    private fun ring(roomId: Int, name: String = "Li"): Pair<ActivityController<MainActivity>, CallAnswerActivity> {
        TestServer.freshLoggedIn("13800000001")
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        TestServer.routeToThisApp()
        val main = Robolectric.buildActivity(MainActivity::class.java, pushIntent(roomId, name)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CallAnswerActivity::class.java.name, intent.component?.className)
        // MainActivity leaves the foreground while the call screen runs. Its controller is kept so
        // a second push can be delivered through newIntent.
        main.pause().stop()
        val call = Robolectric.buildActivity(CallAnswerActivity::class.java, intent).setup().get()
        // The scheme card is loaded from the server for schemeId 201, so the screen is returned
        // only after its name is set.
        TestServer.waitFor { call.findViewById<TextView>(R.id.tv_scheme_name)!!.text.isNotEmpty() }
        return main to call
    }

    @Test
    fun aPushedCallRingsWithItsSchemeCardAndAcceptingOpensTheVrPageInTheRoom() {
        val server = TestServer.fresh()
        val (_, call) = ring(9001)
        assertEquals("阳光花园", call.findViewById<TextView>(R.id.tv_scheme_name)!!.text.toString())
        assertEquals("Li", call.findViewById<TextView>(R.id.tv_user_name)!!.text.toString())
        // It rings once the call-status answer says the call is still on.
        TestServer.waitFor { call.mMediaPlayer != null }
        assertTrue(call.mMediaPlayer != null)

        call.findViewById<ImageView>(R.id.btn_receive)!!.performClick()
        TestServer.waitFor { call.isFinishing }
        // Answering marks the room's call row as answered on the server, and the screen closes.
        assertEquals("answered", server.state.rows("calls").first { it["roomId"].asInt == 9001 }["status"].asString)
        val vr = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VRWebActivity::class.java.name, vr.component?.className)
        assertTrue(vr.getBooleanExtra("isFromReceive", false))
        // The VR page is told it comes from answering and gets the room in its url.
        assertTrue(vr.getStringExtra("url")!!.contains("roomId=9001"))
    }

    @Test
    fun aSecondCallIsRefusedWhileOneRingsAndTheCallerHangingUpClosesTheScreen() {
        val (main, call) = ring(9001)
        // newIntent delivers a push for room 9003 to the running MainActivity while room 9001
        // rings.
        main.newIntent(pushIntent(9003))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("请结束当前通话后，再接听新通话", ShadowToast.getTextOfLatestToast())
        // The refused call leaves the ringing screen open.
        assertFalse(call.isFinishing)

        EventBusHelper.postEvent(EventData.ClientHangUpEvent(9001))
        // Idling runs any main-thread work the hang-up event posts before the toast and finishing
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("业主已挂断", ShadowToast.getTextOfLatestToast())
        assertTrue(call.isFinishing)
    }

    @Test
    fun rejectingTellsTheServerAndCloses() {
        val server = TestServer.fresh()
        val (_, call) = ring(9001)
        call.findViewById<ImageView>(R.id.btn_reject)!!.performClick()
        TestServer.waitFor { call.isFinishing }
        assertTrue(call.isFinishing)
        assertEquals("rejected", server.state.rows("calls").first { it["roomId"].asInt == 9001 }["status"].asString)
    }

    @Test
    fun aCallersNameWithAnEncodedAmpersandIsShownWhole() {
        // %26 decodes to &, so the name reads Li&Wang instead of being cut at a new query
        // parameter.
        val (_, call) = ring(9001, "Li%26Wang")
        assertEquals("Li&Wang", call.findViewById<TextView>(R.id.tv_user_name)!!.text.toString())
    }
}
