/*
 * Drives the record tab of the main screen for a logged-in user who has no project. The empty
 * state's add button must start SubmitMyHomeInfoActivity. That activity is then built from the
 * very intent it was started with, so the form sees the same extras. The test fills the plot name
 * and phone only once the view model's OSS config has loaded. After submitting, it expects exactly
 * one customizedHomes row on TestServer with that building name, and two started activities.
 */
package com.zensarex.xiaoniuge.module.customMyHome.submitMyHomeInfo

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zensarex.business.R
import com.zensarex.xiaoniuge.module.MainActivity
import com.zensarex.xiaoniuge.module.customMyHome.match.MatchSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.TestServer
import unnamed.getSp

@RunWith(RobolectricTestRunner::class)
class SubmitMyHomeInfoActivityTest {

    @Test
    fun theRecordTabWithoutAProjectOpensTheFormWhichSubmitsTheRequest() {
        val server = TestServer.freshLoggedIn("13800000002")
        // Written with commit rather than apply so the flag is already stored before MainActivity
        // is built on the next line.
        getSp().edit().putBoolean("SP_SEARCH_GUIDE_SHOWED", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view)!!.selectedItemId = R.id.navigation_record
        TestServer.waitFor { main.findViewById<View>(R.id.layout_empty_container)?.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.layout_add)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SubmitMyHomeInfoActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(SubmitMyHomeInfoActivity::class.java, intent).setup().get()
        // The form is filled and submitted only after the view model's OSS config is present, so
        // the submit runs with it in place.
        TestServer.waitFor { activity.model.ossConfigDataPublic != null }
        activity.findViewById<EditText>(R.id.edt_plot_name)!!.setText("金色家园")
        activity.findViewById<EditText>(R.id.edt_phone)!!.setText("13800000002")
        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        TestServer.waitFor { server.state.rows("customizedHomes").isNotEmpty() }
        // A stored row alone does not mean the screen has moved on, so this waits for a started
        // activity too. Without it, the asserts below could read an empty start queue.
        TestServer.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("金色家园", server.state.rows("customizedHomes").single()["buildingName"].asString)
        // MatchSuccessActivity is started last, on top of MainActivity (the latest start is given first).
        assertEquals(MatchSuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // nextStartedActivity removes each intent it returns, so this second call reads the
        // earlier start.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
