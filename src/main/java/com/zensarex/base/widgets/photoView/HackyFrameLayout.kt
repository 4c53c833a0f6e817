package com.zensarex.base.widgets.photoView

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class HackyFrameLayout(context: Context) : FrameLayout(context) {

    // Swallows IllegalArgumentException thrown by the default interception and reports no interception
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Starts false so a thrown exception leaves the gesture with the children instead of
        // intercepting it.
        var hacky = false
        try {
            hacky = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return hacky
    }
}
