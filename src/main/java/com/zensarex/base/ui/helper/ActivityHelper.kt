/*
 * Styles an activity's window: it colors the status bar white, then switches it to light mode so
 * the icons are dark.
 */
package com.zensarex.base.ui.helper

import android.app.Activity
import android.graphics.Color
import app.core.base.ui.statusbar.StatusBarUtil

/**
 * Common window set-up of a screen with the app's white toolbar: a white status bar with dark
 * icons.
 */
object ActivityHelper {
    fun setUp(activity: Activity) {
        StatusBarUtil.setStatusBarColor(activity, Color.WHITE)
        StatusBarUtil.setLightMode(activity)
    }
}
