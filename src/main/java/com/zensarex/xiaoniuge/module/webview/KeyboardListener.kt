/*
 * Watches every global layout of the activity's content view and sets the view's height to the
 * bottom of the visible window frame, so the content shrinks when the keyboard covers part of the
 * window. For example, a frame bottom of 1200 px with the keyboard up sets the height to 1200.
 * usableHeightPrevious skips the relayout when the height is unchanged.
 */
package com.zensarex.xiaoniuge.module.webview

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏（透明状态栏）时 adjustResize 不起作用：软键盘弹出后按可见区域调整内容高度，免得输入框被挡住
 */
class KeyboardListener private constructor(activity: Activity) {
    private val content: View = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private var usableHeightPrevious = 0

    fun init() {
        content.viewTreeObserver.addOnGlobalLayoutListener { resizeToVisibleFrame() }
    }

    private fun resizeToVisibleFrame() {
        val frame = Rect()
        content.getWindowVisibleDisplayFrame(frame)
        val usableHeight = frame.bottom
        if (usableHeight != usableHeightPrevious) {
            content.layoutParams.height = usableHeight
            content.requestLayout()
            usableHeightPrevious = usableHeight
        }
    }

    companion object {
        fun assist(activity: Activity): KeyboardListener = KeyboardListener(activity)
    }
}
