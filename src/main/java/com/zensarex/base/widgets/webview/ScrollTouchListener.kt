/*
 * Attached by BaseWebView.init. On touch-down it blocks the parent from intercepting, then on each
 * move compares total horizontal and vertical travel from that down point. Example: 30 across and
 * 10 down keeps the parent blocked, while 10 across and 30 down lets it intercept.
 */
package com.zensarex.base.widgets.webview

import android.view.MotionEvent
import android.view.View

// 横向滑动时阻止父布局拦截触摸事件
class ScrollTouchListener : View.OnTouchListener {
    var lastDownX = 0F
    var lastDownY = 0F
    var deltaX = 0F
    var deltaY = 0F
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
                lastDownX = event.x
                lastDownY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                deltaX = Math.abs(event.x - lastDownX)
                deltaY = Math.abs(event.y - lastDownY)
                if (deltaX > deltaY) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }

        }
        // Returning false leaves the event for the WebView.
        return false
    }
}
