/*
 * Checks under Robolectric that the manifest's application class starts, and that a route path
 * opens its activity. The second test waits for the start request, because navigation finishes on
 * another thread before the activity is recorded.
 */
package com.zensarex.base

import app.route.RouterHelper
import com.zensarex.xiaoniuge.module.account.loginChoice.LoginChoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationStarts() {
        // androidx.test:core (ApplicationProvider) is not in the offline repository; Robolectric's
        // RuntimeEnvironment gives the same Application, created from the manifest's android:name.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        // MyApplication.context must be this same instance, not another Application.
        assertSame(app, MyApplication.context)
    }

    @Test
    fun routePathOpensItsActivity() {
        val app = RuntimeEnvironment.getApplication()
        // ARouter keeps the first Application it was given for the JVM; hand it this test's one.
        RouterHelper.buildPostcard("/account/loginChoice").navigation(app)
        // ARouter runs its interceptors on a worker thread, then starts the Activity on the main one.
        TestServer.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the recorded intent; peekNextStartedActivity only checked
        // that one exists.
        assertEquals(LoginChoiceActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
