package com.zensarex.base

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationStarts() {
        // androidx.test:core (ApplicationProvider) is not in the offline repository; Robolectric's
        // RuntimeEnvironment gives the same Application, created from the manifest's android:name.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertSame(app, MyApplication.context)
    }
}
